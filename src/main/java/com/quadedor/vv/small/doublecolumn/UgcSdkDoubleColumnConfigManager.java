/*
 * Keeps one double-column list configuration per integer key and answers every query about a list
 * from the configuration registered under that key. Callers register a builder with
 * addDoubleColumnConfig, read settings through the many getters, and drop the entry with
 * removeColumnConfig. Each getter fetches the builder through getDoubleColumnConfig and returns a
 * fixed default when nothing is registered, so a missing key never throws. The single shared
 * instance comes from getInstance, and referral strings come from the page entrance first and the
 * enter state second.
 */
package com.quadedor.vv.small.doublecolumn;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/** 双列配置管理 */
@Keep
public class UgcSdkDoubleColumnConfigManager {
    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully constructed
     * instance once the field is non-null.
     */
    private static volatile UgcSdkDoubleColumnConfigManager sInstance;
    /** 配置map */
    private final Map<Integer, UgcSdkDoubleColumnConfigBuilder> mConfigMap = new HashMap();

    /**
     * 根据页面入口取对应的来源
     *
     * @param hostEntrance 页面入口
     * @return 来源，无对应入口时为null
     */
    public static String getDoubleColumnUgcReferral(String hostEntrance) {
        // Returning early keeps a null entrance out of the string switch, which would otherwise
        // throw NullPointerException.
        if (TextUtils.isEmpty(hostEntrance)) {
            return null;
        }
        String referral = null;
        // An entrance matching no case leaves referral null, which getMagazineUgcReferral treats
        // as "try the enter state instead".
        switch (hostEntrance) {
            case "magazine_lock_screen_page":
                //锁屏
                referral = "com.vivo.magazine_lock";
                break;
            case "magazine_slide_large_card":
                referral = "m_slide_large_card_double_column";
                break;
            case "magazine_slide_rec_tab_double_column":
                referral = "m_slide_rec_tab_double_column";
                break;

            case "magazine_wallpaper_recommend":
                referral = "com.vivo.magazine_slide";
                break;
        }
        return referral;
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock after creation, and the inner
     * check stops two racing threads from each creating an instance.
     */
    public static UgcSdkDoubleColumnConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (UgcSdkDoubleColumnConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new UgcSdkDoubleColumnConfigManager();
                }
            }
        }
        return sInstance;
    }

    /** 添加配置 */
    public void addDoubleColumnConfig(int i, UgcSdkDoubleColumnConfigBuilder builder) {
        // Storing null for a key makes lookups return null, so every getter then falls back to its
        // default just as if the key were absent.
        mConfigMap.put(i, builder);
    }

    public String getCollectionId(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null ? null : doubleColumnConfig.getCollectionId();
    }

    public String getCpId(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null ? null : doubleColumnConfig.getCpId();
    }

    /** 默认视图layout */
    public int getDefaultItemTypeLayout(UgcSdkDoubleColumnConfigBuilder builder, int itemType) {
        int itemLayout;
        if (itemType == -1) {
            itemLayout = UgcSdkDoubleColumnConfigBuilder.DEFAULT_PLACE_HOLDER_LAYOUT;
        } else if (itemType == 0) {
            itemLayout = UgcSdkDoubleColumnConfigBuilder.DEFAULT_VIDEO_LAYOUT;
        } else if (itemType == 1) {
            itemLayout = UgcSdkDoubleColumnConfigBuilder.DEFAULT_WALL_PAPER_LAYOUT;
        } else if (itemType == 2) {
            if (builder == null || !builder.isNewAggregation()) {
                itemLayout = UgcSdkDoubleColumnConfigBuilder.DEFAULT_AD_PAPER_LAYOUT;
            } else {
                itemLayout = UgcSdkDoubleColumnConfigBuilder.COLLECTION_AD_PAPER_LAYOUT;
            }
        } else if (itemType == 3) {
            itemLayout = UgcSdkDoubleColumnConfigBuilder.DEFAULT_IMAGE_TXT_LAYOUT;
        } else if (itemType == 4) {
            itemLayout = UgcSdkDoubleColumnConfigBuilder.DEFAULT_MANUAL_OPERATION_LAYOUT;
        } else if (itemType == 5) {
            itemLayout = UgcSdkDoubleColumnConfigBuilder.DEFAULT_NOTES_LAYOUT;
        } else if (itemType != 6) {
            itemLayout = UgcSdkDoubleColumnConfigBuilder.DEFAULT_VIDEO_LAYOUT;
        } else {
            itemLayout = UgcSdkDoubleColumnConfigBuilder.DEFAULT_SEARCH_CARD_LAYOUT;
        }
        return itemLayout;
    }

    /** 获取配置 */
    public UgcSdkDoubleColumnConfigBuilder getDoubleColumnConfig(int i) {
        // A missing key yields null, and each getter below branches on that null to choose its
        // default.
        return mConfigMap.get(Integer.valueOf(i));
    }

    public String getDoubleColumnSessionId(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        if (doubleColumnConfig == null) {
            return null;
        }
        return doubleColumnConfig.getDoubleColumnSessionId();
    }

    public int getEnterArticleType(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        if (doubleColumnConfig == null) {
            return 0;
        }
        return doubleColumnConfig.getEnterArticleType();
    }

    public String getFirstEnterVideoId(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        if (doubleColumnConfig == null) {
            return null;
        }
        return doubleColumnConfig.getFirstEnterVideoId();
    }

    public int getFirstLinePaddingTop(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        if (doubleColumnConfig == null) {
            return UgcSdkDoubleColumnConfigBuilder.DEFAULT_FIRST_LINE_TOP_PADDING;
        }
        return doubleColumnConfig.getFirstLinePaddingTop();
    }

    /** 颜色主题 */
    public int getForceColorMode(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        if (doubleColumnConfig == null) {
            return 0;
        }
        return doubleColumnConfig.getForceColorMode();
    }

    public String getHostEntrance(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        if (doubleColumnConfig == null) {
            // Empty rather than null, so getMagazineUgcReferral's lookup returns null and falls
            // through to the enter state.
            return "";
        }
        return doubleColumnConfig.getHostEntrance();
    }

    public int getImgDescriptSecondType(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null ? -1 : doubleColumnConfig.getImgDescriptSecondType();
    }

    public int getItemTypeLayout(int i, int i2) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        // With no builder, the null builder passed here makes an ad item (type 2) use the default
        // ad layout, never the collection one.
        return doubleColumnConfig == null ? getDefaultItemTypeLayout(null, i2) : doubleColumnConfig.getItemLayout(i2);
    }

    public int getJumpMagazineType(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null ? 0 : doubleColumnConfig.getJumpMagazineType();
    }

    /** 数据网络地址 */
    public String getLoadNetUrl(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        if (doubleColumnConfig == null) {
            return UgcSdkDoubleColumnConstants.DEFAULT_LOAD_DOUBLE_COLUMN_URL_V2;
        }
        return doubleColumnConfig.getLoadNetUrl();
    }

    /** 杂志进入状态 1: 锁屏杂志; 2: 滑页杂志; 无配置时为-1 */
    public int getMagazineEnterState(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        if (doubleColumnConfig == null) {
            return -1;
        }
        return doubleColumnConfig.getMagazineEnterState();
    }

    public String getMagazinePageFrom(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        if (doubleColumnConfig == null) {
            return null;
        }
        return doubleColumnConfig.getMagazinePageFrom();
    }

    /** ugcReferral：优先按页面入口取，否则按杂志进入状态取 */
    public String getMagazineUgcReferral(int i) {
        // Entrance mapping wins. For example, entrance "magazine_slide_large_card" returns
        // "m_slide_large_card_double_column" without consulting the enter state.
        String magazineReferral = getDoubleColumnUgcReferral(getHostEntrance(i));
        if (!StringUtils2.isEmpty(magazineReferral)) {
            return magazineReferral;
        }
        // Missing configuration gives -1 here, which matches neither 1 nor 2, so the result is
        // null.
        int magazineEnterState = getMagazineEnterState(i);
        if (magazineEnterState != 1) {
            if (magazineEnterState != 2) {
                //其他
                return null;
            }
            return "com.vivo.magazine_slide";
        }
        //锁屏
        return "com.vivo.magazine_lock";
    }

    /** 网络错误提示布局 */
    public int getNetErrorLayout(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null ? UgcSdkDoubleColumnConfigBuilder.DEFAULT_NET_ERROR_PAGE_LAYOUT : doubleColumnConfig.getNetErrorPageLayout();
    }

    public String getOriginalSource(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null ? null : doubleColumnConfig.getOriginalSource();
    }

    public int getPageFrom(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null ? -1 : doubleColumnConfig.getPageFrom();
    }

    /** 占位数量，默认为6 */
    public int getPlaceHolderSize(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null ? 6 : doubleColumnConfig.getPlaceHolderSize();
    }

    /** 预加载数，灰度配置优先 */
    public int getPreLoadCount(int i) {
        UgcSdkConfigOutput.MagazineGrayTestStrategy magazineGrayTestStrategy;

        // The gray-test strategy, when present, overrides every per-key setting.
        UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        int preLoadCount = -1;
        // Assigns the strategy inside the condition, so the count is read only when both config
        // and strategy are non-null.
        if (!(config == null || (magazineGrayTestStrategy = config.magazineGrayTestStrategy) == null)) {

            preLoadCount = magazineGrayTestStrategy.doubleColumPreloadCnt;
        }
        // Only -1 means "not set": a strategy value of 8 returns 8 for every key, and a strategy
        // value of 0 also wins and returns 0. With no strategy and no builder the result is 4.
        if (preLoadCount != -1) {
            return preLoadCount;
        }
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null ? 4 : doubleColumnConfig.getPreLoadCount();
    }

    public RecyclerView getRecyclerView(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null ? null : doubleColumnConfig.getRecyclerView();
    }

    public String getSessionId(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        if (doubleColumnConfig == null) {
            return null;
        }
        return doubleColumnConfig.getSessionId();
    }

    /** 是否初始化时加载 */
    public boolean isLoadByInit(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        // Defaults to true when no builder is registered, as do isNeedLoadMoreData and
        // isSupportLongClick. The other boolean getters default to false.
        return doubleColumnConfig == null || doubleColumnConfig.isLoadByInit();
    }

    /** 广告自动播放 */
    public boolean isNeedAdAutoPlay(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig != null && doubleColumnConfig.isNeedAdAutoPlay();
    }

    /** 是否需要加载更多数据 */
    public boolean isNeedLoadMoreData(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null || doubleColumnConfig.isNeedLoadMoreData();
    }

    public boolean isNeedMoreJump(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig != null && doubleColumnConfig.isNeedMoreJump();
    }

    /** 是否需要支持嵌套滑动 */
    public boolean isNeedNestedScroll(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig != null && doubleColumnConfig.isNeedNestedScroll();
    }

    public boolean isNeedPlaceHolder(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig != null && doubleColumnConfig.isNeedPlaceHolder();
    }

    public boolean isNeedPreLazyLoad(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig != null && doubleColumnConfig.isNeedPreLazyLoad();
    }

    public boolean isNeedRefresh(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig != null && doubleColumnConfig.isNeedRefresh();
    }

    public boolean isNewAggregation(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig != null && doubleColumnConfig.isNewAggregation();
    }

    public boolean isNoBackground(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig != null && doubleColumnConfig.isNoBackground();
    }

    /** 是否支持长按事件 */
    public boolean isSupportLongClick(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig == null || doubleColumnConfig.isSupportLongClick();
    }

    /** 是否开启预加载数据 */
    public boolean needPreload(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig != null && doubleColumnConfig.getNeedPreload();
    }

    /** 删除配置 */
    public void removeColumnConfig(int i) {
        // After removal every getter for this key returns its no-configuration default.
        mConfigMap.remove(i);
    }

    public boolean transPlaceHolder(int i) {
        UgcSdkDoubleColumnConfigBuilder doubleColumnConfig = getDoubleColumnConfig(i);
        return doubleColumnConfig != null && doubleColumnConfig.transPlaceHolder();
    }
}
