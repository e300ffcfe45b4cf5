/*
 * Decides which item of a search-result RecyclerView should auto-play a video as the list scrolls,
 * and opens or closes playback through the host rules object. A scroll listener drives
 * updatePlayback. During a drag a runnable re-checks every 500 ms. When scrolling settles or
 * stops, the check runs once on main-thread idle, or earlier when a fling slows below 3 px per
 * callback. updatePlayback first stops any playing item that has left the screen, then picks a
 * candidate either from the visible list or by scanning in the scroll direction. Play state lives
 * in the host's playPositions and horizontalPlayPositions, while rows with their own horizontal
 * player are driven through playerMap.
 */
package com.quadedor.vv.search.player.playrules;

import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.search.bean.SearchResultExposeStatusBean;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.MultipleSearchResultFragment;
import com.quadedor.vv.search.net.output.MultiResultHotListBean;
import com.quadedor.vv.search.player.SearchCommonAutoPlayer;
import com.quadedor.vv.search.utils.OnlineVideoUtils;
import com.quadedor.vv.search.utils.SearchResultUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Meant for the main thread: scroll callbacks, Looper.myQueue() and the main handler all post or
 * run work there.
 */
public final class HorizontalAutoPlayRules2 {
    private RecyclerView recyclerView;

    private  CommonLinearLayoutManager layoutManager;
    /**
     * Set when the list enters SETTLING after a fling; onScrolled clears it and runs
     * updatePlayback once the per-callback dy drops below 3.
     */
    private boolean userScrolling;
    private static final String TAG = "SearchHoritionAutoPlay";
    /**
     * Recomputed by every updatePlayback; when true, the direction scans never open an item and
     * always close a playing one.
     */
    private boolean firstItemHidden;
    /**
     * Pixel value of 130 dp that the first item's top, plus extraOffset, must be exceeded by for
     * playFromList to open that item directly.
     */
    private static final int thresholdPx = ResourceUtils.dpToPx(130.0F);

    /**
     * Last non-zero scroll direction seen by onScrolled; a dy of 0 leaves it unchanged. It picks
     * the scan order and is passed to canAutoPlay.
     */
    private boolean scrollingDown;
    public HorizontalPlayRules host;
    /**
     * Holds the listener added by addScrollListener; a non-empty list blocks a second
     * registration.
     */
    private List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Maps an adapter position to that row's horizontal player; it is consulted only where
     * host.isPlayableAt is true, and emptied by clearPlayerMap.
     */
    public Map<Integer, HorizontalAutoPlayRules> playerMap = new HashMap<>();
    /**
     * When true, updatePlayback uses playFromList instead of the direction scans; the constructor
     * sets it.
     */
    private boolean listMode = false;

    /**
     * Fired by openVideoAt after a single video is handed to host.playVideo, but not when a row's
     * horizontal player handles the open.
     */
    public interface OnPlayerOpenListener {
        void onVideoOpened(int position, String videoId);
    }

    public OnPlayerOpenListener openListener;

    /**
     * Added to thresholdPx in playFromList; with 0 the first item's top must lie strictly below
     * thresholdPx to be opened directly.
     */
    int extraOffset = 0;

    public HorizontalAutoPlayRules2(final RecyclerView recyclerView, HorizontalPlayRules host) {
        this.recyclerView = recyclerView;
        // The list must already have a CommonLinearLayoutManager, since it is cast here; any other
        // manager type throws ClassCastException.
        this.layoutManager = (CommonLinearLayoutManager) recyclerView.getLayoutManager();
        this.host = host;
        listMode = true;


    }

    /**
     * Scans visible positions top to bottom. A playing item is closed when hidden, when another
     * playable video sits above it, when the first item is hidden or when the first hot-list row
     * is at most a third visible. Otherwise the first item passing isPlayable is opened and the
     * scan stops.
     */
    private void autoPlayDown(int first, int last, boolean lenient) {
        VideoLog.d(TAG, "downScrollRecycleView");
        for (int i = first; i <= last; i++) {
            // 不是可播放的条目直接跳过
            if (!isPlayableItem(i)) continue;
            if (host.playPositions.contains(i)) {
                // 正在播放的条目不再满足播放条件时关闭
                if (isPositionHidden(i) || firstItemHidden || hasOtherPlayable(first, last, i) || isFirstVideoHalfVisible(first, last)) {
                    closeVideo(i, host.getHorizontalPlayPosition());
                }
                // If closing emptied the play positions, the scan continues so a lower item can
                // take over.
                if (host.playPositions.size() != 0) break;
            } else {
                // 看到的打开，并且break;
                if (isPlayable(i, lenient) && !firstItemHidden) {
                    openVideoAt(i, true, false);
                    break;
                } else {
                    // Items that fail the check are closed as well, so a leftover player on them
                    // is released.
                    closeVideo(i, -1);
                }
            }
        }
    }

    /**
     * Tells whether a playing item should stop. It is true when the target view has no visible
     * area. Video-type or playing items count as hidden when clipped at all; others when under
     * half visible. Example: with height 400, 199 visible is hidden and 200 is not.
     */
    private boolean isPositionHidden(int position) {
        View parentView = layoutManager.findViewByPosition(position);
        if (host == null) {
            return false;
        }
        View fullView = null;
        boolean checkHeight = false;
        // 热榜只看自己item
        if (host.isPlayableAt(position)) {
            fullView = parentView.findViewById(R.id.videos);
        } else {
            View fragmentContainerView = parentView.findViewById(R.id.fl_content);
            View view = fragmentContainerView;
            boolean isPlaying = host.isPlayingAt(position);
            if (isPlaying) {
                // 横滑item要找对上面的裁切好的布局
                view = parentView.findViewById(R.id.search_video_crop_layout);
                if (view == null) view = fragmentContainerView;
            }
            // Video-type and playing items need full visibility here, others only half.
            checkHeight = host.isVideoViewType(position) || isPlaying;
            fullView = view;
        }

        if (fullView != null) {
            Rect rect = new Rect();
            fullView.getGlobalVisibleRect(rect);
            if (!fullView.getGlobalVisibleRect(rect)) {
                return true;
            }

            float height = fullView.getHeight();
            // A view not laid out yet has height 0 and is never treated as hidden.
            if (height <= 0) {
                return false;
            }
            if (checkHeight) {
                return (rect.bottom - rect.top) < height;
            } else {
                if ((rect.bottom - rect.top) < (1f * height / 2)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * For a non-video item, returns the strict playability of the first video-type item in range.
     * For a video item, returns true only when the topmost other playable video lies above it.
     * Example: range 3..6 with maxPosition 5 gives true if item 4 is playable, and false if only
     * item 6 is.
     */
    private boolean hasOtherPlayable(int first, int last, int maxPosition) {

        if (!host.isVideoViewType(maxPosition)) {
            // 取第一个视频类型条目的可播状态
            for (int i = first; i <= last; i++) {
                if (host.isVideoViewType(i)) {
                    return isPlayable(i, false);
                }
            }
        } else {
            // 其他可播的视频类型条目是否在当前条目上面
            for (int i = first; i <= last; i++) {
                if (host.isVideoViewType(i) && i != maxPosition) {
                    // Returns at the first playable match while scanning downward, so only the
                    // topmost one decides.
                    if (isPlayable(i, false)) return i < maxPosition;
                }
            }
        }
        return false;
    }

    /**
     * Decides whether an item is visible enough to start. The target's visible height must not
     * exceed the row's. Video-type or playing items must be fully visible, others two thirds, or
     * one third when lenient. Example: height 300 with 120 visible passes lenient (100) but not
     * strict (200). A row not laid out gives false; a row without the target view gives lenient.
     */
    private boolean isPlayable(int position, boolean lenient) {
        View parentView = layoutManager.findViewByPosition(position);
        if (parentView == null) {
            return false;
        }
        View fullView = null;
        boolean checkHeight = false;
        // 热榜只看自己item
        if (host.isPlayableAt(position)) {
            fullView = parentView.findViewById(R.id.videos);
        } else {
            // Unlike isPositionHidden, the non-hot-list target here is the video view rather than
            // the content container.
            View fragmentContainerView = parentView.findViewById(R.id.video);
            View view = fragmentContainerView;
            boolean isPlaying = host.isPlayingAt(position);
            if (isPlaying) {
                // 横滑item要找对上面的裁切好的布局
                view = parentView.findViewById(R.id.search_video_crop_layout);
                if (view == null) view = fragmentContainerView;
            }
            checkHeight = host.isVideoViewType(position) || isPlaying;
            fullView = view;
        }

        if (fullView != null) {
            Rect rect = new Rect();
            Rect rect2 = new Rect();
            fullView.getGlobalVisibleRect(rect);
            if (!fullView.getGlobalVisibleRect(rect)) {
                return false;
            }
            parentView.getGlobalVisibleRect(rect2);

            float height = fullView.getHeight();
            if (height <= 0) {
                return false;
            }
            float y = rect.bottom - rect.top;
            // 播放view的可见部分要被整个列表item的可见部分包括
            if ((rect2.bottom - rect2.top) < y) {
                return false;
            }
            if (checkHeight) {
                // Exact comparison: the visible pixel height must equal the view height.
                return y == height;
            }
            if (lenient) {
                return y >= (1f * height / 3);
            }
            return y >= (2f * height / 3);
        }
        return lenient;
    }

    /**
     * True when the view shows at most a third of its height and the bottom view's visible area is
     * at least that tall. Example: height 300 gives true with 90 visible and false with 150. A
     * null view or zero height gives false.
     */
    private static boolean isBarelyVisible(View fullView, View bottomView) {
        if (fullView != null) {
            Rect rect = new Rect();
            Rect rect2 = new Rect();
            fullView.getGlobalVisibleRect(rect);
            bottomView.getGlobalVisibleRect(rect2);

            float height = fullView.getHeight();
            if (height <= 0) {
                return false;
            }

            float y = rect.bottom - rect.top;
            if (rect2.bottom - rect2.top < y) {
                return false;
            }

            if (y <= (1f * height / 3)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Hot-list rows with a registered player release the given horizontal slot through it. Other
     * items are closed through the host with their first video, and the call does nothing when
     * that video is null.
     */
    void closeVideo(int position, int horizontalPosition) {
        if (host.isPlayableAt(position) && playerMap.get(position) != null) {
            HorizontalAutoPlayRules horizontalAutoPlayRules = playerMap.get(position);
            horizontalAutoPlayRules.releaseAt(horizontalPosition);
        } else {
            OnlineVideo video = host.getVideo(position, -1);
            if (video == null) {
                return;
            }
            host.closeVideo(position, -1, video);
            VideoLog.d(TAG, "close：" + position);
        }
    }

    /**
     * Mirror of autoPlayDown that scans bottom to top. Before opening it also requires that
     * hasOtherPlayable finds no playable video above, so the upper candidate wins.
     */
    private void autoPlayUp(int first, int last, boolean lenient) {
        VideoLog.d(TAG, "upScrollRecycleView");
        for (int i = last; i >= first; i--) {
            // 不是可播放的条目直接跳过
            if (!isPlayableItem(i)) continue;
            if (host.playPositions.contains(i)) {
                // 正在播放的条目不再满足播放条件时关闭
                if (isPositionHidden(i) || firstItemHidden || hasOtherPlayable(first, last, i) || isFirstVideoHalfVisible(first, last)) {
                    closeVideo(i, host.getHorizontalPlayPosition());
                }

                if (host.playPositions.size() != 0) break;
            } else {
                // 看到的打开，并且break;
                if (isPlayable(i, lenient) && !firstItemHidden
                        && !hasOtherPlayable(first, last, i)) {
                    openVideoAt(i, true, false);
                    break;
                } else {
                    closeVideo(i, -1);
                }
            }
        }

    }

    /**
     * Only items whose bean is a special view type take part; a null bean is skipped.
     */
    private boolean isPlayableItem(int i) {
        UgcSearchResultBean bean = host.getUgcResult(i);
        if (bean == null) {
            return false;
        }
        return SearchResultUtils.isSpecialViewType(bean);
    }

    /**
     * Keeps at most two visible special-type items as candidates. With more than two, the first is
     * dropped unless it is playing, in which case the third is dropped. Example: [2, 5, 7] with 2
     * idle becomes [5, 7]; with 2 playing it becomes [2, 5].
     */
    private void playFromList(int first, int last) {
        // get list
        List<SearchResultExposeStatusBean> list = new ArrayList<>();

        for (int i = first; i <= last; i++) {
            UgcSearchResultBean ugcResult = host.getUgcResult(i);
            if (SearchResultUtils.isSpecialViewType(ugcResult)) {
                list.add(new SearchResultExposeStatusBean(layoutManager, host, i));
            }
        }

        VideoLog.d(TAG, "list:" + list);
        if (list.size() > 2) {
            if (!list.get(0).isPlaying) {
                list.remove(0);
            } else {
                // 保留播放的视频和下面一个
                list.remove(2);
            }
        }

        if (list.size() == 0) {
            return;
        }
        // A single candidate plays only if canAutoPlay allows it for the current direction;
        // otherwise it is closed when it is playing.
        if (list.size() == 1) {
            if (!list.get(0).canAutoPlay(scrollingDown)) {
                if (list.get(0).isPlaying) {
                    closeVideo(list.get(0).position, host.getHorizontalPlayPosition());
                }
                return;
            }
            if (!list.get(0).isPlaying) {
                openVideoAt(list.get(0).position, true, false);
            }

            return;
        }
        // get most like candidate;
        SearchResultExposeStatusBean top = list.get(0);
        SearchResultExposeStatusBean bottom = list.get(1);
        if (top == null || bottom == null) return;
        // A first item that is not tall and whose top still sits lower than thresholdPx +
        // extraOffset wins outright.
        if (top.position == 0 && top.viewTop > (thresholdPx + extraOffset) && !top.isTall) {
            openVideoAt(top.position, true, false);

            return;
        }
        // When the lower candidate may play, the upper one is closed and control falls through to
        // open the lower.
        if (bottom.canAutoPlay(scrollingDown)) {
            VideoLog.d(TAG, "bottom can play:true");
            closeVideo(top.position, host.getHorizontalPlayPosition());
        } else {
            VideoLog.d(TAG, "bottom can play:false");
            // get first item, if it is visible
            if (top.isVisible) {
                if (bottom.isPlaying) {
                    // 关闭已有的，打开上一个
                    closeVideo(bottom.position, host.getHorizontalPlayPosition());
                    openVideoAt(top.position, true, false);
                    return;
                }
                openVideoAt(top.position, true, false);
                return;
            }
        }
        // Reached when bottom can play, or when bottom cannot play and top is not visible.
        openVideoAt(bottom.position, true, false);


    }

    /**
     * If that row is not laid out, falls back to host.getPlayerPosition, and returns if neither
     * row is. Hot-list rows with a player play the given slot, or the first visible slot when
     * horizontalPosition is negative; other items resume through host.resumePlay.
     */
    public void playVideoAt(int position, int horizontalPosition) {
        View parentView = layoutManager.findViewByPosition(position);
        if (parentView == null) {
            position = host.getPlayerPosition();
            parentView = layoutManager.findViewByPosition(position);
        }

        if (parentView == null) {
            return;
        }

        host.setPlayerPosition(position);
        if (host.isPlayableAt(position) && playerMap.get(position) != null) {
            if (horizontalPosition >= 0) {
                playerMap.get(position).playAt(horizontalPosition);
            } else {
                playerMap.get(position).playFirstVisible();
            }
            return;
        }
        FrameLayout playerContainer = parentView.findViewById(R.id.video_container);
        OnlineVideo video = host.getVideo(position, -1);
        if (video == null) return;

        // The shared player is released and its source cleared when it holds a different video id,
        // so that video is not left loaded when this one resumes.
        if (!TextUtils.equals(video.videoId, PlayerStateHolder.getSource())) {
            PlayerManager.getInstance().release(false);
            PlayerStateHolder.setSource(null);
        }

        host.resumePlay(position, -1, playerContainer, parentView, video);
    }

    /**
     * A hot-list row with a player plays its first visible slot unless bindToBottom is set while
     * UnlockManager reports locked, and returns if something now plays. Otherwise the item's first
     * video goes to host.playVideo. With bindToBottom, videos for which shouldPlayAd is true are
     * not opened.
     */
    public void openVideoAt(int position, boolean bindToBottom, boolean disableAutoResume) {
        if (host == null) return;
        if (host.isPlayableAt(position) && playerMap.get(position) != null) {
            if (!bindToBottom || !UnlockManager.isLocked()) {
                playerMap.get(position).playFirstVisible();
                if (host.playPositions.size() != 0) return;
            }
        }

        OnlineVideo video = host.getVideo(position, -1);

        if (video == null) return;
        if (bindToBottom && OnlineVideoUtils.shouldPlayAd(video)) return;
        View parentView = layoutManager.findViewByPosition(position);
        if (parentView == null) return;
        FrameLayout playerContainerView = parentView.findViewById(R.id.video_container);

        host.playVideo(position, -1, playerContainerView, parentView, video, disableAutoResume);
        if (openListener != null) {
            openListener.onVideoOpened(position, video.videoId);
        }

        VideoLog.d(TAG, "open：" + position);
    }

    /**
     * Registers the listener once per instance; later calls do nothing.
     */
    public void addScrollListener() {
        if (scrollListeners.size() == 0) {
            RecyclerView.OnScrollListener recyclerViewScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Removing first keeps a single pending periodicCheck; it starts 500 ms after
                    // the drag begins.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ExecutorUtils.getMainHandler().removeCallbacks(periodicCheck);
                        ExecutorUtils.getMainHandler().postDelayed(periodicCheck, 500);
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            userScrolling = true;
                        }
                        ExecutorUtils.getMainHandler().removeCallbacks(periodicCheck);
                        // 主线程空闲时更新播放状态
                        Looper.myQueue().addIdleHandler(this::updatePlaybackOnIdle);
                    }
                }


                // Returning false removes this IdleHandler after its single run.
                private boolean updatePlaybackOnIdle() {
                    updatePlayback();
                    return false;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // Each scroll callback stops playback that has gone off screen before
                        // direction and fling handling.
                        stopInvisiblePlayback();
                        if (dy < 0) {
                            scrollingDown = false;
                        } else if (dy > 0) {
                            scrollingDown = true;
                        }
                        if (userScrolling && Math.abs(dy) < 3) {
                            // 惯性滚动接近停止时更新播放状态
                            userScrolling = false;
                            updatePlayback();
                        }
                    } catch (Exception e) {
                        VideoLog.printStackTrace(e);
                    }
                }
            };
            recyclerView.addOnScrollListener(recyclerViewScrollListener);
            scrollListeners.add(recyclerViewScrollListener);
        }
    }

    /**
     * Called by the periodic check, by the idle handler and by a slowing fling.
     */
    protected final void updatePlayback() {
        final int first = layoutManager.findFirstVisibleItemPosition();
        final int last = layoutManager.findLastVisibleItemPosition();

        // With exactly two children, where the second is a LoadMoreView, no playback decision is
        // made.
        if (layoutManager.getChildCount() == 2) {
            View child = layoutManager.getChildAt(1);
            if (child instanceof LoadMoreView) {
                return;
            }
        }
        VideoLog.d(TAG, "firstVisible：" + first + ",lastVisible：" + last);
        stopInvisiblePlayback();

        // True whenever first is negative and last is at least -1, for example first -1 and last
        // -1.
        firstItemHidden = first < 0 && -1 <= last;
        if (listMode) {
            playFromList(first, last);
        } else {
            // 上下滑动，先根据滚动方向找可播视频
            if (scrollingDown) {
                autoPlayDown(first, last, false);
                // 没有播放的视频时，再反方向放宽条件查找
                if (host.playPositions.size() == 0 && !firstItemHidden) {
                    autoPlayUp(first, last, true);
                }
            } else {
                autoPlayUp(first, last, false);
                // 没有播放的视频时，再反方向放宽条件查找
                if (host.playPositions.size() == 0 && !firstItemHidden) {
                    autoPlayDown(first, last, true);
                }
            }
        }
        VideoLog.d(TAG, "play mViewMap.size：" + host.playPositions.size());
    }

    public void clearPlayerMap() {
        if (!Utils.isEmpty(playerMap)) {
            playerMap.clear();
        }
    }

    /**
     * Stops playback whose row has left the screen. It acts on the first non-negative playing
     * position whose row is not laid out, or whose target view has no visible area or zero height.
     * That player is paused and released, the video's saved progress is reset, and both position
     * lists are cleared. It does nothing while playPositions is null or empty, or while the search
     * page is not visible.
     */
    private void stopInvisiblePlayback() {
        try {
            List<Integer> playPositions = host.playPositions;
            int horizontalPlayPosition = host.getHorizontalPlayPosition();
            if (playPositions == null) return;
            if (playPositions.size() == 0) return;
            if (!MultipleSearchResultFragment.isSearchVisible()) {
                return;
            }

            for (Integer position : playPositions) {
                if (position >= 0) {

                    if (position >= 0) {

                        View parentView = layoutManager.findViewByPosition(position);
                        if (parentView != null) {
                            View fullView = null;
                            if (host.isPlayableAt(position)) {
                                // 热榜只看自己item可见
                                fullView = parentView.findViewById(R.id.videos);
                            } else {
                                if (position != -1) {
                                    fullView = parentView.findViewById(R.id.fl_content);
                                }
                            }
                            if (fullView != null) {
                                Rect rect = new Rect();
                                // 不可见或者高度小于0  收起
                                if (!fullView.getGlobalVisibleRect(rect)) {
                                    // do nothing;
                                } else {
                                    fullView.getGlobalVisibleRect(rect);
                                    if (fullView.getHeight() <= 0 || rect.bottom - rect.top <= 0) {
                                        // do nothing;
                                    } else {
                                        // keep playing
                                        continue;
                                    }
                                }
                            }
                        }
                    }


                    // Reached only when the row is not laid out or its target view is not visible.
                    OnlineVideo video = host.getVideo(position, horizontalPlayPosition);
                    SearchCommonAutoPlayer player = host.player;
                    if (player != null && player.getPlayController() != null) {
                        VideoLog.d("SearchBasePlayRules", "checkCurrentVideoPlayer close position:" + position);
                        host.pauseVideo(video);
                        host.player.release();
                    }
                    UgcSearchResultBean bean = host.getUgcResult(position);
                    if (bean != null) {
                        final int viewType = bean.viewType;
                        String id = "";
                        // 单个视频条目
                        if (viewType == 4) {
                            Videos videos = bean.videos;
                            if (videos == null) {
                                host.playPositions.clear();
                                host.horizontalPlayPositions.clear();
                                // The loop must stop right after clearing, because the list it
                                // iterates has just been emptied.
                                break;
                            }
                            id = videos.videoId;
                        }
                        // 热榜条目
                        if (viewType == 14) {
                            MultiResultHotListBean flowBean = bean.hotListBean;
                            // A missing hot list, or a horizontal slot outside its videos, clears
                            // the state without resetting progress.
                            if (flowBean == null || Utils.isEmpty(flowBean.videos) || horizontalPlayPosition < 0
                                    || horizontalPlayPosition >= flowBean.videos.size()) {
                                host.playPositions.clear();
                                host.horizontalPlayPositions.clear();

                                break;
                            }
                            id = flowBean.videos.get(horizontalPlayPosition).videoId;
                        }
                        if (!TextUtils.isEmpty(id) && host.player != null) {
                            // Progress is reset only when an id was found and the host still holds
                            // a player.
                            PlayerProgressCache.resetPosition(id);
                        }
                    }
                    host.playPositions.clear();
                    host.horizontalPlayPositions.clear();
                    break;
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

    }

    /**
     * Finds the first hot-list row in range and reports whether its videos view is at most a third
     * visible; a missing row view gives false.
     */
    private boolean isFirstVideoHalfVisible(int first, int last) {
        for (int i = first; i <= last; i++) {
            if (host.isPlayableAt(i)) {
                View parentView = layoutManager.findViewByPosition(i);
                if (parentView == null) return false;
                // 热榜只看自己item
                View fullView = parentView.findViewById(R.id.videos);
                return isBarelyVisible(fullView, parentView);
            }
        }
        return false;
    }

    // 拖动期间每500ms检查一次播放状态
    private Runnable periodicCheck = new Runnable() {
        @Override
        public void run() {
            updatePlayback();
            // Reposting keeps the loop going until the listener removes the callback when
            // scrolling settles or goes idle.
            ExecutorUtils.getMainHandler().postDelayed(this, 500);
        }
    };
}
