package com.vivo.magazine.start;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.view.TextureView;
import android.util.DisplayMetrics;

import com.vivo.base_library.utils.PrivacyInfoReporter;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.server.MagazineServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.ShadowUserManager;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.xml.parsers.DocumentBuilderFactory;

import app.privacy.PrivacyStateHelper;
import permission.NetPermissionHelper;
import service.router.BundleBuilder;

/**
 * The phone's part that Robolectric leaves out, for the start and for the tests that run a job as the program
 * runs on a phone. Its shadows (listed in src/test/resources/robolectric.properties, so every test runs on
 * this phone) answer as a phone does: {@code readlink} gives a link's target or fails with ENOENT/EINVAL, the
 * window manager gives the display's initial density, and binding a service of the app creates it and hands
 * its binder over. {@link #start} plays the rest: the component's process, a set-up phone with its user
 * unlocked, the servers and the user's earlier consent. A test that uses it runs with
 * {@code @LazyApplication(LazyLoad.ON)}, so that the Application is created by {@link #start} as the process.
 */
public final class Phone {
    public static final String PACKAGE = "com.vivo.magazine";
    /** The server replacement that {@link #start} started, if any. */
    public static MagazineServer server;

    private Phone() {
    }

    /**
     * Sets the phone up and creates the manifest's Application as the process that the manifest names for
     * {@code component} (a class name; null or empty for the main process). {@code serverDir} (may be null)
     * starts the server replacement on that folder first, as the app's servers would answer; {@code agreed}
     * stores the user's consent to the privacy dialog with the launcher's Agree code as the process starts (the
     * consent lives in the app's own provider and in the magazine service, which exist only with the process), so
     * the SDKs it unlocks are set up before the component starts.
     */
    public static Application start(String component, File serverDir, boolean agreed) throws Exception {
        if (serverDir != null) {
            server = MagazineServer.start(serverDir);
        }
        Process.name = processOf(component);
        Settings.Global.putInt(null, Settings.Global.DEVICE_PROVISIONED, 1);
        // The display's stable density (ro.sf.lcd_density) is the one it has, before any display-size setting.
        ReflectionHelpers.setStaticField(DisplayMetrics.class, "DENSITY_DEVICE_STABLE",
                Resources.getSystem().getDisplayMetrics().densityDpi);
        // The phone's shared storage is mounted, the user's volume (Environment.isExternalStorageManager reads it).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("emulated/0");
        new ShadowUserManager().setUserState(android.os.Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        Application app;
        try {
            app = RuntimeEnvironment.getApplication();
            ShadowApplication.setProcessName(Process.name);
        } finally {
            Process.name = null;
        }
        // The phone has a battery, well charged: its sticky broadcast answers whoever asks for the level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // All-files access is an app op whose mode on a phone is the default one until the user turns it on: the
        // permission decides (Environment.isExternalStorageManager).
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        if (agreed) {
            // A user who agreed before has also turned on all-files access on the system's page that the
            // settings' storage dialog opens (Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION): the page
            // allows the app's MANAGE_EXTERNAL_STORAGE operation, which Environment.isExternalStorageManager reads.
            shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            // What the launcher's Agree does: the privacy state (BasePrivacyDialog), then MagazineRouterActivity's
            // onConfirm: the consent handed to the magazine service, which keeps its own (reportSubscribe: the
            // permission, 5110, and the privacy agreement, 6802), the network permission and the agreement's record.
            PrivacyStateHelper.enablePrivacy();
            Bundle privacyAgree = new Bundle();
            privacyAgree.putInt("operation", 6802);
            toMagazineService(app, new BundleBuilder(5110).putInt("value", 1).build(), privacyAgree);
            NetPermissionHelper.updateSpPermission(app, true, true, "Phone.start");
            PrivacyInfoReporter.INSTANCE.savePrivacyInfo(app, "setting");
        }
        // The process's start-up work goes on on worker threads (and, with consent, the SDKs' network set-up):
        // the phone's time runs for it before the component starts.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return app;
    }

    /** Hands operations to the magazine service through its binder, as the screens' service delegate does. */
    private static void toMagazineService(Application app, Bundle... operations) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    for (Bundle operation : operations) {
                        IMagazineService.Stub.asInterface(binder).updateSettings(operation);
                    }
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        app.bindService(new Intent().setClassName(app, "com.vivo.magazine.service_module.MagazineService"),
                connection, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        app.unbindService(connection);
    }

    /** The process that the manifest names for a component: the package, with the entry's own suffix. */
    public static String processOf(String component) throws Exception {
        if (component == null || component.isEmpty()) {
            return PACKAGE;
        }
        for (Element entry : manifestEntries()) {
            if (component.equals(entry.getAttribute("android:name"))) {
                String process = entry.getAttribute("android:process");
                return process.isEmpty() ? PACKAGE : process.startsWith(":") ? PACKAGE + process : process;
            }
        }
        throw new IllegalArgumentException("the manifest has no component " + component);
    }

    /** The elements of the manifest that the tests' resources name, in order. */
    static List<Element> manifestEntries() throws Exception {
        Properties config = new Properties();
        try (InputStream in = Phone.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(config.getProperty("android_merged_manifest"))).getDocumentElement()
                .getElementsByTagName("*");
        List<Element> entries = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            entries.add((Element) nodes.item(i));
        }
        return entries;
    }

    /** The process that the phone started for the component, from before its Application is created. */
    @Implements(className = "android.app.ActivityThread", isInAndroidSdk = false)
    public static class Process extends ShadowActivityThread {
        static String name;

        @Implementation
        public static String currentProcessName() {
            return name != null ? name : reflector(ThreadReflector.class).currentProcessName();
        }

        @ForType(className = "android.app.ActivityThread")
        interface ThreadReflector {
            @Static
            @Direct
            String currentProcessName();
        }
    }

    /** A phone answers readlink with the link's target, or fails as the kernel does. */
    @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
    public static class Readlink extends ShadowLinux {
        @Implementation
        protected String readlink(String path) throws ErrnoException {
            Path file = Paths.get(path);
            if (!Files.isSymbolicLink(file)) {
                throw new ErrnoException("readlink", Files.exists(file) ? OsConstants.EINVAL : OsConstants.ENOENT);
            }
            try {
                return Files.readSymbolicLink(file).toString();
            } catch (java.io.IOException e) {
                throw new ErrnoException("readlink", OsConstants.EIO);
            }
        }
    }

    /**
     * The phone draws a TextureView (a video's picture) with its hardware renderer, which this software canvas is not:
     * there the view's opaque layer came out as transparent pixels. An opaque one shows its picture; no video here
     * decodes to one, so the picture is black, as a player's surface is before its first frame.
     */
    @Implements(TextureView.class)
    public static class VideoSurface extends ShadowTextureView {
        @RealObject
        private TextureView view;

        @Implementation
        protected void draw(Canvas canvas) {
            reflector(Drawn.class, view).draw(canvas);
            if (!canvas.isHardwareAccelerated() && view.isOpaque()) {
                canvas.drawColor(Color.BLACK);
            }
        }

        @ForType(TextureView.class)
        interface Drawn {
            @Direct
            void draw(Canvas canvas);
        }
    }

    /** The window manager answers the display's initial density, as a phone's does. */
    @Implements(className = "android.view.WindowManagerGlobal", isInAndroidSdk = false)
    public static class Display extends ShadowWindowManagerGlobal {
        @Implementation
        public static Object getWindowManagerService() throws android.os.RemoteException {
            Object service = ShadowWindowManagerGlobal.getWindowManagerService();
            Class<?> type;
            try {
                type = Class.forName("android.view.IWindowManager");
            } catch (ClassNotFoundException e) {
                return service;
            }
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                String name = method.getName();
                if (name.equals("getInitialDisplayDensity") || name.equals("getBaseDisplayDensity")) {
                    return Resources.getSystem().getDisplayMetrics().densityDpi;
                }
                try {
                    return method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
        }
    }

    /**
     * Binding a service of the app creates it (once) and hands its binder to the connection. The manifest's
     * normal permissions are granted, as the phone grants them when the app is installed.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class Services extends ShadowContextImpl {
        /** The platform's permissions of normal protection, which install grants without asking the user. */
        private static final Set<String> NORMAL = Set.of(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE, Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.SET_WALLPAPER);
        private static final Map<String, Service> created = new HashMap<>();
        private static Application createdFor;
        private static Set<String> installed;

        @Implementation
        protected int checkPermission(String permission, int pid, int uid) {
            return installGranted().contains(permission) ? PackageManager.PERMISSION_GRANTED
                    : super.checkPermission(permission, pid, uid);
        }

        /** The manifest's uses-permission entries of normal protection. */
        private static synchronized Set<String> installGranted() {
            if (installed == null) {
                Set<String> granted = new HashSet<>();
                try {
                    for (Element entry : manifestEntries()) {
                        String name = entry.getAttribute("android:name");
                        if (entry.getTagName().equals("uses-permission") && NORMAL.contains(name)) {
                            granted.add(name);
                        }
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("the manifest can't be read", e);
                }
                installed = granted; // kept once read whole: a failed read must not leave nothing granted
            }
            return installed;
        }

        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            serve(intent);
            return super.bindService(intent, connection, flags);
        }

        @Implementation
        protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
            serve(intent);
            return super.bindService(intent, flags, executor, connection);
        }

        @Implementation
        protected boolean bindServiceAsUser(Intent intent, ServiceConnection connection, int flags, UserHandle user) {
            serve(intent);
            return super.bindServiceAsUser(intent, connection, flags, user);
        }

        /** The app's service of that class name that a binding created, if any (a phone runs one instance of it). */
        static Service running(String name) {
            return createdFor == RuntimeEnvironment.getApplication() ? created.get(name) : null;
        }

        @SuppressWarnings("unchecked")
        private static void serve(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
            if (found == null || found.serviceInfo == null || !PACKAGE.equals(found.serviceInfo.packageName)) {
                return;
            }
            String name = found.serviceInfo.name;
            Map<?, ?> handedOver = ReflectionHelpers.getField(
                    Shadow.extract(ShadowInstrumentation.getInstrumentation()), "serviceConnectionDataForIntent");
            if (handedOver.containsKey(new Intent.FilterComparison(intent))) {
                return; // a binder that the caller's side already handed over for this Intent
            }
            if (createdFor != app) {
                created.clear();
                createdFor = app;
            }
            try {
                Service service = created.get(name);
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get();
                    created.put(name, service);
                    System.out.println("bound: " + name);
                }
                IBinder binder = service.onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                        new ComponentName(found.serviceInfo.packageName, name), binder);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("the manifest names a service the build lacks: " + name, e);
            }
        }
    }
}
