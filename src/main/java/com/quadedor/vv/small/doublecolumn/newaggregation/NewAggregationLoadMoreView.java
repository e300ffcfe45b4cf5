/*
 * Extends the shared LoadMoreView footer with one bottom ad and a helper for no-data decorations.
 * The ad is kept as adVideo and shown by bottomAdView. isAdShowing needs both of them and a
 * visible view, and resetAd drops the ad and hides the view. reportAdExposure sends the exposure
 * event at most once per ad by storing the reported video as the view's tag. NoDataTextWatcher,
 * attached to the tip text, shows the two side decorations only while the tip is visible and reads
 * the no-data text.
 */
package com.quadedor.vv.small.doublecolumn.newaggregation;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.baselibrary.common.view.KxkView;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Load-more footer of the new aggregation feed: the usual loading / no-more text, with one bottom ad
 * that the footer wrapper binds under it.
 */
public class NewAggregationLoadMoreView extends LoadMoreView {
    public boolean adDisabled;
    public OnlineVideo adVideo;
    public ViewStub adStub;
    public NewAggregationBottomAdView bottomAdView;
    public TextView tipsTextView;

    public NewAggregationLoadMoreView(Context context) {
        super(context);
    }

    public NewAggregationLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The parent's text view is taken after inflation so the watcher can check its visibility.
        tipsTextView = textView;
    }

    public boolean isAdShowing() {
        return adVideo != null && bottomAdView != null && bottomAdView.getVisibility() == View.VISIBLE;
    }

    /** Drops the bound ad; while a new one loads the ad view stays hidden. */
    public void resetAd(boolean loading) {
        // After this, isAdShowing is false and reportAdExposure returns early until a new adVideo
        // is set.
        adVideo = null;
        if (bottomAdView != null) {
            bottomAdView.setVisibility(View.GONE);
        }
    }

    /** The ad's exposure is reported once per bound ad. */
    public void reportAdExposure() {
        // The tag holds the last reported ad. Repeated calls for that same ad return here, while a
        // newly bound adVideo differs from the tag and is reported.
        if (adVideo == null || bottomAdView == null || adVideo.equals(bottomAdView.getTag())) {
            return;
        }
        // The tag is set before the report call, marking this ad as reported.
        bottomAdView.setTag(adVideo);
        UgcSdkUnifyReportHelper.reportSingleDelayEvent("00212|203", 0, adVideo.ad, adVideo.hostEntrance);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        // The whole footer acts as the retry target.
        setOnClickListener(listener);
    }

    /** Shows the side decorations of the tip only while it reads the no-data text. */
    public static class NoDataTextWatcher implements TextWatcher {
        private final NewAggregationLoadMoreView view;
        private final String noDataTips;
        private final KxkView leftDecorateView;
        private final KxkView rightDecorateView;

        public NoDataTextWatcher(NewAggregationLoadMoreView view, String noDataTips, KxkView leftDecorateView,
                KxkView rightDecorateView) {
            this.view = view;
            this.noDataTips = noDataTips;
            this.leftDecorateView = leftDecorateView;
            this.rightDecorateView = rightDecorateView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text must equal noDataTips exactly and the tip view must be visible. For
            // example, a visible tip reading noDataTips shows both decorations, and a switch to
            // any other text hides them again.
            int visibility = s != null && s.toString().equals(noDataTips)
                    && view.tipsTextView != null && view.tipsTextView.getVisibility() == View.VISIBLE
                    ? View.VISIBLE : View.GONE;
            // Either decoration may be null and is then left alone.
            if (leftDecorateView != null) {
                leftDecorateView.setVisibility(visibility);
            }
            if (rightDecorateView != null) {
                rightDecorateView.setVisibility(visibility);
            }
        }
    }
}
