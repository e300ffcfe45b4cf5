package com.quadedor.vv.comment.recyclerview.delegate;

import android.widget.LinearLayout;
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
    /**
     * Binds CommentPayload type 0 items as section titles.
     */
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
            if (position == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                params.topMargin = ResourceUtils.dpToPx(8.7f);
                titleView.setLayoutParams(params);
            }
            titleView.setText(item.text);
        }
    }
}
