/*
 * Decides whether a double-column feed card may auto-play its dynamic cover, and picks which
 * on-screen card should play. The static checks combine Wi-Fi state, the dynamic-cover switch and
 * first-category values from MagazineConfig, and the per-video-type ad setting.
 * shouldAutoPlayEntity finally requires a non-empty URL from getDynamicCoverUrl. The singleton's
 * two selectors compare each entity's stored view center with the screen center captured in the
 * constructor. findNearestToCenter uses both axes, while pickEntityToPlay uses only the vertical
 * distance and first filters candidates by ad status and completion; both break ties at random.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 动态文件工具类
 */
public final class DoubleColumnDynamicHelper {

    private static final String TAG = "UgcSdkDoubleColumnDynamicManager";

    /**
     * Screen center in pixels, computed once when the singleton is built from the screen size at
     * that moment; these final fields are never recalculated afterwards.
     */
    private final int centerY;
    private final int centerX;

    /**
     * The JVM initializes this holder exactly once, on first access through getInstance, and that
     * is when the singleton and its screen center are created.
     */
    public static abstract class InstanceHolder {

        private static final DoubleColumnDynamicHelper INSTANCE = new DoubleColumnDynamicHelper();

        public static DoubleColumnDynamicHelper getInstance(){
            return INSTANCE;
        }
    }

    private DoubleColumnDynamicHelper() {
        centerY = ScreenUtils.getScreenHeight(GlobalContext.get()) / 2;
        centerX = ScreenUtils.getScreenWidth() / 2;
    }

    /**
     * 获取动态背景url
     *
     * @param onlineVideo video
     * @return 动态背景url
     */
    public static String getDynamicCoverUrl(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return null;
        }
        // An ad yields its video URL only when it has no file material; a non-ad uses its own
        // double-column dynamic cover URL. A null at any step returns null, which
        // shouldAutoPlayEntity treats as an empty URL.
        if (onlineVideo.isAdsType()) {
            AdsItem adsItem = onlineVideo.getAd();
            if (adsItem == null) {
                return null;
            }
            // 如果是视频文件动态背景
            if (AdsHelper.getInstance().hasFileMaterial(adsItem)) {
                return null;
            }
            if (adsItem.video == null) {
                return null;
            }
            return adsItem.video.videoUrl;
        } else {
            return onlineVideo.getDoubleColumnDynamicCoverUrl();
        }

    }

    /**
     * 通过一级分类判断是否走定制封面播放策略
     *
     * @return 是否走定制播放
     */
    private static boolean isPlayStrategyEnabled() {
        // The custom strategy needs switch value 3 together with a non-zero first category; for
        // example, switch 3 with category 0 gives false.
        int dynamicCoverSwitch = MagazineConfig.getInstance().getDynamicCoverSwitch();
        int dynamicFirstCategory = MagazineConfig.getInstance().getDynamicFirstCategory();
        return dynamicCoverSwitch == 3
                && dynamicFirstCategory != 0;
    }

    /**
     * 判断是否允许播放
     *
     * @param videoType 视频类型
     * @return 是否自动播放
     */
    public static boolean isAutoPlayAllowed(int videoType) {
        // Wi-Fi is checked before any config is read, so without Wi-Fi nothing auto-plays whatever
        // the switches say.
        if (!NetworkUtils2.isWifiConnected()) {
            return false;
        }

        int defaultDynamicCoverSwitch = MagazineConfig.getInstance().getDynamicCoverSwitch();
        int dynamicFirstCategory = MagazineConfig.getInstance().getDynamicFirstCategory();

        // 允许动效广告视频播放且不排除全部允许动效的视频
        boolean dynamicStrategyWithAd = UgcSdkDoubleColumnConfigManager.getInstance()
                .isNeedAdAutoPlay(videoType) && defaultDynamicCoverSwitch != 1;

        // 走定制策略
        boolean dynamicStrategyWithCategory = defaultDynamicCoverSwitch != 0 &&
                dynamicFirstCategory != 0;

        // Either path is enough. For example, switch 1 with category 7 blocks the ad path but
        // opens the category path, so the result is true. Switch 0 with ad auto-play on opens only
        // the ad path.
        return dynamicStrategyWithAd || dynamicStrategyWithCategory;
    }

    /**
     * 判断是通过下发后台somad动效信息的广告是否自动播放
     *
     * @param dynamicEntity 动态文件数据bean
     * @param videoType     视频类型
     * @return 判断是通过下发后台somad动效信息的广告
     */
    public static boolean shouldAutoPlayEntity(UgcSdkDoubleColumnDynamicEntity dynamicEntity, int videoType) {
        // The aggregate check passes if either path is open, but below an ad entity must pass the
        // ad path and a non-ad entity must pass the category path.
        if (!isAutoPlayAllowed(videoType)) {
            return false;
        }

        if (dynamicEntity == null) {
            return false;
        }

        OnlineVideo video = dynamicEntity.onlineVideo;
        if (video == null) {
            return false;
        }
        int defaultDynamicCoverSwitch = MagazineConfig.getInstance().getDynamicCoverSwitch();
        int dynamicFirstCategory = MagazineConfig.getInstance().getDynamicFirstCategory();
        // 走动效广告
        if (video.isAdsType()) {
            if (!UgcSdkDoubleColumnConfigManager.getInstance().isNeedAdAutoPlay(videoType)) {
                VideoLog.debug(TAG,
                        "dynamicStrategyWithAd:, isNeedAdAutoPlay is false");
                return false;
            }
            if (defaultDynamicCoverSwitch == 1) {
                return false;
            }
        } else { // 走定制策略
            if (defaultDynamicCoverSwitch == 0) {
                return false;
            }

            if (dynamicFirstCategory == 0) {
                return false;
            }
        }

        // Even when the config permits playback, an entity without a cover URL (null or empty) is
        // not auto-played.
        return !StringUtils2.isEmpty(DoubleColumnDynamicHelper.getDynamicCoverUrl(video));
    }

    /**
     * 获取距离屏幕中心最近的控件
     */
    final UgcSdkDoubleColumnDynamicEntity findNearestToCenter(List<UgcSdkDoubleColumnDynamicEntity> dynamicEntities) {
        // Any exception is logged, and the first element is returned if the list is non-empty.
        try {
            if (Utils.isEmpty(dynamicEntities)) {
                return null;
            }
            List<UgcSdkDoubleColumnDynamicEntity> listMinLength = new ArrayList<>();
            int minLength = -1;
            // Null entities and entities without an itemView are skipped before their center
            // fields are read.
            for (UgcSdkDoubleColumnDynamicEntity entity : dynamicEntities) {
                if (entity == null) {
                    continue;
                }
                PlayerItemView itemView = entity.itemView;
                if (itemView == null) {
                    continue;
                }
                // item离中心点的距离
                int distToCenterX = Math.abs(centerX - entity.viewCenterX);
                int distToCenterY = Math.abs(centerY - entity.viewCenterY);

                // Squared Euclidean distance, compared without a square root. Example: screen
                // center (540, 1170) and view center (500, 1200) give 40² + 30² = 2500.
                int distance = distToCenterX * distToCenterX + distToCenterY * distToCenterY;
                // A negative minLength is treated like "unset", so an item exactly at the center
                // can win.
                if (minLength < 0 || minLength > distance) {
                    listMinLength.clear();
                    listMinLength.add(entity);
                    minLength = distance;
                } else if (minLength == distance) {
                    // Equal distances accumulate so that a tie can be broken at random below.
                    listMinLength.add(entity);
                }
            }

            if (listMinLength.size() > 0) {
                // 如果存在多个距离中心点一样的item, 随机取一个
                int randomIndex = new Random().nextInt(listMinLength.size());
                return listMinLength.get(randomIndex);
            }
            // 没有可用的item时返回数组第一个
            return dynamicEntities.get(0);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            if (!Utils.isEmpty(dynamicEntities)) {
                return dynamicEntities.get(0);
            }
        }
        return null;
    }

    /**
     * 策略优先级 距离屏幕中心点位置距离越近，越有可能被选中 未播放过视频可优先选择进行播放
     */
    final UgcSdkDoubleColumnDynamicEntity pickEntityToPlay(List<UgcSdkDoubleColumnDynamicEntity> dynamicEntities, int videoType) {
        try {
            if (Utils.isEmpty(dynamicEntities)) {
                return null;
            }
            // 距离与item的对应关系
            Map<Integer, UgcSdkDoubleColumnDynamicEntity> nearestViews = new HashMap<>();
            // 参与选择的item
            List<UgcSdkDoubleColumnDynamicEntity> candidates = new ArrayList<>();
            // 出现多次的距离
            List<Integer> multiNearestViews = new ArrayList<>();
            // 距离相同的item的position
            List<Integer> listMinLength = new ArrayList<>();
            Set<Integer> itemViewSet = new HashSet<>();

            // Set only when isPlayStrategyEnabled holds, ad auto-play is on for videoType, and
            // some non-null entity is an ad; it then restricts the candidates below to ads.
            boolean autoPlayEntityStart = false;
            if (isPlayStrategyEnabled()) {
                if (UgcSdkDoubleColumnConfigManager.getInstance().isNeedAdAutoPlay(videoType)) {
                    // 判断当前流程中是否存在通过下发后台somad动效信息的广告
                    for (UgcSdkDoubleColumnDynamicEntity entity : dynamicEntities) {
                        if (entity == null) {
                            continue;
                        }
                        if (entity.isAd) {
                            autoPlayEntityStart = true;
                            break;
                        }
                    }
                }
            }

            // 分析最近的item
            for (UgcSdkDoubleColumnDynamicEntity entity : dynamicEntities) {
                if (entity == null) {
                    continue;
                }
                PlayerItemView videoCard = entity.itemView;
                if (videoCard == null) {
                    continue;
                }

                UgcSdkDoubleColumnDynamicEntityHelperModel model = videoCard.getUgcSdkDoubleColumnDynamicEntityHelperModel();

                // 已经播放完成
                if (model != null && model.isPlayCompleted){
                    // A card whose helper model marks playback as completed is excluded, so a
                    // finished card is not picked again.
                    continue;
                }

                int defaultDynamicCoverSwitch = MagazineConfig.getInstance().getDynamicCoverSwitch();
                int dynamicFirstCategory = MagazineConfig.getInstance().getDynamicFirstCategory();
                // 定制封面二级分类+流按优先级自动播放
                if (defaultDynamicCoverSwitch == 1 && dynamicFirstCategory != 0) {
                    if (entity.isAd) { // 此开关下广告不参与自动播放
                        continue;
                    }
                } else if (isPlayStrategyEnabled() && autoPlayEntityStart) { // 发现通过下发后台somad动效广告，走播放优先级：距离中间点位置最近>播放流程>流中随机出的播放流程
                    if (!entity.isAd) { // 非通过下发后台somad动效广告
                        continue;
                    }
                }

                // Only vertical distance counts here, unlike findNearestToCenter.
                int distToCenterY = Math.abs(centerY - entity.viewCenterY);
                // 记录距离与item的对应关系
                nearestViews.put(distToCenterY, entity);
                candidates.add(entity);

                // A failed add means this distance was already seen; multiNearestViews records
                // each repeated distance once.
                if (!itemViewSet.add(distToCenterY)) {
                    if (!multiNearestViews.contains(distToCenterY)) {
                        multiNearestViews.add(distToCenterY);
                    }
                }
            }
            // 整理距离相同的item
            Integer minDistanceY = nearestViews.isEmpty() ? null : Collections.min(nearestViews.keySet());
            // A position is collected only when the smallest distance is shared. Example: with
            // centerY 1000 and cards at viewCenterY 900, 1100 and 1300, the distances are 100, 100
            // and 300. Because 100 is both repeated and minimal, both positions are collected. If
            // 1100 were 1050, the minimum would be unique and nothing would be collected.
            for (UgcSdkDoubleColumnDynamicEntity entity : candidates) {
                Integer distanceY = Math.abs(centerY - entity.viewCenterY);
                for (Integer distance : multiNearestViews) {
                    if (distance == null) {
                        continue;
                    }
                    if (distanceY.equals(distance) && distance.equals(minDistanceY)) {
                        // Collects positions of the items that share the smallest distance.
                        listMinLength.add(entity.position);
                    }
                }
            }

            // 在距离相同的item中随机选择一个,避免每次都从数据源头开始播放
            if (listMinLength.size() > 1) {
                // The chosen position is looked up in the full input list, and the first non-null
                // entity with that position is returned; if none matches, the result is null.
                int randomIndex = new Random().nextInt(listMinLength.size());
                Integer itemIndex = listMinLength.get(randomIndex);
                if (itemIndex == null) {
                    return null;
                }
                for (UgcSdkDoubleColumnDynamicEntity entity : dynamicEntities) {
                    if (entity != null && itemIndex.intValue() == entity.position) {
                        return entity;
                    }
                }
                return null;
            }

            // 没有多个候选item时,选择离屏幕中点最近的距离
            Integer firstKey;
            if (Utils.isEmpty(nearestViews)) {
                firstKey = null;
            } else {
                // Sorting the keys puts the smallest distance first; with no tie, it maps to the
                // single nearest candidate.
                Object[] keys = nearestViews.keySet().toArray();
                Arrays.sort(keys);
                firstKey = (Integer) keys[0];
            }
            if (firstKey == null) {
                return null;
            }
            return nearestViews.get(firstKey);
        } catch (Exception e) {
            // Any exception yields null here, whereas findNearestToCenter falls back to the first
            // element.
            VideoLog.printStackTrace(e);
        }
        return null;

    }
}
