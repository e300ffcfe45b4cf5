/*
 * Fetches a remote config at most once per 12 hours, stores parts of it in preferences and merges
 * it into the in-memory MagazineConfig. initGrayConfig first checks a stored timestamp and returns
 * early when the last run was recent. On a successful non-null response it does several things. It
 * serializes and stores the full config, reports it, and saves the jump-link type on a thread
 * pool. On the calling thread it writes several flags and counters to preferences. It then either
 * copies selected fields into the existing in-memory config or installs the response as that
 * config.
 */
package com.quadedor.vv.small.doublecolumn;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.ExceptionReporter;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UploaderVideoUrls;

public abstract class LightConfigTaskManager {

    /**
     * Null means the timestamp has not yet been loaded in this process; after the first load the
     * in-memory value is used and the preference is not read again.
     */
    private static Long lastInitMillis;


    /**
     * 43200000 ms is 12 × 60 × 60 × 1000. The new timestamp is saved before the request is sent,
     * so a failed or empty response still blocks another fetch for 12 hours.
     */
    public static void initGrayConfig() {
        if (null == lastInitMillis) {
            lastInitMillis = SpUtils.getLong("kxk_vv_export_light_load_last_mills", 0L);
        }
        // fetch again at most once every 12 hours
        if (lastInitMillis <= 0
                || (lastInitMillis + 43200000L <= System.currentTimeMillis())) {
            // The assignment inside the call updates the in-memory copy and the stored copy with
            // the same value.
            SpUtils.putLong("kxk_vv_export_light_load_last_mills", lastInitMillis = System.currentTimeMillis());
        } else {
            VideoLog.debug("ZenveNixLightTaskManager", "initGrayConfig return for has init config");
            return;
        }

        EasyNet.startRequest(UploaderVideoUrls.preloadStrategyUrl,
                null, new INetCallback<UgcSdkConfigOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        VideoLog.debug("ZenveNixLightTaskManager", "initGrayConfig onFailure");
                        VideoLog.printStackTrace(e);
                    }

                    @Override
                    public void onSuccess(NetResponse<UgcSdkConfigOutput> response) {
                        if (response == null) {
                            VideoLog.debug("ZenveNixLightTaskManager", "initGrayConfig onSuccess return for response is null ");
                            return;
                        }
                        final UgcSdkConfigOutput data = response.getData();
                        if (data == null) {
                            VideoLog.debug("ZenveNixLightTaskManager", "initGrayConfig onSuccess return for response is null ");
                            return;
                        }
                        VideoLog.debug("ZenveNixLightTaskManager", "initGrayConfig onSuccess");
                        // This work is queued and may run after the preference writes and the
                        // config merge below; only the full JSON string, the config report and
                        // ad_jump_link_type depend on it.
                        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                String dataStr = JsonUtils2.toJson(data);
                                SpUtils.putString("kxk_vv_export_sp_key_config", dataStr);
                                UgcSdkDoubleColumnReportHelper.onReportDoubleColumnConfig(dataStr);
                                if (null != data && null != data.magazineGrayTestStrategy) {
                                    SpUtils.putInt("ad_jump_link_type", data.magazineGrayTestStrategy.adkAdJumpLinkType);
                                }
                            }
                        });
                        if (null != data && null != data.magazineGrayTestStrategy) {
                            SpUtils.putInt("kxkCacheV2", data.magazineGrayTestStrategy.kxkCacheV2);
                            // This is the key DoubleColumnSizeHelper.isRequestOptimizeEnabled
                            // reads, but only while UgcSdkConfig.customFlag is still null.
                            SpUtils.putInt("silde_card_proload_request_optimize", data.magazineGrayTestStrategy.slideCardRequestOPt);
                        }
                        if (null != data && null != data.commonConfig) {
                            SpUtils.putInt("searchWordMaxShownCount", data.commonConfig.searchWordMaxShownCount);
                            SpUtils.putInt("searchWordAccumulateCloseCount", data.commonConfig.searchWordAccumulateCloseCount);
                            SpUtils.putInt("searchWordNotShownDays", data.commonConfig.searchWordNotShownDays);
                        }
                        // May be null; the merge below checks it before copying
                        // supportImageFailedReport.
                        UgcSdkConfigOutput.MagazineGrayTestStrategy config = data.magazineGrayTestStrategy;
                        MagazineConfig magazineConfig = MagazineConfig.getInstance();
                        UgcSdkConfigOutput localConfig = magazineConfig.config;
                        // With an existing config, only the listed fields are copied. Nested
                        // fields are copied only when both the local and the incoming nested
                        // objects exist, so a local config without a strategy or commonConfig gets
                        // none of those values.
                        if (null != localConfig) {
                            localConfig.useConfigDomain = data.useConfigDomain;
                            localConfig.ipConnection = data.ipConnection;
                            localConfig.screenOffSwitch = data.screenOffSwitch;

                            if (null != localConfig.magazineGrayTestStrategy) {
                                UgcSdkConfigOutput.MagazineGrayTestStrategy check = localConfig.magazineGrayTestStrategy;
                                if (null != config) {
                                    check.supportImageFailedReport = config.supportImageFailedReport;
                                    // The same flag is also mirrored into
                                    // MagazineConfig.cachedCardLoc.
                                    magazineConfig.cachedCardLoc = config.supportImageFailedReport;
                                }
                            }

                            if (null != localConfig.commonConfig) {
                                UgcSdkConfigOutput.CommonConfig localConfigC = localConfig.commonConfig;
                                if (null != data.commonConfig) {
                                    localConfigC.backupTimeoutV3 = data.commonConfig.backupTimeoutV3;
                                    localConfigC.backupTimeoutLimitV3 = data.commonConfig.backupTimeoutLimitV3;
                                    localConfigC.imgDescriptSecondTypeList = data.commonConfig.imgDescriptSecondTypeList;
                                }
                            }
                        } else {
                            // With no in-memory config yet, the whole response object becomes the
                            // config.
                            magazineConfig.config = data;
                        }
                        // Runs after every successful response with non-null data.
                        ExceptionReporter.getInstance().clear();
                    }
                });
    }

    /**
     * Declares no methods.
     */
    public interface LightConfigListener {

    }
}
