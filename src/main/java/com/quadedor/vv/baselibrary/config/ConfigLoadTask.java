/*
 * Rebuilds MagazineConfig.config from the JSON text stored under one SpUtils key, then copies many
 * of its fields back out as separate SpUtils entries. MagazineConfig's getters read those
 * per-field entries whenever config or one of its sub-objects is null, so they show parsed values
 * only after this task has set config. One gray-test string passes through
 * MagazineConfig.stripAndStoreHawkingId, which fills the static hawkingIdValues map. The last step
 * serializes that map into MagazineConfig.hawkingIdJson.
 */
package com.quadedor.vv.baselibrary.config;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.netlibrary.JsonUtils2;

public final class ConfigLoadTask implements Runnable {

    /**
     * Target whose config field this task assigns and then reads; the task keeps no other state.
     */
    final MagazineConfig magazineConfig;

    public ConfigLoadTask(MagazineConfig magazineConfig) {
        this.magazineConfig = magazineConfig;
    }

    @Override
    public final void run() {
        // With the empty default and no stored text, the parse is skipped and config keeps
        // whatever value it already had, so the copying below may still run on an earlier config.
        String configText = SpUtils.getString("kxk_vv_export_sp_key_config", "");
        if (!StringUtils2.isEmpty(configText)) {
            VideoLog.debug("UgcSdkMagazineConfigManager", "setMagazineConfigData = " + configText);
            // Replaces any previous config outright; if fromJson yields null, config becomes null,
            // every write below is skipped, and the per-field values stored earlier stay in place.
            magazineConfig.config = JsonUtils2.fromJson(configText, UgcSdkConfigOutput.class);
            if (magazineConfig.config != null) {
                VideoLog.debug("UgcSdkMagazineConfigManager", "preloadSwitch = " + magazineConfig.config.preloadSwitch);
            }
        }
        // Each write is guarded by a null check on config and on the sub-object it reads, so a
        // document without magazineGrayTestStrategy or commonConfig still stores the top-level
        // fields.
        boolean configNotNull = magazineConfig.config != null;
        if (configNotNull) {
            // These keys match the fallback keys read in MagazineConfig; for example,
            // isUseConfigDomain reads kxkSdkUseConfigDomain with default 1, so an absent value
            // counts as enabled.
            SpUtils.putInt("kxkSdkUseConfigDomain", magazineConfig.config.useConfigDomain);
            SpUtils.putInt("ugc_thread_max_size", magazineConfig.config.threadPoolMaxCount);
            SpUtils.putInt("use_image_load_switch", magazineConfig.config.useImageLoadSwitch);
            boolean grayTestConfigNotNull = magazineConfig.config.magazineGrayTestStrategy != null;
            if (grayTestConfigNotNull) {
                SpUtils.putInt("support_image_failed_report_switch", magazineConfig.config.magazineGrayTestStrategy.supportImageFailedReport);
                SpUtils.putInt("kxkTopSearchTypeMagazine", magazineConfig.config.magazineGrayTestStrategy.kxkTopSearchTypeMagazine);
                SpUtils.putInt("kxkBottomSearchTypeMagazine", magazineConfig.config.magazineGrayTestStrategy.kxkBottomSearchTypeMagazine);
                SpUtils.putInt("magazine_cancel_switch", magazineConfig.config.magazineGrayTestStrategy.magazineCancelSwitch);
                SpUtils.putInt("modifyNotInterestedSwitch", magazineConfig.config.magazineGrayTestStrategy.modifyNotInterestedSwitch);
                SpUtils.putInt("kxk_three_segment_video_scale_switch", magazineConfig.config.magazineGrayTestStrategy.kxkThreeSegmentVideoScaleSwitch);
                SpUtils.putInt("displaySearchRelateWord", magazineConfig.config.magazineGrayTestStrategy.displaySearchRelateWord);
                SpUtils.putInt("doublineSearchCardFlag", magazineConfig.config.magazineGrayTestStrategy.doublineSearchCardFlag);
                SpUtils.putInt("show_tag", magazineConfig.config.magazineGrayTestStrategy.showTag);
                SpUtils.putString("double_preload_strategy", magazineConfig.config.magazineGrayTestStrategy.doublePreloadStrategy);
                SpUtils.putInt("magazine_comment_like", magazineConfig.config.magazineGrayTestStrategy.magazineCommentLike);
                SpUtils.putInt("kxkDoubleColumnDurationCheck", magazineConfig.config.magazineGrayTestStrategy.kxkDoubleColumnDurationCheck);
                SpUtils.putInt("kxkCacheV2", magazineConfig.config.magazineGrayTestStrategy.kxkCacheV2);
                // getDoubleAdRequestType reads large_card_ad_request_pre_num and
                // large_card_ad_request_expose_type back when no strategy object is loaded.
                SpUtils.putInt("large_card_ad_request_expose_type", magazineConfig.config.magazineGrayTestStrategy.coverExRateType);
                SpUtils.putInt("large_card_ad_request_pre_num", magazineConfig.config.magazineGrayTestStrategy.advanceRequestAdNum);
                SpUtils.putInt("large_card_ad_use_cache", magazineConfig.config.magazineGrayTestStrategy.useUnexposedAd);
                SpUtils.putInt("large_card_ad_request_when_scroll", magazineConfig.config.magazineGrayTestStrategy.slideCardAdRequestType);
                SpUtils.putInt("slide_card_preload_request_num", magazineConfig.config.magazineGrayTestStrategy.slideCardPreloadRequestNum);
                SpUtils.putInt("slide_card_first_request_num", magazineConfig.config.magazineGrayTestStrategy.slideCardFirstRequestNum);
                SpUtils.putFloat("slide_card_scroll", magazineConfig.config.magazineGrayTestStrategy.slideCardScroll);
                SpUtils.putInt("kxkUseOldSlideStrategy", magazineConfig.config.magazineGrayTestStrategy.kxkUseOldSlideStrategy);
                SpUtils.putInt("kxk_auto_card_switch", magazineConfig.config.magazineGrayTestStrategy.carouselCardLoc);
                SpUtils.putInt("kxk_config_auto_card_expose_limit", magazineConfig.config.magazineGrayTestStrategy.carouselCardShowMaxCount);
                SpUtils.putInt("kxk_auto_card_carousel_ad_card_loc", magazineConfig.config.magazineGrayTestStrategy.carouselAdCardLoc);
                SpUtils.putString("kxk_auto_card_carousel_ad_card_position_id", magazineConfig.config.magazineGrayTestStrategy.carouselAdCardPositionId);
                SpUtils.putInt("kn_dynamic_cover_switch", magazineConfig.config.magazineGrayTestStrategy.knDynamicCoverSwitch);
                SpUtils.putInt("kn_dynamic_first_category", magazineConfig.config.magazineGrayTestStrategy.knDynamicFirstCategory);
                SpUtils.putInt("is_normal_double_mix_handle_load_more_data", magazineConfig.config.magazineGrayTestStrategy.isNormalDoubleMixHandelLoadMoreData);
                SpUtils.putInt("closeSlideDownBlock", magazineConfig.config.magazineGrayTestStrategy.closeSlideDownBlock);
                SpUtils.putInt("kn_mix_slide_card_request_optimize", magazineConfig.config.magazineGrayTestStrategy.knMixSlideCardRequestOpt);
                //Clean up hawkingId part from hawkingIdTestValue before store
                magazineConfig.config.magazineGrayTestStrategy.kxkHawkingIdTestValue = MagazineConfig.stripAndStoreHawkingId("kxkHawkingIdTestValue", magazineConfig.config.magazineGrayTestStrategy.kxkHawkingIdTestValue);
                SpUtils.putInt("fixConcatContentId", magazineConfig.config.magazineGrayTestStrategy.fixConcatContentId);
            }
            boolean commonConfigNotNull = magazineConfig.config.commonConfig != null;
            if (commonConfigNotNull) {
                // These commonConfig values back the SpUtils fallbacks in
                // getUnReadCacheExpireTimeMs, getAutoCardScrollTimeMs and getChildModeMaxUseTime.
                SpUtils.putInt("double_click_item_max_count", magazineConfig.config.commonConfig.doubleAlgClickItemMaxCount);
                SpUtils.putString("ic_load_pre_connect_urls", magazineConfig.config.commonConfig.preConnectDomainUrls);
                SpUtils.putInt("double_click_item_max_count", magazineConfig.config.commonConfig.doubleAlgClickItemMaxCount);
                SpUtils.putInt("double_tag_max_shown_count", magazineConfig.config.commonConfig.doubleTagMaxShownCount);
                SpUtils.putInt("double_large_card_preload_valid_time_v2", magazineConfig.config.commonConfig.unReadCacheExpireTimeV2);
                SpUtils.putInt("kxk_config_auto_card_scroll_time", magazineConfig.config.commonConfig.autoCardScrollTime);
                SpUtils.putString("kxk_config_hot_rank_title", magazineConfig.config.commonConfig.hotRankCardTitle);
                SpUtils.putInt("kn_dynamic_play_count", magazineConfig.config.commonConfig.knDynamicPlayCount);
                SpUtils.putString("kxk_config_search_tab_configs", magazineConfig.config.commonConfig.searchTabConfig);
                SpUtils.putInt("child_mode_max_use_time", magazineConfig.config.commonConfig.teenModeConsumeTime);
            }
        }

        // Runs even when no config was parsed, so a map filled by an earlier run is still
        // serialized; when the map is empty, hawkingIdJson keeps its previous value, which is null
        // on first load.
        if (!MagazineConfig.hawkingIdValues.isEmpty()) {
            MagazineConfig.hawkingIdJson = JsonUtils2.toJson(MagazineConfig.hawkingIdValues);
        }
    }
}
