/*
 * Links several Activities in one test. It starts a MagazineServer held in PreviewActivityTest's
 * static server field, starts the Phone process for PreviewActivity, and opens the preview and the
 * settings screen. It likes the preview's current wallpaper and opens the favourites list through
 * the settings preference. It waits for position 0 to become a card of view type 5, taps that
 * card, and builds CollectionImagePageActivity from the recorded Intent. The test then waits for a
 * bitmap to be shown, saves a screenshot and checks its centre pixel. The shared server field is
 * stopped and cleared in finally. The qualifiers fix the screen at 360x780 dp, xhdpi, which is
 * 720x1560 px, the size that layOut and the screenshot use.
 */
package com.vivo.preview_module.favorite.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;
import com.vivo.magazine.ui.MagazineSettings;
import com.vivo.magazine.ui.SettingsContentFragment;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.NewFavouriteView;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.PreviewActivityTest;
import com.vivo.preview_module.pager.view.image.CollectionImagePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.FileOutputStream;
import java.time.Duration;

/** A wallpaper liked in the preview stands in the favourites list that the settings open; its card opens the detail page
 * on that wallpaper. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class FavoriteListDetailTest {

    /**
     * Always runs all 20 rounds, about 1 s of real time. Each round sleeps 50 ms so background
     * threads can progress and advances the main looper by 50 ms.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void wallpaperLikedInThePreviewOpensFromTheListOnItsDetailPage() throws Exception {
        // the preview, bound to the app's wallpaper service, and the settings screen, which links the favourites to it
        PreviewActivityTest.server = MagazineServer.start(null); // the wallpapers' addresses
        try {
            Phone.start(PreviewActivity.class.getName(), null, true); // the preview's process, its user having agreed
            PreviewActivity preview = PreviewActivityTest.start(PreviewActivity.class);
            Intent settingsIntent = new Intent("vivo.intent.action.magazine.wallpaper_setting")
                    .setPackage(preview.getPackageName());
            MagazineSettings settings = Robolectric.buildActivity(MagazineSettings.class, settingsIntent).setup().get();
            idle();

            // The like button is found on the pager's current page, taken from the holder at that
            // position in the pager's internal RecyclerView.
            ViewPager2 pager = PreviewActivityTest.findPager(preview.getWindow().getDecorView());
            ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem())
                    .itemView.findViewById(R.id.like_view).performClick();
            idle();

            // Calling onPreferenceClick directly with the my_favourites preference makes the
            // settings record the Intent for the favourites page, which is built on the next line.
            SettingsContentFragment rows = (SettingsContentFragment) settings.getSupportFragmentManager()
                    .findFragmentById(R.id.settings_container);
            rows.onPreferenceClick(rows.findPreference("my_favourites"));
            FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            NewFavouriteView list = favorites.findViewById(R.id.layout_new_favourite_view);
            RecyclerView.ViewHolder card = null;
            // Up to 20 rounds of about 1 s each. Every round forces a layout pass so the
            // RecyclerView binds holders, and the loop stops once position 0 is bound to view type
            // 5.
            for (int i = 0; i < 20 && (card == null || card.getItemViewType() != 5); i++) {
                idle();
                layOut(favorites.getWindow().getDecorView());
                card = list.getRecyclerView().findViewHolderForAdapterPosition(0);
            }
            assertEquals(2, list.getRecyclerView().getAdapter().getItemCount()); // the liked wallpaper and the list's end
            // The tap targets the card's root view, not the holder's itemView.
            tap(card.itemView.findViewById(R.id.kxk_sdk_double_column_wall_paper_type_root));

            // The detail Intent is read from the application's shadow, not from the favourites
            // Activity's shadow.
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            CollectionImagePageActivity page = Robolectric.buildActivity(CollectionImagePageActivity.class, detail).setup().get();
            ViewPager2 images = page.findViewById(R.id.picture_viewpager);
            Bitmap shown = null;
            View decor = page.getWindow().getDecorView();
            // Up to 40 rounds, laying out again each time so that page 0 is bound. If no
            // BitmapDrawable ever appears, shown stays null and the final getPixel call throws.
            for (int i = 0; i < 40 && shown == null; i++) {
                idle();
                layOut(decor);
                RecyclerView.ViewHolder holder = ((RecyclerView) images.getChildAt(0)).findViewHolderForAdapterPosition(0);
                Drawable drawable = holder == null ? null : firstImage(holder.itemView);
                shown = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
            }
            // 720x1560 is 360x780 dp at xhdpi's factor of 2, matching the size passed to layOut.
            Bitmap shot = Bitmap.createBitmap(720, 1560, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(shot));
            // The relative path needs a target directory in the working directory, or
            // FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/FavoriteDetail.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertFalse(page.isFinishing());
            // The pixel is sampled at the bitmap's own centre, so the check holds whatever size
            // the image was decoded at.
            assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        } finally {
            PreviewActivityTest.server.stop();
            PreviewActivityTest.server = null;
        }
    }

    /** A finger's tap (the card's tap detector takes touches, not clicks). */
    private static void tap(View view) {
        // Both events share one downTime, and the UP follows 50 ms later at the same point, well
        // within the long-press timeout, so the two form a single tap.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * The decor is measured and laid out at exactly 720x1560, the pixel size that the class
     * qualifiers give.
     */
    private static void layOut(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1560, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1560);
    }

    /**
     * Depth-first search that returns the first ImageView, the given view included, whose drawable
     * is a BitmapDrawable. ImageViews holding any other drawable are skipped, and null is returned
     * when none is found.
     */
    private static Drawable firstImage(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((ImageView) view).getDrawable();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Drawable found = firstImage(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
