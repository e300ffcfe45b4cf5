package com.vivo.magazine.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: plays the phone's part under Robolectric. The manifest's Application is created first;
 * then, by the system property {@code start}:
 * <ul>
 * <li>{@code activity[:Class]} starts that Activity (the launcher Activity when no class is given) and
 * writes what it shows to the PNG file named by {@code png};</li>
 * <li>{@code service:Class} creates and starts that Service with an Intent of {@code action};</li>
 * <li>{@code receiver:Class} hands that Receiver an Intent of {@code action};</li>
 * <li>{@code provider:content://...} queries that URI and prints the rows.</li>
 * </ul>
 * {@code extras} (k=v,k=v) are put into the Intent as strings, {@code ints} (k=v,k=v) as Integers; {@code tap} (a text, a row's switch as switch:TEXT, or
 * texts split by |) is tapped once the Activity has settled, as a user's finger would, one text after another, and what
 * that starts is followed (the texts left are tapped on it). The phone ({@link Phone}) is set up and its
 * user unlocked; the Application is created as the process that the component's manifest entry names.
 * {@code server} (a folder) starts the server replacement on it first; {@code agreed} (set, no value needed)
 * stands for a user who agreed to the privacy dialog before. An Activity's PNG holds its window and the windows
 * shown over it (dialogs, popups); each Activity that it starts in turn (in the same process) is started too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        String what = System.getProperty("start", "activity");
        String kind = what.contains(":") ? what.substring(0, what.indexOf(':')) : what;
        String name = what.contains(":") ? what.substring(what.indexOf(':') + 1) : "";
        if (kind.equals("activity") && name.isEmpty()) {
            name = launcher();
        }
        String server = System.getProperty("server");
        String component = kind.equals("provider") ? providerOf(Uri.parse(name).getAuthority()) : name;
        Application app = Phone.start(component, server == null ? null : new File(server),
                System.getProperty("agreed") != null);
        // Native graphics make their class references (the NIO buffers) on first use, which fails on a worker thread
        // (JniConstants: Class not found: java/nio/ShortBuffer, the JVM aborts): a phone has them from its start, on main.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        if (System.getProperty("wifi") != null) { // the phone is on Wi-Fi (Robolectric's is on mobile data)
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        System.out.println("application: " + app.getClass().getName());
        System.out.println("process: " + Phone.processOf(component));
        switch (kind) {
            case "activity": startActivity(app, name); break;
            case "service": startService(app, name); break;
            case "receiver": sendToReceiver(app, name); break;
            case "provider": queryProvider(app, name); break;
            default: throw new IllegalArgumentException("start=" + what + ": activity, service, receiver or provider");
        }
        if (Phone.server != null) {
            for (String request : Phone.server.getRequests()) {
                System.out.println("server asked: " + (request.length() > 160 ? request.substring(0, 160) + "..." : request));
            }
            Phone.server.stop();
            Phone.server = null;
        }
    }

    private static Intent intent(Application app, String className) {
        Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        if (className != null) intent.setComponent(new ComponentName(app, className));
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        for (String pair : System.getProperty("ints", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), Integer.parseInt(pair.substring(eq + 1)));
        }
        return intent;
    }

    /**
     * Lets the phone's time pass as it would while a user looks (the {@code wait} setting, 3000 ms by default):
     * the main thread runs what the app's worker threads and the servers' answers post to it.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
        do {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the phone's clock runs on with the wait
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** The Activity that the manifest lists for the launcher. */
    private static String launcher() throws Exception {
        for (Element entry : Phone.manifestEntries()) {
            if (entry.getTagName().equals("category")
                    && Intent.CATEGORY_LAUNCHER.equals(entry.getAttribute("android:name"))) {
                return ((Element) entry.getParentNode().getParentNode()).getAttribute("android:name");
            }
        }
        throw new IllegalStateException("the manifest has no launcher Activity: name one");
    }

    private static String providerOf(String authority) throws Exception {
        for (Element entry : Phone.manifestEntries()) {
            if (entry.getTagName().equals("provider")
                    && Arrays.asList(entry.getAttribute("android:authorities").split(";")).contains(authority)) {
                return entry.getAttribute("android:name");
            }
        }
        throw new IllegalStateException("no provider in the manifest for " + authority);
    }

    @SuppressWarnings("unchecked")
    private static void startActivity(Application app, String name) throws Exception {
        Intent intent = intent(app, name);
        Activity shown = null;
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("tap", "").split("\\|")));
        taps.remove("");
        for (int started = 0; intent != null && started < 5; started++) {
            name = intent.getComponent().getClassName();
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            if (started == 0 && taps.isEmpty()) {
                alarm(app); // while the user looks at the page
            }
            System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            intent = null;
            boolean tapped = !taps.isEmpty();
            while (intent == null && !taps.isEmpty()) { // the texts in turn, until one starts an Activity
                tap(activity.getWindow().getDecorView(), taps.remove(0));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (started == 0 && tapped) {
                alarm(app); // after the user's taps on the first page
            }
            if (shown == null || !activity.isFinishing()) {
                shown = activity;
            }
            if (intent == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null && (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName()))) {
                System.out.println("starts: " + intent + " (outside the app)");
                intent = null;
            } else if (intent != null && !Phone.processOf(intent.getComponent().getClassName()).equals(Phone.processOf(name))) {
                System.out.println("starts: " + intent.getComponent().getClassName() + " (in process "
                        + Phone.processOf(intent.getComponent().getClassName()) + ", not started here)");
                intent = null;
            }
        }
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View decor = shown.getWindow().getDecorView();
        // The window's first frame starts what runs from it (a picture's cross-fade from its placeholder); the
        // PNG is the frame the user sees once the phone's time has run on half a second.
        draw(decor, canvas, width, height, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY, 0, 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        bitmap.eraseColor(Color.TRANSPARENT);
        draw(decor, canvas, width, height, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY, 0, 0);
        drawWindowsOver(decor, canvas, width, height);
        File png = new File(System.getProperty("png", "target/start.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png);
    }

    /**
     * The user taps the shown text, as a finger would: down and up at its middle, through the window; for
     * {@code switch:TEXT}, the switch on the row that reads TEXT.
     */
    private static void tap(View decor, String text) throws Exception {
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(spec(ViewGroup.LayoutParams.MATCH_PARENT, width), spec(ViewGroup.LayoutParams.MATCH_PARENT, height));
        decor.layout(0, 0, width, height);
        // the phone's renderer has drawn the frames the user saw before the tap: what slides in has come to rest
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 25; i++) {
            decor.draw(new Canvas(frame));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        boolean onSwitch = text.startsWith("switch:");
        List<View> windows = windowsOver(decor); // the topmost window that shows the text takes the finger
        windows.add(0, decor);
        View view = null;
        for (int i = windows.size() - 1; view == null && i >= 0; i--) {
            view = shownText(windows.get(i), onSwitch ? text.substring(7) : text, onSwitch);
        }
        if (view == null) throw new IllegalStateException("nothing shown reads " + text + ": nothing to tap");
        view = onSwitch ? switchOnRow(view) : view;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        int toasts = ShadowToast.shownToastCount();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        System.out.println("tapped: " + text);
        settle();
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static View shownText(View view, String text, boolean onSwitch) {
        if (view instanceof TextView && view.isShown() && (text.equals(((TextView) view).getText().toString())
                || ((TextView) view).length() == 0 && text.equals(String.valueOf(((TextView) view).getHint())))
                && (!onSwitch || switchOnRow(view) != null)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text, onSwitch);
            if (found != null) return found;
        }
        return null;
    }

    /** The switch (a Checkable) in the row that holds the view: its nearest clickable parent. */
    private static View switchOnRow(View view) {
        ViewParent row = view.getParent();
        while (row instanceof View && !((View) row).isClickable()) row = row.getParent();
        return row instanceof ViewGroup ? checkableIn((ViewGroup) row) : null;
    }

    private static View checkableIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof Checkable && child.isShown() ? child
                    : child instanceof ViewGroup ? checkableIn((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Draws the windows shown over the Activity's (its dialogs, popups) as the phone stacks them: by window type,
     * then in the order they were added; other Activities' own windows are not drawn.
     */
    private static void drawWindowsOver(View decor, Canvas canvas, int width, int height) throws Exception {
        for (View window : windowsOver(decor)) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            System.out.println("window: " + lp.getTitle() + " (type " + lp.type + ")");
            draw(window, canvas, width, height, lp.width, lp.height, lp.gravity, lp.x, lp.y);
        }
    }

    /** The windows shown over the Activity's, bottom first: by window type, then in the order they were added. */
    private static List<View> windowsOver(View decor) throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> views;
        synchronized (ReflectionHelpers.getField(global, "mLock")) {
            views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        }
        views.removeIf(view -> view == decor || view.getVisibility() != View.VISIBLE
                || type(view) == WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        views.sort((a, b) -> Integer.compare(type(a), type(b)));
        return views;
    }

    private static int type(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).type;
    }

    /** Measures and places a window's root in the screen as the window manager would, then draws it. */
    private static void draw(View root, Canvas canvas, int width, int height, int lpWidth, int lpHeight,
                             int gravity, int x, int y) {
        root.measure(spec(lpWidth, width), spec(lpHeight, height));
        Rect frame = new Rect();
        Gravity.apply(gravity == Gravity.NO_GRAVITY && lpWidth != ViewGroup.LayoutParams.MATCH_PARENT ? Gravity.CENTER : gravity,
                root.getMeasuredWidth(), root.getMeasuredHeight(), new Rect(0, 0, width, height), x, y, frame);
        root.layout(0, 0, frame.width(), frame.height());
        canvas.save();
        canvas.translate(frame.left, frame.top);
        root.draw(canvas);
        canvas.restore();
    }

    private static int spec(int size, int screen) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.min(size, screen), View.MeasureSpec.EXACTLY);
    }

    @SuppressWarnings("unchecked")
    private static void startService(Application app, String name) throws Exception {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
        Service service = Phone.Services.running(name); // a phone starts the instance that already runs (bound)
        if (service == null) {
            service = Robolectric.buildService(cls, intent(app, name)).create().get();
        }
        service.onStartCommand(intent(app, name), 0, 1);
        ShadowLooper.idleMainLooper();
        System.out.println("service: " + service.getClass().getName() + " started");
        alarm(app);
    }

    /** The phone's AlarmManager reaches an alarm of the app (the {@code alarm} setting): its broadcast goes out. */
    private static void alarm(Application app) throws InterruptedException {
        String alarm = System.getProperty("alarm");
        if (alarm != null) {
            app.sendBroadcast(new Intent(alarm).setPackage(app.getPackageName()));
            System.out.println("alarm: " + alarm);
            settle();
        }
    }

    private static void sendToReceiver(Application app, String name) throws Exception {
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance();
        Intent intent = intent(app, name);
        receiver.onReceive(app, intent);
        ShadowLooper.idleMainLooper();
        System.out.println("receiver: " + name + " handled " + intent.getAction());
    }

    @SuppressWarnings("unchecked")
    private static void queryProvider(Application app, String uriText) throws Exception {
        Uri uri = Uri.parse(uriText);
        ProviderInfo info = app.getPackageManager().resolveContentProvider(uri.getAuthority(), PackageManager.GET_META_DATA);
        if (info == null) throw new IllegalStateException("no provider in the manifest for " + uri.getAuthority());
        Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            System.out.println("provider: " + info.name + " " + uri + " rows: " + (cursor == null ? "null" : cursor.getCount()));
            while (cursor != null && cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(i == 0 ? "  " : ", ").append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                }
                System.out.println(row);
            }
        }
    }
}
