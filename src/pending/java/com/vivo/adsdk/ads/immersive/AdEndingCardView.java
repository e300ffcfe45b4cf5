/*
 * Builds the card shown when an immersive ad finishes playing: an icon, a source name, a title
 * with a tag span after it, a download button and a replay control. Each constructor stores the
 * model, plus any caller-supplied values, then inflates the layout, wires the clicks, and fills in
 * the text and icon, in that order. The order matters because the later steps read the views that
 * initView looks up. The mIsThird flag decides whether the name, title and icon come from the
 * caller or are worked out from the ADModel. The icon bitmap is loaded on a background executor
 * and posted back to the view.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.immersive.utlis.ButtonStyleHelper;
import com.vivo.adsdk.ads.immersive.utlis.ResourceUtils;
import com.vivo.adsdk.ads.immersive.view.DescTagClickSpan;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Only the seven-argument constructor can set mIsThird, mAdName, mTitleStr, mIconUrl and isAppAd;
 * the other two leave them false or null, so those cards always take the non-third-party paths.
 */
public class AdEndingCardView extends ImmersiveViewContainer {

    private static final String TAG = AdEndingCardView.class.getSimpleName();

    private TextView mAdsAuthor;

    private TextView mAdsTittle;

    private TextView mAdsReplay;

    private ImageView mAdsUserIcon;

    private RelativeLayout mFinishedAdsView;

    private AdDownLoadButton mAdDownLoadButton;

    private RelativeLayout mUserRelativeLayout;

    private String mTitleStr;
    private String mAdName;
    private String mIconUrl;

    /**
     * Stays null for the two- and seven-argument constructors, so no listener is passed to the
     * download button and the user-area click skips onClickAd.
     */
    private ImmersiveListener mImmersiveListener;
    private ADModel mADModel;
    private boolean mIsThird;
    private boolean isAppAd;

    public AdEndingCardView(Context context, ADModel adModel, ImmersiveListener listener) {
        super(context);
        // With a null model, the constructor returns before initView, so no layout is inflated and
        // every view field stays null; getUserLayout and getAdDownLoadButton then return null.
        if (null == adModel) {
            VOpenLog.d(TAG, "ADModel is null");
            return;
        }
        mADModel = adModel;
        mImmersiveListener = listener;
        initView();
        initNormalAdData();
        initCommonData();
    }

    public AdEndingCardView(Context context, ADModel adModel) {
        super(context);
        if (null == adModel) {
            VOpenLog.d(TAG, "ADModel is null");
            return;
        }
        mADModel = adModel;
        initView();
        initNormalAdData();
        initCommonData();
    }

    public AdEndingCardView(Context context, ADModel adModel, boolean isThird, String adName, String title, String iconUrl, boolean isAppAd) {
        super(context);
        if (null == adModel) {
            VOpenLog.d(TAG, "ADModel is null");
            return;
        }
        mADModel = adModel;
        mIsThird = isThird;
        mAdName = adName;
        mTitleStr = title;
        mIconUrl = iconUrl;
        this.isAppAd = isAppAd;
        initView();
        initNormalAdData();
        initCommonData();
    }


    private void initCommonData() {
        setUserIcon();
        setBottomAdName();
        setTitleAndDesc();
    }


    /**
     * Handles a click in four steps: it opens the ad through DeepLinkUtil, reports the click
     * together with the download button's current label, marks the model as clicked, and then
     * queues the reporter requests for this click.
     */
    private void handleClick() {
        if (mADModel == null) {
            return;
        }

        DeepLinkUtil.dealFeedAdClick(getContext(), 1, mADModel, null,
                new FeedAdParams(""), true, "", null, null);
        DataReportUtil.clickAd(getContext(), "", mADModel, "1",
                mAdDownLoadButton != null ? mAdDownLoadButton.getCurrentText() : "", System.currentTimeMillis());
        ADModelUtil.setClicked(mADModel);
        ADModel adModel = mADModel;
        // Each ReporterInfo returned here is stamped with the model's position ID and material
        // UUID before it is queued.
        ArrayList<ReporterInfo> infos = adModel.getReporterRequestFromUrlType(3, 0, System.currentTimeMillis());
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                ReporterInfo info = infos.get(i);
                info.setSubPuuid(mADModel.getPositionID());
                info.setMaterialId(mADModel.getMaterialUUID());
            }
        }
        ReportUtils.sendReporterInQueue(infos);
    }

    private void initNormalAdData() {
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setImmersiveListener(mImmersiveListener);
            mAdDownLoadButton.setADModel(mADModel, mIsThird, 1, 1, false, isAppAd);
        }

        // The user area gets a click handler only for non-third-party ads; on third-party cards,
        // tapping it does nothing from this class.
        if (!mIsThird) {
            mUserRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImmersiveListener != null) {
                        mImmersiveListener.onClickAd(false, System.currentTimeMillis());
                    }
                    handleClick();
                }
            });
        }

        // mReplayListener is read when the click happens, not when it is wired, so a replay
        // listener set after construction still takes effect.
        mAdsReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReplayListener != null) {
                    mReplayListener.onClick(v);
                }
            }
        });
    }


    /**
     * Looks up every view field from the inflated layout; initNormalAdData and initCommonData
     * depend on this having run first.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_ads_ending_card_view, this);
        mFinishedAdsView = findViewById(R.id.earn_gold_third_view);
        mAdsUserIcon = findViewById(R.id.earn_gold_thrid_ad_user_icon);
        mAdsAuthor = findViewById(R.id.earn_gold_thrid_ad_author);
        mAdsTittle = findViewById(R.id.earn_gold_thrid_ad_title);
        mAdsReplay = findViewById(R.id.earn_gold_thrid_ad_replay);
        mAdDownLoadButton = findViewById(R.id.earn_gold_thrid_ad_down_btn);
        mUserRelativeLayout = findViewById(R.id.rl_user);
        ButtonStyleHelper.apply(mAdDownLoadButton);
        mFinishedAdsView.setVisibility(View.VISIBLE);
    }

    /**
     * Third-party ads show the caller's name, or the default string resource if that name is
     * empty. Other ads use the first non-empty value among the model's source, the app info name
     * and the ad text, falling back to the same default string.
     */
    private void setBottomAdName() {
        if (mAdsAuthor == null || mADModel == null) {
            return;
        }
        String adSourceString = ResourceUtils.getString(getContext(), R.string.small_immersive_ads_reset);
        if (mIsThird) {
            if (TextUtils.isEmpty(mAdName)) {
                mAdsAuthor.setText(adSourceString);
            } else {
                mAdsAuthor.setText(mAdName);
            }
        } else {
            if (!TextUtils.isEmpty(mADModel.getSource())) {
                adSourceString = mADModel.getSource();
            } else if (mADModel.getAppInfo() != null && !TextUtils.isEmpty(mADModel.getAppInfo().getName())) {
                adSourceString = mADModel.getAppInfo().getName();
            } else if (!TextUtils.isEmpty(mADModel.getAdText())) {
                adSourceString = mADModel.getAdText();
            }
            mAdsAuthor.setText(adSourceString);
        }
    }

    /**
     * Returns early if there is no title view, no model, or an empty material list, or if the
     * first material is null, leaving the title blank.
     */
    private void setTitleAndDesc() {
        if (null == mAdsTittle) {
            return;
        }
        if (null == mADModel || null == mADModel.getMaterials() || 0 == mADModel.getMaterials().size()) {
            return;
        }
        ADMaterial material = mADModel.getMaterials().get(0);
        if (material == null) {
            VOpenLog.d(TAG, "ADMaterial is null");
            return;
        }
        // getAdsTitleString always ends the result with two spaces, so the last character is
        // always a space, and the tag span lands on that space rather than on the title text.
        String fullTitleStr = getAdsTitleString(mIsThird, mTitleStr);
        View tapDesView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads_endingcard_desc_tag, null);
        tapDesView.setVisibility(GONE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(fullTitleStr);
        // Worked example: a title of "Game" becomes "Game  " (length 6), and the span covers 5..6.
        // A blank title becomes "  ", which trims to empty, so no span is attached.
        if (!TextUtils.isEmpty(fullTitleStr.trim())) {
            spannableStringBuilder.setSpan(new DescTagClickSpan(tapDesView), fullTitleStr.length() - 1, fullTitleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tapDesView.setVisibility(VISIBLE);
        } else {
            tapDesView.setVisibility(GONE);
        }
        mAdsTittle.setText(spannableStringBuilder);
    }

    /**
     * For non-third-party ads, the title is the first material's title followed by two spaces. A
     * missing model, missing materials, a null first material or an empty title each give just the
     * two spaces.
     */
    private String getAdsTitleString(boolean isThirdAds, String thridTtile) {
        if (isThirdAds) {
            // A null third-party title is treated as empty here, so only the two spaces remain
            // and the trim check in setTitleAndDesc fails.
            return (thridTtile == null ? "" : thridTtile) + "  ";
        } else {
            if (null == mADModel) {
                return "  ";
            }
            if (mADModel.getMaterials() == null || mADModel.getMaterials().size() == 0) {
                return "  ";
            }
            ADMaterial material = mADModel.getMaterials().get(0);
            if (material == null) {
                return "  ";
            }
            if (!TextUtils.isEmpty(material.getMaterialTitle())) {
                String title = material.getMaterialTitle() + "  ";
                return title;
            }
            return "  ";
        }
    }

    /**
     * Non-third-party ads pick the first non-empty URL in this order: source avatar, quick-app
     * icon, app info icon, ad logo, flagged preview image, first material picture. If none is
     * found, the URL is an empty string.
     */
    private void setUserIcon() {
        if (mADModel == null) {
            return;
        }

        String iconUrl;
        if (mIsThird) {
            iconUrl = mIconUrl;
        } else {
            if (!TextUtils.isEmpty(mADModel.getSourceAvatar())) {
                iconUrl = mADModel.getSourceAvatar();
            } else if (mADModel.getRpkApp() != null && !TextUtils.isEmpty(mADModel.getRpkApp().getIconUrl())) {
                iconUrl = mADModel.getRpkApp().getIconUrl();
            } else if (mADModel.getAppInfo() != null && !TextUtils.isEmpty(mADModel.getAppInfo().getIconUrl())) {
                iconUrl = mADModel.getAppInfo().getIconUrl();
            } else if (!TextUtils.isEmpty(mADModel.getAdLogo())) {
                iconUrl = mADModel.getAdLogo();
            } else if (hasPreviewImage(mADModel)) {
                iconUrl = getPreviewImage(mADModel);
            } else if (mADModel.getMaterials() != null && mADModel.getMaterials().size() > 0
                    && null != mADModel.getMaterials().get(0)
                    && !TextUtils.isEmpty(mADModel.getMaterials().get(0).getPicUrl())) {
                iconUrl = mADModel.getMaterials().get(0).getPicUrl();
            } else {
                iconUrl = "";
            }
        }
        // The bitmap is decoded on the executor and set on the main thread through post. If
        // decoding gives null, the icon is left as it is.
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() {
                final Bitmap fitSampleBitmapFromUrl = BitmapUtil.getFitSampleBitmapFromUrl(iconUrl);
                if (fitSampleBitmapFromUrl != null) {
                    post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {// 在主线程运行
                            if (mAdsUserIcon != null) {
                                mAdsUserIcon.setImageBitmap(fitSampleBitmapFromUrl);
                            }
                        }
                    }));
                }
                return null;
            }
        });
    }

    /**
     * Only the first material with the preview flag is checked. If its picture URL is empty, this
     * returns false even when a later flagged material has a URL.
     */
    private boolean hasPreviewImage(ADModel adModel) {
        if (null == adModel || null == adModel.getMaterials()) {
            return false;
        }
        for (ADMaterial material : adModel.getMaterials()) {
            if (material.getPreviewImageFlag()) {
                return (!TextUtils.isEmpty(material.getPicUrl()));
            }
        }
        return false;
    }

    /**
     * Returns the first flagged material's URL. It is called only after hasPreviewImage has
     * confirmed that this URL is non-empty.
     */
    private String getPreviewImage(ADModel adModel) {
        if (null != adModel && adModel.getMaterials() != null) {
            for (ADMaterial material : adModel.getMaterials()) {
                if (material.getPreviewImageFlag()) {
                    return material.getPicUrl();
                }
            }
        }
        return "";
    }

    @Override
    public void setDownloadButtonText() {
    }

    /**
     * Calls the superclass cleanup first, then destroys the download button that this card owns.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.destroy();
        }
    }

    @Override
    public View getUserLayout() {
        return mUserRelativeLayout;
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownLoadButton;
    }
}
