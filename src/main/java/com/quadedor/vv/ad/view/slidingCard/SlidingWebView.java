/*
 * Tracks whether the web content is scrolled to the top or to the bottom. It sets two flags from
 * each over-scroll callback and exposes them through the two getters.
 */
package com.quadedor.vv.ad.view.slidingCard;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.ad.baselibrary.utils.DensityUtils2;
import com.quadedor.vv.ad.baselibrary.view.KxkAdBaseWebView;

public class SlidingWebView extends KxkAdBaseWebView {
    /**
     * Static and shared by every instance. Each constructor overwrites it with 2dp in pixels (for
     * example 6 px at density 3), so the last context constructed wins.
     */
    private static int MINI_PX_DIFF = 0;
    private boolean mIsBottom;
    private boolean mIsTop;

    public SlidingWebView(Context context) {
        this(context, null);
    }

    public SlidingWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MINI_PX_DIFF = DensityUtils2.dp2px(context, 2.0F);
    }

    public boolean isWebViewContentBottom() {
        return mIsBottom;
    }

    public boolean isWebViewContentTop() {
        return mIsTop;
    }

    // 重写此方法，以便知道什么时候滚动到了底部或顶部。
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        mIsTop = scrollY < MINI_PX_DIFF;
        // Bottom needs a clamped vertical scroll past the threshold, so a clamp at scroll position
        // 0 is reported as top and not as bottom.
        mIsBottom = clampedY && scrollY > MINI_PX_DIFF;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
