package com.vivo.magazine.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vivo.base_library.utils.DateUtils2;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.classloader.Hook;
import com.vivo.magazine.classloader.communication.IKeyguardCallback;
import com.vivo.magazine.classloader.communication.IKeyguardService;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import service.router.BundleBuilder;

/**
 * Plays the phone's lock screen, which loads the magazine's plug-in classes
 * (com.vivo.magazine.classloader) from the magazine's APK: the phone has the user unlocked and the
 * magazine lock-screen theme (18) on; the user has turned the magazine's auto play on; the system
 * hands the plug-in the magazine's service and the keyguard's service when it binds them; the
 * keyguard creates the host view through the plug-in entry (Hook) with the magazine's context and
 * APK, adds it to its window and sends it its messages (keyguard showing, screen on, screen off)
 * through the callback binder the plug-in hands it. What the plug-in tells the keyguard is kept in
 * {@link #told} ("what" codes, with the image id of a wallpaper change: "11002:id").
 */
public final class LockScreenHost {

    public final List<String> told = Collections.synchronizedList(new ArrayList<>());
    private final Application app;
    private IKeyguardCallback plugin;
    private ViewGroup hostView;

    public LockScreenHost(Application app) {
        this.app = app;
    }

    /** Puts a downloaded online wallpaper (a picture of one colour) into the magazine's content provider. */
    public void putWallpaper(String imageId, String title, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(72, 156, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(app.getFilesDir(), "wallpapers/" + imageId + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put("img_id", imageId);
        row.put("title", title);
        row.put("url_local", file.getAbsolutePath());
        row.put("img_type", 1);
        row.put("show_type", 0);
        row.put("down_status", 1);
        row.put("del_flag", 0);
        row.put("start_time", "0");
        row.put("end_time", "0");
        row.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()));
        app.getContentResolver().insert(MagazineContentProvider.imgsUri, row);
    }

    /** The phone's and the user's part, then the keyguard's: it creates the host view and shows it. */
    public ViewGroup show() throws Exception {
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(),
                ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        Settings.System.putInt(app.getContentResolver(), "lock_screen_theme_id", 18);
        Intent magazine = new Intent("com.vivo.magazine.IMagazineService")
                .setComponent(new ComponentName("com.vivo.magazine", MagazineService.class.getName()));
        // The lock screen binds the magazine's service; the phone creates it and hands its binder over.
        IBinder[] bound = new IBinder[1];
        app.bindService(magazine, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        idle();
        IBinder service = bound[0];
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.systemui", "com.android.systemui.keyguard.KeyguardService"), keyguard());
        IMagazineService.Stub.asInterface(service).updateSettings(new BundleBuilder(1100).putBoolean("value", true)
                .putString("key_caller", "auto_play_switch").build());
        idle();
        hostView = new Hook().getHostView(app, app.getApplicationInfo().sourceDir);
        app.getSystemService(WindowManager.class).addView(hostView, new WindowManager.LayoutParams(-1, -1));
        idle();
        send(21007, "keyguard_showing");
        send(21002, null);
        return hostView;
    }

    /** The keyguard's binder: it keeps the plug-in's callback and what the plug-in tells it. */
    private IBinder keyguard() {
        return new IKeyguardService.Stub() {
            @Override
            public Bundle transact(Bundle data) {
                transactAsync(data);
                return new Bundle();
            }

            @Override
            public void transactAsync(Bundle data) {
                int what = data.getInt("what");
                told.add(what == 11002 ? what + ":" + data.getString("image_id") : String.valueOf(what));
                if (what == 11001) {
                    plugin = IKeyguardCallback.Stub.asInterface(data.getBinder("callback"));
                }
            }
        };
    }

    /** The screen goes off and on again: the lock screen pages to the next wallpaper. */
    public void page() throws Exception {
        send(21003, null);
        send(21002, null);
    }

    private void send(int what, String flag) throws Exception {
        Bundle message = new Bundle();
        message.putInt("what", what);
        if (flag != null) message.putBoolean(flag, true);
        plugin.transactAsync(message);
        idle();
    }

    /** Lets the worker threads (service list, wallpaper decoding) and the main looper settle. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** What the lock screen shows: the host view drawn at the screen's size. */
    public Bitmap draw() {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        hostView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        hostView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        hostView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
