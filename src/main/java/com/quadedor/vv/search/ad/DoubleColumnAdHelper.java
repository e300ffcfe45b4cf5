/*
 * Decides when to request ads for a staggered two-column search list and splices the returned ads
 * into the adapter. Scrolling calls requestAdsAtLastVisible, which tests each column's last
 * visible position against the configured spacing and asks adManager to fetch. adManager then
 * calls back onAdsSuccess, and insertAds drains its queued results into the adapter. loadPreAds
 * issues a preload request. The adapter, the layout manager (both replaceable via updateAdapter)
 * and adManager's skip positions, result list and inserted positions are shared across these
 * paths.
 */
package com.quadedor.vv.search.ad;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdInterface;

import java.util.Arrays;
import java.util.List;

/**
 * 搜索结果双列广告的请求与插入
 */
public final class DoubleColumnAdHelper implements UgcSdkDoubleColumnAdInterface {
    // 广告请求标识
    private int requestFlag = 8;
    // 广告配置
    private final UgcSdkConfigAdBean adConfig;

    // 核心管理类
    public SearchDoubleColumnAdHelper adManager;
    // 数据源
    protected LoadMoreAdapter adapter;
    /**
     * Used only to read each span's last visible position.
     */
    private StaggeredGridLayoutManager layoutManager;
    // UI 回调接口
    private Callback2 callback;

    /**
     * The search double-column ad config is read once here and kept in a final field, so later
     * config changes are not seen by this instance.
     */
    public DoubleColumnAdHelper(String requestUrl, LoadMoreAdapter adapter, StaggeredGridLayoutManager layoutManager, Callback2 callback) {
        this.adConfig = AdConfigUtils.getSearchDoubleColumnConfig();
        VideoLog.info("UgcSearchAdHelper", "KxkSdkSearchDoubleColumnAdHelper mAdConfig: " + adConfig);
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.callback = callback;
        // Passing this as the callback routes fetch results back through onAdsSuccess and
        // onAdsFail.
        adManager = new SearchDoubleColumnAdHelper(requestUrl, this, adapter);
    }

    /**
     * 按两列的最后可见位置请求广告
     */
    public final void requestAdsAtLastVisible() {
        // Flag 2 marks a scroll-triggered request, which isRequestAllowed blocks when useServer is
        // 2.
        if (!isRequestAllowed(2)) {
            return;
        }
        int adsPositionReq;
        // The array is sized by the span count; entry 1 is read only when a second span exists.
        int[] into = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
        // 第一列的最后可见位置
        adsPositionReq = into[0];
        // Each column is tried independently; if both columns end on the same position, the skip
        // position stored by the first call makes the second return early.
        requestAd(adsPositionReq);
        // 第二列的最后可见位置
        if (into.length > 1) {
            adsPositionReq = into[1];
            requestAd(adsPositionReq);
        }
    }

    /**
     * 根据数据源索引，请求广告数据
     *
     * @param adsPositionReq 数据源索引
     */
    private void requestAd(int adsPositionReq) {
        if (adapter == null || adManager == null) {
            return;
        }

        // Only search result beans can anchor a request; any other item type at this position
        // stops here.
        if (!(adapter.getData(adsPositionReq) instanceof UgcSearchResultBean)) {
            return;
        }

        // 如果此位置的广告请求已经发送，就直接返回
        if (adManager.isSkipPosition(adsPositionReq)) {
            return;
        }

        if (adConfig == null) {
            return;
        }

        UgcSearchResultBean bean = (UgcSearchResultBean) adapter.getData(adsPositionReq);
        if (bean == null) {
            return;
        }

        // For an ad item the request goes on while this offset is below adNumberBeforeReq, for
        // example offsets 0 and 1 with adNumberBeforeReq 2. For a video item it must be exactly 0.
        int adOffset = adManager.getAdOffset(adsPositionReq);
        int adsPositionLastIndex;
        if (bean.onlineVideo != null && bean.onlineVideo.isAdsType()) {
            // 当前项是广告
            if (adOffset >= adConfig.adNumberBeforeReq) {
                return;
            }
            VideoLog.error("DoubleColumnAds", "requestAd: adsPositionReq:" + adsPositionReq);
        } else {
            if (adOffset != 0) {
                return;
            }
            // Distance from the last ad; it must be a positive multiple of adInterval. Example:
            // last ad at 10 and interval 6 gives distance 6 for position 16, which requests, and
            // distance 4 for position 14, which returns. An interval of 0 turns this path off and
            // avoids the modulo by zero.
            adsPositionLastIndex = adsPositionReq - adManager.findLastAdIndex();
            if (adsPositionLastIndex <= 0) {
                return;
            }

            // 只在配置的间隔处请求
            if (adConfig.adInterval == 0 || adsPositionLastIndex % adConfig.adInterval != 0) {
                return;
            }
            VideoLog.error("DoubleColumnAds", "requestAd: videoPositionReq:" + adsPositionReq);
        }


        // The position is marked before the request is sent, so a scroll that reaches it again
        // while the request is pending returns at isSkipPosition.
        adManager.addSkipPosition(adsPositionReq);

        // Without a callback the column count sent is 0.
        int columnCount = 0;
        if(null != callback) {
            columnCount = callback.getColumnCount();
        }
        adManager.requestAds(requestFlag, adsPositionReq, columnCount, 2);
    }


    /**
     * 有混排配置且 useServer 不为 0 时返回 true，但当前列数为 1 且 useServer 为 2 时除外
     */
    private boolean shouldUseServerAd(UgcSdkConfigAdBean adConfig) {
        if (adConfig == null || adConfig.doubleColumnMixArray == null) {
            return false;
        }
        if (adConfig.useServer == 0) {
            return false;
        }
        if (null != callback) {
            int columnCount = callback.getColumnCount();
            // Example: useServer 2 in a single-column list returns false, so client requests may
            // continue; useServer 1 returns true whatever the column count.
            return columnCount != 1 || adConfig.useServer != 2;
        }
        return true;
    }

    /**
     * With no config every request is allowed. When server-side mixing applies, every client
     * request is blocked. Otherwise useServer 2 blocks flags 1 (follow-up after insertion) and 2
     * (scroll), while flag 0 (preload) still passes.
     */
    private boolean isRequestAllowed(int requestFlg) {
        if (adConfig == null) {
            return true;
        }

        if (shouldUseServerAd(adConfig)) {
            return false;
        }

        // useServer 为 2 时，类型 1 和 2 的请求不发起
        return adConfig.useServer != 2 || (requestFlg != 1 && requestFlg != 2);
    }

    @Override
    public final void onAdsSuccess(final int insertCount) {
        // Insertion works from the results queued in adManager, not from insertCount. The host is
        // notified only after the adapter has been changed.
        insertAds();
        if (null != callback) {
            callback.onAdsReady();
        }
    }

    @Override
    public final void onAdsFail() {
    }

    /**
     * Inserts the first queued result at its adInsertPos and keeps going while the next result's
     * position lies in 1..size. A position equal to the list size appends, and position 0 never
     * receives an ad.
     */
    public final void insertAds() {
        if (adapter == null || adManager == null) {
            return;
        }

        List<?> arrayList = adapter.getDataList();
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }

        UgcSearchResultBean bean = adManager.getFirstResult();
        if (bean == null) {
            return;
        }

        if (adConfig == null) {
            return;
        }
        if (bean.adInsertPos <= 0) {
            return;
        }
        int index = bean.adInsertPos;
        int lastVisibleItem = 0;
        while (index > 0 && index <= adapter.getDataList().size()) {
            // 插入广告
            adapter.addData(index, bean);
            adManager.resultList.remove(bean);
            VideoLog.debug("UgcSearchAdHelper", "insertAdData = " + index);
            // Each insertion index is recorded in adManager's shared list.
            adManager.insertedPositions.add(index);
            if (layoutManager != null) {
                int[] into = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                if (into != null && into.length > 0) {
                    Arrays.sort(into);
                    lastVisibleItem = into[into.length - 1] - index + 1;
                    lastVisibleItem = Math.max(lastVisibleItem, 4);
                }
            }
            // Every item from index onward shifted by one, so the whole tail is rebound.
            adapter.notifyRangeChanged(index, adapter.getItemCount() - index);
            // 插在首个广告位时，按配置继续请求该位置的广告
            if (index == adConfig.firstPosition) {
                // When an ad lands on the configured first position and two ads are wanted before
                // requesting, a follow-up request for that same position is sent. The position is
                // marked skipped first so scrolling does not request it again.
                if (adConfig.adNumberBeforeReq == 2 && isRequestAllowed(1)) {
                    if (adManager != null && adConfig != null) {
                        adManager.addSkipPosition(adConfig.firstPosition);
                        int columnCount = 0;
                        if(null != callback) {
                            columnCount = callback.getColumnCount();
                        }
                        adManager.requestAds(this.requestFlag, adConfig.firstPosition, columnCount, 2);
                    }
                }
            }
            // The loop ends when the queue is empty or the next adInsertPos falls outside 1..size.
            bean = adManager.getFirstResult();
            if (bean == null) {
                break;
            }
            index = bean.adInsertPos;
        }
    }

    /**
     * Preload request at position 0 with flag 0, so useServer 2 does not block it; only
     * server-side mixing does.
     */
    public final void loadPreAds() {
        if (adManager == null) {
            return;
        }
        if (!isRequestAllowed(0)) {
            return;
        }
        // 预加载广告
        VideoLog.error("UgcSearchAdHelper", "handleRequestAds loadPreAds");
        int columnCount = 0;
        if(null != callback) {
            columnCount = callback.getColumnCount();
        }
        adManager.requestAds(this.requestFlag, 0, columnCount, 0);
    }

    /**
     * Later requests and insertions in this class use the new adapter and layout manager.
     */
    public final void updateAdapter(LoadMoreAdapter adapter, StaggeredGridLayoutManager manager) {
        this.adapter = adapter;
        this.layoutManager = manager;
    }

    /**
     * The host supplies the live column count and is told when inserted ads are ready;
     * onAdsUpdated defaults to a no-op and is not called here.
     */
    public interface Callback2 {
        int getColumnCount(); // 用于返回当前是几列

        void onAdsReady();

        default void onAdsUpdated() {
        }
    }
}
