/*
 * Renders each second-level feedback entry as one line made of a shared prefix string and either
 * the video or the image feedback text. It also sets the text colours and spoken description, and
 * attaches a listener that reports the entry when tapped.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.RuntimeShaderCreator;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;

public final class SecondLevelDelegate implements FooterDelegate {

    UgcSdkDoubleColumnFeedBackDialog.FeedBackSelectListener listener;

    public SecondLevelDelegate(final UgcSdkDoubleColumnFeedBackDialog.FeedBackSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(final Object item, final int position) {
        // Accepts every item, so this delegate draws all rows of the second-level list. Each item
        // must be a UgcSdkDoubleColumnFeedBackSecondData or the cast in convert throws.
        return true;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_sdk_small_double_column_feed_back_second_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {

        UgcSdkDoubleColumnFeedBackSecondData data = (UgcSdkDoubleColumnFeedBackSecondData) item;

        TextView titleTv = holder.getView(R.id.kxk_sdk_small_double_column_feed_back_second_text);

        String prefix =  ResourceUtils.getString(R.string.vv_base_feed_back_shield);

        // Type 1 picks videoFeedBack and any other value picks imgFeedback, joined to the prefix
        // by a colon. With prefix P, type 1 and videoFeedBack "a" the text is "P:a". With type 2
        // and imgFeedback "b" it is "P:b". The same text is reused in the spoken description
        // below.
        String text = data.feedbackType == 1 ? prefix + ":" + data.videoFeedBack : prefix + ":" + data.imgFeedback;
        ViewUtils2.setTextSafe(titleTv,text);

        RuntimeShaderCreator.init();
        RuntimeShaderCreator.applyTextColor(titleTv, R.color.kxk_sdk_small_double_column_feed_back_second_text_color_night, R.color.kxk_sdk_small_double_column_feed_back_second_text_color);


        View view = holder.getView(R.id.kxk_sdk_small_double_column_feed_back_second_root);
        AccessibilityUtils.setContentDescription(view, "未选中-" + text + "-单选按钮-点按两次即可选中");
        AccessibilityUtils.removeClickAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        view.setOnClickListener(new SecondLevelClickListener(this,data,position));
    }
}
