/*
 * An exposure root built on NestedScrollViewX. It installs its own ScrollListener on the base
 * class so that each time scrolling settles, exposure is re-checked while the RootExposeController
 * is bound. A listener set through setOnScrollListener does not replace it. That listener is
 * stored instead, and every callback is forwarded to it first. Binding and unbinding go through
 * onExposeResume and onExposePause, and isEnable reports the controller's attached state.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeEvent;

import java.util.List;

import com.vivo.expose.utils.PriveVo;
import com.vivo.expose.model.ExposeManager;

public class ExposeNestedScrollView extends NestedScrollViewX implements ExposeRoot {
    private static final String TAG = "ExposeNestedScrollView";
    private RootExposeController mExposeViewHelper = new RootExposeController(this);

    private ScrollListener mInnerScrollListener;
     ScrollListener mScrollListener = new ScrollListener() {
        @Override
        public void onScrollStopped() {
            if (mInnerScrollListener != null) {
                mInnerScrollListener.onScrollStopped();
            }
            PriveVo.debug(TAG, "onScrollStopped");
            // The check runs only while bound, so a fling that ends after onExposePause reports
            // nothing.
            if (mExposeViewHelper.isAttached()) {
                ExposeManager.checkExpose(ExposeNestedScrollView.this);
            }
        }

        @Override
        public void onScrolling() {
            if (mInnerScrollListener != null) {
                mInnerScrollListener.onScrolling();
            }
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (mInnerScrollListener != null) {
                mInnerScrollListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    };

    public ExposeNestedScrollView(Context context) {
        super(context);
        init();
    }

    public ExposeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExposeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // This calls super directly because this class overrides setOnScrollListener to only store
        // the caller's listener. Going through the override would leave the base class with no
        // listener, and scroll stops would never reach the exposure check.
        super.setOnScrollListener(mScrollListener);
    }

    @NonNull
    @Override
    public List<ExposeEvent> getReportTypesToReport() {
        return mExposeViewHelper.getItems();
    }


    @Nullable
    @Override
    public ExposeStatsSource getRootViewOption() {
        return mExposeViewHelper.getRootOption();
    }


    /**
     * 该曝光组件是否在运行状态,如果返回false代表不对该view进行上报，可用于控制曝光的开关
     *
     * @return 是否在运行
     */
    @Override
    public boolean isEnable() {
        return mExposeViewHelper.isAttached();
    }

    public void onExposePause() {
        PriveVo.debug(TAG, "onExposePause");
        mExposeViewHelper.unbind();
    }

    public void onExposeResume(@Nullable ExposeStatsSource exposeStatsSource) {
        PriveVo.debug(TAG, "onExposeResume");
        mExposeViewHelper.bind(exposeStatsSource, true);
    }

    @Deprecated
    public void onExposePause(ExposeEvent... exposeEvents) {
        onExposePause();
    }

    public void onExposeResume() {
        onExposeResume(null);
    }

    @Override
    public void setOnScrollListener(ScrollListener l) {
        // The base class listener is left untouched, so mScrollListener stays installed. Passing
        // null only stops the forwarding.
        mInnerScrollListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Unlike ExposeFrameLayout, a visibility change here is only logged. Exposure is
        // re-checked only when scrolling stops.
        PriveVo.debug(TAG, "setVisibility|" + visibility);
    }
}
