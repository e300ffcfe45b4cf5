/*
 * Lets an outside ScrollBlocker decide whether this inherited double-column view cancels scrolling
 * on a jump. It also reports whether the inherited network-error page is on screen. Until
 * setListener supplies a blocker, scrolling is never cancelled this way.
 */
package com.vivo.preview_module.view.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnDefaultView;

public class MagazineDefaultDoubleColumnView extends UgcSdkDoubleColumnDefaultView {

    private ScrollBlocker mListener;

    public MagazineDefaultDoubleColumnView(Context context) {
        this(context, null);
    }

    public MagazineDefaultDoubleColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagazineDefaultDoubleColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean cancelScrollWithJump() {
        // Returns true only when a blocker is set and it reports false. With no blocker, or when
        // the blocker reports true, this returns false.
        return mListener != null && !mListener.shouldBlockScroll();
    }

    public boolean isErrorViewShowing() {
        // A null error page counts as not showing. INVISIBLE and GONE both count as hidden.
        return mNetErrorPage != null && mNetErrorPage.getVisibility() == VISIBLE;
    }

    public void setListener(ScrollBlocker mListener) {
        this.mListener = mListener;
    }

    public interface ScrollBlocker {
        boolean shouldBlockScroll();
    }
}
