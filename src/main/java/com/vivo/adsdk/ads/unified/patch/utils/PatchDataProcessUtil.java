/*
 * Derives display text, pixel sizes and yes/no flags for patch ad views from an ADModel and the
 * current screen. Text and flag methods branch on the ad style: styles 2, 4, 5 and 6 read the app
 * info, style 8 reads the rpk app, and styles 1 and 10 use the model's source when the first
 * material is a video. The sizing methods read the default display's metrics on each call and
 * scale the first material's width-by-height ratio, taken from getMaterialDimensions, with integer
 * arithmetic. They return {0, 0} when the needed side is zero. All methods are static and keep no
 * state, so they can be called in any order.
 */
package com.vivo.adsdk.ads.unified.patch.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdRpkApp;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.NumberUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method returns a fresh value, so callers may keep or change the returned arrays and lists
 * freely.
 */
public class PatchDataProcessUtil {

    /**
     * Pads single digits to two places before the seconds suffix, so 7 gives "07秒" and 12 gives
     * "12秒".
     */
    public static String getCountDownTime(int countDownTime) {
        if (countDownTime > 9) {
            return String.format("%d秒", countDownTime);
        } else {
            return String.format("0%d秒", countDownTime);
        }
    }

    /**
     * Returns the countdown length in seconds from the first material. A video gets its duration
     * plus 5, so a 10-second video gives 15. Any other material gets a fixed 15. A null model or
     * an empty material list gives 0.
     */
    public static int getCountDownTime(ADModel adModel) {
        if (adModel == null) {
            return 0;
        }
        ArrayList<ADMaterial> materials = adModel.getMaterials();
        if (materials != null && materials.size() > 0) {
            ADMaterial adMaterial = materials.get(0);
            if (adMaterial.getVideoFlag()) {
                return adMaterial.getDuration() + 5;
            } else {
                return 15;
            }
        }
        return 0;
    }

    /**
     * 判断设备是否有NavigationBar（虚拟按键栏）
     * 系统属性qemu.hw.mainkeys优先于系统配置
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts false, so a null context, null resources or a failure before any lookup reports
        // no navigation bar.
        boolean hasNavigationBar = false;
        if (context == null) {
            return hasNavigationBar;
        }

        Resources rs = context.getResources();
        if (rs == null) {
            return hasNavigationBar;
        }
        int id = 0;
        try {
            // The framework's own boolean resource is read first and is only a default.
            // getIdentifier returns 0 when the resource is absent, and then the value stays false.
            id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }

            // SystemProperties is not public API, so it is reached by reflection. Any failure here
            // falls to the catch, which keeps whatever the config lookup already set.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            // The property overrides the config value: "1" means hardware keys, so there is no
            // bar, and "0" forces a bar. Any other value, including an empty string, leaves the
            // config result unchanged.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }

        return hasNavigationBar;
    }

    /**
     * Returns 1 when the app package is installed and 0 when it is not, as the code paths show. It
     * returns 2 when the model carries no app info. The caller must pass a non-null model.
     */
    private static int getAppStatus(Context context, ADModel adModel) {
        // 1. 有应用信息, 根据APP包名显示下载状态
        ADAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            if (CommonHelper.isAppInstalled(context, appInfo.getAppPackage())) {
                return 1;
            } else {
                return 0;
            }
        } else {
            //2. 无应用信息
            return 2;
        }
    }

    /**
     * 获取背景区域的宽度和高度.
     *
     * @param context    上下文信息
     * @param isLandscap 是否是横屏
     * @return 宽度/高度
     */
    public static int[] getBackgroundDimension(Context context, boolean isLandscap, float defaultValue) {
        // The landscape result puts the screen's long side plus the navigation bar and status bar
        // heights into the width. The height is the short side. Portrait uses the short side as
        // width and the caller's dp value, converted to pixels, as height.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        if (isLandscap) {
            int max = Math.max(metric.widthPixels, metric.heightPixels);
            int min = Math.min(metric.widthPixels, metric.heightPixels);
            int navigationHeight = getNavigationBarHeight(context);
            int systemHeight = getSystemBarHeight(context);
            return new int[]{max + navigationHeight + systemHeight, min};
        } else {
            int min = Math.min(metric.widthPixels, metric.heightPixels);
            int defaultHeight = DensityUtils.dp2px(context, defaultValue);
            return new int[]{min, defaultHeight};
        }
    }

    /**
     * 获取底部阴影区域的宽度和高度.
     *
     * @param context    上下文信息
     * @param isLandscap 是否是横屏
     * @return 宽度/高度
     */
    public static int[] getBottomShadowDimension(Context context, boolean isLandscap) {
        // Landscape uses the extended long side, the same as getBackgroundDimension, with an 80dp
        // height. Portrait uses the short side with a 50dp height.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        if (isLandscap) {
            int max = Math.max(metric.widthPixels, metric.heightPixels);
            int navigationHeight = getNavigationBarHeight(context);
            int systemHeight = getSystemBarHeight(context);
            int defaultHeight = DensityUtils.dp2px(context, 80f);
            return new int[]{max + navigationHeight + systemHeight, defaultHeight};
        } else {
            int min = Math.min(metric.widthPixels, metric.heightPixels);
            int defaultHeight = DensityUtils.dp2px(context, 50f);
            return new int[]{min, defaultHeight};
        }
    }

    /**
     * A null model gives an empty string. Other models start at "查看" (view). App styles 2, 4, 5
     * and 6 switch to "下载" (download) when the app is not installed. They switch to "打开" (open)
     * only when the app is installed and the model has no deep link. An installed app with a deep
     * link keeps "查看". Style 8 gives "秒开" and style 9 gives "预约".
     */
    public static String getButtonDefaultText(Context context, ADModel adModel) {
        String defaultText = "";
        if (adModel != null) {
            int adStyle = adModel.getAdStyle();
            defaultText = "查看";
            if (adStyle == 2 || adStyle == 4 || adStyle == 5 || adStyle == 6) {
                int status = getAppStatus(context, adModel);
                if (status == 0) {
                    defaultText = "下载";
                } else if (status == 1 && !hasDeeplink(adModel)) {
                    defaultText = "打开";
                }
            } else if (adStyle == 8) {
                defaultText = "秒开";
            } else if (adStyle == 9) {
                defaultText = "预约";
            }
        }
        return defaultText;
    }

    /**
     * Prefers the first view whenever it is non-null, even if its text is empty. The second view
     * is read only when the first is null.
     */
    public static String getContent(TextView tvContent, TextView tvEndingContent) {
        if (tvContent != null) {
            return tvContent.getText().toString();
        } else if (tvEndingContent != null) {
            return tvEndingContent.getText().toString();
        }
        return "";
    }

    /**
     * Returns the model's source as it is, which may itself be null. It does not take the first
     * character as getSourceSpecialText does.
     */
    public static String getEndingCardSpecialText(ADModel adModel) {
        String text = "";
        if (adModel != null) {
            text = adModel.getSource();
        }
        return text;
    }

    /**
     * Keeps only the part of the app name before the first hyphen, so "Game-Lite" gives "Game". A
     * null model, missing app info or an empty name gives "".
     */
    public static String getEndingCardText(ADModel adModel) {
        if (adModel != null) {
            ADAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null && !TextUtils.isEmpty(appInfo.getName())) {
                String appName = appInfo.getName();
                if (appName.contains("-")) {
                    return appName.split("-")[0];
                }
                return appName;
            }
        }
        return "";
    }

    /**
     * 组图区域尺寸获取.
     *
     * @param context    上下文信息
     * @param isLandscap 是否是横屏
     * @return 宽度/高度
     */
    public static int[] getGroupDimension(Context context, boolean isLandscap, ADModel adModel) {
        // Width is the screen's long side in landscape and its short side in portrait. Height is
        // one third of the space left after two 3dp gaps, plus two 16dp margins in landscape,
        // scaled by the material's height over width. On a 1080-pixel-wide portrait screen where
        // 3dp is 9px and the material is 16*9, the working is (1080 - 18) / 3 = 354, then 354 * 9
        // / 16 = 199. The division by 3 truncates before scaling.
        int dimensions[] = getMaterialDimensions(adModel);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        if (isLandscap) {
            if (dimensions[0] != 0) {
                return new int[]{Math.max(metric.widthPixels, metric.heightPixels), (Math.max(metric.widthPixels, metric.heightPixels) - DensityUtils.dp2px(context, 3) * 2 - DensityUtils.dp2px(context, 16) * 2) / 3 * dimensions[1] / dimensions[0]};
            }
        } else {
            if (dimensions[0] != 0) {
                return new int[]{Math.min(metric.widthPixels, metric.heightPixels), (Math.min(metric.widthPixels, metric.heightPixels) - DensityUtils.dp2px(context, 3) * 2) / 3 * dimensions[1] / dimensions[0]};
            }
        }

        return new int[]{0, 0};
    }

    /**
     * Scales getGroupImageWidth by the material's height over width. It returns 0 for a null model
     * or a zero material width.
     */
    public static int getGroupHeight(Context context, ADModel model) {
        if (model != null) {
            int dimensions[] = getMaterialDimensions(model);
            if (dimensions[0] != 0) {
                return getGroupImageWidth(context) * dimensions[1] / dimensions[0];
            }
        }

        return 0;
    }

    /**
     * 组图中单张图片的尺寸获取.此处不是组件尺寸,而是材料尺寸.
     *
     * @param context    上下文信息
     * @param isLandscap 是否是横屏
     * @return 宽度/高度
     */
    public static int[] getGroupImageDimension(Context context, boolean isLandscap, ADModel adModel) {
        // Returns the size of one image in a three-image row. The same gaps and margins as in
        // getGroupDimension apply. x is the one-third cell width and y is that width scaled by the
        // material ratio.
        int dimensions[] = getMaterialDimensions(adModel);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        if (isLandscap) {
            if (dimensions[0] != 0) {
                int x = (Math.max(metric.widthPixels, metric.heightPixels) - DensityUtils.dp2px(context, 3) * 2 - DensityUtils.dp2px(context, 16) * 2) / 3;
                int y = (Math.max(metric.widthPixels, metric.heightPixels) - DensityUtils.dp2px(context, 3) * 2 - DensityUtils.dp2px(context, 16) * 2) / 3 * dimensions[1] / dimensions[0];
                return new int[]{x, y};
            }
        } else {
            if (dimensions[0] != 0) {
                int x = (Math.min(metric.widthPixels, metric.heightPixels) - DensityUtils.dp2px(context, 3) * 2) / 3;
                int y = (Math.min(metric.widthPixels, metric.heightPixels) - DensityUtils.dp2px(context, 3) * 2) / 3 * dimensions[1] / dimensions[0];
                return new int[]{x, y};
            }
        }

        return new int[]{0, 0};
    }

    /**
     * Picks the branch from the live metrics, not from a caller flag. A screen narrower than it is
     * tall uses the portrait formula. A square or wide screen uses the landscape formula with the
     * 16dp side margins.
     */
    public static int getGroupImageWidth(Context context) {
        int groupX = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        if (metric.widthPixels < metric.heightPixels) {
            int x = (metric.widthPixels - DensityUtils.dp2px(context, 3) * 2) / 3;
            groupX = x;
        } else {
            int x = (Math.max(metric.widthPixels, metric.heightPixels) - DensityUtils.dp2px(context, 3) * 2 - DensityUtils.dp2px(context, 16) * 2) / 3;
            groupX = x;
        }
        return groupX;
    }

    /**
     * Fits height and derives width from the material's width over height. In landscape the height
     * is the screen's short side, so a 16*9 material on a 1080-pixel short side gives {1920,
     * 1080}. In portrait the height is the caller's dp value converted to pixels.
     */
    public static int[] getHVideoDimension(Context context, boolean isLandscap, ADModel adModel, float defaultValue) {
        int dimensions[] = getMaterialDimensions(adModel);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        if (isLandscap) {
            if (dimensions[1] != 0) {
                return new int[]{Math.min(metric.widthPixels, metric.heightPixels) * dimensions[0] / dimensions[1], Math.min(metric.widthPixels, metric.heightPixels)};
            }
        } else {
            int defaultHegiht = DensityUtils.dp2px(context, defaultValue);
            if (dimensions[1] != 0) {
                return new int[]{defaultHegiht * dimensions[0] / dimensions[1], defaultHegiht};
            }
        }
        return new int[]{0, 0};
    }

    /**
     * Reads only the first material. For file tags 5 and 10 it trusts the material's own width and
     * height fields. Otherwise it parses a "W*H" string, so "640*264" becomes {640, 264}. A string
     * without "*", or one that splits into more than two parts, leaves {0, 0}. That zero result
     * makes the callers return their own zero sizes.
     */
    private static int[] getMaterialDimensions(ADModel adModel) {
        int dimensions[] = new int[]{0, 0};
        ArrayList<ADMaterial> materials = adModel.getMaterials();
        if (materials != null && !materials.isEmpty()) {
            ADMaterial adMaterial = materials.get(0);
            if (adMaterial != null) {
                int fileTag = adModel.getFileTag();
                if (fileTag == 5 || fileTag == 10) {
                    return new int[]{adMaterial.getWidth(), adMaterial.getHeight()};
                }
                String materialDimensions = adMaterial.getMaterialDimensions();
                if (!TextUtils.isEmpty(materialDimensions) && materialDimensions.contains("*")) {
                    // The regex escape is needed because a bare "*" is not a valid pattern for
                    // String.split.
                    String[] dimensionsArray = materialDimensions.split("\\*");
                    if (dimensionsArray != null && dimensionsArray.length == 2) {
                        dimensions = new int[]{NumberUtils.intValue(dimensionsArray[0]), NumberUtils.intValue(dimensionsArray[1])};
                    }
                }
            }
        }
        return dimensions;
    }

    /**
     * Returns the first material's UUID, which may be null. A null model or an empty material list
     * gives "".
     */
    public static String getMaterialUUID(ADModel model) {
        if (model != null) {
            ArrayList<ADMaterial> materials = model.getMaterials();
            if (materials != null && !materials.isEmpty()) {
                ADMaterial material = materials.get(0);
                return material.getMaterialUUID();
            }
        }
        return "";
    }

    /**
     * Collects picture URLs from every material in list order. It skips null materials, preview
     * images and blank URLs, so the result can be empty but is never null.
     */
    public static List<String> getMaterialUrls(ADModel model) {
        List<String> ret = new ArrayList<>();
        if (model == null) {
            return ret;
        }

        ArrayList<ADMaterial> materials = model.getMaterials();
        if (materials == null || materials.isEmpty()) {
            return ret;
        }

        for (int index = 0; index < materials.size(); index++) {
            ADMaterial material = materials.get(index);
            if (material == null) continue;
            if (material.getPreviewImageFlag()) continue;
            String picUrl = material.getPicUrl();
            if (TextUtils.isEmpty(picUrl)) continue;

            ret.add(picUrl);
        }

        return ret;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources rs = context.getResources();
        if (rs == null) {
            return 0;
        }
        int navigationbarHeight = 0;
        try {
            // getIdentifier returns 0 when the dimension is absent. getDimensionPixelSize then
            // throws Resources.NotFoundException, which the catch turns into a height of 0.
            int resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            navigationbarHeight = rs.getDimensionPixelSize(resourceId);
        } catch (Exception e) {

        }
        return navigationbarHeight;
    }

    /**
     * Works like getEndingCardText, but reads the rpk app's name and cuts it at the first hyphen.
     */
    public static String getRPKEndingCardText(ADModel adModel) {
        if (adModel != null) {
            AdRpkApp rpkApp = adModel.getRpkApp();
            if (rpkApp != null && !TextUtils.isEmpty(rpkApp.getName())) {
                String appName = rpkApp.getName();
                if (appName.contains("-")) {
                    return appName.split("-")[0];
                }
                return appName;
            }
        }
        return "";
    }

    /**
     * Works like getHVideoDimension, except that landscape uses half the short side as height.
     * With a 1080-pixel short side and a 16*9 material, the result is {960, 540}.
     */
    public static int[] getSmallDimension(Context context, boolean isLandscap, ADModel adModel, float defaultValue) {
        int dimensions[] = getMaterialDimensions(adModel);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        if (isLandscap) {
            if (dimensions[1] != 0) {
                return new int[]{(Math.min(metric.widthPixels, metric.heightPixels) / 2) * dimensions[0] / dimensions[1], (Math.min(metric.widthPixels, metric.heightPixels) / 2)};
            }
        } else {
            int defaultHegiht = DensityUtils.dp2px(context, defaultValue);
            if (dimensions[1] != 0) {
                return new int[]{defaultHegiht * dimensions[0] / dimensions[1], defaultHegiht};
            }
        }

        return new int[]{0, 0};
    }

    /**
     * Returns only the first character of the source, so "Store" gives "S". A null model or an
     * empty source gives "".
     */
    public static String getSourceSpecialText(ADModel adModel) {
        String defaultSpecialText = "";
        if (adModel != null) {
            if (!TextUtils.isEmpty(adModel.getSource())) {
                String source = adModel.getSource();
                defaultSpecialText = String.valueOf(source.charAt(0));
            }
        }
        return defaultSpecialText;
    }

    /**
     * Reads the framework's status bar height in pixels. A result of -1 is replaced with 48.
     */
    public static int getSystemBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        if (statusBarHeight == -1) {
            statusBarHeight = 48;
        }
        return statusBarHeight;
    }

    /**
     * Styles 1 and 10 take a title from the source only when the first material is a video. Styles
     * 2, 4, 5 and 6 use the app name, and style 8 uses the rpk app name. In each case the text
     * before the first hyphen is kept. Any other style, or missing data, gives "".
     */
    public static String getTitleText(ADModel adModel) {
        if (adModel != null) {
            int adStyle = adModel.getAdStyle();
            if (adStyle == 1 || adStyle == 10) {
                ArrayList<ADMaterial> materials = adModel.getMaterials();
                if (materials != null && materials.size() > 0) {
                    ADMaterial adMaterial = materials.get(0);
                    if (adMaterial != null && adMaterial.getVideoFlag() && !TextUtils.isEmpty(adModel.getSource())) {
                        String source = adModel.getSource();
                        if (source.contains("-")) {
                            return source.split("-")[0];
                        }
                        return source;
                    }
                }
            } else if (adStyle == 2 || adStyle == 4 || adStyle == 5 || adStyle == 6) {
                ADAppInfo appInfo = adModel.getAppInfo();
                if (appInfo != null && !TextUtils.isEmpty(appInfo.getName())) {
                    String appName = appInfo.getName();
                    if (appName.contains("-")) {
                        return appName.split("-")[0];
                    }
                    return appName;
                }
            } else if (adStyle == 8) {
                AdRpkApp rpkApp = adModel.getRpkApp();
                if (rpkApp != null && !TextUtils.isEmpty(rpkApp.getName())) {
                    String appName = rpkApp.getName();
                    if (appName.contains("-")) {
                        return appName.split("-")[0];
                    }
                    return appName;
                }
            }
        }
        return "";
    }

    /**
     * Returns the same sizes as getBottomShadowDimension: the extended long side by 80dp in
     * landscape, and the short side by 50dp in portrait.
     */
    public static int[] getTopShadowDimension(Context context, boolean isLandscap) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        if (isLandscap) {
            int max = Math.max(metric.widthPixels, metric.heightPixels);
            int navigationHeight = getNavigationBarHeight(context);
            int systemHeight = getSystemBarHeight(context);
            int defaultHeight = DensityUtils.dp2px(context, 80f);
            return new int[]{max + navigationHeight + systemHeight, defaultHeight};
        } else {
            int min = Math.min(metric.widthPixels, metric.heightPixels);
            int defaultHeight = DensityUtils.dp2px(context, 50f);
            return new int[]{min, defaultHeight};
        }
    }

    /**
     * 大图尺寸获取,横屏时640*264的材料按屏幕长边铺满.
     *
     * @param context    上下文信息
     * @param isLandscap 是否是横屏
     * @return 宽度/高度
     */
    public static int[] getVBigDimension(Context context, boolean isLandscap, ADModel adModel) {
        // In landscape, a material declared exactly as "640*264" fills the long side, with its
        // height scaled by 264/640. On a 2340-pixel long side that is 2340 * 264 / 640 = 965.
        // Other landscape materials fit the short side as height and derive their width. Portrait
        // always fills the short side and scales the height.
        int dimensions[] = getMaterialDimensions(adModel);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        if (isLandscap) {
            ArrayList<ADMaterial> materialList = adModel.getMaterials();
            ADMaterial adMaterial = (materialList == null || materialList.isEmpty()) ? null : materialList.get(0);
            if (adMaterial != null && TextUtils.equals(adMaterial.getMaterialDimensions(), "640*264")) {
                if (dimensions[0] != 0) {
                    return new int[]{Math.max(metric.widthPixels, metric.heightPixels), Math.max(metric.widthPixels, metric.heightPixels) * dimensions[1] / dimensions[0]};
                }
            } else if (dimensions[1] != 0) {
                return new int[]{Math.min(metric.widthPixels, metric.heightPixels) * dimensions[0] / dimensions[1], Math.min(metric.widthPixels, metric.heightPixels)};
            }
        } else {
            if (dimensions[0] != 0) {
                return new int[]{Math.min(metric.widthPixels, metric.heightPixels), Math.min(metric.widthPixels, metric.heightPixels) * dimensions[1] / dimensions[0]};
            }
        }

        return new int[]{0, 0};
    }

    /**
     * Tests only that a deep-link object is present, not whether it holds usable content.
     */
    private static boolean hasDeeplink(ADModel info) {
        return !(info == null || info.getDeepLink() == null);
    }

    /**
     * Mirrors the style groups of getTitleText. App styles need both an icon URL and a name. Style
     * 8 needs the same from the rpk app. Styles 1 and 10 need a first material that is a video and
     * a non-empty source. Any other style gives false.
     */
    public static boolean hasEndingCard(ADModel adModel) {
        boolean hasEndingCard = false;
        if (adModel != null) {
            int adStyle = adModel.getAdStyle();
            if (adStyle == 2 || adStyle == 4 || adStyle == 5 || adStyle == 6) {
                ADAppInfo appInfo = adModel.getAppInfo();
                if (appInfo != null) {
                    hasEndingCard = !TextUtils.isEmpty(appInfo.getIconUrl()) && !TextUtils.isEmpty(appInfo.getName());
                }
            } else if (adStyle == 8) {
                AdRpkApp rpkApp = adModel.getRpkApp();
                hasEndingCard = rpkApp != null && !TextUtils.isEmpty(rpkApp.getIconUrl()) && !TextUtils.isEmpty(rpkApp.getName());
            } else if (adStyle == 1 || adStyle == 10) {
                ArrayList<ADMaterial> materials = adModel.getMaterials();
                if (materials != null && !materials.isEmpty()) {
                    ADMaterial adMaterial = materials.get(0);
                    hasEndingCard = adMaterial != null && adMaterial.getVideoFlag() && !TextUtils.isEmpty(adModel.getSource());
                }
            }
        }
        return hasEndingCard;
    }

    /**
     * Checks only the first material's video flag. A null model, a null or empty material list, or
     * a null first material gives false.
     */
    public static boolean isVideo(ADModel model) {
        if (model == null || model.getMaterials() == null || model.getMaterials().isEmpty()) {
            return false;
        }
        ADMaterial material = model.getMaterials().get(0);
        if (material != null) {
            return material.getVideoFlag();
        }
        return false;
    }
}
