/*
 * Concrete DefaultBottomView whose only addition is the layout it inflates; all binding, colour
 * and button logic is inherited.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.adsdk.R;

public class DefaultFeedSceneBottomView extends DefaultBottomView {

    public DefaultFeedSceneBottomView(Context context) {
        super(context);
    }

    public DefaultFeedSceneBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultFeedSceneBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout must contain the download and close views, because initView uses them without
     * null checks.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_default_bottom_layout;
    }
}
