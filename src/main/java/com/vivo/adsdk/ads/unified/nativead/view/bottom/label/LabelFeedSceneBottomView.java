/*
 * Feed-scene variant of the label bottom bar. It only names the layout that LabelBottomView
 * inflates and then searches for its label view, default bottom view and label strip.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.label;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.adsdk.R;

/*
 feed场景的标签底部视图
 */
public class LabelFeedSceneBottomView extends LabelBottomView {

    public LabelFeedSceneBottomView(Context context) {
        super(context);
    }

    public LabelFeedSceneBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelFeedSceneBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_label_feed_bottom_layout;
    }



}
