/*
 * Binds emoji section titles, payload type 0, setting the text and a top margin. Only the row at
 * adapter position 0 gets a fixed 8.7dp margin; every other row gets back the margin its layout
 * was inflated with.
 */
package com.quadedor.vv.comment.recyclerview.delegate;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.comment.model.CommentPayload;
import com.quadedor.vv.export.R;

/**
 * 表情title委托类
 */
public final class EmojiTitleDelegate implements FooterDelegate {
    @Override
    public boolean isForViewType(Object item, int position) {
        // 表情title
        return ((CommentPayload) item).type == 0;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.vv_comment_all_emoji_title_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, final Object data, final int position) {
        CommentPayload item = (CommentPayload) data;
        if (item != null) {
            // 加载表情title
            final TextView titleView = (TextView) holder.getView(R.id.all_emoji_title);

            // 第一个title增加顶部间距
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            // The first bind of a view stores its layout top margin in a tag before anything
            // changes it. A recycled view that once held position 0 can then return to that margin
            // instead of keeping 8.7dp.
            if (titleView.getTag(R.id.all_emoji_title) == null) {
                titleView.setTag(R.id.all_emoji_title, params.topMargin);
            }
            int baseTopMargin = (Integer) titleView.getTag(R.id.all_emoji_title);
            params.topMargin = position == 0 ? ResourceUtils.dpToPx(8.7f) : baseTopMargin;
            titleView.setLayoutParams(params);
            titleView.setText(item.text);
        }
    }
}
