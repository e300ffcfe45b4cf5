package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.online.smallvideo.UgcPullAnimatorListener;

/**
 * The load-more footer of the video pages' SwipeToLoadLayout: it shows the page's load-more text
 * while the list is pulled up, tells the page when a pull starts and ends, and clears its text a
 * set time after the load completes.
 */
public class SmallVideoDetailLoadMoreFooterView extends FrameLayout implements SwipeToLoadLayout.SwipeTrigger {

    private final TextView loadMoreText;
    private long dismissDuration;
    private UgcPullAnimatorListener pullAnimatorListener;
    private boolean pulling;

    public SmallVideoDetailLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public SmallVideoDetailLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMoreText = new TextView(context);
        addView(loadMoreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** How long the completed text stays before the footer clears it, in ms. */
    public void setDismissDuration(long dismissDuration) {
        this.dismissDuration = dismissDuration;
    }

    public void setIUgcPullAnimatorListener(UgcPullAnimatorListener listener) {
        pullAnimatorListener = listener;
    }

    @Override
    public void onPrepare() {
        pulling = pullAnimatorListener == null || pullAnimatorListener.canPull();
        if (pulling && pullAnimatorListener != null) {
            pullAnimatorListener.onPullStart();
        }
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!pulling || isComplete || pullAnimatorListener == null || !pullAnimatorListener.canLoadMore()) {
            return;
        }
        loadMoreText.setText(pullAnimatorListener.getLoadMoreText());
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete(String text) {
        loadMoreText.setText(text);
        if (pullAnimatorListener != null) {
            pullAnimatorListener.onCompleted();
        }
        postDelayed(this::onReset, dismissDuration);
    }

    @Override
    public void onReset() {
        pulling = false;
        loadMoreText.setText(null);
    }
}
