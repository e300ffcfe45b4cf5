/*
 * Backs the emoji panel list, starting with no data and registering three delegates: a title
 * delegate, the emoji delegate from this package and a same-named delegate from the delegate
 * package, with both emoji delegates sharing one click listener.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.edit.fragment.EmojiFragment;
import com.quadedor.vv.comment.model.CommentPayload;
import com.quadedor.vv.comment.recyclerview.delegate.EmojiTitleDelegate;

public final class CommentListAdapter extends MultiItemTypeAdapter<CommentPayload> {

    public CommentListAdapter(
            Context context, final EmojiFragment.EmojiClickListener
            listener) {
        super(context, null);
        this.addItemViewDelegate(new EmojiTitleDelegate());
        this.addItemViewDelegate(new EmojiItemDelegate(listener));
        // The fully qualified name is needed because this package has its own class with the same
        // simple name.
        this.addItemViewDelegate(new com.quadedor.vv.comment.recyclerview.delegate.EmojiItemDelegate(context, listener));
    }


}
