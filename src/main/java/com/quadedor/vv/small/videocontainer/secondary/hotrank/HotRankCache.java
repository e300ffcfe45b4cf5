/*
 * Holds hot-rank list data per list type and loads it through one reusable request model per type.
 * loadRankList records the caller's callback, creates or reuses the model for that type and starts
 * a load. On success the response is cached twice, as raw rank beans in rankInfos and as display
 * rows in rawRankDatas, before the latest callback for that type is told. getRankItems returns the
 * cached rows and getTopRankItems picks up to three ranks from rankInfos. All maps are keyed by
 * the boxed list type.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import com.quadedor.vv.ad.utils.AdCacheConfig;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.HotTopicInfo;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankListInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankListModel;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankListOutput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存热榜数据
 */
public final class HotRankCache {

    // 热榜列表数据
    Map rawRankDatas = new ConcurrentHashMap();
    /**
     * Raw rank beans per list type as last returned by the server; getTopRankItems sorts these
     * lists in place.
     */
    public Map rankInfos = new ConcurrentHashMap();
    /**
     * Topic header of the most recent successful load that had one, tagged with its list type; it
     * is shared across types and overwritten by each such load.
     */
    HotTopicInfo hotTopicInfo;

    /**
     * Orders beans by ascending rankSeq; every bean must have a non-null rankSeq or compare throws
     * NullPointerException.
     */
    private Comparator rankSeqComparator = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            HotRankBean left = (HotRankBean) lhs;
            HotRankBean right = (HotRankBean) rhs;
            return left.rankSeq.compareTo(right.rankSeq);
        }
    };

    // 按榜单类型缓存的请求模型
    public Map requestCache = new ConcurrentHashMap();

    // 按榜单类型保存最近一次请求的回调
    private final Map rankCallbacks = new ConcurrentHashMap();

    /**
     * Returns the display rows built by the last successful load of this type, or null if none has
     * succeeded yet; the int is boxed to match the map keys.
     */
    public List getRankItems(int type) {
        return (List) rawRankDatas.get(type);
    }


    /**
     * Picks up to three ranks with rankSeq at or below the given one, nearest first. Nothing is
     * picked unless rankSeq > 3 and more than three ranks are cached, and the result is then an
     * empty list; null means there is no data for the type.
     */
    public List getTopRankItems(int type, int rankSeq) {
        List items = (List) rankInfos.get(type);
        if (Utils.isEmpty(items)) {
            return null;
        }
        // 按rankSeq排序
        Collections.sort(items, rankSeqComparator);

        List topItems = new ArrayList();
        if (rankSeq > 3 && items.size() > 3) {
            int count = 0;
            // Walking down from the highest sequence yields the nearest ranks first: with
            // sequences 1..10 and rankSeq 5, ranks 10..6 are skipped and 5, 4, 3 are returned.
            for (int i = items.size() - 1; i >= 0; i--) {
                HotRankBean rank = (HotRankBean) items.get(i);
                if (rank.rankSeq.intValue() > rankSeq) {
                    continue;
                }
                // Ranks without a title are skipped and do not count toward the three.
                if (StringUtils2.isEmpty(rank.rankTitle)) {
                    continue;
                }
                HotRankItemBean item = new HotRankItemBean();
                item.setType(0);
                item.setHotRankBean(rank);
                topItems.add(item);
                count += 1;
                if (count == 3) { // top 3
                    break;
                }
            }
        }
        return topItems;
    }

    public void loadRankList(
            final int hotListType, String mainRankId, long rankVersion, long risingRankVersion,
            final RankListCallback callback) {
        // One model per list type is created and reused; results go to the callback of the
        // latest call for that type.
        if (callback != null) {
            // ConcurrentHashMap rejects null values, so a null callback removes the entry instead,
            // and results for this type are then dropped.
            rankCallbacks.put(hotListType, callback);
        } else {
            rankCallbacks.remove(hotListType);
        }
        Model model = (Model) requestCache.get(hotListType);
        if (null == model) {
            // The callback captures hotListType, which matches the cache key, so each model only
            // ever serves its own type.
            model = new CommonModel(new LoadingCallback() {
                @Override
                public boolean isActive() {
                    return true;
                }

                @Override
                public void onSuccess(Object data, int pageIndex) {
                    // The callback is looked up at delivery time, so a later loadRankList call for
                    // the same type redirects results still in flight.
                    RankListCallback latest = (RankListCallback) rankCallbacks.get(hotListType);
                    HotRankListOutput output = (HotRankListOutput) data;
                    // An empty response leaves both caches untouched, so earlier data for this
                    // type stays readable, and the caller gets null.
                    if (output == null || Utils.isEmpty(output.hotRankInfos)) {
                        if (latest != null) {
                            latest.onSuccess(null);
                        }
                        return;
                    }

                    rankInfos.put(hotListType, output.hotRankInfos);
                    List rankDatas = new ArrayList();
                    if (!Utils.isEmpty(output.hotTopicBasicInfos)) {
                        // Only the first topic becomes a type-2 header row at the top of the list.
                        HotRankItemBean rankItem = new HotRankItemBean();
                        rankItem.setType(2);
                        rankItem.setHotTopicBasicInfos(output.hotTopicBasicInfos.get(0));
                        hotTopicInfo = output.hotTopicBasicInfos.get(0);
                        hotTopicInfo.hotListType = hotListType;
                        if (rankItem.getHotRankBean() != null) {
                            rankItem.getHotRankBean().hotRankVersion = output.updateTime;
                        }
                        rankDatas.add(rankItem);
                    }
                    // Each main rank becomes a type-1 row and is stamped with the response's
                    // update time.
                    for (HotRankBean rankBean : output.hotRankInfos) {
                        HotRankItemBean rankItem = new HotRankItemBean();
                        // 将version保存到每个热榜的入口
                        rankBean.hotRankVersion = output.updateTime;
                        rankItem.setHotRankBean(rankBean);
                        rankItem.setType(1);
                        rankDatas.add(rankItem);
                    }

                    // Rising ranks are added only when the response has some and the ad config
                    // enables them: a type-4 header row followed by one type-3 row per rank,
                    // stamped with risingRankUpdateTime.
                    boolean risingRankFlag =
                            !Utils.isEmpty(output.risingRankInfos) &&
                                    AdCacheConfig.getInstance().isShowRisingHot();
                    if (risingRankFlag) {
                        HotRankItemBean rankItem = new HotRankItemBean();
                        rankItem.setType(4);
                        rankDatas.add(rankItem);

                        for (HotRankBean rankBean : output.risingRankInfos) {
                            HotRankItemBean risingRankItem = new HotRankItemBean();
                            rankBean.risingHotRankVersion = output.risingRankUpdateTime;
                            risingRankItem.setRisingHotRankBean(rankBean);
                            risingRankItem.setType(3);
                            rankDatas.add(risingRankItem);
                        }
                    }

                    // Example order: one topic, 10 ranks and 5 rising ranks give 1 + 10 + 1 + 5 =
                    // 17 rows.
                    rawRankDatas.put(hotListType, rankDatas);
                    if (latest != null) {
                        latest.onSuccess(rankDatas);
                    }
                }

                @Override
                public void onFailure(int pageIndex, NetException e) {
                    RankListCallback latest = (RankListCallback) rankCallbacks.get(hotListType);
                    if (latest != null) {
                        latest.onError();
                    }
                }
            }, ModelAdapter.of(HotRankListModel.getInstance()));
            // The model is cached before loading so later calls for this type reuse it.
            requestCache.put(hotListType, model);
        }

        model.load(new HotRankListInput(mainRankId, rankVersion,
                risingRankVersion, hotListType), -1);
    }

    /**
     * Receives the rows built for a list type, null when the response had no ranks, or onError
     * when the request fails.
     */
    public interface RankListCallback {
        void onSuccess(List rankData);

        void onError();
    }
}
