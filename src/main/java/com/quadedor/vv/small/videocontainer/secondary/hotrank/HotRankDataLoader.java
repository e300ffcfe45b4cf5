/*
 * Keeps the hot-rank video list and pages it in both directions against three feed models (plain,
 * specified-rank and rising) and the hot-topic video list endpoint. Each CommonModel loader sends
 * its response to handleFirstPage, handleOutput or handleNewerOutput. Those handlers convert the
 * server videos, splice them into the shared videos list, move the cursor held in moreInput or
 * newerInput, and notify every registered HotRankContract. The loading flag keeps loadMore and
 * release from overlapping, and the handlers clear it when a response arrives. When one list runs
 * out, handleOutput chains into another list by resetting the cursor to rank sequence 1 and
 * starting a different loader.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.HotTopicInfo;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankRisingVideoFeedsModel;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankSpecifyVideoFeedsModel;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsModel;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsOutput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;
import com.quadedor.vv.small.videocontainer.secondary.hottopic.HotTopicVideoListInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 热榜视频流数据处理
 */
public final class HotRankDataLoader implements HotRankPresenter2 {
    /**
     * Version sent with each feed request. refresh overwrites it from the first rank-list item,
     * and updateHotRankData overwrites it too. While it is zero, loadMore leaves the version
     * already in moreInput.
     */
    public long hotRankVersion;
    public long risingHotRankVersion;
    /**
     * The whole displayed list: handleFirstPage replaces its contents, handleOutput appends and
     * handleNewerOutput prepends. getItems hands out this same object, so callers see every later
     * change.
     */
    List videos = new ArrayList();
    /**
     * Cursor for older pages (forward 1). Its lastVideoId, lastVideoSeq and lastRankSeq point at
     * the current tail video. handleFirstPage swaps it for a fresh input when a first page carries
     * a nonzero lastRankSeq.
     */
    HotRankVideoFeedsInput moreInput;
    /**
     * Cursor for newer pages (forward 2), kept pointing at the current head video by
     * handleFirstPage and handleNewerOutput.
     */
    HotRankVideoFeedsInput newerInput;
    HotRankVideoFeedsInput refreshInput;
    int channelId;
    /**
     * 排行类型，解析为整数后写入 VideoMeta.sourceType
     */
    private String rankTypeText;
    /**
     * 热榜列表类型
     */
    int hotListType;
    /**
     * 热榜话题ID
     */
    private String topicId;
    /**
     * 数据来源 0:热榜接口，1:指定排名接口，2:上升榜接口
     */
    int sourceType;
    /**
     * defaultLoader, moreLoader and newerLoader use HotRankVideoFeedsModel. The rankDefault,
     * rankMore and rankNewer loaders use HotRankSpecifyVideoFeedsModel. rankRefreshLoader alone
     * uses HotRankRisingVideoFeedsModel.
     */
    private Model defaultLoader;
    /**
     * Chooses the first-page endpoint in setEnabled and reload: 1 is the specified-rank feed, 2
     * the rising feed, anything else the plain feed. loadMore and release also branch on it.
     */
    int mode;
    private Model moreLoader;
    private Model newerLoader;
    private Model rankDefaultLoader;
    Model rankMoreLoader;
    private Model rankNewerLoader;
    private Model rankRefreshLoader;
    private String eventId;
    private List listeners = new ArrayList();
    private HotRankCache topicData;
    /**
     * Whether older pages remain. Only plain-cursor responses set it; notifyLoadFinished with type
     * 0 or 2 clears it.
     */
    boolean hasMore = true;
    /**
     * Whether release should ask for newer pages. resetState and plain first pages set it back to
     * true.
     */
    boolean hasNewer = true;
    /**
     * Guards loadMore and release against overlapping requests. The newer-page loaders and the
     * topic request in release clear it on failure.
     */
    private boolean loading;
    /**
     * Set by reload(true). The next first-page response is then appended through handleOutput
     * instead of replacing the list, and the flag drops at once.
     */
    boolean refreshing = false;
    /**
     * When true and cursorVideoId is set, loadMore pages through requestRankFeeds instead of the
     * feed loaders.
     */
    boolean hasMoreRanks = false;
    boolean hasMoreTopic = true;
    /**
     * Rank sequence the next topic page starts from; -1 asks for the topic from its start. It is
     * updated from lastRankSeq of topic responses and reset by resetState.
     */
    int topicRankSeq = -1;
    /**
     * Last rank sequence reported by a response that carried one. requestRankFeeds uses it as the
     * starting point.
     */
    int loadedRankSeq;
    INetCallback loadCallback;
    String cursorVideoId;
    String cursorVersion;
    private String lastRequestedVideoId;
    /**
     * 最近一次榜单列表返回的热榜版本
     */
    long lastHotRankVersion;
    private int currentRankSeq;
    /**
     * Stored by setRankSeq and returned by getRankSeq; nothing else in this class reads it.
     */
    private int loadedCount;

    /**
     * @param input    热榜数据请求参数
     */
    private HotRankDataLoader(HotRankVideoFeedsInput input, int channelId, String rankType, String topicId, int mode, String eventId) {
        moreInput = input;
        // The newer cursor starts at the same video, video sequence and rank sequence as the older
        // cursor, so both directions grow outward from one anchor.
        newerInput = new HotRankVideoFeedsInput(1, moreInput.lastVideoId, moreInput.lastVideoSeq, moreInput.lastRankSeq);
        newerInput.forward = 2;
        newerInput.returnLastVideo = false;
        newerInput.hotRankVersion = moreInput.hotRankVersion;

        this.channelId = channelId;
        rankTypeText = rankType;
        this.topicId = topicId;
        this.mode = mode;
        this.eventId = eventId;
        // First page from the plain feed, recorded as source type 0. Failures clear the guard and
        // report type 0 to listeners through onPageChanged.
        defaultLoader = new CommonModel(
                new LoadingCallback<HotRankVideoFeedsOutput>() {
                    @Override
                    public void onSuccess(HotRankVideoFeedsOutput bean, int type) {
                        handleFirstPage(bean, 0);
                    }

                    @Override
                    public void onFailure(int type, NetException e) {
                        setLoading(false);
                        notifyLoadFailed(0);
                    }

                    @Override
                    public boolean isActive() {
                        return true;
                    }

                },
                ModelAdapter.of(HotRankVideoFeedsModel.getInstance()));

        // Older plain-feed pages are appended as source type 0. A failure is reported as type 2,
        // the older-page code.
        moreLoader = new CommonModel(
                new LoadingCallback<HotRankVideoFeedsOutput>() {
                    @Override
                    public void onSuccess(HotRankVideoFeedsOutput bean, int type) {
                        handleOutput(bean, 0);
                    }

                    @Override
                    public void onFailure(int type, NetException e) {
                        setLoading(false);
                        notifyLoadFailed(2);
                    }

                    @Override
                    public boolean isActive() {
                        return true;
                    }
                },
                ModelAdapter.of(HotRankVideoFeedsModel.getInstance()));

        // Newer-page failures clear loading and report type 4.
        newerLoader = new CommonModel(
                new LoadingCallback<HotRankVideoFeedsOutput>() {
                    @Override
                    public void onSuccess(HotRankVideoFeedsOutput bean, int type) {
                        handleNewerOutput(bean, 0);
                    }

                    @Override
                    public void onFailure(int type, NetException e) {
                        setLoading(false);
                        notifyLoadFailed(4);
                    }

                    @Override
                    public boolean isActive() {
                        return true;
                    }
                },
                ModelAdapter.of(HotRankVideoFeedsModel.getInstance()));

        // Same first-page handling against the specified-rank model, recorded as source type 1.
        rankDefaultLoader = new CommonModel(
                new LoadingCallback<HotRankVideoFeedsOutput>() {
                    @Override
                    public void onSuccess(HotRankVideoFeedsOutput bean, int type) {
                        handleFirstPage(bean, 1);
                    }

                    @Override
                    public void onFailure(int type, NetException e) {
                        setLoading(false);
                        notifyLoadFailed(0);
                    }

                    @Override
                    public boolean isActive() {
                        return true;
                    }
                },
                ModelAdapter.of(HotRankSpecifyVideoFeedsModel.getInstance()));

        // Older specified-rank pages, and also the target when handleOutput or handleFirstPage
        // chains from an exhausted list into the specified-rank list.
        rankMoreLoader = new CommonModel(
                new LoadingCallback<HotRankVideoFeedsOutput>() {
                    @Override
                    public void onSuccess(HotRankVideoFeedsOutput bean, int type) {
                        handleOutput(bean, 1);
                    }

                    @Override
                    public void onFailure(int type, NetException e) {
                        setLoading(false);
                        notifyLoadFailed(2);
                    }

                    @Override
                    public boolean isActive() {
                        return true;
                    }
                },
                ModelAdapter.of(HotRankSpecifyVideoFeedsModel.getInstance()));

        rankNewerLoader = new CommonModel(
                new LoadingCallback<HotRankVideoFeedsOutput>() {
                    @Override
                    public void onSuccess(HotRankVideoFeedsOutput bean, int type) {
                        handleNewerOutput(bean, 1);
                    }

                    @Override
                    public void onFailure(int type, NetException e) {
                        setLoading(false);
                        notifyLoadFailed(4);
                    }

                    @Override
                    public boolean isActive() {
                        return true;
                    }
                },
                ModelAdapter.of(HotRankSpecifyVideoFeedsModel.getInstance()));

        // Only first-page loader for the rising model (source type 2). Older rising pages go
        // through rankMoreLoader.
        rankRefreshLoader = new CommonModel(
                new LoadingCallback<HotRankVideoFeedsOutput>() {
                    @Override
                    public void onSuccess(HotRankVideoFeedsOutput bean, int type) {
                        handleFirstPage(bean, 2);
                    }

                    @Override
                    public void onFailure(int type, NetException e) {
                        setLoading(false);
                        notifyLoadFailed(0);
                    }

                    @Override
                    public boolean isActive() {
                        return true;
                    }
                },
                ModelAdapter.of(HotRankRisingVideoFeedsModel.getInstance()));
    }

    public HotRankDataLoader(HotRankVideoFeedsInput input, int channelId, String rankTypeText, String topicId,
                             long hotRankVersion, long risingHotRankVersion, int hotListType, int mode, String eventId, HotRankCache topicData) {
        // The private constructor builds the cursors and loaders first. This constructor then
        // stores the versions and topic cache, and setListType stamps the list type onto both
        // cursors.
        this(input, channelId, rankTypeText, topicId, mode, eventId);
        this.hotRankVersion = hotRankVersion;
        this.risingHotRankVersion = risingHotRankVersion;
        this.topicData = topicData;
        this.hotListType = hotListType;
        setListType(hotListType);
    }

    public final void setListType(final int type) {
        hotListType = type;
        if (moreInput != null) {
            moreInput.listType = hotListType;
        }
        if (newerInput != null) {
            newerInput.listType = hotListType;
        }
    }

    /**
     * Only stores state for later requests and loads nothing. currentRankSeq is used for nothing
     * but the log line.
     */
    public final void updateHotRankData(String topicId, long hotRankVersion, int seq, final int type) {
        VideoLog.d("HotRankDataLoader", "updateHotRankData mCurrentRankSeq "
                + currentRankSeq);
        this.topicId = topicId;
        this.hotRankVersion = hotRankVersion;
        this.currentRankSeq = seq;
        this.hotListType = type;
    }

    private INetCallback rankFeedCallback;
    private INetCallback topicListCallback;

    /**
     * The callback is created once and reused. Data is appended through handleOutput as source
     * type -1. A response without data turns rank paging off before calling loadMore.
     */
    private void requestRankFeeds(int rankSeq, String videoId, String version) {
        if (rankFeedCallback == null) {
            rankFeedCallback = new INetCallback<HotRankVideoFeedsOutput>() {
                @Override
                public void onFailure(NetException e) {
                    setLoading(false);
                    notifyLoadFailed(2);
                }

                @Override
                public void onSuccess(NetResponse<HotRankVideoFeedsOutput> response) {
                    if (response != null && response.getData() != null) {
                        handleOutput(response.getData(), -1);
                    } else {
                        hasMoreRanks = false;
                        loadMore();
                    }
                }
            };
        }
        HotTopicVideoListApi.requestHotTopicVideoList(rankSeq, videoId, version, rankFeedCallback);
    }

    /**
     * Fetches the rank list through the cache and takes hotRankVersion from the first item's
     * hot-rank bean. Items of type 4 are dropped, and type 3 items supply risingHotRankVersion.
     * For example, items typed [1, 4, 3] reach listeners as the first and third, with the rising
     * version taken from the third. On error, nothing beyond the log happens and listeners are not
     * told.
     */
    @Override
    public final void refresh() {
        topicData.loadRankList(hotListType, topicId, hotRankVersion, risingHotRankVersion, new HotRankCache.RankListCallback() {
            @Override
            public void onSuccess(List list) {
                final List<HotRankItemBean> hotRankItemBeanList = new ArrayList<>();
                if (!Utils.isEmpty(list)) {
                    HotRankItemBean item0 = (HotRankItemBean) list.get(0);
                    if (item0 != null && item0.getHotRankBean() != null) {
                        hotRankVersion = item0.getHotRankBean().hotRankVersion;
                        lastHotRankVersion = hotRankVersion;
                    }
                    for (Object object : list) {
                        HotRankItemBean item = (HotRankItemBean) object;
                        if (item != null && item.getType() != 4) {
                            if (item.getType() == 3
                                    && item.getRisingHotRankBean() != null) {
                                risingHotRankVersion = item.getRisingHotRankBean().risingHotRankVersion;
                            }

                            hotRankItemBeanList.add(item);
                        }
                    }
                }
                synchronized (listeners) {
                    Iterator<HotRankContract> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        HotRankContract listener = (HotRankContract) iterator.next();
                        listener.onRankListLoaded(hotRankItemBeanList);
                    }
                }
            }

            @Override
            public void onError() {
                VideoLog.d("HotRankDataLoader", "loadHotRankListData failed hotListType : " + hotListType);
            }
        });
    }

    @Override
    public final int getRankSeq() {
        return loadedCount;
    }

    @Override
    public final List getItems() {
        return videos;
    }

    @Override
    public final boolean hasMore() {
        return hasMore;
    }

    /**
     * Returns at once while another page request is in flight; the response handlers or failure
     * callbacks clear the guard.
     */
    @Override
    public final void loadMore() {
        if (loading) {
            return;
        }
        setLoading(true);

        if (hasMoreRanks && cursorVideoId != null) {
            requestRankFeeds(loadedRankSeq, cursorVideoId, cursorVersion);
            return;
        }
        // A zero version is treated as unknown, so the value already in moreInput is kept.
        if (hotRankVersion != 0) {
            moreInput.hotRankVersion = hotRankVersion;
        }
        if (risingHotRankVersion != 0) {
            moreInput.risingHotRankVersion = risingHotRankVersion;
        }
        // Endpoint by mode and the source type of the last response. A specified-rank source uses
        // list type 6 on rankMoreLoader; otherwise list type 0 goes to moreLoader. In mode 2 the
        // rising source also goes to the specified-rank feed, and only source type 0 goes to the
        // plain feed.
        if (mode == 1) {
            if (sourceType == 1) {
                moreInput.listType = 6;
                rankMoreLoader.load(moreInput, -1);
            } else {
                moreInput.listType = 0;
                moreLoader.load(moreInput, -1);
            }
        } else if (mode == 2) {
            if (sourceType == 1
                    || sourceType == 2) {
                moreInput.listType = 6;
                rankMoreLoader.load(moreInput, -1);
            } else if (sourceType == 0) {
                moreInput.listType = 0;
                moreLoader.load(moreInput, -1);
            }
        } else {
            if (sourceType == 1) {
                moreInput.listType = 6;
                rankMoreLoader.load(moreInput, -1);
            } else {
                moreInput.listType = 0;
                moreLoader.load(moreInput, -1);
            }
        }

    }

    @Override
    public final void release() {
        if (loading) {
            return;
        }
        setLoading(true);
        // While newer pages remain, mode 1 asks the specified-rank feed and mode 0 the plain feed.
        // Mode 2 starts nothing here and reaches the guard release at the end.
        if (hasNewer) {
            newerInput.hotRankVersion = hotRankVersion;
            newerInput.risingHotRankVersion = risingHotRankVersion;
            if (mode == 1) {
                newerInput.listType = 6;
                rankNewerLoader.load(newerInput, -1);
                return;
            } else if (mode == 0) {
                newerInput.listType = hotListType;
                newerLoader.load(newerInput, 1);
                return;
            }
        } else if (isTopicType(hotListType)) {
            final int rankSeq = topicRankSeq;

            // No topic info means nothing to page, so topic paging is marked finished.
            if (topicData == null || topicData.hotTopicInfo == null) {
                hasMoreTopic = false;
                return;
            }
            if (topicListCallback == null) {
                // Topic data is prepended through handleNewerOutput as source type 0. Its nonzero
                // lastRankSeq sends it down the topic branch there.
                topicListCallback = new INetCallback<HotRankVideoFeedsOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        setLoading(false);
                        notifyLoadFailed(4);
                    }

                    @Override
                    public void onSuccess(NetResponse<HotRankVideoFeedsOutput> response) {
                        if (response == null) {
                            return;
                        }
                        handleNewerOutput(response.getData(), 0);
                    }
                };
            }

            HotTopicInfo info = topicData.hotTopicInfo;
            String version = info.version;
            String topicId = info.topicId;
            // Five videos per request, walking backward (forward 2) from the captured rank
            // sequence within the cached topic and version.
            HotTopicVideoListInput input = new HotTopicVideoListInput();
            input.rankSeq = rankSeq;
            input.forward = 2;
            input.size = 5;
            input.topicId = topicId;
            input.version = version;
            EasyNet.startRequest(ApiUrls.hotTopicMoreVideoFeedUrl, input, topicListCallback);
            return;
        }
        // Reached only when no request was started, so the guard is released here.
        setLoading(false);
    }

    /**
     * Restarts the plain feed from rank 1 after the current list has run out. Without a cursor or
     * loader it reports older paging as finished, which also clears hasMore.
     */
    private void requestRankRefresh() {
        if (moreInput == null || moreLoader == null) {
            notifyLoadFinished(2);
            return;
        }
        // A restart already issued for the same tail video is not repeated, so reaching the end
        // again at that video cannot loop requests.
        if (lastRequestedVideoId != null && lastRequestedVideoId.equals(moreInput.lastVideoId)) {
            return;
        }
        lastRequestedVideoId = moreInput.lastVideoId;
        moreInput.listType = 0;
        moreInput.lastRankSeq = 1;
        moreInput.lastVideoSeq = 0;
        moreLoader.load(moreInput, -1);
    }

    /**
     * Does not read the loading flag. It answers whether newer content may still come, from the
     * feed or from the cached topic.
     */
    @Override
    public final boolean isLoading() {
        return hasNewer || (isTopicType(hotListType) && hasMoreTopic);
    }

    @Override
    public final void setLoadCallback(HotRankContract listener) {
        // Listeners are added at most once. The same lock guards every notify loop, so registering
        // during a notify waits for it.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public final void addLoadCallback(HotRankContract listener) {
        // Removes the listener despite the method name.
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public final void setRankSeq(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    /**
     * Always requests the first page for the current mode. The flag only decides whether the rank
     * list is refreshed as well.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        moreInput.hotRankVersion = hotRankVersion;
        moreInput.risingHotRankVersion = risingHotRankVersion;
        if (mode == 1) {
            moreInput.listType = 6;
            rankDefaultLoader.load(moreInput, -1);
        } else if (mode == 2) {
            moreInput.eventId = eventId;
            moreInput.listType = 6;
            moreInput.videoId = moreInput.lastVideoId;
            moreInput.version = moreInput.risingHotRankVersion;
            rankRefreshLoader.load(moreInput, -1);
        } else {
            moreInput.listType = hotListType;
            defaultLoader.load(moreInput, -1);
        }

        if (enabled) {
            refresh();
        }
    }

    /**
     * An empty rank type is skipped. Non-numeric text is logged and leaves sourceType unchanged.
     */
    final void applyRankInfo(VideoMeta videoMeta) {
        if (!TextUtils.isEmpty(rankTypeText)) {
            try {
                videoMeta.sourceType = Integer.parseInt(rankTypeText);
            } catch (NumberFormatException e) {
                VideoLog.printCallStack(e.getMessage());
            }
        }
    }

    static void applySceneType(List<OnlineVideo> videos) {
        for (OnlineVideo video : videos) {
            // Every video from any handler is tagged with scene type 17 before it enters the list.
            video.sceneType = 17;
        }
    }

    /**
     * 处理首屏（或刷新）数据的返回
     */
    final void handleFirstPage(HotRankVideoFeedsOutput bean, int type) {
        if (bean == null) {
            return;
        }
        sourceType = type;
        // During a refresh the page is appended and the cursors are advanced as an older page,
        // instead of replacing the list.
        if (refreshing) {
            refreshing = false;
            handleOutput(bean, type);
            return;
        }
        VideoMeta videoMeta = new VideoMeta();
        videoMeta.pageIndex = 2;
        videoMeta.channelType = channelId;
        applyRankInfo(videoMeta);
        // Request metadata comes from the model singleton that matches mode, which is the family
        // that issued the first page.
        if (mode == 1) {
            videoMeta.authorId = HotRankSpecifyVideoFeedsModel.getInstance().realReqId;
            videoMeta.source = HotRankSpecifyVideoFeedsModel.getInstance().serverTraceId;
            videoMeta.cursor = HotRankSpecifyVideoFeedsModel.getInstance().url;
        } else if (mode == 2) {
            videoMeta.authorId = HotRankRisingVideoFeedsModel.getInstance().realReqId;
            videoMeta.source = HotRankRisingVideoFeedsModel.getInstance().serverTraceId;
            videoMeta.cursor = HotRankRisingVideoFeedsModel.getInstance().url;
        } else {
            videoMeta.authorId = HotRankVideoFeedsModel.getInstance().realReqId;
            videoMeta.source = HotRankVideoFeedsModel.getInstance().serverTraceId;
            videoMeta.cursor = HotRankVideoFeedsModel.getInstance().url;
        }
        List<OnlineVideo> videos = OnlineVideoConverter.convertVideoList(bean.videos, videoMeta);
        applySceneType(videos);
        this.videos.clear();
        this.videos.addAll(videos);
        // A zero lastRankSeq means plain cursor paging: moreInput points at the tail video and
        // newerInput at the head video. The head values are copied only when the head carries rank
        // info.
        if (!Utils.isEmpty(videos) && bean.lastRankSeq == 0) {
            OnlineVideo onlineVideo = videos.get(videos.size() - 1);
            HotRankInfo hotRankInfo = onlineVideo.getHotRankInfo();
            moreInput.nextType = 1;
            moreInput.returnLastVideo = false;
            moreInput.lastVideoId = onlineVideo.videoId;
            if (hotRankInfo != null) {
                moreInput.lastVideoSeq = hotRankInfo.videoSeq;
                moreInput.lastRankSeq = hotRankInfo.rankSeq;
            }
            moreInput.forward = 1;

            OnlineVideo onlineVideo1 = videos.get(0);
            newerInput.nextType = 1;
            newerInput.returnLastVideo = false;
            HotRankInfo hotRankInfo1 = onlineVideo1.getHotRankInfo();
            if (hotRankInfo1 != null) {
                newerInput.lastVideoId = onlineVideo1.videoId;
                newerInput.lastVideoSeq = hotRankInfo1.videoSeq;
                newerInput.lastRankSeq = hotRankInfo1.rankSeq;
            }
            newerInput.forward = 2;
        } else if (bean.lastRankSeq != 0) {
            hasMoreRanks = bean.hasMore;
            loadedRankSeq = bean.lastRankSeq;
            HotRankVideoFeedsInput inputTemp = new HotRankVideoFeedsInput();
            inputTemp.listType = hotListType;
            inputTemp.nextType = 3;
            inputTemp.specifyRankSeq = 1;
            moreInput = inputTemp;
        }

        // Listeners get the page as type 0 before hasMore is updated.
        notifyDataLoaded(videos, 0, bean.hasMore);

        // hasMore and hasNewer follow only plain-cursor pages; rank pages leave them untouched.
        if (bean.lastRankSeq == 0) {
            hasMore = bean.hasMore;
            hasNewer = true;
        }

        // Fetches the next page immediately when the tail is the only video (videoNum 1, videoSeq
        // 1) of rank 50 with rankType 0, or of rank 5 with rankType 6.
        if (!Utils.isEmpty(videos)) {
            OnlineVideo item = videos.get(videos.size() - 1);
            HotRankInfo hotRankInfo = item.getHotRankInfo();
            if (hotRankInfo != null && ((hotRankInfo.rankType == 0
                    && hotRankInfo.rankSeq == 50 && hotRankInfo.videoNum == 1 && hotRankInfo.videoSeq == 1)
                    || (hotRankInfo.rankType == 6 && hotRankInfo.rankSeq == 5
                    && hotRankInfo.videoNum == 1 && hotRankInfo.videoSeq == 1))) {
                loadMore();
            }
        }

        // With no older pages left, a rising first page in mode 2 continues into the
        // specified-rank list from rank 1. Any other case reports type 0, which also clears
        // hasMore.
        if (!hasMore) {
            if (mode == 2
                    && sourceType == 2) {
                moreInput.hotRankVersion = hotRankVersion;
                moreInput.risingHotRankVersion = risingHotRankVersion;
                moreInput.listType = 6;
                moreInput.lastRankSeq = 1;
                moreInput.lastVideoSeq = 0;
                rankMoreLoader.load(moreInput, -1);
            } else {
                notifyLoadFinished(0);
            }
        }
    }

    /**
     * 处理向前加载（更新的数据）的返回
     */
    final void handleNewerOutput(HotRankVideoFeedsOutput bean, int type) {
        setLoading(false);
        if (bean == null) {
            return;
        }
        sourceType = type;
        VideoMeta videoMeta = new VideoMeta();
        videoMeta.pageIndex = 2;
        videoMeta.channelType = channelId;
        applyRankInfo(videoMeta);
        // Unlike handleFirstPage, metadata here follows the response's source type rather than
        // mode.
        if (type == 1) {
            videoMeta.authorId = HotRankSpecifyVideoFeedsModel.getInstance().realReqId;
            videoMeta.source = HotRankSpecifyVideoFeedsModel.getInstance().serverTraceId;
            videoMeta.cursor = HotRankSpecifyVideoFeedsModel.getInstance().url;
        } else if (type == 2) {
            videoMeta.authorId = HotRankRisingVideoFeedsModel.getInstance().realReqId;
            videoMeta.source = HotRankRisingVideoFeedsModel.getInstance().serverTraceId;
            videoMeta.cursor = HotRankRisingVideoFeedsModel.getInstance().url;
        } else {
            videoMeta.authorId = HotRankVideoFeedsModel.getInstance().realReqId;
            videoMeta.source = HotRankVideoFeedsModel.getInstance().serverTraceId;
            videoMeta.cursor = HotRankVideoFeedsModel.getInstance().url;
        }
        List<OnlineVideo> videos = OnlineVideoConverter.convertVideoList(bean.videos, videoMeta);
        // Topic batches, marked by a nonzero lastRankSeq, are reversed before being prepended. For
        // example, a batch [a, b, c] is inserted at index 0 as [c, b, a].
        if (bean.lastRankSeq != 0) {
            if (!Utils.isEmpty(videos)) {
                Collections.reverse(videos);
            }
        }
        applySceneType(videos);
        this.videos.addAll(0, videos);
        notifyDataLoaded(videos, 4, bean.hasMore);

        // Plain newer paging moves newerInput to the new head. An empty batch ends feed paging,
        // and for a topic list release continues into the topic endpoint, because hasNewer is now
        // false.
        if (bean.lastRankSeq == 0) {
            hasNewer = bean.hasMore;
            if (!Utils.isEmpty(videos)) {
                OnlineVideo item = videos.get(0);
                HotRankInfo hotRankInfo = item.getHotRankInfo();
                if (hotRankInfo != null) {
                    newerInput.lastRankSeq = hotRankInfo.rankSeq;
                    newerInput.lastVideoSeq = hotRankInfo.videoSeq;
                    newerInput.lastVideoId = videos.get(0).videoId;
                }
            } else {
                hasNewer = false;
                if (isTopicType(hotListType)) {
                    release();
                }
            }
        } else {
            // Topic paging keeps its own position and end flag, separate from the feed cursor.
            topicRankSeq = bean.lastRankSeq;
            hasMoreTopic = bean.hasMore;
        }

        // Newer paging is reported finished as type 4: for feed lists once hasNewer drops, and for
        // topic lists once hasMoreTopic drops.
        if (!hasNewer && !isTopicType(hotListType)) {
            notifyLoadFinished(4);
        } else if (!hasMoreTopic && isTopicType(hotListType)) {
            notifyLoadFinished(4);
        }
    }

    /**
     * The type code tells listeners where the batch belongs: 0 for a first page, 2 for appended
     * older videos, 4 for prepended newer videos.
     */
    final void notifyDataLoaded(List videos, int type, boolean hasMore) {
        synchronized (listeners) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                HotRankContract listener = (HotRankContract) iterator.next();
                listener.onDataChanged(videos, type, hasMore);
            }
        }
    }

    final void notifyLoadFinished(int type) {
        // Only the older-page and first-page codes end older paging; type 4 leaves hasMore alone.
        if (type == 2 || type == 0) {
            hasMore = false;
        }

        synchronized (listeners) {
            for (HotRankContract mListener : (List<HotRankContract>) listeners) {
                mListener.onLoadState(type);
            }
        }
    }

    /**
     * Uses the same type codes: 0 for a first page, 2 for older pages, 4 for newer pages.
     */
    final void notifyLoadFailed(int type) {
        synchronized (listeners) {
            for (HotRankContract mListener : (List<HotRankContract>) listeners) {
                mListener.onPageChanged(type);
            }
        }
    }

    final void setLoading(boolean loading) {
        this.loading = loading;
        VideoLog.d("HotRankDataLoader", "Set loading is " + loading);
    }

    /**
     * False whenever there is no cache or no topic info, so lists without a topic never take the
     * topic branches.
     */
    final boolean isTopicType(int type) {
        return topicData != null && topicData.hotTopicInfo != null
                && topicData.hotTopicInfo.hotListType == type;
    }

    /**
     * Resets the paging flags and reloads the first page for the given mode through refreshInput.
     * With refresh true, handleFirstPage appends the result instead of replacing the list.
     */
    public final void reload(boolean refresh, int mode) {
        refreshing = refresh;
        this.mode = mode;
        resetState();
        refreshInput.hotRankVersion = hotRankVersion;
        refreshInput.risingHotRankVersion = risingHotRankVersion;
        if (this.mode == 1) {
            refreshInput.listType = 6;
            rankDefaultLoader.load(refreshInput, -1);
        } else if (this.mode == 2) {
            refreshInput.eventId = eventId;
            refreshInput.listType = 6;
            refreshInput.videoId = moreInput.lastVideoId;
            refreshInput.version = moreInput.risingHotRankVersion;
            rankRefreshLoader.load(refreshInput, -1);
        } else {
            refreshInput.listType = hotListType;
            defaultLoader.load(refreshInput, -1);
        }
    }

    /**
     * Switches the list to the hot topic picked in the rank popup: the topic's videos from its
     * start (rank sequence -1) replace the list, and later newer pages go on through the topic.
     */
    public final void loadHotTopic(String topicId, String version, int listType) {
        this.topicId = topicId;
        setListType(listType);
        resetState();
        // Installing this topic info makes isTopicType(listType) true, so release and
        // handleNewerOutput later page through this topic.
        if (topicData != null) {
            HotTopicInfo info = new HotTopicInfo();
            info.topicId = topicId;
            info.version = version;
            info.hotListType = listType;
            topicData.hotTopicInfo = info;
        }
        HotTopicVideoListInput input = new HotTopicVideoListInput();
        // topicRankSeq is -1 here because resetState ran just before.
        input.rankSeq = topicRankSeq;
        input.forward = 2;
        input.size = 5;
        input.topicId = topicId;
        input.version = version;
        setLoading(true);
        EasyNet.startRequest(ApiUrls.hotTopicMoreVideoFeedUrl, input, new INetCallback<HotRankVideoFeedsOutput>() {
            @Override
            public void onSuccess(NetResponse<HotRankVideoFeedsOutput> response) {
                setLoading(false);
                // A missing response is passed on as null, which handleFirstPage ignores after the
                // guard has already been cleared.
                handleFirstPage(response == null ? null : response.getData(), 0);
            }

            @Override
            public void onFailure(NetException e) {
                setLoading(false);
                notifyLoadFailed(0);
            }
        });
    }

    /**
     * Resets only the paging flags and topic or rank positions; the video list, hasMore and both
     * cursors keep their values.
     */
    private void resetState() {
        topicRankSeq = -1;
        loadedRankSeq = 0;
        hasMoreTopic = true;
        hasMoreRanks = false;
        cursorVideoId = null;
        cursorVersion = null;
        hasNewer = true;
    }

    /**
     * Appends an older page. It also takes chained pages from other lists and refresh pages
     * rerouted from handleFirstPage.
     */
    final void handleOutput(HotRankVideoFeedsOutput bean, int type) {
        setLoading(false);
        if (bean == null) {
            return;
        }
        sourceType = type;
        VideoMeta videoMeta = new VideoMeta();
        videoMeta.pageIndex = 2;
        videoMeta.channelType = channelId;
        applyRankInfo(videoMeta);
        if (type == 1) {
            videoMeta.authorId = HotRankSpecifyVideoFeedsModel.getInstance().realReqId;
            videoMeta.source = HotRankSpecifyVideoFeedsModel.getInstance().serverTraceId;
            videoMeta.cursor = HotRankSpecifyVideoFeedsModel.getInstance().url;
        } else if (type == 2) {
            videoMeta.authorId = HotRankRisingVideoFeedsModel.getInstance().realReqId;
            videoMeta.source = HotRankRisingVideoFeedsModel.getInstance().serverTraceId;
            videoMeta.cursor = HotRankRisingVideoFeedsModel.getInstance().url;
        } else {
            videoMeta.authorId = HotRankVideoFeedsModel.getInstance().realReqId;
            videoMeta.source = HotRankVideoFeedsModel.getInstance().serverTraceId;
            videoMeta.cursor = HotRankVideoFeedsModel.getInstance().url;
        }
        List<OnlineVideo> videos = OnlineVideoConverter.convertVideoList(bean.videos, videoMeta);
        applySceneType(videos);
        this.videos.addAll(videos);
        notifyDataLoaded(videos, 2, bean.hasMore);
        // A plain cursor page moves moreInput to the new tail video and sets hasMore from the
        // response.
        if (bean.lastRankSeq == 0) {
            moreInput.forward = 1;
            if (!Utils.isEmpty(videos)) {
                OnlineVideo item = videos.get(videos.size() - 1);
                HotRankInfo hotRankInfo = item.getHotRankInfo();
                moreInput.nextType = 1;
                moreInput.lastVideoId = item.videoId;
                if (hotRankInfo != null) {
                    moreInput.lastVideoSeq = hotRankInfo.videoSeq;
                    moreInput.lastRankSeq = hotRankInfo.rankSeq;
                }
            }
            hasMore = bean.hasMore;
        } else {
            // In rank paging an empty batch ends it and calls loadMore again. The guard was
            // cleared at the top, so that call goes through.
            hasMoreRanks = bean.hasMore;
            loadedRankSeq = bean.lastRankSeq;
            if (Utils.isEmpty(videos)) {
                hasMoreRanks = false;
                loadMore();
            }
        }

        // Once the list is exhausted, the next list follows the source type. A plain page in mode
        // 0 goes to the specified-rank list from rank 1, and in other modes to requestRankRefresh.
        // A specified-rank page outside mode 0 goes to the plain list at lastHotRankVersion, and
        // in mode 0 to requestRankRefresh. A rising page goes to the specified-rank list. Source
        // type -1 goes to requestRankRefresh.
        if (!hasMore) {
            moreInput.hotRankVersion = hotRankVersion;
            moreInput.risingHotRankVersion = risingHotRankVersion;
            if (type == 0) {
                if (mode == 0) {
                    moreInput.listType = 6;
                    moreInput.lastRankSeq = 1;
                    moreInput.lastVideoSeq = 0;
                    rankMoreLoader.load(moreInput, -1);
                } else {
                    requestRankRefresh();
                }
            } else if (type == 1) {
                if (mode != 0) {
                    moreInput.listType = 0;
                    moreInput.hotRankVersion = lastHotRankVersion;
                    moreInput.lastRankSeq = 1;
                    moreInput.lastVideoSeq = 0;
                    moreLoader.load(moreInput, -1);
                } else {
                    requestRankRefresh();
                }

            } else if (type == 2) {
                moreInput.listType = 6;
                moreInput.lastRankSeq = 1;
                moreInput.lastVideoSeq = 0;
                rankMoreLoader.load(moreInput, -1);
            } else {
                requestRankRefresh();
            }
        }
    }
}
