/*
 * Builds a 60×200 PNG that is red except for a blue bottom strip, saves it in the app's files, and
 * points a WallpaperInfo's URL at it. The intent from startWallpaperDetailActivity is read back
 * with getNextStartedActivity and launched as CollectionImagePageActivity. The test polls until
 * the first page's bottom scrim has a ColorPaintDrawable background. It then draws that drawable
 * into a bitmap and checks that its bottom pixel is blue. Native graphics mode makes pixel writes,
 * PNG encoding and drawing real.
 */
package app.color;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.base_library.utils.GradientUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.image.CollectionImagePageActivity;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.util.CollectionWallpaperUtilsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/** A wallpaper's detail page colours the scrim under its text from the bottom strip of the loaded picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorExtractExecutorTest {

    @Test
    public void detailPageScrimTakesThePicturesBottomColour() throws Exception {
        // red above, blue in the bottom 40 px (the extractor reads the bottom 30 dp)
        Bitmap picture = Bitmap.createBitmap(60, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Rows 160 to 199 are blue, 40 px in all. At a density of 1, the 30 dp read by the
        // extractor is 30 px, so the strip lies wholly in blue.
        for (int y = 160; y < 200; y++) for (int x = 0; x < 60; x++) picture.setPixel(x, y, Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scrim.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperInfo info = new WallpaperInfo();
        info.setKeyId(1);
        info.setImageId("img1");
        info.setTitle("Blue sea");
        info.setImgType(1);
        // The URL is a local path, so the page loads the picture from disk.
        info.setUrl(file.getAbsolutePath());

        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        List<WallpaperInfo> list = Collections.singletonList(info);
        CollectionWallpaperUtilsKt.startWallpaperDetailActivity(list, info, "34");
        Intent intent = shadowOf(preview).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(CollectionImagePageActivity.class,
                intent.setClass(preview, CollectionImagePageActivity.class)).setup().get();
        ViewPager2 pager = page.findViewById(R.id.picture_viewpager);
        Drawable scrim = null;
        // Polls up to 100 times, 50 ms apart, because the scrim becomes a ColorPaintDrawable only
        // after the picture loads and its colour is extracted.
        for (int i = 0; i < 100 && !(scrim instanceof GradientUtils.ColorPaintDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // ViewPager2's first child is its internal RecyclerView. The page at position 0 may
            // not be bound yet, so each step tolerates null.
            RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0);
            View view = holder == null ? null : holder.itemView.findViewById(R.id.wallpaperBottomScrim);
            scrim = view == null ? null : view.getBackground();
        }

        assertTrue(String.valueOf(scrim), scrim instanceof GradientUtils.ColorPaintDrawable);
        Bitmap drawn = Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw. A 10×100 area is enough to sample the bottom row.
        scrim.setBounds(0, 0, 10, 100);
        scrim.draw(new Canvas(drawn));
        // The bottom row must be nearly full blue with no red or green, so no colour from the
        // picture's red top may leak in.
        int bottom = drawn.getPixel(5, 99);
        assertTrue(Integer.toHexString(bottom), Color.blue(bottom) > 0xF0 && Color.red(bottom) == 0 && Color.green(bottom) == 0);
    }
}
