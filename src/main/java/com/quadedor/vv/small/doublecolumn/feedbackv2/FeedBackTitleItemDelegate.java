/*
 * Binds the type-0 title row of the same feedback list. It shows keyWord in medium weight, uses
 * that same text as the spoken description and strips the accessibility click action, without
 * setting any click listener.
 */
package com.quadedor.vv.small.doublecolumn.feedbackv2;

import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.export.R;

/**
 * 更多页面标题item data绑定类
 */
public final class FeedBackTitleItemDelegate implements FooterDelegate {


    @Override
    public boolean isForViewType(Object datas, int pos) {
        // Like the single-item delegate, this casts unchecked, so a non-feedback object here
        // throws ClassCastException.
        return ((UgcSdkDoubleColumnFeedBackItemV2) datas).type == 0;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_sdk_small_double_column_feed_back_title_item_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, final Object data, final int position) {
        final UgcSdkDoubleColumnFeedBackItemV2 ugcSdkDoubleColumnFeedBackItem = (UgcSdkDoubleColumnFeedBackItemV2) data;
        final TextView mTitle = holder.getView(R.id.vv_small_kxk_sdk_title);
        mTitle.setText(ugcSdkDoubleColumnFeedBackItem.keyWord);
        FontManager.applyFontWeightEnum(mTitle, FontManager.FontWeight.MEDIUM_500);
        // Titles have no iaiWord fallback, so the spoken label is always the visible keyWord.
        String talkBackLabel = ugcSdkDoubleColumnFeedBackItem.keyWord;
        //无障碍描述
        AccessibilityUtils.setContentDescription(mTitle, talkBackLabel);
        //移除无障碍模式下的点击处理
        AccessibilityUtils.removeClickAction(mTitle, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
    }

}
