/*
 * Concrete DefaultBottomView that differs only in inflating the video bottom layout; text, colour
 * and click handling are inherited.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.adsdk.R;

public class DefaultVideoFeedBottomView extends DefaultBottomView {

    public DefaultVideoFeedBottomView(Context context) {
        super(context);
    }

    public DefaultVideoFeedBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultVideoFeedBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout must contain the download and close views, because initView uses them without
     * null checks.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_default_video_bottom_layout;
    }
}
