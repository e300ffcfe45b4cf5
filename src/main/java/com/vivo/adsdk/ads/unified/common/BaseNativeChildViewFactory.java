/*
 * Builds the view object that renders one ad, choosing the class from the ad model's style
 * template id, its media shape and its file tag. There are two entry points with separate rules:
 * one returns express child views, the other returns list child views. Both return null when the
 * ad has no materials. The express path maps each known template id to a label, appbar, popular,
 * barrage, description, ending-card or button view, and uses DefaultView otherwise. The list path
 * first pulls the title, tag text and app details from the model, then dispatches on template ids
 * 1700 and 1701 by media checks, and falls back to the file tag. All methods are static and the
 * class holds no state.
 */
package com.vivo.adsdk.ads.unified.common;

import android.content.Context;

import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.list.view.AnimationBigImageView;
import com.vivo.adsdk.ads.unified.list.view.AnimationVideoView;
import com.vivo.adsdk.ads.unified.list.view.BaseNativeListChildView;
import com.vivo.adsdk.ads.unified.list.view.ListBigImageView;
import com.vivo.adsdk.ads.unified.list.view.ListGroupImageView;
import com.vivo.adsdk.ads.unified.list.view.ListSmallImageView;
import com.vivo.adsdk.ads.unified.list.view.ListVideoView;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarScoreImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarScoreVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.BigButtonImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.BigButtonVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.DefaultView;
import com.vivo.adsdk.ads.unified.nativead.view.main.DescriptionImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.DescriptionVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.EndingCardVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.FeedLabelBigImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.FeedLabelVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.HBarrageImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.HBarrageVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.LabelImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.LabelVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.PopularImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.PopularVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.SmallButtonImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.SmallButtonVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.VBarrageImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.VBarrageVideoView;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.SubString;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless factory; callers use its static methods directly.
 */
public class BaseNativeChildViewFactory {

    /**
     * Convenience overload that delegates with showTitleBar false, isFullReal 0 and showMute true.
     * Callers that pass isFullReal 0 keep templates 1702 and 1703 eligible for their feed-label
     * views.
     */
    public static BaseNativeExpressChildView createNativeExpressChildView(Context context, ADModel adData, boolean showAdTitle,
                                                                          int unitType, int feedPositionType,
                                                                          int adFeedStyle, PlayCondition playCondition) {
        return createNativeExpressChildView(context, adData, showAdTitle, unitType, feedPositionType, false, 0,
                true, adFeedStyle, playCondition);
    }


    /**
     * adData must be non-null because it is dereferenced without a check. The method returns null
     * only when there are no materials. Otherwise it always returns a view, with DefaultView
     * covering a missing style info and any unmapped template id.
     */
    public static BaseNativeExpressChildView createNativeExpressChildView(Context context, ADModel adData, boolean showAdTitle,
                                                                          int unitType, int feedPositionType, boolean showTitleBar, int isFullReal, boolean showMute,
                                                                          int adFeedStyle, PlayCondition playCondition) {
        // A null and an empty material list are treated the same. Each view built below relies on
        // at least one material being present.
        if (null == adData.getMaterials() || adData.getMaterials().size() == 0) {
            return null;
        }
        // Without style info there is no template id to switch on, so the default view is returned
        // before getTemplateId would be called on null.
        if (adData.getStyleInfo() == null) {
            return new DefaultView(context, adData, showAdTitle, unitType, showTitleBar, isFullReal, showMute, adFeedStyle, playCondition);
        }
        // Most ids map directly to one class. For example, id 5 gives LabelVideoView with 2 as its
        // third argument, and id 6 gives LabelImageView with 2.
        switch (adData.getStyleInfo().getTemplateId()) {
            // Ids 1 and 3 share a constructor call and both pass 1 as the third argument, while id
            // 5 passes 2 to the same class.
            case 1:
            case 3:
                return new LabelVideoView(context, adData, 1, showAdTitle,
                        unitType, showTitleBar, isFullReal, showMute, adFeedStyle, playCondition);
            // Ids 2 and 4 are the image counterparts of 1 and 3, and they pass the same value 1.
            // Image-view constructors here take neither showAdTitle nor playCondition.
            case 2:
            case 4:
                return new LabelImageView(context, adData, 1, unitType,
                        showTitleBar, isFullReal, showMute, adFeedStyle);
            case 5:
                return new LabelVideoView(context, adData, 2, showAdTitle,
                        unitType, showTitleBar, isFullReal, showMute, adFeedStyle, playCondition);
            case 6:
                return new LabelImageView(context, adData, 2, unitType,
                        showTitleBar, isFullReal, showMute, adFeedStyle);
            case 7:
                return new AppbarVideoView(context, adData, showAdTitle, unitType, showTitleBar,
                        isFullReal, showMute, adFeedStyle, playCondition);
            case 8:
                return new AppbarImageView(context, adData, unitType, showTitleBar, isFullReal, showMute, adFeedStyle);
            case 9:
                return new PopularVideoView(context, adData, showAdTitle, unitType, showTitleBar,
                        isFullReal, showMute, adFeedStyle, playCondition);
            case 10:
                return new PopularImageView(context, adData, unitType, showTitleBar, isFullReal, showMute, adFeedStyle);
            case 11:
                return new AppbarScoreVideoView(context, adData, showAdTitle, unitType,
                        showTitleBar, isFullReal, showMute, adFeedStyle, playCondition);
            case 12:
                return new AppbarScoreImageView(context, adData, unitType, showTitleBar, isFullReal, showMute, adFeedStyle);
            case 13:
                return new VBarrageVideoView(context, adData, showAdTitle, unitType, showTitleBar,
                        isFullReal, showMute, adFeedStyle, playCondition);
            // The barrage image views, ids 14 and 16, are the only ones in this switch that are
            // built without unitType.
            case 14:
                return new VBarrageImageView(context, adData, showTitleBar, isFullReal, showMute, adFeedStyle);
            case 15:
                return new HBarrageVideoView(context, adData, showAdTitle, unitType, showTitleBar,
                        isFullReal, showMute, adFeedStyle, playCondition);
            case 16:
                return new HBarrageImageView(context, adData, showTitleBar, isFullReal, showMute, adFeedStyle);
            case 17:
                return new DescriptionVideoView(context, adData, showAdTitle, unitType, showTitleBar,
                        isFullReal, showMute, adFeedStyle, playCondition);
            case 18:
                return new DescriptionImageView(context, adData, unitType, showTitleBar, isFullReal, showMute, adFeedStyle);
            case 19:
                return new EndingCardVideoView(context, adData, showAdTitle, unitType, showTitleBar,
                        isFullReal, showMute, adFeedStyle, playCondition);
            case 20:
                return new SmallButtonVideoView(context, adData, showAdTitle, unitType, showTitleBar,
                        isFullReal, showMute, adFeedStyle, playCondition);
            case 21:
                return new SmallButtonImageView(context, adData, unitType, showTitleBar, isFullReal, showMute, adFeedStyle);
            case 22:
                return new BigButtonVideoView(context, adData, showAdTitle, unitType, showTitleBar,
                        isFullReal, showMute, adFeedStyle, playCondition);
            case 23:
                return new BigButtonImageView(context, adData, unitType, showTitleBar, isFullReal, showMute, adFeedStyle);
            // Id 1702 gives the feed-label view only when isFullReal is 0 and the material is a
            // big image. For example, isFullReal 1, or a small image with isFullReal 0, falls
            // through to DefaultView.
            case 1702:
                if (isFullReal == 0 && ADModelUtil.isBigImage(adData)) {
                    return new FeedLabelBigImageView(context, adData, showAdTitle, unitType, showTitleBar,
                            isFullReal, showMute, adFeedStyle, playCondition);
                }
                return new DefaultView(context, adData, showAdTitle, unitType, showTitleBar, isFullReal, showMute, adFeedStyle, playCondition);
            // Id 1703 follows the same rule, but requires a horizontal video instead of a big
            // image.
            case 1703:
                if (isFullReal == 0 && ADModelUtil.isHorizontalVideo(adData)) {
                    return new FeedLabelVideoView(context, adData, showAdTitle, unitType, showTitleBar,
                            isFullReal, showMute, adFeedStyle, playCondition);
                }
                return new DefaultView(context, adData, showAdTitle, unitType, showTitleBar, isFullReal, showMute, adFeedStyle, playCondition);
            // Any other id, including 0 and 24 and above, renders with the default layout.
            default:
                return new DefaultView(context, adData, showAdTitle, unitType, showTitleBar, isFullReal, showMute, adFeedStyle, playCondition);
        }
    }


    /**
     * adData must be non-null. The method returns null only when there are no materials. Display
     * strings are computed once up front and shared by every branch, and each branch always
     * returns a view.
     */
    public static BaseNativeListChildView createListNativeChildView(Context context, ADModel adData, boolean isAdBump, PlayCondition playCondition) {
        if (null == adData.getMaterials() || adData.getMaterials().size() == 0) {
            return null;
        }
        // The title comes from the first material only, even for group-image ads that carry
        // several materials.
        String adTitle = ((ADMaterial) adData.getMaterials().get(0)).getMaterialTitle();
        String adSource = DataProcessUtil.getAdTagText(adData);
        // The tag text is passed through SubString.getSubString with a limit of 6. The app name
        // below uses a limit of 9.
        adSource = SubString.getSubString(adSource, 6);
        // These start as empty strings so that ads which are not download-style, or which lack app
        // info, still pass non-null values to the view constructors.
        String adSlogan = "";
        String ico = "";
        String pkg = "";
        ADAppInfo appInfo = adData.getAppInfo();
        // Slogan, icon and package are filled only when both conditions hold. A download-style ad
        // whose app info is null keeps all three empty.
        if (adData.isDownloadStyleAd() && null != appInfo) {
            adSlogan = appInfo.getName();
            adSlogan = SubString.getSubString(adSlogan, 9);
            ico = appInfo.getIconUrl();
            pkg = appInfo.getAppPackage();
        }
        // Only template ids 1700 and 1701 take the media-driven branch. Every other id, and a null
        // style info, fall through to the file-tag switch.
        ADStyleInfo styleInfo = adData.getStyleInfo();
        if (styleInfo != null && (styleInfo.getTemplateId() == 1700 || styleInfo.getTemplateId() == 1701)) {

            // For 1700, only a big image gets an animated view. Small, group and horizontal-video
            // media get the plain list views, and anything else falls back to ListBigImageView.
            if (styleInfo.getTemplateId() == 1700) {
                if (ADModelUtil.isBigImage(adData)) {
                    // The last argument is a value that DataProcessUtil derives from the first
                    // material. Each big-image view built in this method receives it.
                    return new AnimationBigImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                            adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), pkg,
                            DataProcessUtil.getRationForImageNegativeOneScreen((ADMaterial) adData.getMaterials().get(0)));
                } else if (ADModelUtil.isSmallImage(adData)) {
                    return new ListSmallImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                            adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), pkg);
                } else if (ADModelUtil.isGroupImage(adData)) {
                    // One URL is collected per material, in list order. For example, three
                    // materials give a three-entry list. The guard cannot fail here because empty
                    // lists were rejected at the top.
                    List<String> picUrlList = new ArrayList<String>();
                    List<ADMaterial> adMaterialList = adData.getMaterials();
                    if (adMaterialList != null && !adMaterialList.isEmpty()) {
                        for (ADMaterial adMaterial : adMaterialList) {
                            picUrlList.add(adMaterial.getPicUrl());
                        }
                    }
                    return new ListGroupImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                            adSlogan, adSource, picUrlList, pkg);
                } else if (ADModelUtil.isHorizontalVideo(adData)) {
                    // The video views receive an extra pre-image URL from DataProcessUtil and the
                    // icon URL. Icon is empty unless the ad is download-style and has app info.
                    String preImageUrl = DataProcessUtil.getPreImageUrl(adData);
                    return new ListVideoView(context, adData, adData.isDownloadStyleAd(), adTitle,
                            adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), ico, pkg, playCondition, preImageUrl);
                } else {
                    return new ListBigImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                            adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), pkg,
                            DataProcessUtil.getRationForImageNegativeOneScreen((ADMaterial) adData.getMaterials().get(0)));
                }
            } else {
                // For 1701, horizontal video is tested first and is the only case that gets an
                // animated view. The image cases mirror the 1700 order, but a big image gets the
                // plain ListBigImageView.
                if (ADModelUtil.isHorizontalVideo(adData)) {
                    String preImageUrl = DataProcessUtil.getPreImageUrl(adData);
                    return new AnimationVideoView(context, adData, adData.isDownloadStyleAd(), adTitle,
                            adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), ico, pkg, playCondition, preImageUrl);
                } else if (ADModelUtil.isBigImage(adData)) {
                    return new ListBigImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                            adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), pkg,
                            DataProcessUtil.getRationForImageNegativeOneScreen((ADMaterial) adData.getMaterials().get(0)));
                } else if (ADModelUtil.isSmallImage(adData)) {
                    return new ListSmallImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                            adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), pkg);
                } else if (ADModelUtil.isGroupImage(adData)) {
                    List<String> picUrlList = new ArrayList<String>();
                    List<ADMaterial> adMaterialList = adData.getMaterials();
                    if (adMaterialList != null && !adMaterialList.isEmpty()) {
                        for (ADMaterial adMaterial : adMaterialList) {
                            picUrlList.add(adMaterial.getPicUrl());
                        }
                    }
                    return new ListGroupImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                            adSlogan, adSource, picUrlList, pkg);
                }else{
                    return new ListBigImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                            adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), pkg,
                            DataProcessUtil.getRationForImageNegativeOneScreen((ADMaterial) adData.getMaterials().get(0)));
                }
            }
        }
        // The file tag decides the layout: 1 gives a big image, 2 a small image, 3 a group of
        // images and 5 a video. For example, tag 4 reaches the default case and renders as a big
        // image.
        switch (adData.getFileTag()) {
            case 1:
                return new ListBigImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                        adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), pkg,
                        DataProcessUtil.getRationForImageNegativeOneScreen((ADMaterial) adData.getMaterials().get(0)));
            case 2:
                return new ListSmallImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                        adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), pkg);
            case 3:
                // These locals are scoped to the whole switch block, so they must not be
                // redeclared with the same names in another case.
                List<String> picUrlList = new ArrayList<String>();
                List<ADMaterial> adMaterialList = adData.getMaterials();
                if (adMaterialList != null && !adMaterialList.isEmpty()) {
                    for (ADMaterial adMaterial : adMaterialList) {
                        picUrlList.add(adMaterial.getPicUrl());
                    }
                }
                return new ListGroupImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                        adSlogan, adSource, picUrlList, pkg);
            case 5:
                // This mirrors the 1700 video branch: the same constructor with a pre-image URL,
                // the icon and playCondition.
                String preImageUrl = DataProcessUtil.getPreImageUrl(adData);
                return new ListVideoView(context, adData, adData.isDownloadStyleAd(), adTitle,
                        adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), ico, pkg, playCondition, preImageUrl);
            // Every unlisted tag, including 0, 4 and negative values, renders as a big image, so
            // this method never returns null once materials exist.
            default:
                return new ListBigImageView(context, adData, adData.isDownloadStyleAd(), adTitle,
                        adSlogan, adSource, ((ADMaterial) adData.getMaterials().get(0)).getPicUrl(), pkg,
                        DataProcessUtil.getRationForImageNegativeOneScreen((ADMaterial) adData.getMaterials().get(0)));
        }
    }
}
