/*
 * Shows quick-comment phrases through one delegate that binds type 2 items and passes taps to the
 * given listener; the list starts without data.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;
import android.widget.AdapterView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.DefaultEmojiAndComment;

public final class QuickCommentAdapter extends MultiItemTypeAdapter<DefaultEmojiAndComment> {

 
    public QuickCommentAdapter(Context context,
                               final AdapterView.OnItemClickListener
                                       listener) {
        super(context, null);
        this.addItemViewDelegate(new CommonCommentItemDelegate(listener));
    }
   
}
