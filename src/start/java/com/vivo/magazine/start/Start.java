package com.vivo.magazine.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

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
 * {@code extras} (k=v,k=v) are put into the Intent as strings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        String what = System.getProperty("start", "activity");
        String kind = what.contains(":") ? what.substring(0, what.indexOf(':')) : what;
        String name = what.contains(":") ? what.substring(what.indexOf(':') + 1) : "";
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        switch (kind) {
            case "activity": startActivity(app, name); break;
            case "service": startService(app, name); break;
            case "receiver": sendToReceiver(app, name); break;
            case "provider": queryProvider(app, name); break;
            default: throw new IllegalArgumentException("start=" + what + ": activity, service, receiver or provider");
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
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static void startActivity(Application app, String name) throws Exception {
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new IllegalStateException("the manifest has no launcher Activity: name one");
            name = found.get(0).activityInfo.name;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent(app, name)).setup().get();
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/start.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("png: " + png);
    }

    @SuppressWarnings("unchecked")
    private static void startService(Application app, String name) throws Exception {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
        Service service = Robolectric.buildService(cls, intent(app, name)).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        System.out.println("service: " + service.getClass().getName() + " started");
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
