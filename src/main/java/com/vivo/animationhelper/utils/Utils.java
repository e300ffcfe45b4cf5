package com.vivo.animationhelper.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

public class Utils {
    public static final String VERSION_CODE = "1.0.0.6";

    public static int getWindowHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // With no WindowManager, dm is never filled and the method returns 0, so callers must
        // handle a zero size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    /**
     * Compute whether the content of child View can scroll up.
     *
     * @param scrollView The specified child View.
     * @return True if the content of the View can scroll up, false otherwise.
     */
    public static boolean canChildScrollUp(View scrollView) {
        // ListView goes through ListViewCompat instead of the generic View check. Direction 1
        // tests whether more content lies below.
        if (scrollView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) scrollView, 1);
        } else {
            return scrollView.canScrollVertically(1);
        }
    }

    /**
     * Compute whether the content of child View can scroll down.
     *
     * @param scrollView The specified child View.
     * @return True if the content of the View can scroll down, false otherwise.
     */
    public static boolean canChildScrollDown(View scrollView) {
        // Direction -1 tests whether content lies above, which is the opposite sign of
        // canChildScrollUp.
        if (scrollView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) scrollView, -1);
        } else {
            return scrollView.canScrollVertically(-1);
        }
    }

    /**
     * Compute whether the content of child View can scroll left.
     *
     * @param scrollView The specified child View.
     * @return True if the content of the View can scroll left, false otherwise.
     */
    public static boolean canChildScrollLeft(View scrollView) {
        // ListView only scrolls vertically, so for a ListView the horizontal check reports
        // false.
        if (scrollView instanceof ListView) {
            return scrollView.canScrollHorizontally(1);
        } else {
            // Direction 1 asks whether the content can move toward its right end.
            return scrollView.canScrollHorizontally(1);
        }
    }

    /**
     * Compute whether the content of child View can scroll right.
     *
     * @param scrollView The specified child View.
     * @return True if the content of the View can scroll right, false otherwise.
     */
    public static boolean canChildScrollRight(View scrollView) {
        // For a ListView the horizontal check reports false, as it never scrolls sideways.
        if (scrollView instanceof ListView) {
            return scrollView.canScrollHorizontally(-1);
        } else {
            return scrollView.canScrollHorizontally(-1);
        }
    }
}
