/*
 * Video-scene variant of the label bottom bar. It only names the layout that LabelBottomView
 * inflates and then searches for its label view, default bottom view and label strip.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.label;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.adsdk.R;

/*
 视频场景的标签底部视图
 */
public class LabelVideoSceneBottomView extends LabelBottomView {

    public LabelVideoSceneBottomView(Context context) {
        super(context);
    }

    public LabelVideoSceneBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelVideoSceneBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_label_video_bottom_layout;
    }



}
