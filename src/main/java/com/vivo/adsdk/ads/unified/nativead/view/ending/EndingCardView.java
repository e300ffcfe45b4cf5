/*
 * Shows an end-of-video card with the advertised app's icon, name, rating and action button, plus
 * a replay control that calls ReplayListener. setAdData fills the card and starts loading the icon
 * on a background executor; the callback posts the bitmap to the main thread. While attached, the
 * view observes the shared ButtonTextObservable and switches the button text to "立即打开" (open now)
 * when the package name it receives matches the ad's.
 */
package com.vivo.adsdk.ads.unified.nativead.view.ending;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.RoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.Observable;
import java.util.Observer;

public class EndingCardView extends FrameLayout implements Observer {
    private ADModel adModel;
    private ReplayListener replayListener;
    private RoundImageView iconImageView;
    private TextView appNameTv;
    private RatingBar ratingBar;
    private TextView endingCardDownloadTv;
    /**
     * Bound to the main looper so the icon callback, which can arrive on an executor thread,
     * touches the ImageView only on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    public EndingCardView(Context context) {
        this(context, null);
    }

    public EndingCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_ending_card_layout, this);
        iconImageView = view.findViewById(R.id.iv_icon);
        iconImageView.setRoundRadius(DensityUtils.dp2px(context, 14));
        appNameTv = view.findViewById(R.id.tv_name);
        ratingBar = view.findViewById(R.id.ratingBar);
        endingCardDownloadTv = view.findViewById(R.id.tv_download);
        view.findViewById(R.id.tv_replay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replayListener != null) {
                    replayListener.onReplay();
                }
            }
        });
    }

    /**
     * Exposes the action button so the caller can attach its own click handling; this view only
     * changes the button's text.
     */
    public TextView getEndingCardDownloadView() {
        return endingCardDownloadTv;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Installation is re-checked each time the view is attached, so an app installed while the
        // card was detached shows "立即打开"; this check never switches the text back to download.
        if (null != adModel && CommonHelper.isAppInstalled(getContext(), adModel.getAppPackage())) {
            endingCardDownloadTv.setText("立即打开");
        }
        // Registering here and removing in onDetachedFromWindow keeps the shared observable from
        // holding this view once it leaves the window.
        ButtonTextObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButtonTextObservable.getInstance().deleteObserver(this);
    }

    public void setAdData(ADModel adModel) {
        this.adModel = adModel;
        // Without app info, nothing else is filled in: no icon load, name, rating or button text.
        // The model is still stored for the attach and update checks.
        if (adModel.getAppInfo() == null) {
            return;
        }
        String iconUrl = adModel.getAppInfo().getIconUrl();
        ThreadUtils.submitOnExecutor(new LoadBitmapCallable(iconUrl, mLoadBitmapCallback));
        appNameTv.setText(adModel.getAppInfo().getName());
        float rating = DataProcessUtil.getRating(adModel);
        // Ratings below 3.0 hide the bar entirely; for example, 2.9 hides it while 3.0 shows it
        // with a rating of 3.
        if (rating >= 3.0f) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(rating);
        } else {
            ratingBar.setVisibility(View.GONE);
        }
        boolean isAppInstalled = CommonHelper.isAppInstalled(getContext(), adModel.getAppInfo().getAppPackage());
        endingCardDownloadTv.setText(isAppInstalled ? "立即打开" : "立即下载");
    }

    public void setReplayListener(ReplayListener replayListener) {
        this.replayListener = replayListener;
    }

    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        // A failed load does nothing, so the icon keeps whatever the layout shows by default.
        @Override
        public void onFail(String url) {
        }

        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    iconImageView.setImageBitmap(bitmap);
                }
            }));
        }
    };

    @Override
    public void update(Observable o, Object arg) {
        // Only String arguments from ButtonTextObservable are handled; the string is the package
        // name whose button should change.
        if (o instanceof ButtonTextObservable && arg instanceof String) {
            String packageName = (String) arg;
            if (null == endingCardDownloadTv || adModel == null || adModel.getAppInfo() == null) {
                return;
            }
            // Only a package matching this ad's app switches the button to "立即打开"; any other
            // package leaves it unchanged.
            if (TextUtils.equals(adModel.getAppInfo().getAppPackage(), packageName)) {
                endingCardDownloadTv.setText("立即打开");
            }
        }
    }

    public interface ReplayListener {
        void onReplay();
    }
}
