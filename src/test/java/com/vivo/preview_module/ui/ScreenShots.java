package com.vivo.preview_module.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Renders what an Activity shows to target/NAME.png, as the start does, so a run leaves the picture to look at. */
final class ScreenShots {

    private ScreenShots() {
    }

    static File render(Activity activity, String name) throws IOException {
        Bitmap bitmap = draw(activity);
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The Activity's window as the user sees it. */
    static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether a view under root that the user can see shows text. */
    static boolean shows(View root, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }
}
