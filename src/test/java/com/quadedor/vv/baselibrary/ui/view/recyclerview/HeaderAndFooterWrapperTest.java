/*
 * Wraps a VideoTitleCommentAdapter with no comments in an EmptyCommentAdapter and forces its
 * footer on. It checks that the wrapper reports two rows: the empty-state row at position 0 and
 * the load-more footer at position 1.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.recyclerview.smallvideo.EmptyCommentAdapter;
import com.quadedor.vv.comment.videotitle.VideoTitleCommentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An empty list with an empty-state row and a forced footer shows both rows. */
@RunWith(RobolectricTestRunner.class)
public class HeaderAndFooterWrapperTest {

    @Test
    public void emptyListShowsItsForcedFooterAfterTheEmptyRow() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalContext.set(context);
        // The inner adapter gets an empty OnlineVideoCopy and null for its other arguments, so the
        // list it wraps is empty.
        EmptyCommentAdapter wrapper = new EmptyCommentAdapter(context,
                new VideoTitleCommentAdapter(context, new OnlineVideoCopy(), null, null, null, null), 0);
        wrapper.setForceShowFooter(true);

        // Zero inner rows, plus one empty-state row, plus one forced footer gives 2.
        assertEquals(2, wrapper.getItemCount());
        assertEquals(wrapper.ITEM_TYPE_EMPTY, wrapper.getItemViewType(0));
        assertEquals(wrapper.ITEM_TYPE_LOAD_MORE_FOOTER, wrapper.getItemViewType(1));
    }
}
