/*
 * Shows a status line and an action button for an app download tied to an immersive ad, and
 * updates both from download SDK callbacks. Each status callback goes through changeViewStatus,
 * which records the status in mDownloadState and picks the texts and visibility. A button click
 * dispatches a click event and then acts on the recorded status through the listener's
 * IImmersiveAdResponseV2, before notifying onEnd. setAdItem and setImmersiveAdListener should be
 * called before clicks arrive, since both are read at click time.
 */
package com.quadedor.vv.ad.view.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;

public class NativeAdDownloadView extends FrameLayout implements IDownloadListener {

    private TextView mStatusView;
    private TextView mButtonView;
    private View mDiv;

    private AdsItem mAdsItem;

    /**
     * Starts at 0, which matches no case in onButtonClick, so clicks trigger no download action
     * until a status callback has arrived.
     */
    private int mDownloadState = 0;

    private ImmersiveAdAdapter mImmersiveAdListener;

    public NativeAdDownloadView(Context context) {
        super(context);
        // Each constructor inflates the layout into this view and binds the child views, so the
        // fields are non-null once construction returns.
        initView();
    }

    public NativeAdDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NativeAdDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NativeAdDownloadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.kxk_ad_render_native_ad_download_layout, this);
        mStatusView = findViewById(R.id.ad_status);
        mButtonView = findViewById(R.id.ad_button);
        mDiv = findViewById(R.id.bind_divide_line);
        mButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dispatched with the current ad item before the download action
                // runs, and onEnd is called last whether or not an action was taken.
                AdClickDispatcher.getInstance().dispatch(16, mAdsItem);
                onButtonClick(v);
                if (mImmersiveAdListener != null) {
                    mImmersiveAdListener.onEnd();
                }
            }
        });
    }

    public void setAdItem(AdsItem item) {
        mAdsItem = item;
    }

    public void setImmersiveAdListener(ImmersiveAdAdapter immersiveAdListener) {
        this.mImmersiveAdListener = immersiveAdListener;
    }

    @Override
    public void syncPackageStatus(int mode, String extra, int status) {
        changeViewStatus(status);
    }

    private void onButtonClick(View view) {
        // Without a listener or a response, the click has no download effect.
        if (mImmersiveAdListener == null || mImmersiveAdListener.getResponse() == null) {
            return;
        }
        IImmersiveAdResponseV2 adResponseV2 = mImmersiveAdListener.getResponse();
        // Statuses 8 and 9 start the download, 1 pauses it, and 3 and 4 forward the click to the
        // response. Every other status is ignored.
        switch (mDownloadState) {
            case 8:
            case 9:
                adResponseV2.startAdDownload();
                break;
            case 1:
                adResponseV2.pauseAdDowload();
                break;
            case 3:
            case 4:
                adResponseV2.dealClick(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPackageStatusChange(int mode, int status, DownloadData downloadData) {
        changeViewStatus(status);
        // While downloading, the progress text replaces the status text set there;
        // data must be non-null.
        if (status == 1) {
            upDateDownloadData(downloadData);
        }
    }

    @SuppressLint("SetTextI18n")
    private void upDateDownloadData(DownloadData data) {
        // Appends the progress as a percentage to the start-status text, for example progress 45
        // gives the start status followed by "45%".
        mStatusView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_start_status) + data.getProgress() + "%");
    }

    private void changeViewStatus(int status) {
        mDownloadState = status;
        // All three views are made visible again first, so that a GONE set by an earlier status
        // does not persist. Unknown statuses keep the previous texts.
        mStatusView.setVisibility(VISIBLE);
        mButtonView.setVisibility(VISIBLE);
        mDiv.setVisibility(VISIBLE);
        switch (status) {
            case 1:
                mStatusView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_start_status));
                mButtonView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_pause));
                break;
            case 8:
            case 9:
                mStatusView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_pause_status));
                mButtonView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_start));
                break;
            case 2:
            case 10:
                mStatusView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_install_status));
                mButtonView.setVisibility(GONE);
                mDiv.setVisibility(GONE);
                break;
            case 3:
            case 4:
                mStatusView.setVisibility(GONE);
                mButtonView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_ad_open));
                mDiv.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
