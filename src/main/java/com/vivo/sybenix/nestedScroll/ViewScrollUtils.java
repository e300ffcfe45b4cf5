/*
 * Static helpers that ask a view whether it can scroll toward each edge and convert dp values to
 * pixels. The screen size helpers fall back to fixed dp sizes when display metrics come back
 * empty.
 */
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

public abstract class ViewScrollUtils {
    public static boolean canScrollUp(View view) {
        // A ListView is checked through ListViewCompat. A direction of -1 asks whether the view
        // can scroll further toward its top.
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, -1);
        }
        return view.canScrollVertically(-1);
    }

    public static boolean canScrollRight(View view) {
        return view.canScrollHorizontally(1);
    }

    public static boolean canScrollLeft(View view) {
        return view.canScrollHorizontally(-1);
    }

    public static boolean canScrollDown(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, 1);
        }
        return view.canScrollVertically(1);
    }

    public static int dpToPx(Context context, int dp) {
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px, while -10 dp gives -27 because the cast truncates toward
        // zero.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // The metrics stay zero when no WindowManager is returned. The height then falls back to
        // 2400 dp in pixels, which is 7200 at density 3.
        if (displayMetrics.heightPixels == 0) {
            displayMetrics.heightPixels = ViewScrollUtils.dpToPx(context, 2400);
        }
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Same fallback as the height: a zero width becomes 1080 dp in pixels, which is 3240 at
        // density 3.
        if (displayMetrics.widthPixels == 0) {
            displayMetrics.widthPixels = ViewScrollUtils.dpToPx(context, 1080);
        }
        return displayMetrics.widthPixels;
    }
}
