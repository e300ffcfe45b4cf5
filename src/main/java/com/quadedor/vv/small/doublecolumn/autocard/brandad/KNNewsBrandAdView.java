/*
 * Shows one brand-ad card in the double-column feed. bindData takes a CarouselInfoBO and acts only
 * when its brandVideo is an ad-type video that carries an ad. In that case it stores the info and
 * the column index, loads the cover and sets the title. onFinishInflate looks up the cover and
 * title views and installs a click listener that reads the stored fields back. So bindData must
 * run after inflation for the cover to load, and before a click for the click to do anything. A
 * click hands the ad to the click dispatcher and the ad-click handler, reports the click with
 * values keyed by the column index, and marks the video as exposed.
 */
package com.quadedor.vv.small.doublecolumn.autocard.brandad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.download.listener.DownloadUnlockDismissWrapper;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.ImmersiveAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.common.view.KxkConstraintLayout;
import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.baselibrary.common.view.roundcorner.ImageLoadHelper;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.autocard.CarouselInfoBO;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.small.playInforecord.DoubleColumnExposeRecordManager;

/**
 * 说明：品牌广告卡片
 */
public class KNNewsBrandAdView extends KxkConstraintLayout {

    /**
     * Set only by bindData, and only when the ad check passes. If a later bind fails that check,
     * this keeps the previous card's value.
     */
    private CarouselInfoBO carouselInfo;

    /**
     * Column the card sits in. The click handler uses it as the key when it asks the config
     * manager for the host entrance, session id, magazine page-from and original source.
     */
    private int columnIndex;
    private KxkImageView coverImage;
    private UgcCommonTextView titleView;

    public KNNewsBrandAdView(@NonNull Context context) {
        super(context);
    }

    public KNNewsBrandAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // 绑定数据
    public final void bindData(CarouselInfoBO carouselInfo, int columnIndex) {
        // A null info leaves every field and view as it was.
        if (null == carouselInfo) {
            return;
        }
        OnlineVideo brandVideo = carouselInfo.brandVideo;
        // All three checks guard the ad field, which is dereferenced here and again in the click
        // handler.
        if (brandVideo != null && brandVideo.isAdsType() && null != brandVideo.ad) {
            this.columnIndex = columnIndex;
            this.carouselInfo = carouselInfo;
            AdsItem ad = brandVideo.ad;
            String coverUrl = UgcSdkUnifyAdUtils.getCoverImageUrl(ad);
            // coverImage is null until onFinishInflate has run. With an empty URL no load is made,
            // so the view keeps whatever image it had.
            if (coverImage != null && !TextUtils.isEmpty(coverUrl)) {
                ImageLoadHelper.load(getContext(), coverUrl, 2, coverImage,
                        ImageLoadHelper.defaultImageOptions);
            }
            String title = UgcSdkUnifyAdUtils.getAdTitle(brandVideo.ad,false,"");
            ViewUtils2.setTextSafe(titleView, title);
            // The regular font weight is applied again on each successful bind, not only once.
            FontManager.applyFontWeightEnum(titleView, FontManager.FontWeight.REGULAR_400);
        }
    }

    public KNNewsBrandAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up once here, and bindData depends on these fields being set.
        coverImage = findViewById(R.id.kn_news_brand_ad_image_cover);
        titleView = findViewById(R.id.kn_news_auto_topic_card_title);
        RoundCornerHelper.setViewRoundCornerByIndex(this, 2);
        setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Nothing happens until bindData has stored a card that passed the ad check.
                if (null == carouselInfo) {
                    return;
                }
                OnlineVideo brandVideo = carouselInfo.brandVideo;
                if (null != brandVideo && brandVideo.ad != null && brandVideo.isAdsType()) {
                    // The ad is serialised once, and the same JSON goes both to the click handler
                    // and to the unlock-dismiss wrapper. The wrapper also gets this column's host
                    // entrance and the video id.
                    String adJson = JsonUtils2.toJson(brandVideo.ad);
                    String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(columnIndex);
                    // The tag-based dispatcher sees the click before the JSON-based ad handling
                    // starts.
                    AdClickDispatcher.getInstance().dispatchByTag(v, brandVideo.ad);
                    ImmersiveAdUtils
                            .dealAdClick(getContext(), adJson, new DownloadUnlockDismissWrapper(adJson, hostEntrance, 1, brandVideo.videoId));
                    //点击上报
                    UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(brandVideo.videoId, carouselInfo.positionInData, "13",
                            hostEntrance, 0, brandVideo.ugcReqId, brandVideo.traceId,
                            UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(columnIndex), brandVideo.hostSource, JsonUtils2.toJson(brandVideo.ad.ext),
                            brandVideo.getCoverId(), null, null, null, UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(columnIndex),
                            false, null, null, brandVideo.positionInCarouselCard,
                            UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(columnIndex));
                    // The video is recorded as exposed after the report, under the same host
                    // entrance that the report used.
                    DoubleColumnExposeRecordManager.getInstance().markExposed(hostEntrance, brandVideo.videoId);
                }
            }
        });
    }
}
