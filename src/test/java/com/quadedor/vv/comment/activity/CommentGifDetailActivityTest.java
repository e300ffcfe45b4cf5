/*
 * Serves a red 40 by 40 PNG from a local test server and opens the emoji detail page twice through
 * open: once with the served address and once with an address the server does not have. The first
 * image must be a bitmap whose corner pixel is red, and the pixel at its centre in the saved
 * screenshot must be red too. The second image view must be gone. open builds the page with the
 * extras a comment's emoji tap sends and waits until the load has either succeeded or hidden the
 * view; shownAt reads the screenshot back from disk.
 */
package com.quadedor.vv.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.export.R;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;

/** Tapping a comment's picture emoji opens it full screen, loaded from its address; a missing picture is hidden. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentGifDetailActivityTest {

    @Test
    public void showsTheEmojiPictureAndHidesAMissingOne() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // A single solid colour makes any pixel of the loaded picture checkable, whatever
            // scaling the page applies.
            Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the decoded pixels come back exactly red; the quality argument
            // is ignored for PNG.
            red.compress(Bitmap.CompressFormat.PNG, 100, png);
            server.putBytes("emoji/e1.png", png.toByteArray());
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(CommentGifDetailActivity.class.getName(), null, true);

            ImageView shown = open(server.getUrl() + "/emoji/e1.png");
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertTrue(String.valueOf(shown.getDrawable()), shown.getDrawable() instanceof BitmapDrawable);
            // Pixel (0, 0) of the decoded bitmap checks the loaded content itself, and the next
            // line checks what was actually drawn on screen.
            assertEquals(Color.RED, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0));
            assertEquals(Color.RED, shownAt("comment_gif_detail", shown));

            // none.png was never put on the server, so its load fails and the page must hide the
            // image.
            ImageView missing = open(server.getUrl() + "/emoji/none.png");
            assertEquals(View.GONE, missing.getVisibility());
        } finally {
            server.stop();
        }
    }

    /** The colour drawn at the centre of view in the screen written to target/NAME.png. */
    private static int shownAt(String name, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The file written by Screens.png is decoded from a path relative to the working
        // directory, so the test must run with target/ beneath it.
        Bitmap screen = BitmapFactory.decodeFile("target/" + name + ".png");
        // Window coordinates are used as screenshot coordinates, so the saved image must cover the
        // window from its top-left corner. For example, a 40-wide view at x 100 is sampled at x
        // 120.
        return screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** Opens the page with the Intent a comment's emoji tap sends, and waits for the picture's load to end. */
    private static ImageView open(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentGifDetailActivity.class)
                .putExtra("emoji_id", "e1").putExtra("emoji_url", url).putExtra("file_type", 1)
                .putExtra("emoji_source", 1).putExtra("video_id", "v1").putExtra("comment_id", "c1");
        CommentGifDetailActivity activity = Robolectric.buildActivity(CommentGifDetailActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.gif_detail_image);
        assertNotNull(image);
        // The wait ends on either outcome, a bitmap drawable for a good load or GONE for a failed
        // one, so the same helper serves both cases.
        Screens.waitFor(() -> image.getVisibility() == View.GONE || image.getDrawable() instanceof BitmapDrawable);
        // The screenshot is saved only after the wait, so it shows the final state that shownAt
        // samples later.
        Screens.png(activity, "comment_gif_detail");
        return image;
    }
}
