/*
 * Coordinates video playback in a search result RecyclerView. init builds HorizontalPlayRules over
 * the list, creates a sliding cache window that reads viewModel.onlineVideos, and routes each
 * opened video to reportExposure. playAt resolves the row and nested index, refreshes the row's
 * like, comment and share views from the chosen video, copies those counts back into the result
 * bean, and then has the play rules open the row. The remaining public methods forward pause,
 * stop, resume and release to the same play rules. getCurrentVideo and isCurrentSpecialItem read
 * playRules without a null check, so init has to run before them. Static helpers search the result
 * list for a video id.
 */
package com.quadedor.vv.search.fragment.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.listener.SearchListScrollListener;
import com.quadedor.vv.search.listener.VideoActionListener;
import com.quadedor.vv.search.player.SearchCommonAutoPlayer;
import com.quadedor.vv.search.player.SearchVideoControlView;
import com.quadedor.vv.search.player.playrules.BasePlayRules;
import com.quadedor.vv.search.player.playrules.HorizontalAutoPlayRules;
import com.quadedor.vv.search.player.playrules.HorizontalAutoPlayRules2;
import com.quadedor.vv.search.player.playrules.HorizontalPlayRules;
import com.quadedor.vv.search.utils.SearchResultUtils;
import com.quadedor.vv.search.viewmodel.SearchResultRepository;
import com.quadedor.vv.small.detail.containpage.viewpager.CacheSlidingProxy;
import com.quadedor.vv.small.detail.containpage.viewpager.GetOnlineVideoData;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.List;

public final class SearchVideoHelper {
    Context context;
    private RecyclerView recyclerView;
    private MultiItemTypeAdapter adapter;
    private RequestHost imageLoader;
    /**
     * Created by init; until then most public methods return early, return -1 or return false.
     */
    public HorizontalPlayRules playRules;
    /**
     * The proxy reads viewModel each time it is asked, so viewModel may be assigned after init.
     */
    public CacheSlidingProxy cacheProxy;
    public CacheSlidingWindow cacheWindow;
    public SearchResultRepository viewModel;
    /**
     * updateVideoState and refreshItemView use this without a null check, so it must be set before
     * a playAt that refreshes a row.
     */
    public LoadMoreAdapter resultAdapterWrapper;
    /**
     * Optional; each scroll event checks it for null before passing on dy or the idle callback.
     */
    public SearchListScrollListener scrollListener;
    /**
     * init copies this into playRules.horizontalPosition, so it has to be set before init runs.
     */
    public int preloadCount;
    public SearchVideoHelper(Context context,
                             RecyclerView rv,
                             MultiItemTypeAdapter adapter,
                             RequestHost imageLoader) {
        this.context = context;
        this.recyclerView = rv;
        this.adapter = adapter;
        this.imageLoader = imageLoader;
        // Without a RecyclerView no scroll listener is attached, but the other constructor
        // arguments are still stored.
        if (rv == null) {
            return;
        }
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag starts a slide trace for the search scene and reaching idle stops it, so
                // one trace covers a gesture from the first drag until the list settles.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    SlideTracer.getInstance().startTracing(SearchVideoHelper.this.context, "scene_search");
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SlideTracer.getInstance().stopTracing();
                }
                if (scrollListener != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollListener.onScrollIdle();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dy);
                }
            }
        });
    }

    /**
     * 返回视频在列表中的索引，未找到返回-1
     */
    public static int indexOfVideo(List<UgcSearchResultBean> list, String vid) {
        // Only rows with videos set, or with one of the listed view types, are inspected. Type 25
        // matches on videoInfo.videoId, types 3 and 14 scan their nested lists, type 4 matches
        // videos and type 13 matches horizontalVideo. The outer row index is returned: if vid is
        // the second video of a type-3 row at index 7, the result is 7, not 1.
        UgcSearchResultBean bean;
        int size = list.size();
        for (int i = 0; i < size; i++) {
                bean = list.get(i);
                if (bean.videos != null || bean.viewType == 3
                        || bean.viewType == 21
                        || bean.viewType == 25
                        || bean.viewType == 8
                        || bean.viewType == 13
                        || bean.viewType == 14
                        || bean.viewType == 19
                        || bean.viewType == 31
                ) {
                    if (bean.viewType == 25
                        && bean.videoInfo != null
                        && TextUtils.equals(bean.videoInfo.videoId, vid)) {
                        return i;
                    }
                    if (bean.viewType == 3 && bean.userVideosBean != null && !Utils.isEmpty(bean.userVideosBean.videos)) {
                        for (Videos video : bean.userVideosBean.videos) {
                            if (video != null && video.videoId.equals(vid)) {
                                return i;
                            }
                        }
                    }
                    if (bean.viewType == 14 && bean.hotListBean != null && !Utils.isEmpty(bean.hotListBean.videos)) {
                        for (Videos video : bean.hotListBean.videos) {
                            if (video != null && video.videoId.equals(vid)) {
                                return i;
                            }
                        }
                    }
                    if (bean.viewType == 4 && bean.videos.videoId.equals(vid)) {
                        return i;
                    }
                    if (bean.viewType == 13
                            && bean.horizontalVideo.videoId.equals(vid)
                            ) {
                        return i;
                    }
                }
        }
        return -1;
    }

    private void reportExposure(int index, String id) {
        // init wires this as the autoplay open listener; besides logging, it tells the cache
        // window which id was shown, and does only the logging while cacheWindow is null.
        VideoLog.d("MultipleHelper", "play index: " + index + ",videoId:" + id);
        if (cacheWindow != null) {
            cacheWindow.exposedItem(id);
        }
    }

    /**
     * Writes the player video's like count, liked and collected flags, and share count back into
     * the bean at video.getPosition(), so a later rebind of that row shows the current values.
     */
    private void updateVideoState(OnlineVideo video) {
        if (video == null) {
            return;
        }
        if (video.getPosition() < 0) {
            return;
        }
        // Positions outside the wrapper's data are ignored; for example, position 10 with 10 rows
        // returns here.
        if (resultAdapterWrapper.getDataList().size() <= video.getPosition()) {
            return;
        }
        UgcSearchResultBean ugcSearchResultBean = (UgcSearchResultBean) resultAdapterWrapper.getDataList().get(video.getPosition());
        if (ugcSearchResultBean == null) {
            return;
        }
        // Type 6 writes into horizontalVideo and every other type writes into videos.
        if (video.searchVideoType == 6) {//横向视频
            ugcSearchResultBean.horizontalVideo.basic.likedCount = video.getLikedCount();
            ugcSearchResultBean.horizontalVideo.userLiked = video.userLiked;
            ugcSearchResultBean.horizontalVideo.userCollected = video.userCollected;
            ugcSearchResultBean.horizontalVideo.basic.sharedCount = video.sharedCount;
        } else {
            ugcSearchResultBean.videos.basic.likedCount = video.getLikedCount();
            ugcSearchResultBean.videos.userLiked = video.userLiked;
            ugcSearchResultBean.videos.userCollected = video.userCollected;
            ugcSearchResultBean.videos.basic.sharedCount = video.sharedCount;
        }
    }

    /**
     * Takes one of two paths. A row the play rules report as playable only gets the star count
     * text inside the nested item at horizontalPosition. Any other row gets its like icon and its
     * like, comment and share texts set directly from onlineVideo.
     */
    private void refreshItemView(OnlineVideo onlineVideo,
                                 int position, int horizontalPosition,
                                 VideoActionListener actionListener) {
        if (position < 0) {
            return;
        }
        if (onlineVideo == null) {
            return;
        }
        // Rows that are not laid out have no view to update, so both paths stop here.
        if (recyclerView.findViewHolderForAdapterPosition(position) == null) {
            return;
        }
        if (playRules.isPlayableAt(position)) {//横向视频
            // The star count comes from the viewModel entry with the same id, not from the object
            // passed in; if no entry has that id, nothing is updated.
            OnlineVideo old = findOnlineVideo(viewModel.onlineVideos, onlineVideo.videoId);
            if (old == null) {
                return;
            }
            HorizontalAutoPlayRules2 autoPlayRules = playRules.autoPlayRules;
            if (autoPlayRules == null || Utils.isEmpty(autoPlayRules.playerMap)) {
                return;
            }
            // playerMap is looked up by outer row position, and each entry holds the nested
            // RecyclerView for that row, where horizontalPosition picks the item.
            HorizontalAutoPlayRules autoPlayRules2 = (HorizontalAutoPlayRules) playRules.autoPlayRules.playerMap.get(position);
            if (autoPlayRules2 == null) {
                return;
            }
            if (autoPlayRules2.recyclerView == null){
                return;
            }
            RecyclerView.ViewHolder viewHolder = autoPlayRules2.recyclerView.findViewHolderForAdapterPosition(horizontalPosition);
            if (viewHolder == null) {
                return;
            }
            View videoItemView = viewHolder.itemView;
            if (videoItemView != null) {
                TextView tvStar = videoItemView.findViewById(R.id.tv_find_channel_content_star);
                if (tvStar != null) {
                    String starValue = CountFormatUtils.formatCount(old.getLikedCount(), true);
                    tvStar.setText(starValue);
                }
            }
            return;
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            return;
        }
        View videoItemView = viewHolder.itemView;
        if (videoItemView != null) {
            boolean nightMode = NightModeUtils.isNightModeEnabled();
            ImageView likeImageView = videoItemView.findViewById(R.id.like_img);
            if (likeImageView != null) {
                // A liked video shows the checked icon in either mode. An unliked one shows the
                // dark variant in night mode and the normal icon otherwise.
                int resId = onlineVideo.getUserLiked() == 0 ? (nightMode ? R.drawable.kxk_search_ic_like_drak : R.drawable.kxk_search_ic_like)
                        : R.drawable.kxk_search_ic_like_checked;
                likeImageView.setImageResource(resId);
            }
            TextView likeTextView = videoItemView.findViewById(R.id.like_count);
            if (likeTextView != null) {
                // A zero count shows the label text instead of a number. For example, 0 likes
                // shows the like string, while a non-zero count is formatted by
                // CountFormatUtils.formatCount.
                if (onlineVideo.getLikedCount() != 0) {
                    likeTextView.setText(CountFormatUtils.formatCount(onlineVideo.getLikedCount(), true));
                } else {
                    likeTextView.setText(ResourceUtils.getString(R.string.vv_base_like));
                }
            }

            TextView commentTextView = videoItemView.findViewById(R.id.comment_count);
            if (commentTextView != null) {
                if (onlineVideo.commentCount == 0) {
                    commentTextView.setText(ResourceUtils.getString(R.string.vv_comment_comment_text));
                } else {
                    int commentCount = onlineVideo.commentCount;
                    commentTextView.setText(CountFormatUtils.formatCount(commentCount, true));
                }
            }

            TextView shareTextView = videoItemView.findViewById(R.id.share_count);
            if (shareTextView != null) {
                if (onlineVideo.sharedCount == 0) {
                    shareTextView.setText(ResourceUtils.getString(R.string.vv_base_share));
                } else {
                    int sharedCount = onlineVideo.sharedCount;
                    shareTextView.setText(CountFormatUtils.formatCount(sharedCount, true));
                }
            }

            // Only types 3 and 6 also write the state back into the bean and request a custom item
            // refresh for the row; other types keep just the direct view edits above.
            if (onlineVideo.searchVideoType == 3) {
                onlineVideo.setPosition(position);
                updateVideoState(onlineVideo);
                // The first cached comment is passed to actionListener. It is skipped when it has
                // commentType 1 and a second comment exists, so a cached list of [type 1, type 0]
                // passes the second comment. actionListener is used here without a null check.
                List<Comment> comments = CommentPopupCache.getInstance().getCachedList(onlineVideo.videoId);
                if (!Utils.isEmpty(comments)) {
                    Comment comment = comments.get(0);
                    if (comment != null) {
                        if (comment.commentType == 1
                                && comments.size() > 1) {
                            comment = comments.get(1);
                        }
                        actionListener.onCommentAction(comment, onlineVideo);
                    }

                }
                resultAdapterWrapper.notifyItemChangedByCustom(position);
            } else if (onlineVideo.searchVideoType == 6) {
                //横向视频刷新
                onlineVideo.setPosition(position);
                updateVideoState(onlineVideo);
                resultAdapterWrapper.notifyItemChangedByCustom(position);
            }
        }
    }

    private static boolean isPlayableAt(int position, List<UgcSearchResultBean> datas) {
        // The range check comes first, so an empty list returns false before any get;
        // SearchResultUtils.isSpecialViewType then decides for the bean at that row.
        if (position < 0 || position >= datas.size()) {
            return false;
        }
        if (Utils.isEmpty(datas)) {
            return false;
        }
        UgcSearchResultBean bean = datas.get(position);
        return SearchResultUtils.isSpecialViewType(bean);
    }

    public static boolean hasPlayerView(SearchCommonAutoPlayer player) {
        // Returns true only when the player, its controller and the controller's container all
        // exist. pause, userStop and resumePlayer check this before casting the container to
        // SearchVideoControlView.
        if (player == null) {
            return false;
        }
        if (player.getPlayController() == null) {
            return false;
        }
        return player.getPlayController().getPlayerContainer() != null;
    }

    /**
     * 根据视频id，寻找OnlineVideo
     */
    public static OnlineVideo findOnlineVideo(List<OnlineVideo> onlineVideos, String videoId) {
        // A linear scan that returns the first video whose id equals videoId. videoId is the
        // receiver of equals, so a null videoId or a null list element throws.
        for (OnlineVideo video : onlineVideos) {
            if (videoId.equals(video.videoId)) {
                return video;
            }
        }
        return null;
    }

    /**
     * 根据id，寻找横向列表中视频的索引
     */
    public static int indexOfNestedVideo(List<UgcSearchResultBean> list, String vid) {
        // Returns the index inside the nested list, not the outer row, taken from the first row
        // that contains vid; if vid is third in a type-3 row's list, the result is 2. Types 21, 19
        // and 31 pass the outer check but have no inner search here, so they never produce a
        // match.
        for (int i = 0; i < list.size(); i++) {
            UgcSearchResultBean bean = list.get(i);
            if (bean.viewType == 3 || bean.viewType == 14
                    || bean.viewType == 21
                    || bean.viewType == 19
                    || bean.viewType == 31
                    ) {
                if (bean.viewType == 3 && bean.userVideosBean != null && !Utils.isEmpty(bean.userVideosBean.videos)) {
                    for (int j = 0; j < bean.userVideosBean.videos.size(); j++) {
                        Videos item = bean.userVideosBean.videos.get(j);
                        if (item != null) {
                            String id = item.videoId;
                            if (id != null && id.equals(vid)) {
                                return j;
                            }
                        }
                    }
                }
                if (bean.viewType == 14 && bean.userVideosBean != null && !Utils.isEmpty(bean.userVideosBean.videos)) {
                    for (int j = 0; j < bean.userVideosBean.videos.size(); j++) {
                        Videos item = bean.userVideosBean.videos.get(j);
                        if (item != null) {
                            String id = item.videoId;
                            if (id != null && id.equals(vid)) {
                                return j;
                            }
                        }
                    }
                }
                if (bean.viewType == 14 && bean.hotListBean != null && !Utils.isEmpty(bean.hotListBean.videos)) {
                    for (int j = 0; j < bean.hotListBean.videos.size(); j++) {
                        Videos item = bean.hotListBean.videos.get(j);
                        if (item != null) {
                            String id = item.videoId;
                            if (id != null && id.equals(vid)) {
                                return j;
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    public final OnlineVideo getCurrentVideo() {
        // Returns null while no player exists.
        SearchCommonAutoPlayer player = playRules.player;
        return player == null ? null : player.video;
    }

    public final void playAt(List<UgcSearchResultBean> datas,
                             int position,
                             int horizontalPosition,
                             VideoActionListener actionListener) {
        // Calls made before init, or while UnlockManager reports locked, are ignored.
        if (playRules == null) {
            return;
        }
        if (UnlockManager.isLocked()) {
            return;
        }
        // A negative position or horizontal position falls back to the player's current one, so
        // playAt(datas, -1, -1, listener) reopens the row the player already holds. If the player
        // has no row either, the call ends.
        if (position < 0) {
            position = playRules.getPlayerPosition();
        }
        if (position < 0) {
            return;
        }
        if (horizontalPosition < 0) {
            horizontalPosition = playRules.getPlayerHorizontalPosition();
        }
        if (!isPlayableAt(position, datas)) {
            return;
        }
        // With no player yet the row is opened directly; the view refresh is skipped and the
        // stored horizontal position is left unchanged.
        if (playRules.player == null) {
            playRules.openVideoAt(position);
            return;
        }
        // The order is: refresh the row from the chosen video, record the nested index on the
        // rules, then open the row.
        OnlineVideo video = playRules.getVideo(position, horizontalPosition);
        refreshItemView(video, position, horizontalPosition, actionListener);
        playRules.horizontalPosition = horizontalPosition;
        playRules.openVideoAt(position);
    }

    public final void setPlayEnabled(boolean enabled) {
        if (playRules != null) {
            playRules.enabled = enabled;
        }
    }

    public final boolean canPlayAt(int position) {
        if (playRules == null) {
            return false;
        }
        return playRules.isPlayableAt(position);
    }

    public final void init() {
        this.playRules = new HorizontalPlayRules(recyclerView, adapter, imageLoader);
        // The rules are reset before the nested start index is seeded from preloadCount.
        playRules.resetAll();
        playRules.horizontalPosition = preloadCount;
        cacheProxy = new CacheSlidingProxy(new GetOnlineVideoData() {
            @Override
            public List<OnlineVideo> getCurrentVideoData() {
                return viewModel != null ? viewModel.onlineVideos : null;
            }
        });
        // cacheWindow stays null when no PlayContext is registered under this module name;
        // exposures are then only logged.
        PlayContext playContext = PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
        if (playContext != null) {
            cacheWindow = CacheControlFactory.create(playContext, cacheProxy);
        }
        // Exposure reporting is wired only when the rules have an autoplay part.
        if (this.playRules.autoPlayRules != null) {
            this.playRules.autoPlayRules.openListener = (position, videoId) -> reportExposure(position, videoId);
        }
    }

    public final void playCurrent() {
        if (playRules == null) {
            return;
        }
        // Looks up the video at the current play position and horizontal play position, then hands
        // it to pauseVideo.
        OnlineVideo video = playRules.getVideo(playRules.getPlayPosition(), playRules.getHorizontalPlayPosition());
        playRules.pauseVideo(video);
    }

    public final void pause() {
        BasePlayRules playRules = this.playRules;
        if (playRules == null) {
            return;
        }
        SearchCommonAutoPlayer player = playRules.player;
        // Does nothing without a player view; otherwise it only asks the control view to create
        // its speed loading view.
        if (hasPlayerView(player)) {
            SearchVideoControlView controlView = (SearchVideoControlView) player.getPlayController().getPlayerContainer();
            controlView.createSpeedLoadingView();
        }
    }

    public final int getPlayingPosition() {
        if (playRules == null) {
            return -1;
        }
        return playRules.getPlayerPosition();
    }

    public final int getPlayingSubPosition() {
        if (playRules == null) {
            return - 1;
        }
        return playRules.getPlayerHorizontalPosition();
    }

    public final void userStop() {
        HorizontalPlayRules playRules = this.playRules;
        if (playRules == null) {
            return;
        }
        SearchCommonAutoPlayer player = playRules.player;
        if (hasPlayerView(player)) {
            SearchVideoControlView controlView = (SearchVideoControlView) player.getPlayController().getPlayerContainer();
            // Tags the control view's user-stop pause type as "1" and then calls playCurrent on
            // the rules.
            controlView.setUserStopPauseType("1");
            playRules.playCurrent();
        }
    }

    public final void resumePlayer() {
        HorizontalPlayRules playRules = this.playRules;
        if (playRules == null) {
            return;
        }
        SearchCommonAutoPlayer player = playRules.player;
        if (hasPlayerView(player)) {
            // The current item is refreshed only when a player view is present.
            playRules.refreshCurrent();
        }
    }

    public final void onHostStop() {
        if (playRules != null) {
            // Releases the helpers held by the play rules; the rules object itself stays assigned.
            playRules.releaseHelpers();
        }
    }

    /**
     * 当前播放的是否为特殊item
     */
    public final boolean isCurrentSpecialItem() {
        // Returns true only when the bean at the play position has view type 31, and false when
        // there is no bean at that position.
        UgcSearchResultBean bean = playRules.getUgcResult(playRules.getPlayPosition());
        if (bean == null) {
            return false;
        }
        return bean.viewType == 31;
    }

}
