/*
 * Stateless static helpers that turn an ADModel and its materials into values for rendering native
 * ad templates: image and video heights scaled to the screen width, aspect-ratio buckets, button
 * and tag text, preview URLs, star ratings, and formatted durations or speeds. getRealStyle and
 * showLabelView both switch on the style info's template id from NativeExpressType and apply the
 * same label-count rules. The height helpers call the ratio and dimension parsers, and the
 * button-text helper calls getAppStatus and hasDeeplink. Nested constant interfaces hold the codes
 * that getRealStyle returns and getLabelIconRes accepts.
 */
package com.vivo.adsdk.ads.unified.nativead;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.MathUtils;
import com.vivo.adsdk.common.util.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DataProcessUtil {
    /**
     * Default that getPictureSkipTime returns when there is no model or no style info.
     */
    private static final int PICTURE_SKIP_TIME = 5;
    /**
     * Package name that isUnLock compares against.
     */
    private static final String LOCK_SCREEN_PACKAGE_NAME = "com.vivo.magazine";

    /**
     * 获取构建模版高度方法
     */
    public static int getImageHeight(Context context, int type, ADMaterial adMaterial, int width) {

        // In the video-feed scene, height is width divided by a bucketed ratio, so a width of 1080
        // with 640*330 gives 1080 / 1.79 ≈ 603. Other scenes ignore width and scale the material's
        // height to the screen width: 640*330 on a 1080-wide screen gives a scale of 1.6875 and a
        // height of 556.
        float height = 0.0f;
        if (type == MediaSceneType.NEGATIVE_ONE_SCREEN_VIDEO_FEED_SCENE) {
            int screenWidth = DensityUtils.getScreenWidth(context);
            // A zero width falls back to the screen width. Bad dimensions fall back to the default
            // ratio.
            float ratio = getRationForImageNegativeOneScreen(adMaterial);
            if (ratio <= 0) {
                ratio = getRationForImageNegativeOneScreen(null);
            }
            height = ((width == 0 ? screenWidth : width) / ratio);
        } else {
            // Only this branch needs the material; the video-feed branch accepts null and uses the
            // 640*330 default.
            if (adMaterial == null) return 0;
            String materialDimensions = adMaterial.getMaterialDimensions();
            float scale = 1.0f;
            int[] dimension = getMaterialDimensions(materialDimensions);
            // When the width part is 0 or unparsed, scale stays 1 and the raw height part
            // (possibly 0) is used.
            if (dimension[0] != 0) {
                scale = (DensityUtils.getScreenWidth(context) * 1.0f) / dimension[0];
            }
            height = (int) (dimension[1] * scale);
        }

        return (int) height;
    }

    /**
     * Parses a "W*H" string into {width, height}. Anything other than exactly two parts, such as
     * "640*330*2" or an empty string, leaves {0, 0}. Each call returns a new array.
     */
    public static int[] getMaterialDimensions(String materialDimensions) {
        int[] dimension = {0, 0};
        if (!TextUtils.isEmpty(materialDimensions) && materialDimensions.contains("*")) {
            String[] params = materialDimensions.split("\\*");
            if (params.length == 2) {
                dimension[0] = NumberUtils.intValue(params[0]);
                dimension[1] = NumberUtils.intValue(params[1]);
            }
        }

        return dimension;
    }

    /**
     * Buckets the material's width/height into one of two ratios: 2.46 when width/height exceeds
     * 2.37, otherwise 1.79. A null material uses 640*330 (about 1.94, so 1.79), while 1280*520
     * (about 2.46) gives 2.46.
     */
    public static float getRationForImageNegativeOneScreen(ADMaterial adMaterial) {
        String materialDimensions = "640*330";

        if (adMaterial != null) {
            materialDimensions = adMaterial.getMaterialDimensions();
        }

        if (!TextUtils.isEmpty(materialDimensions) && materialDimensions.contains("*")) {
            String[] params = materialDimensions.split("\\*");
            if (params.length == 2) {
                float[] dimension = {NumberUtils.floatValue(params[0]), NumberUtils.floatValue(params[1])};

                if (dimension[1] != 0) {
                    float resultDimension = dimension[0] / dimension[1];
                    if (resultDimension + 0.09f > 2.46f) {
                        return 2.46f;
                    }
                    return 1.79f;
                }
            }
        }
        // Reached for a zero height or an unparseable string; callers then fall back to the
        // default ratio.
        return -1f;
    }

    /**
     * Inverse of the parser: formats the sizes as "W*H", or as "0*0" if either side is zero, so
     * (640, 330) gives "640*330".
     */
    public static String getMaterialDimensions(int width, int height) {
        if (width != 0 && height != 0) {
            return width + "*" + height;
        }
        return "0*0";
    }

    /**
     * 获取构建模版高度方法
     */
    public static int getImageHeight(Context context, int type, ADMaterial adMaterial, int width, int adWidth, int adHeight) {

        // Bidding variant of getImageHeight. In the video-feed scene the ratio comes from adWidth
        // and adHeight instead of the material, defaulting to 640*330 when either is 0. Other
        // scenes behave exactly like the four-argument overload.
        float height = 0.0f;
        if (type == MediaSceneType.NEGATIVE_ONE_SCREEN_VIDEO_FEED_SCENE) {
            int screenWidth = DensityUtils.getScreenWidth(context);
            height = ((width == 0 ? screenWidth : width) / getBiddingRationForImageNegativeOneScreen(adWidth, adHeight));
        } else {
            if (adMaterial == null) return 0;
            String materialDimensions = adMaterial.getMaterialDimensions();
            float scale = 1.0f;
            int[] dimension = getMaterialDimensions(materialDimensions);
            if (dimension[0] != 0) {
                scale = (DensityUtils.getScreenWidth(context) * 1.0f) / dimension[0];
            }
            height = (int) (dimension[1] * scale);
        }

        return (int) height;
    }

    /**
     * Uses the same buckets as the material overload but takes raw sizes. If either size is zero
     * by MathUtils.floatEquals, 640*330 is used, so (0, 500) gives 1.79.
     */
    public static float getRationForImageNegativeOneScreen(float adWidth, float adHeight) {
        float width = 640;
        float height = 330;
        if (!MathUtils.floatEquals(adWidth, 0) && !MathUtils.floatEquals(adHeight, 0)) {
            width = adWidth;
            height = adHeight;
        }
        float[] dimension = {width, height};
        if (dimension[1] != 0) {
            float resultDimension = dimension[0] / dimension[1];
            if (resultDimension + 0.09f > 2.46f) {
                return 2.46f;
            }
            return 1.79f;
        }

        return -1f;
    }

    /**
     * Int counterpart used by the bidding height path. It builds a "W*H" string from the sizes, or
     * 640*330 when either is 0, then applies the same 2.37 threshold, so 1920*780 gives 2.46.
     */
    public static float getBiddingRationForImageNegativeOneScreen(int adWidth, int adHeight) {

        String materialDimensions = "640*330";
        if (adWidth != 0 && adHeight != 0) {
            materialDimensions = adWidth + "*" + adHeight;
        }

        if (!TextUtils.isEmpty(materialDimensions) && materialDimensions.contains("*")) {
            String[] params = materialDimensions.split("\\*");
            if (params.length == 2) {
                float[] dimension = {NumberUtils.floatValue(params[0]), NumberUtils.floatValue(params[1])};

                if (dimension[1] != 0) {
                    float resultDimension = dimension[0] / dimension[1];
                    if (resultDimension + 0.09f > 2.46f) {
                        return 2.46f;
                    }
                    return 1.79f;
                }
            }
        }
        return -1f;
    }

    /**
     * 获取广告角标文案
     */
    public static String getAdTagText(ADModel adModel) {
        // Starts from the default tag text. A non-empty adText from any DSP other than "1"
        // replaces it, with the default appended unless adText already ends with it, so the suffix
        // never appears twice.
        String adtext = "广告";
        if (adModel != null) {
            String dspId = adModel.getDspId();
            String adText = adModel.getAdText();
            if (!TextUtils.equals(dspId, "1") && !TextUtils.isEmpty(adText)) {
                adtext = (adText.endsWith(adtext)) ? adText : adText + adtext;
            }
        }
        return adtext;
    }

    /**
     * 获取app应用当前状态
     */
    public static int getAppStatus(Context context, ADModel adModel) {
        // Returns 2 when the model has no app info, 1 when that app's package is installed, and 0
        // otherwise. adModel must be non-null; getButtonDefaultText checks this before calling.
        int appStatus = 2;
        ADAppInfo appInfo = adModel.getAppInfo();

        if (appInfo != null) {
            if (CommonHelper.isAppInstalled(context, appInfo.getAppPackage())) {
                appStatus = 1;
            } else {
                appStatus = 0;
            }
        }
        return appStatus;
    }

    public static String getButtonDefaultText(Context context, ADModel adModel) {
        // The text is empty only for a null model; any other model starts from "查看".
        String buttonText = "";
        if (adModel != null) {
            buttonText = "查看";
            int adStyle = adModel.getAdStyle();
            // For styles 2, 4, 5 and 6 the text depends on the app: installed without a deeplink
            // gives "打开", installed with a deeplink keeps "查看", not installed gives "下载", and no
            // app info (status 2) keeps "查看". Styles 1 and 10 and any unlisted style keep "查看".
            switch (adStyle) {
                case 2:
                case 4:
                case 5:
                case 6: {
                    int appStatus = getAppStatus(context, adModel);

                    if (appStatus == 1) {
                        if (!hasDeeplink(adModel)) {
                            buttonText = "打开";
                        }
                    } else if (appStatus == 0) {
                        buttonText = "下载";
                    }
                    break;
                }

                case 1:
                case 10:
                    buttonText = "查看";
                    break;

                case 8:
                    buttonText = "秒开";

                    break;
                case 9:
                    buttonText = "预约";
                    break;
            }

        }

        return buttonText;
    }

    /**
     * Reads the first view's text when isPortConfig is true and the second view's otherwise. If
     * the chosen view is null the result is an empty string, even when the other view exists.
     */
    public static String getButtonText(boolean isPortConfig, TextView textView11, TextView textView12) {
        String buttonText = "";
        if (isPortConfig) {
            if (textView11 != null) {
                buttonText = textView11.getText().toString();
            }
        } else {
            if (textView12 != null) {
                buttonText = textView12.getText().toString();
            }
        }
        return buttonText;
    }

    /**
     * 获取信息流预览图url
     */
    public static String getFeedPreImageUrl(ADModel mAdModel, String imageUrl) {
        // Bidding ads return the caller's imageUrl as given, without checking it. Other ads return
        // the pic URL of the first material that is flagged as a preview and has a non-empty pic
        // URL, or an empty string when none qualifies or the model is null.
        String result = "";
        if (mAdModel != null) {
            if (mAdModel.isBiddingAd()) {
                return imageUrl;
            }
            ArrayList<ADMaterial> adMaterialLists = mAdModel.getMaterials();
            if (adMaterialLists != null && !adMaterialLists.isEmpty()) {
                for (int i = 0; i < adMaterialLists.size(); i++) {
                    ADMaterial adMaterial = adMaterialLists.get(i);
                    if (adMaterial != null && adMaterial.getPreviewImageFlag() && !TextUtils.isEmpty(adMaterial.getPicUrl())) {
                        return adMaterial.getPicUrl();
                    }
                }
            }
        }
        return result;

    }

    /**
     * Maps a LabelIconType code to its drawable; any other code returns 0, which is never a valid
     * resource id.
     */
    public static int getLabelIconRes(int iconType) {
        int res = 0;
        switch (iconType) {
            case LabelIconType.TYPE_GOTO_APP_EYE:
                res = R.drawable.vivo_goto_eye;
                break;
            case LabelIconType.TYPE_GOTO_APP_GRID:
                res = R.drawable.vivo_goto_grid;
                break;
            case LabelIconType.TYPE_GOTO_DOWNLOAD:
                res = R.drawable.vivo_goto_download;
                break;
            case LabelIconType.TYPE_GOTO_WEB:
                res = R.drawable.vivo_goto_web;
                break;

        }

        return res;
    }


    /**
     * Falls back to 5 only when the model or its style info is missing; a style-info value of 0 or
     * less is returned unchanged.
     */
    public static int getPictureSkipTime(ADModel adModel) {
        if (adModel == null || adModel.getStyleInfo() == null) return PICTURE_SKIP_TIME;
        return adModel.getStyleInfo().getAdSkipTime();
    }

    /**
     * 获取预览图url
     */
    public static String getPreImageUrl(ADModel mAdModel) {
        // Same search as getFeedPreImageUrl without the bidding shortcut: it returns the first
        // preview-flagged material with a non-empty pic URL, or an empty string.
        String result = "";
        if (mAdModel != null) {
            ArrayList<ADMaterial> adMaterialLists = mAdModel.getMaterials();
            if (adMaterialLists != null && !adMaterialLists.isEmpty()) {
                for (int i = 0; i < adMaterialLists.size(); i++) {
                    ADMaterial adMaterial = adMaterialLists.get(i);
                    if (adMaterial != null && adMaterial.getPreviewImageFlag() && !TextUtils.isEmpty(adMaterial.getPicUrl())) {
                        return adMaterial.getPicUrl();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Rounds the app score to half-star steps: at least 4.8 gives 5, at least 4.1 gives 4.5, at
     * least 3.8 gives 4, at least 3.1 gives 3.5, and exactly 3.0 gives 3. Anything else, such as
     * 3.05 or 2.9, gives 0, as does a missing model or missing app info.
     */
    public static float getRating(ADModel adModel) {
        float rating = 0;
        if (adModel != null) {
            ADAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                float score = appInfo.getScore();
                if (score >= 4.8f) {
                    rating = 5;
                } else if (score >= 4.1f) {
                    rating = 4.5f;
                } else if (score >= 3.8f) {
                    rating = 4;
                } else if (score >= 3.1f) {
                    rating = 3.5f;
                } else if (score == 3.0f) {
                    rating = 3f;
                } else {
                    rating = 0;
                }
            }

        }

        return rating;
    }

    /**
     * 根据模板和素材计算实际展示的样式
     *
     * @return first：实际展示样式；second：样式原因
     */
    public static Pair<Integer, Integer> getRealStyle(ADModel adModel) {

        // A passing check pairs style 1 with reason 0. A failure pairs style 0 with STYLE_REASON_1
        // for a wrong label count, or with STYLE_REASON_2 for a missing model or style info, an
        // unlisted template, or a failed material check.
        if (adModel == null) {
            return new Pair<>(RealStyle.REAL_STYLE_0, StyleReason.STYLE_REASON_2);
        }
        ADStyleInfo adStyleInfo = adModel.getStyleInfo();
        ADAppInfo appInfo = adModel.getAppInfo();
        if (adStyleInfo == null) {
            return new Pair<>(RealStyle.REAL_STYLE_0, StyleReason.STYLE_REASON_2);
        }

        List<String> labelList = adStyleInfo.getLabelList();
        ADStyleInfo.ButtonAttributeInfo buttonAttributeInfo = adStyleInfo.getButtonAttributeInfo();
        int templateId = adStyleInfo.getTemplateId();
        switch (templateId) {
            case NativeExpressType.TYPE_LEFT_ONE_LABEL_IMAGE:
            case NativeExpressType.TYPE_LEFT_ONE_LABEL_VIDEO:
            case NativeExpressType.TYPE_RIGHT_ONE_LABEL_IMAGE:
            case NativeExpressType.TYPE_RIGHT_ONE_LABEL_VIDEO:
            case NativeExpressType.TYPE_APPBAR_ONE_LABEL_IMAGE:
            case NativeExpressType.TYPE_APPBAR_ONE_LABEL_VIDEO:
            case NativeExpressType.TYPE_DESCRIPTION_VIDEO:
            case NativeExpressType.TYPE_DESCRIPTION_IMAGE:
                if (labelList != null && labelList.size() == 1) {
                    return new Pair<>(RealStyle.REAL_STYLE_1, 0);
                } else {
                    return new Pair<>(RealStyle.REAL_STYLE_0, StyleReason.STYLE_REASON_1);
                }
            case NativeExpressType.TYPE_THREE_LABEL_IMAGE:
            case NativeExpressType.TYPE_THREE_LABEL_VIDEO:
            case NativeExpressType.TYPE_APPBAR_THREE_LABEL_IMAGE:
            case NativeExpressType.TYPE_APPBAR_THREE_LABEL_VIDEO:
                // Three-label templates need exactly three labels, as in showLabelView.
                if (labelList != null && labelList.size() == 3) {
                    return new Pair<>(RealStyle.REAL_STYLE_1, 0);
                } else {
                    return new Pair<>(RealStyle.REAL_STYLE_0, StyleReason.STYLE_REASON_1);
                }

            // 以下模板依次向下检查，未命中时继续执行后续 case 的判断
            case NativeExpressType.TYPE_APPBAR_SCORE_VIDEO:
            case NativeExpressType.TYPE_APPBAR_SCORE_IMAGE:
            case NativeExpressType.TYPE_ENDING_CARD_VIDEO:
                // Example of the fall-through: TYPE_APPBAR_SCORE_VIDEO with null appInfo but
                // non-null button info passes at the next check and returns style 1.
                if (appInfo != null) {
                    return new Pair<>(RealStyle.REAL_STYLE_1, 0);
                }
            case NativeExpressType.TYPE_SMALL_BUTTON_VIDEO:
            case NativeExpressType.TYPE_SMALL_BUTTON_IMAGE:
            case NativeExpressType.TYPE_BIG_BUTTON_VIDEO:
            case NativeExpressType.TYPE_BIG_BUTTON_IMAGE:
                if (buttonAttributeInfo != null) {
                    return new Pair<>(RealStyle.REAL_STYLE_1, 0);
                }
            case NativeExpressType.TYPE_MAIN_HORIZONTAL_BIG_IMAGE:
                // Through fall-through, each horizontal template is tested against both the
                // big-image and the horizontal-video checks, so TYPE_MAIN_HORIZONTAL_BIG_IMAGE
                // with horizontal-video material still returns style 1.
                if (ADModelUtil.isBigImage(adModel)) {
                    return new Pair<>(RealStyle.REAL_STYLE_1, 0);
                }
            case NativeExpressType.TYPE_MAIN_HORIZONTAL_VIDEO:
                if (ADModelUtil.isHorizontalVideo(adModel)) {
                    return new Pair<>(RealStyle.REAL_STYLE_1, 0);
                }
            case NativeExpressType.TYPE_FEED_HORIZONTAL_BIG_IMAGE:
                if (ADModelUtil.isBigImage(adModel)) {
                    return new Pair<>(RealStyle.REAL_STYLE_1, 0);
                }
            case NativeExpressType.TYPE_FEED_HORIZONTAL_VIDEO:
                if (ADModelUtil.isHorizontalVideo(adModel)) {
                    return new Pair<>(RealStyle.REAL_STYLE_1, 0);
                }
                break;
        }

        // Reached by unlisted templates, such as the barrage ids 13 to 16. Also reached when a
        // fall-through chain ends with material that is neither a big image nor a horizontal
        // video.
        return new Pair<>(RealStyle.REAL_STYLE_0, StyleReason.STYLE_REASON_2);
    }

    public static long getTotalRxBytes(Context context) {
        // Reads the bytes received by this app's uid and falls back to the device-wide total when
        // per-uid stats return TrafficStats.UNSUPPORTED. It converts to kilobytes by integer
        // division, so 2,560,000 bytes gives 2500.
        return ((TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) ? TrafficStats.getTotalRxBytes() : TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)) / 1024;
    }

    public static String getTotalTime(ADModel adModel) {
        // Formats the first material's duration in seconds as mm:ss, so 125 gives "02:05".
        // Negative durations become "00:00", and minutes wrap at 60, so 3725 also gives "02:05". A
        // null model, a missing or empty material list, or a null first material gives an empty
        // string.
        String time = "";
        int mTotalTime = 0;
        if (adModel != null && adModel.getMaterials() != null && !adModel.getMaterials().isEmpty()) {
            ArrayList<ADMaterial> adMateriallists = adModel.getMaterials();
            ADMaterial adMaterial = adMateriallists.get(0);
            if (adMaterial != null) {
                mTotalTime = adMaterial.getDuration();
                if (mTotalTime <= 0) {
                    mTotalTime = 0;
                }
                time = String.format("%02d:%02d", mTotalTime / 60 % 60, mTotalTime % 60);
            }
        }

        return time;
    }

    public static int getVideoHeight(Context context, int type, ADMaterial adMaterial) {
        // The video-feed scene uses 16:9 of the screen width regardless of material, so 1080 gives
        // 607 by integer division. Other scenes scale the material height to the screen width, use
        // the raw height when the material width is 0, and return 0 for a null material.
        if (type == MediaSceneType.NEGATIVE_ONE_SCREEN_VIDEO_FEED_SCENE) {
            return DensityUtils.getScreenWidth(context) * 9 / 16;
        } else {
            if (adMaterial != null) {
                float scaleSize = 1;
                if (adMaterial.getWidth() != 0) {
                    scaleSize = (DensityUtils.getScreenWidth(context) * 1.0f) / adMaterial.getWidth();
                }

                return (int) (adMaterial.getHeight() * scaleSize);
            }
        }

        return 0;
    }

    public static boolean hasDeeplink(ADModel adModel) {
        // Only checks the deeplink for null, so any non-null deeplink value counts, whatever its
        // contents.
        return adModel != null && adModel.getDeepLink() != null;
    }

    public static boolean hasLockScreen(Context context, ADModel adModel) {
        // Styles 2, 4, 5, 6 and 8 always return true, and style 1 needs both a deeplink and an
        // installed app. Every other style, and a null model, returns false.
        boolean hasLockScreen = false;
        if (adModel != null) {
            int adStyle = adModel.getAdStyle();
            boolean appInstall = false;

            ADAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                appInstall = CommonHelper.isAppInstalled(context, appInfo.getAppPackage());
            }
            if (adStyle == 2
                    || adStyle == 4
                    || adStyle == 5
                    || adStyle == 6
                    || adStyle == 8) {
                hasLockScreen = true;
            } else if (adStyle == 1) {
                if (adModel.getDeepLink() != null && appInstall) {
                    hasLockScreen = true;
                } else {
                    hasLockScreen = false;
                }
            }
        }

        return hasLockScreen;
    }

    public static boolean isLocked(Context context) {
        // A null context or a missing keyguard service reports not locked.
        if (context == null) {
            return false;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = false;
        if (km != null) {
            flag = km.isKeyguardLocked();
        }
        return flag;
    }

    public static boolean isUnLock(String currentPackageName) {
        // True only for an exact match with LOCK_SCREEN_PACKAGE_NAME; null or any other name gives
        // false.
        return TextUtils.equals(currentPackageName, LOCK_SCREEN_PACKAGE_NAME);
    }

    public static boolean isVideo(ADModel adModel) {
        // Only the first material decides. A missing model, a missing or empty list, or a null
        // first material gives false.
        boolean isVideo = false;
        if (adModel != null && adModel.getMaterials() != null && !adModel.getMaterials().isEmpty()) {
            ADMaterial adMaterial = adModel.getMaterials().get(0);
            if (adMaterial != null) {
                isVideo = adMaterial.getVideoFlag();
            }
        }

        return isVideo;
    }

    public static boolean showLabelView(ADModel adModel) {
        // Mirrors getRealStyle's label-count rules, and returns false for every other template and
        // for a missing model or style info.
        if (adModel == null) {
            return false;
        }
        ADStyleInfo adStyleInfo = adModel.getStyleInfo();
        if (adStyleInfo == null) {
            return false;
        }
        List<String> labelList = adStyleInfo.getLabelList();
        int templateId = adStyleInfo.getTemplateId();
        switch (templateId) {
            case NativeExpressType.TYPE_THREE_LABEL_IMAGE:
            case NativeExpressType.TYPE_THREE_LABEL_VIDEO:
            case NativeExpressType.TYPE_APPBAR_THREE_LABEL_IMAGE:
            case NativeExpressType.TYPE_APPBAR_THREE_LABEL_VIDEO:
                return (labelList != null && labelList.size() == 3);

            case NativeExpressType.TYPE_LEFT_ONE_LABEL_VIDEO:
            case NativeExpressType.TYPE_LEFT_ONE_LABEL_IMAGE:
            case NativeExpressType.TYPE_RIGHT_ONE_LABEL_VIDEO:
            case NativeExpressType.TYPE_RIGHT_ONE_LABEL_IMAGE:
            case NativeExpressType.TYPE_APPBAR_ONE_LABEL_VIDEO:
            case NativeExpressType.TYPE_APPBAR_ONE_LABEL_IMAGE:
            case NativeExpressType.TYPE_DESCRIPTION_VIDEO:
            case NativeExpressType.TYPE_DESCRIPTION_IMAGE:
                return (labelList != null && labelList.size() == 1);
        }

        return false;
    }


    /**
     * Treats the input as kilobytes per second and switches unit at each 1024 step, so 500 gives
     * "500.0KB/S" and 1536 gives "1.5MB/S". Values of 1073741824 or more return an empty string.
     */
    public static String transferFormatByteSingle(int byteSingle) {
        String format = "";
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        if (byteSingle < 1024) {
            format = decimalFormat.format(byteSingle) + "KB/S";
        } else if (byteSingle < 1048576) {
            format = decimalFormat.format(byteSingle / 1024.00) + "MB/S";
        } else if (byteSingle < 1073741824) {
            format = decimalFormat.format(byteSingle / 1048576.00) + "GB/S";
        }

        return format;
    }

    /**
     * Failure codes returned as getRealStyle's second value: 1 for a wrong label count, 2 for
     * every other failure.
     */
    public interface StyleReason {
        int STYLE_REASON_1 = 1;
        int STYLE_REASON_2 = 2;
    }

    /**
     * getRealStyle's first value: 1 when the template's check passes, 0 otherwise.
     */
    public interface RealStyle {
        int REAL_STYLE_0 = 0;
        int REAL_STYLE_1 = 1;
    }

    /**
     * Codes accepted by getLabelIconRes, each mapped to one drawable.
     */
    public interface LabelIconType {
        int TYPE_GOTO_DOWNLOAD = 1;
        int TYPE_GOTO_APP_EYE = 2;
        int TYPE_GOTO_APP_GRID = 3;
        int TYPE_GOTO_WEB = 4;
    }


}
