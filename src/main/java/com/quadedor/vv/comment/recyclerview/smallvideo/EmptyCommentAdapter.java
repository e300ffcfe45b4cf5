/*
 * Load-more adapter built over a video title comment adapter, whose default delegate shows a
 * no-data layout. The delegate accepts every item and position and, when bound, colors the tip
 * text according to night mode. The emptyIc value is passed straight to the parent constructor.
 */
package com.quadedor.vv.comment.recyclerview.smallvideo;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.comment.videotitle.VideoTitleCommentAdapter;
import com.quadedor.vv.export.R;

/**
 * 没有数据时显示空布局的adapter
 */
public class EmptyCommentAdapter extends LoadMoreAdapter {
    public EmptyCommentAdapter(
            Context context, VideoTitleCommentAdapter videoAdapter, int emptyIc) {
        super(context, videoAdapter, emptyIc);

        setDefaultDelegate(new FooterDelegate() {
            @Override
            public boolean isForViewType(Object item, int position) {
                return true;
            }

            @Override
            public int getFooterLayoutId() {
                return R.layout.layout_origin_no_data_view;
            }

            @Override
            public void convert(AdapterViewHolder holder, Object data, int position) {
                TextView textNoData = (TextView) holder.getView(R.id.no_data_tip);
                // Skips coloring when the tip view lookup returns null, so a layout without that
                // view still binds.
                if (textNoData != null) {
                    // Night mode picks the plain content text color and day mode picks the light
                    // variant. The color is resolved against the global application context rather
                    // than the holder's view.
                    int textColorId = NightModeUtils.isNightModeEnabled() ? R.color.kxk_sdk_comment_content_text_color : R.color.kxk_sdk_comment_content_text_color_light;
                    textNoData.setTextColor(ContextCompat.getColor(GlobalContext.get(), textColorId));
                }
            }
        });
    }
}
