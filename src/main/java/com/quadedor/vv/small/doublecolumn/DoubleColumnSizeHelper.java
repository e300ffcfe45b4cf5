/*
 * Works out double-column card heights from the first cover's width-to-height ratio, and decides
 * how many columns a scene uses. Each height method scales the cover to a target width and clamps
 * the result between a minimum and a maximum. Missing or zero-sized cover data falls back to the
 * maximum height. The column count comes from isRequestOptimizeEnabled, which combines a locally
 * cached flag with a gray-test flag and applies them only to two scene ids.
 */
package com.quadedor.vv.small.doublecolumn;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

public abstract class DoubleColumnSizeHelper {

    /**
     * The three sizes are read once from dimension resources when the class is first loaded.
     */
    private static final int MIN_HEIGHT = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_video_min_height);
    public static final int MAX_HEIGHT = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_video_max_height);
    public static final int WIDTH = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_video_width);

    /**
     * Worked example, if WIDTH were 300, MIN_HEIGHT 200 and MAX_HEIGHT 450: a 600x800 cover gives
     * ratio 0.75 and a height of 400, which is inside the bounds; a 600x1200 cover gives 600,
     * which is clamped to 450.
     */
    public static int getCardHeight(Cover cover) {
        if (cover == null) {
            return MAX_HEIGHT;
        }
        int width = cover.getWidth();
        int height = cover.getHeight();
        if (width == 0 || height == 0) {
            return MAX_HEIGHT;
        }
        // Float division keeps the fractional ratio; integer division would turn 600/800 into 0.
        float cardHeight = WIDTH / ((float) width / height);
        if (cardHeight > MAX_HEIGHT) {
            cardHeight = MAX_HEIGHT;
        } else if (cardHeight < MIN_HEIGHT) {
            cardHeight = MIN_HEIGHT;
        }
        // The cast truncates toward zero, so 399.9 becomes 399.
        return (int) cardHeight;

    }
    /**
     * Same formula as getCardHeight, applied to the video's first cover only. A null video, an
     * empty cover list or a null first cover each return MAX_HEIGHT.
     */
    public static int getCardHeightForVideo(OnlineVideo video) {
        if (video == null) {
            return MAX_HEIGHT;
        }
        List<Cover> covers = video.getCovers();
        if (Utils.isEmpty(covers)) {
            return MAX_HEIGHT;
        }
        Cover cover = covers.get(0);
        if (cover == null) {
            return MAX_HEIGHT;
        }
        int width = cover.getWidth();
        int height = cover.getHeight();
        if (width == 0 || height == 0) {
            return MAX_HEIGHT;
        }
        float cardHeight = WIDTH / ((float) width / height);
        if (cardHeight > MAX_HEIGHT) {
            cardHeight = MAX_HEIGHT;
        } else if (cardHeight < MIN_HEIGHT) {
            cardHeight = MIN_HEIGHT;
        }
        return (int) cardHeight;

    }

    /**
     * Lets the caller supply the target width and the clamp range; every fallback returns the
     * caller's max. The bounds are not checked against each other, so when min > max any height
     * above max comes back as max.
     */
    public static int getCardHeightWithBounds(OnlineVideo video, int width1, int min, int max) {
        if (video == null) {
            return max;
        }
        List<Cover> covers = video.getCovers();
        if (Utils.isEmpty(covers)) {
            return max;
        }
        Cover cover = covers.get(0);
        if (cover == null) {
            return max;
        }
        int width = cover.getWidth();
        int height = cover.getHeight();
        if (width == 0 || height == 0) {
            return max;
        }
        float cardHeight = width1 / ((float) width / height);
        if (cardHeight > max) {
            cardHeight = max;
        } else if (cardHeight < min) {
            cardHeight = min;
        }
        return (int) cardHeight;
    }

    /**
     * Always returns true.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    /**
     * a is taken from customFlag. It is read from preferences only while the singleton's
     * customFlag is null; after that the cached value is used, so later writes to that preference
     * key are not seen until customFlag is cleared.
     */
    public static boolean isRequestOptimizeEnabled(String sceneId) {
        int a = 0;
        UgcSdkConfig ugcSdkConfig = UgcSdkConfig.getInstance();
        int customFlag;
        if (null != ugcSdkConfig.customFlag) {
            customFlag = ugcSdkConfig.customFlag;
        } else {
            ugcSdkConfig.customFlag = SpUtils.getInt("silde_card_proload_request_optimize", 0);
            customFlag = ugcSdkConfig.customFlag;
        }
        if (customFlag == 1) {
            a = 1;
        }

        int b = 0;
        // b comes from the in-memory config when that config has a gray-test strategy. If the
        // config is null, or it has no strategy, the stored preference is read instead.
        UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (null != config && config.magazineGrayTestStrategy != null) {
            if (config.magazineGrayTestStrategy.knMixSlideCardRequestOpt == 1) {
                b = 1;
            }
        } else {
            if (SpUtils.getInt("kn_mix_slide_card_request_optimize", 0) == 1) {
                b = 1;
            }
        }

        // Only these two scene ids can enable the optimization; a null sceneId matches neither.
        boolean isSalideCardOptimize = TextUtils.equals(sceneId, "magazine_lock_screen_page") ||
                TextUtils.equals(sceneId, "magazine_slide_large_card");
        // Either flag being 1 is enough, but only for a qualifying scene.
        return ((a == 1) || (b == 1)) && isSalideCardOptimize;
    }

    public static int getColumnCount(String sceneId) {
        // Returns 4 columns when the optimization applies to the scene, otherwise 2.
        return isRequestOptimizeEnabled(sceneId) ? 4 : 2;
    }
}
