/*
 * Shows an immersive ad as a card with an icon, title, description and download button, and slides
 * the card aside when its close icon is tapped. The constructor inflates the layout given by
 * getLayoutResId and binds views in initView. setAdModel stores third-party values and sets up the
 * download button. setAdsItem/updateData then fills the texts and wires the tap handlers, and
 * downloadPictureAndIcon loads the icon in the background. updateData and downloadPictureAndIcon
 * read the values stored by setAdModel, so for a third-party ad setAdModel must run before them.
 */
package com.vivo.adsdk.ads.immersive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.immersive.AdDownLoadButton;
import com.vivo.adsdk.ads.immersive.ImmersiveListener;
import com.vivo.adsdk.ads.immersive.utlis.ButtonStyleHelper;
import com.vivo.adsdk.ads.immersive.utlis.ResourceUtils;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class DefaultAdCard extends FrameLayout implements IImmersiveAdCard {

    private final static String TAG = DefaultAdCard.class.getSimpleName();

    private OnAdsCloseClickListener mOnAdsCloseClickListener;

    protected ImmersiveListener mImmersiveListener;

    protected AdDownLoadButton mAdDownLoadButton;

    private ImageView mDefaultCardIconIv;

    private TextView mDefaultCardTitleTv;

    private ImageView mDefaultCardCloseIv;

    protected TextView mDefaultCardDescTv;
    /**
     * Built on the first close tap and reused by later taps; cancelAnimation also stops it.
     */
    private ObjectAnimator mAdsFloatViewAnimator;

    /**
     * These four are written only by setAdModel; while mIsThird stays false, the title,
     * description and icon come from the ADModel instead.
     */
    private boolean mIsThird;
    private String mAdName;
    private String mTitleStr;
    private String mIconUrl;

    public DefaultAdCard(Context context) {
        this(context, null);
    }

    public DefaultAdCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultAdCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutResId and initView run from the constructor, so a subclass override runs before
        // that subclass's own field initializers. Inflating with this as root attaches the views
        // before initView looks them up by id.
        inflate(getContext(), getLayoutResId(), this);
        initView();
    }

    public interface OnAdsCloseClickListener {
        void onAdsClose();
    }

    public void setOnAdsCloseClickListener(OnAdsCloseClickListener onAdsCloseClickListener) {
        this.mOnAdsCloseClickListener = onAdsCloseClickListener;
    }

    protected int getLayoutResId() {
        return R.layout.layout_default_ad_card_view;
    }

    protected void initView() {
        mDefaultCardIconIv = (ImageView) findViewById(R.id.iv_default_card_icon);
        mDefaultCardTitleTv = (TextView) findViewById(R.id.tv_default_card_title);
        mDefaultCardCloseIv = (ImageView) findViewById(R.id.iv_default_card_close);
        mDefaultCardDescTv = (TextView) findViewById(R.id.tv_default_card_desc);
        mAdDownLoadButton = (AdDownLoadButton) findViewById(R.id.common_downloader_apk_view);
        this.setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.vivo_immersive_ads_flow_bg));
        // Styling is applied after the lookup, so the button must exist under that id in whatever
        // layout getLayoutResId returns.
        ButtonStyleHelper.applyStyle(mAdDownLoadButton);
    }

    public void setAdsItem(ADModel data, boolean fromBanner) {
        updateData(data, fromBanner);
    }

    /**
     * The button takes mImmersiveListener at this point, so setImmersiveListener must be called
     * first for the button to receive a listener.
     */
    public void setAdModel(ADModel model, boolean isThirdAd, String adName, String title, String url, boolean flag) {
        this.mIsThird = isThirdAd;
        this.mAdName = adName;
        this.mTitleStr = title;
        this.mIconUrl = url;
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setImmersiveListener(mImmersiveListener);
            mAdDownLoadButton.setADModel(model, isThirdAd, 3, 2, true, flag);
        }
    }

    /**
     * Title rule: a third-party ad uses mAdName, or the default string if mAdName is empty.
     * Otherwise the first non-empty of source, app name and ad text is used, else the default. For
     * example, an empty source, no app info and ad text "Hi" give the title "Hi".
     */
    protected void updateData(final ADModel data, boolean fromBanner) {
        if (data == null) {
            return;
        }
        String attrData = ResourceUtils.getString(getContext(), R.string.small_immersive_ads_reset);
        if (mIsThird) {
            if (TextUtils.isEmpty(mAdName)) {
                mDefaultCardTitleTv.setText(attrData);
            } else {
                mDefaultCardTitleTv.setText(mAdName);
            }
        } else {
            if (!TextUtils.isEmpty(data.getSource())) {
                attrData = data.getSource();
            } else {
                if (data.getAppInfo() != null && !TextUtils.isEmpty(data.getAppInfo().getName())) {
                    attrData = data.getAppInfo().getName();
                } else {
                    if (!TextUtils.isEmpty(data.getAdText())) {
                        attrData = data.getAdText();
                    }
                }
            }
            mDefaultCardTitleTv.setText(attrData);
        }
        // With fromBanner true, no card click listener is set here, and a listener set by an
        // earlier call stays.
        if (!fromBanner) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImmersiveListener != null) {
                        mImmersiveListener.onClickAd(false, System.currentTimeMillis());
                    }
                    dealFeedAdClick(data);
                }
            });
        }

        if (mIsThird) {
            mDefaultCardDescTv.setText(mTitleStr);
        } else {
            // The first-party path requires a non-null, non-empty materials list, because it reads
            // element 0 directly.
            ADMaterial adMaterial = data.getMaterials().get(0);
            mDefaultCardDescTv.setText(adMaterial.getMaterialTitle());
        }

        mDefaultCardCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the slide-out is running is ignored. The running animation finishes
                // on its own, so the close callback is invoked only once.
                if (mAdsFloatViewAnimator != null && mAdsFloatViewAnimator.isRunning()) {
                    return;
                }
                // The end listener is added only when the animator is created, so each run calls
                // onAnimationEnd once and does not stack listeners.
                if (mAdsFloatViewAnimator == null) {
                    // Moves translationX from its current value to the resource dimension; after
                    // the first run the view is already at that value.
                    mAdsFloatViewAnimator = ObjectAnimator.ofFloat(DefaultAdCard.this, "translationX", ResourceUtils.getDimension(getContext(), R.dimen.ads_flow_view_translation_x_move_left));
                    mAdsFloatViewAnimator.setDuration(400);
                    mAdsFloatViewAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hiding happens only after the slide finishes, so the card stays
                            // visible while it moves.
                            setVisibility(GONE);
                            if (mOnAdsCloseClickListener != null) {
                                mOnAdsCloseClickListener.onAdsClose();
                            }
                        }
                    });
                }
                mAdsFloatViewAnimator.start();
            }
        });
    }

    /**
     * Hands the click to deep-link handling, reports it together with the button's current text,
     * marks the model clicked, and queues the type-3 reporters after tagging each one with the
     * position and material ids.
     */
    private void dealFeedAdClick(ADModel data) {
        DeepLinkUtil.dealFeedAdClick(getContext(), 1, data, null, new FeedAdParams(""), true, "", null, null);
        // If there is no download button, the click is reported with an empty button text.
        DataReportUtil.clickAd(getContext(), "", data, "1", mAdDownLoadButton != null ? mAdDownLoadButton.getCurrentText() : "", System.currentTimeMillis());
        if (data != null) {
            ADModelUtil.setClicked(data);
            ArrayList<ReporterInfo> reporters = data.getReporterRequestFromUrlType(3, 0, System.currentTimeMillis());
            if (reporters != null) {
                for (int i = 0; i < reporters.size(); i++) {
                    ReporterInfo adReportInfo = reporters.get(i);
                    adReportInfo.setSubPuuid(data.getPositionID());
                    adReportInfo.setMaterialId(data.getMaterialUUID());
                }
            }
            ReportUtils.sendReporterInQueue(reporters);
        }

    }

    /**
     * Icon source order for a first-party ad is source avatar, then the rpk app icon, then the app
     * icon, then the ad logo, then the flagged preview image, then the first material's picture,
     * else "". A third-party ad uses mIconUrl as given, even when it is empty.
     */
    public void downloadPictureAndIcon(final ADModel data, final boolean fromBanner) {
        if (data == null) {
            return;
        }
        // Pick the first available icon source, falling back to the material pictures
        final String adLogoUrl = mIsThird ? mIconUrl :
                !TextUtils.isEmpty(data.getSourceAvatar()) ? data.getSourceAvatar() :
                        data.getRpkApp() != null && !TextUtils.isEmpty(data.getRpkApp().getIconUrl())
                                ? data.getRpkApp().getIconUrl() :
                                data.getAppInfo() != null && !TextUtils.isEmpty(data.getAppInfo().getIconUrl())
                                        ? data.getAppInfo().getIconUrl() :
                                        !TextUtils.isEmpty(data.getAdLogo()) ? data.getAdLogo()
                                                : hasPreviewImage(data) ? getPreviewImage(data) :
                                                data.getMaterials() != null && data.getMaterials().size() > 0 && data.getMaterials().get(0) != null
                                                        && !TextUtils.isEmpty(data.getMaterials().get(0).getPicUrl()) ?
                                                        data.getMaterials().get(0).getPicUrl() : "";

        // The bitmap is fetched and decoded on an executor and applied through post, so the view
        // is touched only on its UI thread. A null bitmap leaves the current icon in place.
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() {
                final Bitmap fitSampleBitmapFromUrl = BitmapUtil.getFitSampleBitmapFromUrl(adLogoUrl);
                if (fitSampleBitmapFromUrl != null) {
                    post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (mDefaultCardIconIv != null) {
                                mDefaultCardIconIv.setImageBitmap(fitSampleBitmapFromUrl);
                            }
                        }
                    }));
                }
                return null;
            }
        });
    }

    /**
     * Only the first material with the preview flag counts. For materials [unflagged, flagged with
     * an empty URL, flagged with URL "u"] the result is false, so the icon chain moves on to the
     * first material's picture.
     */
    private boolean hasPreviewImage(ADModel data) {
        if (data == null || data.getMaterials() == null) {
            return false;
        } else {
            for (ADMaterial adMaterial : data.getMaterials()) {
                if (adMaterial.getPreviewImageFlag()) {
                    return !android.text.TextUtils.isEmpty(adMaterial.getPicUrl());
                }
            }
        }
        return false;
    }

    /**
     * Stops at the same first flagged material as hasPreviewImage, so when that method returns
     * true this one returns a non-empty URL.
     */
    private String getPreviewImage(ADModel data) {
        if (data == null || data.getMaterials() == null) {
            return "";
        } else {
            for (ADMaterial adMaterial : data.getMaterials()) {
                if (adMaterial.getPreviewImageFlag()) {
                    return adMaterial.getPicUrl();
                }
            }
        }
        return "";
    }

    public void setImmersiveListener(ImmersiveListener immersiveListener) {
        this.mImmersiveListener = immersiveListener;
    }

    /**
     * The card serves as its own view for IImmersiveAdCard callers.
     */
    @Override
    public View getImmersiveAdCard() {
        return this;
    }

    /**
     * Android's Animator.cancel also fires onAnimationEnd on a started animation, so cancelling a
     * slide in progress still hides the card and calls the close listener.
     */
    public void cancelAnimation() {
        if (mAdsFloatViewAnimator != null) {
            mAdsFloatViewAnimator.cancel();
        }
    }

    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownLoadButton;
    }

    /**
     * Returns the same button as getAdDownLoadButton; it is null if the layout lacks the download
     * view id.
     */
    @Override
    public View getDownloadView() {
        return mAdDownLoadButton;
    }
}
