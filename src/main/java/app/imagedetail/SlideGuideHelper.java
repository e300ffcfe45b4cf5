/*
 * Shows a one-time swipe hint over the image detail screen and counts how often it has appeared.
 * scheduleGuide reads the stored show count ("image_detail_slide_tip_show_count") and a key built
 * from today's date on a worker thread. Only while the count is below 3, and tryPutBoolean on that
 * date key returns true, is addGuide posted to the main thread. Inflating the guide posts an
 * increment of the count back to a worker. markGuideDoneAsync writes 4, which keeps every later
 * check above the limit.
 */
package app.imagedetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.preview_module.R;

import prefs.PreferenceHelper;

public abstract class SlideGuideHelper {

    /**
     * Posted to a worker because checkAndShowGuide reads preferences; the captured activity is
     * used later on the main thread.
     */
    public static void scheduleGuide(Activity activity) {
        ThreadDispatcher.getInstance().postWork(() -> checkAndShowGuide(activity));
    }
    
    public static void markGuideDoneAsync() {
        ThreadDispatcher.getInstance().postWork(() -> markGuideDone());
    }
    
    /**
     * GONE takes the overlay out of layout, so it stops catching taps.
     */
    private static void hideGuide(View overlay, View button) {
        overlay.setVisibility(View.GONE);
    }
    
    private static void addGuide(Activity activity) {
        try {
            // The count is recorded before inflating, so a showing is counted even if the inflate
            // below throws.
            recordGuideShown();
            ViewStub stubContainer = activity.findViewById(R.id.slide_guide_container);
            // A ViewStub can inflate only once; a second call, or a stub already replaced so
            // findViewById gives null, throws and lands in the catch below.
            View mRootView = stubContainer.inflate();
            if (mRootView != null) {
                mRootView.setOnClickListener(v -> hideGuide(mRootView, v));
            }
        } catch (Exception tr) {
            LogUtils2.errorWithThrowable("ImageDetailSlideGuideHelper", "addGuide error", tr);
        }
    }
    
    private static void checkAndShowGuide(Activity activity) {
        int count = PreferenceHelper.getInstance(activity)
                .getInt("image_detail_slide_tip_show_count", 0);
        // Example: stored counts 0, 1 and 2 pass; after the third showing the count is 3 and the
        // guide is not scheduled again.
        if (count < 3) {
            // The same key is produced for every call within one calendar day, so the check below
            // is made per day.
            String todayKey = DateUtils2.formatWithPattern(System.currentTimeMillis(), "yyyy_MM_dd");
            if (PreferenceHelper.getInstance(activity).tryPutBoolean(todayKey, true)) {
                ThreadDispatcher.getInstance().postMain(() -> addGuide(activity));
            }
        }
    }
    
    /**
     * 4 exceeds the limit of 3 in checkAndShowGuide.
     */
    private static void markGuideDone() {
        PreferenceHelper.getInstance(AppContextHolder.getApplication())
                .putInt("image_detail_slide_tip_show_count", 4);
    }
    
    /**
     * Read, add one and write back, then set today's date key to false.
     */
    private static void countGuideShow() {
        int count = PreferenceHelper.getInstance(AppContextHolder.getApplication())
                .getInt("image_detail_slide_tip_show_count", 0) + 1;
        PreferenceHelper.getInstance(AppContextHolder.getApplication())
                .putInt("image_detail_slide_tip_show_count", count);
        String todayKey = DateUtils2.formatWithPattern(System.currentTimeMillis(), "yyyy_MM_dd");
        PreferenceHelper.getInstance(AppContextHolder.getApplication()).putBoolean(todayKey, false);
    }
    
    public static void recordGuideShown() {
        ThreadDispatcher.getInstance().postWork(() -> countGuideShow());
    }
}
