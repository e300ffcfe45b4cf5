package com.quadedor.vv.comment.recyclerview.base;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.comment.model.DefaultEmojiAndComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Removing a row of the emoji and comment list tells the list only of a row that was there.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

    @Test
    public void staleRemoveTellsTheListNothing() {
        CommentAdapter adapter = new CommentAdapter(RuntimeEnvironment.getApplication(), true, null, null);
        for (int i = 0; i < 2; i++) {
            DefaultEmojiAndComment item = new DefaultEmojiAndComment();
            item.type = 2;
            item.mString = "nice" + i;
            adapter.addData(item);
        }
        final List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });

        // A position taken before the list shrank: it is past the last row now.
        adapter.removeData(2);

        assertEquals(2, adapter.getItemCount());
        assertEquals(new ArrayList<Integer>(), removed);

        adapter.removeData(0);

        assertEquals(1, adapter.getItemCount());
        assertEquals(Collections.singletonList(0), removed);
    }
}
