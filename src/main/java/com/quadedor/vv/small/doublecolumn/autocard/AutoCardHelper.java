/*
 * Builds and fills the view for one carousel entry of an auto card, choosing by the entry's
 * numeric type. getCardLayout inflates a layout for the type, and bindCard must be given that same
 * view, because it dispatches on the same type. Type 2 goes to a hot-rank view, type 4 to a
 * brand-ad view, and types 1 and 3 to bindTopicCard, which fills the cover, title, gradient and a
 * blurred label. Tapping a topic card opens a web page for type 1 or a video detail page for type
 * 3, and the tap is then reported using the entry's data and the column's settings.
 */
package com.quadedor.vv.small.doublecolumn.autocard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.roundcorner.ImageLoadHelper;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.utils.GradientUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.view.SafeImageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.autocard.CarouselInfoBO;
import com.quadedor.vv.online.storage.autocard.CategoryCardDTO;
import com.quadedor.vv.online.storage.autocard.HotCardDTO;
import com.quadedor.vv.online.storage.autocard.TopicCardDTO;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdapter;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.small.doublecolumn.autocard.brandad.KNNewsBrandAdView;
import com.quadedor.vv.small.doublecolumn.autocard.hotrank.KNNewsHotRankCardView;
import com.quadedor.vv.small.doublecolumn.SmallVideoLauncher;
import com.quadedor.vv.small.webview.KxkCommonWebViewActivity;
import com.torviria.core.blur.RoundedBlurTarget;
import com.torviria.core.blur.BlurResultCallback;
import com.torviria.core.blur.ChainedBlurParams;
import com.torviria.core.utils.VBlurUtils;

public abstract class AutoCardHelper {

    /**
     * Inflates without a parent, so the caller must attach the returned view itself. Types 1 and 3
     * share the topic layout, so bindTopicCard can look up the same ids for both.
     */
    public static View getCardLayout(Context context, CarouselInfoBO carouselInfoBO) {
        switch (carouselInfoBO.type) {
            case 2:
                return LayoutInflater.from(context).inflate(R.layout.kn_news_item_auto_card_hot_rank_layout, null);

            case 1:
            case 3:
                return LayoutInflater.from(context).inflate(R.layout.kn_news_auto_topic_card_layout, null);

            case 4:
                return LayoutInflater.from(context).inflate(R.layout.kn_news_brand_ad_card_layout, null);
        }

        // Any type not listed above, such as 0 or 5, gets this hot layout, and bindCard has no
        // case that binds it.
        return LayoutInflater.from(context).inflate(R.layout.kn_news_item_auto_card_hot_layout, null);
    }

    /**
     * Does nothing for a null entry or for a type outside 1–4. Because of the instanceof checks, a
     * view of the wrong class is left unbound instead of throwing a cast error.
     */
    public static void bindCard(View view, Context context, CarouselInfoBO carouselInfoBO, int columnType, UgcSdkDoubleColumnAdapter.IViewListener viewListener) {
        if (carouselInfoBO == null) {
            return;
        }

        switch (carouselInfoBO.type) {
            case 2:
                if (view instanceof KNNewsHotRankCardView) {
                    HotCardDTO carouselDTO = carouselInfoBO.hotCardDTO;
                    // Without a hot-card DTO, the hot-rank view is left as it is.
                    if (carouselDTO != null) {
                        ((KNNewsHotRankCardView) view).bindData(carouselInfoBO, carouselDTO, columnType, viewListener);
                    }
                }
                break;

            case 1:
            case 3:
                bindTopicCard(view, context, carouselInfoBO, columnType, viewListener);
                break;

            case 4:
                if (view instanceof KNNewsBrandAdView) {
                    ((KNNewsBrandAdView) view).bindData(carouselInfoBO, columnType);
                }
                break;
        }
    }

    /**
     * Fills the topic layout for types 1 and 3. The view must come from the topic layout, because
     * none of the ids it looks up are checked for null.
     */
    private static void bindTopicCard(View view, Context context, CarouselInfoBO carouselInfoBO,
                                      int columnType, UgcSdkDoubleColumnAdapter.IViewListener viewListener) {
        if (carouselInfoBO == null) {
            return;
        }
        // Copied into a local so the click lambda keeps the type it had at bind time.
        int cardType = carouselInfoBO.type;
        View cardView = view.findViewById(R.id.kn_news_auto_topic_card_root);
        RoundCornerHelper.setViewRoundCornerByIndex(cardView, 2);
        cardView.setOnClickListener(cardClickView -> {
            onCardClick(cardType, context, carouselInfoBO, columnType, viewListener, cardClickView);
        });

        SafeImageView imageView = view.findViewById(R.id.kn_news_auto_topic_card_image_cover);
        String coverUrl = getCoverUrl(carouselInfoBO);
        // An empty or null cover url skips the load, so the image view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoadHelper.load(context, coverUrl, 2,
                    imageView, ImageLoadHelper.defaultImageOptions);
        }

        TextView titleView = view.findViewById(R.id.kn_news_auto_topic_card_title);
        FontManager.applyFontWeightEnum(titleView, FontManager.FontWeight.REGULAR_400);
        NightModeUtils.resetViewNightMode(titleView);

        String title = getTitle(carouselInfoBO);
        title = StringUtils.normalize(title);
        // An empty title hides the text view instead of leaving a blank line in the card.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        // Set even when hidden, so a title from an earlier bind is replaced.
        titleView.setText(title);
        View shadowBgView = view.findViewById(R.id.kn_news_auto_topic_shadow_bg);
        shadowBgView.setBackground(GradientUtils.createVerticalGradient(
                ContextCompat.getColor(GlobalContext.get(), R.color.kn_news_auto_card_shadow_begin_color),
                ContextCompat.getColor(GlobalContext.get(), R.color.kn_news_auto_card_shadow_end_color))
        );

        View labelBgView = view.findViewById(R.id.kn_news_auto_card_top_label);
        // On ROM 15 or later the label gets a customised blur. If the callback reports the blur
        // was not applied, it falls back to the same static drawable used on older ROMs, so the
        // label has a background on every path.
        if (RomVersionUtils.isRom15OrLater()) {
            RoundedBlurTarget blurTarget = new RoundedBlurTarget(ResourceUtils.dpToPx(4.0f));
            ChainedBlurParams blurParams = new ChainedBlurParams();
            blurParams.withBlurTarget(blurTarget);
            blurParams.withBlurScale(0.12f)
                    .withBlurColor(ContextCompat.getColor(GlobalContext.get(), R.color.kn_news_auto_card_label_first_color))
                    .withBlurStrength(0.8f)
                    .withBlurOffset(0.0f)
                    .withBlurMask(0)
                    .withBlurEdge(0)
                    .withBlurAlpha(1.0f)
                    .withBlurTint(ContextCompat.getColor(GlobalContext.get(), R.color.kn_news_auto_card_label_second_color));
            VBlurUtils.setBlurEffectCustomized(labelBgView, blurParams, new BlurResultCallback() {
                @Override
                public void onResult(boolean isBlurred) {
                    if (!isBlurred) {
                        labelBgView.setBackground(ResourceUtils.getDrawable(R.drawable.kn_news_auto_card_label_bg));
                    }
                }
            });
        } else {
            labelBgView.setBackground(ResourceUtils.getDrawable(R.drawable.kn_news_auto_card_label_bg));
        }

        ImageView labelIconView = view.findViewById(R.id.kn_news_auto_card_top_label_img);
        TextView labelView = view.findViewById(R.id.kn_news_auto_card_top_label_text);

        // Type 1 uses a bundled icon and string. Type 3 loads the icon from the category DTO and
        // shows its category name, and both are empty strings when that DTO is missing.
        if (cardType == 1) {
            labelIconView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kn_news_auto_topic_card_label_img));
            labelView.setText(ResourceUtils.getString(R.string.kn_news_auto_topic_card_label_text));
        } else {
            ImageLoader.getInstance().display(context, getIconUrl(carouselInfoBO), labelIconView);
            labelView.setText(getCategoryName(carouselInfoBO));
        }
        FontManager.applyFontWeightEnum(labelView, FontManager.FontWeight.MEDIUM_500);

        // Night mode is reset after the background, icon and text are set, so it applies to the
        // new content.
        NightModeUtils.resetViewNightMode(labelBgView);
        NightModeUtils.resetViewNightMode(labelIconView);
        NightModeUtils.resetViewNightMode(labelView);
    }

    /**
     * Returns the topic cover for type 1 and the category cover for type 3, and an empty string
     * for any other type or a missing DTO. The DTO field itself may be null; the caller's
     * TextUtils.isEmpty treats that like an empty string.
     */
    private static String getCoverUrl(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return "";
        }
        if (carouselInfoBO.type == 1) {
            TopicCardDTO topicCard = carouselInfoBO.topicCardDTO;
            return topicCard != null ? topicCard.cover : "";
        }

        if (carouselInfoBO.type == 3) {
            CategoryCardDTO categoryCard = carouselInfoBO.categoryCardDTO;
            return categoryCard != null ? categoryCard.cover : "";
        }

        return "";
    }

    /**
     * Reads the category DTO without checking the type; it is only called on the non-type-1 branch
     * of bindTopicCard.
     */
    private static String getIconUrl(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return "";
        }
        CategoryCardDTO categoryCard = carouselInfoBO.categoryCardDTO;
        return categoryCard != null ? categoryCard.icon : "";
    }

    private static String getCategoryName(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return "";
        }
        CategoryCardDTO categoryCard = carouselInfoBO.categoryCardDTO;
        return categoryCard != null ? categoryCard.category : "";
    }

    /**
     * Follows the same type rules as getCoverUrl, using the topic title for type 1 and the
     * category cover title for type 3.
     */
    private static String getTitle(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return "";
        }
        if (carouselInfoBO.type == 1) {
            TopicCardDTO topicCard = carouselInfoBO.topicCardDTO;
            return topicCard != null ? topicCard.topicTitle : "";
        }

        if (carouselInfoBO.type == 3) {
            CategoryCardDTO categoryCard = carouselInfoBO.categoryCardDTO;
            return categoryCard != null ? categoryCard.coverTitle : "";
        }
        return "";
    }

    private static void onCardClick(int cardType, Context context, CarouselInfoBO carouselInfoBO,
                                    int columnType, UgcSdkDoubleColumnAdapter.IViewListener viewListener, View view) {
        // For type 1, the web page starts even when the link falls back to an empty string because
        // the topic DTO is missing.
        if (cardType == 1) {
            String link = carouselInfoBO != null && carouselInfoBO.topicCardDTO != null ? carouselInfoBO.topicCardDTO.link : "";
            KxkCommonWebViewActivity.start(context, link);
        } else if (cardType == 3) {
            // For type 3, launching happens only when the category DTO exists; otherwise the click
            // just reports.
            if (carouselInfoBO != null && carouselInfoBO.categoryCardDTO != null) {
                FragmentParam param = new FragmentParam();
                // The host entrance gets a suffix, so "X" becomes "X_auto_card"; the report below
                // uses the host entrance without this suffix.
                param.hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(columnType) + "_auto_card";
                param.pageFrom = 917;
                param.autoCardCategory = carouselInfoBO.categoryCardDTO.category;
                OnlineVideo video = carouselInfoBO.categoryCardDTO.onlineVideo;
                SmallVideoLauncher.launchVideoDetail(context, null, param, null, video, null);
            }
        }

        // Reporting runs after either branch, even when no page was opened. positionInData is the
        // row position that KNAutoCardDelegate.convert wrote onto each entry.
        UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(UgcSdkDoubleColumnReportHelper.getContentId(carouselInfoBO), carouselInfoBO.positionInData,
                UgcSdkDoubleColumnReportHelper.getMagazineType(carouselInfoBO), UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(columnType),
                0, UgcSdkDoubleColumnReportHelper.getRequestId(carouselInfoBO),
                UgcSdkDoubleColumnReportHelper.getAlgId(carouselInfoBO), UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(columnType),
                UgcSdkDoubleColumnReportHelper.getHostSource(carouselInfoBO), UgcSdkDoubleColumnReportHelper.getCtrInfo(carouselInfoBO),
                UgcSdkDoubleColumnReportHelper.getCoverId(carouselInfoBO), null,
                null, null, UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(columnType),
                false, null, null, UgcSdkDoubleColumnReportHelper.getPositionInAutoCard(carouselInfoBO),
                UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(columnType));
    }
}
