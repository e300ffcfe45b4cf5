package com.quadedor.vv.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.ShareEventListener;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A video shared through the video page's share sheet: its copy-link entry puts the video's link on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareSheetTest {

    @Test
    public void copyLinkOfTheSheetCopiesTheVideosLink() throws Exception {
        Phone.start(SmallVideoDetailUgcActivity.class.getName(), null, false); // the video page's process
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareData video = new ShareData();
        video.mUrl = "https://example.org/v/7";
        video.mTitle = "Cats";
        // As the detail page opens it (CommonVerticalVideoDetailComponentDelegate.showShareDialog).
        ShareBottomSheetFragment sheet = (ShareBottomSheetFragment) new ShareController(page)
                .showUgcPopup(video, new ShareEventListener() { });
        shadowOf(Looper.getMainLooper()).idle();

        View copyItem = null;
        for (int i = 0; i < sheet.firstRecyclerView.getChildCount(); i++) {
            View item = sheet.firstRecyclerView.getChildAt(i);
            if (((ShareItemViewHolder) sheet.firstRecyclerView.getChildViewHolder(item)).item.shareId == R.id.share_copy) {
                copyItem = item;
            }
        }
        assertNotNull("no copy-link entry in the sheet", copyItem);
        assertEquals(page.getString(R.string.vv_base_menu_copy_text),
                ((TextView) copyItem.findViewById(R.id.ItemText)).getText().toString());
        long now = SystemClock.uptimeMillis(); // a tap: the entry takes touches
        copyItem.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        copyItem.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/v/7?_appSource=ugcvideo&sourceType=6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(sheet.getDialog() != null && sheet.getDialog().isShowing());
    }
}
