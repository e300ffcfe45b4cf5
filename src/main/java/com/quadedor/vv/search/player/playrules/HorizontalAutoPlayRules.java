/*
 * Chooses which video inside one horizontal module plays, based on how much of each item is on
 * screen. A scroll listener re-runs autoPlayVisible whenever scrolling settles. That walks the
 * visible items and either keeps the recorded one, opens the first fully shown one, or closes
 * those that fail. Opening goes through HorizontalPlayRules.playVideo and closing through
 * closeVideo, keyed by this module's main-list position and the item's index. playAt instead
 * resumes a chosen item through resumePlay.
 */
package com.quadedor.vv.search.player.playrules;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.search.utils.OnlineVideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索横滑模块根据屏幕上展示的item控制视频播放
 */

public final class HorizontalAutoPlayRules {

    /** 1位置对应主列表中的位置 */
    private int itemPosition;

    /**
     * Holds the listener added by addScrollListener; being non-empty stops a second listener from
     * being attached.
     */
    private List scrollListeners = new ArrayList();

    private int lastPlayedPosition = 0;

    public RecyclerView recyclerView;

    /**
     * Set true by a rightward scroll and cleared when scrolling settles or moves left; only a true
     * value lets the end-of-list refresh be posted.
     */
    boolean userScrolled = false;

    int type;

    /**
     * Set to null by the constructor; the refresh runnable is posted only when this is non-null.
     */
    HorizontalRefreshLayout refreshLayout;

    HorizontalPlayRules rules;

    /**
     * index is the module's position in the main list, used as the main key in every call into
     * rules; type is always set to 19, the value clearPlayerVideo looks for.
     */
    public HorizontalAutoPlayRules(
            RecyclerView recyclerView, HorizontalPlayRules rulesBase, int index) {
        this.recyclerView = recyclerView;
        this.refreshLayout = null;
        this.rules = rulesBase;
        this.itemPosition = index;
        this.type = 19;
    }

    /**
     *
     * @param startPosition 屏幕上第一个视频
     * @param endPosition 屏幕上最后一个视频
     * @param force 找不到封面布局时也打开视频
     */
    private void autoPlayRange(int startPosition, int endPosition, boolean force) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // Scans the range from left to right and stops at the first item it keeps or opens. Items
        // that fail the visibility test are closed and the player's progress reset before the scan
        // moves on.
        for (int i = startPosition; i <= endPosition; i++) {
            if (!isVideoAt(i)) {
                continue;
            }

            // This item is the one recorded as playing for this module.
            if (rules.playPositions.contains(itemPosition)
                    && rules.horizontalPlayPositions.contains(i)) {
                // The playing item is checked for being cut off only when the range reaches the
                // adapter's last item.
                if (endPosition == layoutManager.getItemCount() - 1) {
                    RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                    boolean release = true;
                    if (null != layout) {
                        View lastView = layout.findViewByPosition(i);
                        if (null != lastView) {
                            View root = lastView.findViewById(R.id.fl_cover_content);
                            if (null != root) {
                                Rect rectRecycle = new Rect();
                                root.getGlobalVisibleRect(rectRecycle);
                                Rect rect = new Rect();
                                lastView.getGlobalVisibleRect(rect);
                                // Releases when the cover has a width and the item's on-screen
                                // width is smaller, e.g. a 300 px cover with 180 px visible. A
                                // missing cover keeps the item, while a missing item view leaves
                                // release true.
                                float rootViewWidth = root.getWidth();
                                if (rootViewWidth > 0
                                        && rect.right - rect.left < rootViewWidth) {
                                    release = true;
                                } else {
                                    release = false;
                                }
                            } else {
                                release = false;
                            }
                        }
                    }
                    if (release) {
                        // 最后一个视频未完整显示时释放
                        releaseAt(i);
                        HorizontalPlayRules horizontalPlayRulesSSS = this.rules;
                        OnlineVideo videoSSS = horizontalPlayRulesSSS.getVideo(this.itemPosition,i);
                        horizontalPlayRulesSSS.resetProgress();
                    }
                }

                // Still recorded after the check: keep it and stop. If it was just released, the
                // scan continues with later items.
                if (rules.playPositions.contains(itemPosition)
                        && rules.horizontalPlayPositions.size() != 0) {
                    return;
                }
            } else {
                // An item not currently recorded: decide whether it is shown well enough to open.
                RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                boolean open = true;
                if (null != layout) {
                    View lastView = layout.findViewByPosition(i);
                    if (null != lastView) {
                        View root = lastView.findViewById(R.id.fl_cover_content);
                        if (null != root) {
                            Rect rect = new Rect();
                            lastView.getGlobalVisibleRect(rect);
                            // The item's visible width must equal the cover width exactly, e.g.
                            // 300 of 300 opens but 299 does not.
                            float rootViewWidth = root.getWidth();
                            // 只打开完整显示的item
                            if (rootViewWidth > 0
                                    && rootViewWidth == rect.right - rect.left) {
                                open = true;
                            } else {
                                open = false;
                            }
                        } else if (force) {
                            // No cover view was found: only the forced second pass opens the item.
                            open = true;
                        } else {
                            open = false;
                        }
                        if (open) {
                            lastPlayedPosition = i;
                            // Before opening, the progress of the currently bound player is saved
                            // as 0.
                            HorizontalPlayRules horizontalPlayRulesSSS = this.rules;
                            OnlineVideo videoSSS = horizontalPlayRulesSSS.getVideo(this.itemPosition,horizontalPlayRulesSSS.getPlayerHorizontalPosition());
                            horizontalPlayRulesSSS.resetProgress();
                            // An item for which shouldPlayAd is true is closed instead of opened;
                            // either way the scan ends here.
                            if (!OnlineVideoUtils.shouldPlayAd(horizontalPlayRulesSSS.getVideo(this.itemPosition, i))) {
                                openVideo(i, false);
                                return;
                            }
                            releaseAt(i);
                            return;
                        }
                    }
                }
                // Reached when the item view is missing or the visibility test failed: close this
                // item, reset progress and try the next one.
                releaseAt(i);

                HorizontalPlayRules horizontalPlayRulesSSS = this.rules;
                OnlineVideo videoSSS = horizontalPlayRulesSSS.getVideo(this.itemPosition,i);
                horizontalPlayRulesSSS.resetProgress();
            }
        }
    }

    /**
     * Any non-null video from the data source counts, ads included.
     */
    private boolean isVideoAt(int position) {
        return rules.getVideo(itemPosition, position) != null;
    }

    /**
     * Uses the partly visible range. The first pass opens only fully shown covers; if nothing ends
     * up recorded, a second pass also opens items that lack a cover view.
     */
    protected final void autoPlayVisible() {
        CommonLinearLayoutManager layoutManager =
                (CommonLinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPost = layoutManager.findLastVisibleItemPosition();
        VideoLog.info(
                "SearchHorizontalVideosAutoPlayRules",
                "firstVisible：" + firstPos + ",lastVisible：" + lastPost);
        autoPlayRange(firstPos, lastPost, false);

        // 没有视频在播放时，放宽条件再找一次
        if (rules.playPositions.size() == 0 && rules.horizontalPlayPositions.size() == 0) {
            autoPlayRange(firstPos, lastPost, true);
        }
        VideoLog.debug(
                "SearchHorizontalVideosAutoPlayRules",
                "play mViewMap.size：" + rules.horizontalPlayPositions.size());
    }

    /**
     * Attaches the scroll listener once per instance, however often it is called.
     */
    public final void addScrollListener() {
        if (scrollListeners.size() == 0) {
            RecyclerView.OnScrollListener onScrollListener =
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            CommonLinearLayoutManager layoutManager =
                                    (CommonLinearLayoutManager) HorizontalAutoPlayRules.this.recyclerView.getLayoutManager();
                            if (null == layoutManager) {
                                return;
                            }
                            // The refresh test uses the last completely visible item, not a partly
                            // shown one.
                            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();
                            // With zero or one item, this returns before the idle auto-play runs
                            // and before userScrolled is reset.
                            if (layoutManager.getItemCount() <= 1) {
                                return;
                            }
                            // A refresh is posted 100 ms later only when the user dragged right,
                            // the last item is fully shown and scrolling has settled.
                            if (lastVisibleItem == (totalItemCount - 1)
                                    && HorizontalAutoPlayRules.this.userScrolled
                                    && newState == RecyclerView.SCROLL_STATE_IDLE) {
                                if (refreshLayout != null) {
                                    refreshLayout.postDelayed(new HorizontalRefreshLayout.RefreshRunnable(refreshLayout), 100L);
                                }
                            }
                            // Auto-play is re-run whenever scrolling stops.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                autoPlayVisible();
                            }
                            userScrolled = false;
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            RecyclerView.LayoutManager layoutManager =
                                    HorizontalAutoPlayRules.this.recyclerView.getLayoutManager();
                            if (null == layoutManager) {
                                return;
                            }
                            int ItemCount = layoutManager.getItemCount();
                            // A positive dx marks a rightward drag toward later items.
                            if (dx > 0) {
                                userScrolled = true;
                            } else if (dx < 0) {
                                // 只有两个item且已回到最左侧时重新选择播放
                                if (ItemCount == 2
                                        && !HorizontalAutoPlayRules.this.recyclerView.canScrollHorizontally(-1)) {
                                    autoPlayVisible();
                                }
                                userScrolled = false;
                            }
                        }
                    };
            recyclerView.addOnScrollListener(onScrollListener);
            scrollListeners.add(onScrollListener);
        }
    }

    /**
     * Pauses the item through closeVideo, keyed by this module's main-list position and the item's
     * index.
     */
    public final void releaseAt(int position) {
        {
            OnlineVideo onlineVideo = rules.getVideo(itemPosition,position);
            rules.closeVideo(this.itemPosition, position, onlineVideo);
        }
    }

    /**
     * force is passed as lastView, so true makes playVideo rebind even when the player is already
     * at this spot.
     */
    public final void openVideo(int position, boolean force) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }

        // Without a video_container in the item, the container is null and playVideo returns
        // without playing.
        FrameLayout videoContainer = view.findViewById(R.id.video_container);
        OnlineVideo video = rules.getVideo(this.itemPosition, position);
        if (video == null) {
            return;
        }

        rules.playVideo(itemPosition, position, videoContainer, view, video, force);
        VideoLog.info("SearchHorizontalVideosAutoPlayRules", "open：" + position);
    }

    /**
     * 横滑模块在主列表的位置 只需要考虑下横滑模块自己第一个item位置
     */
    public final void playFirstVisible() {
        // Opens only the first completely visible item, and only if it is a video; otherwise
        // nothing happens.
        CommonLinearLayoutManager layoutManager =
                (CommonLinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (isVideoAt(position)) {
            openVideo(position, false);
        }
    }

    /**
     * 继续播放横滑模块中指定位置的视频
     *
     * @param position 搜索列表中横滑模块的每个item对应的位置
     */
    public final void playAt(int position) {
        // Unlike openVideo, this goes through resumePlay, so the same spot is restarted in place
        // rather than skipped.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }

        FrameLayout videoContainer = view.findViewById(R.id.video_container);
        OnlineVideo video = rules.getVideo(itemPosition, position);
        if (video == null) {
            return;
        }

        // Switching to a different source drops the shared player and clears the source, so
        // resumePlay treats it as interrupted and gives up audio focus.
        if (!(TextUtils.equals(video.videoId, PlayerStateHolder.getSource()))) {
            PlayerManager.getInstance().release(false);
            PlayerStateHolder.setSource(null);
        }
        // Setting the player's index to this position makes the horizontal half of resumePlay's
        // same-spot test pass, so it restarts in place whenever the player's main position equals
        // this module's position.
        if (rules.player != null) {
            rules.player.index = position;
        }
        rules.resumePlay(this.itemPosition, position, videoContainer, view, video);
    }
}
