/*
 * Decides which single video in the search list plays, and tracks where it is playing. One shared
 * SearchCommonAutoPlayer is built on the first playVideo call and is then rebound from item to
 * item. playPositions and horizontalPlayPositions record the main-list and horizontal spots last
 * started, and closeVideo, releaseVideo and getPlayPosition read them back. -1 for a horizontal
 * position marks an item that is not inside a horizontal module. Subclasses supply the video for a
 * spot through getVideo.
 */
package com.quadedor.vv.search.player.playrules;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.search.listener.OnRetryListener;
import com.quadedor.vv.search.player.SearchCommonAutoPlayer;
import com.quadedor.vv.search.player.SearchVideoControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放控制类基类
 */
public abstract class BasePlayRules implements OnRetryListener {

    /**
     * The one player shared by every spot. Its position and index fields hold the main-list and
     * horizontal spot it is bound to, with -1 meaning none; these can differ from the recorded
     * lists.
     */
    public SearchCommonAutoPlayer player;

    public RequestHost imageLoader;

    /** 保存主列表中视频的位置 */
    public volatile List<Integer> playPositions = new ArrayList<>();

    /** 保存横滑列表中各视频的位置 */
    public volatile List<Integer> horizontalPlayPositions = new ArrayList<>();

    /** 控制播放和禁用 */
    public boolean enabled = true;

    /**
     * position 视频主列表位置
     * horizontalPosition 视频横滑模块位置
     */
    public abstract OnlineVideo getVideo(int position, int horizontalPosition);

    /**
     * Releases the recorded spot, then sets the player's position and index to -1, so the next
     * playVideo never matches the old spot and takes the rebind branch.
     */
    @Override
    public void onRetry() {
        releaseVideo(getPlayPosition(), getHorizontalPlayPosition());
        clearPlayerPositions();
    }

    /**
     * Rebinds the existing player to a new container, spot and video, starts it, then records the
     * spot. Callers clear both lists first, so afterwards the main list holds this position and
     * the horizontal list holds the horizontal position unless it is -1.
     */
    private void startPlayer(
            SearchCommonAutoPlayer commonAutoPlayer,
            FrameLayout container,
            int position,
            int horizontalPosition,
            OnlineVideo video) {
        commonAutoPlayer.setVideoContainer(container);
        commonAutoPlayer.index = horizontalPosition;
        commonAutoPlayer.position = position;
        commonAutoPlayer.bindVideo(video);
        commonAutoPlayer.play();
        // int position 播放位置进行记录
        playPositions.add(commonAutoPlayer.position);
        if (horizontalPosition != -1) {
            // int 横滑列表播放位置
            horizontalPlayPositions.add(horizontalPosition);
        }
        VideoLog.debug("SearchBasePlayRules", "resetPlayVideo the video");
    }

    /**
     * 继续播放
     * @param position 主列表
     * @param horizontalPlayRosition 横滑列表
     * @param container 容器
     * @param view 项布局
     * @param onlineVideo 当前广告or视频实体类
     */
    public final void resumePlay(int position, int horizontalPlayRosition, FrameLayout container, View view, OnlineVideo onlineVideo) {
        if (player == null) {
            VideoLog.debug("SearchBasePlayRules", "resumePlay mPlayer == null return");
            return;
        }
        // Same spot as the bound player: restart it in place here instead of calling playVideo,
        // which returns early while the controller still reports playing.
        if (player.position == position && player.index == horizontalPlayRosition) {
            VideoLog.debug("SearchBasePlayRules", "continue play the same video");
            playPositions.clear();
            horizontalPlayPositions.clear();
            // If the video id equals PlayerStateHolder's source, playback counts as uninterrupted
            // and audio focus is kept; an empty id or any other source gives up audio focus before
            // the restart.
            if (!TextUtils.isEmpty(onlineVideo.videoId)&& onlineVideo.videoId.equals(PlayerStateHolder.getSource())) {
                // 播放状态-未中断
            } else {
                SearchCommonAutoPlayer player = this.player;
                BasePlayControlView playControlView = player.videoControl;
                if (playControlView != null && playControlView.getPlayController() != null) {
                    player.videoControl.getPlayController().abandonAudioFocus();
                }
            }
            // release and startPlayer reuse the same player object, so fields already set on it,
            // such as the index set by playAt, carry into the restart.
            player.release();
            startPlayer(player, container, position, horizontalPlayRosition, onlineVideo);
        } else {
            // Different spot: lastView is false, so playVideo can resume or rebind, and rebuilds
            // only when the lock is active.
            playVideo(position, horizontalPlayRosition, container, view, onlineVideo, false);
        }
    }

    /**
     * Returns silently for a null video, an ad with file material, disabled rules or a null
     * container. Otherwise it builds the player on first use, resumes when the spot matches and no
     * rebuild is forced, or else releases and rebinds. Example: with the player paused at (5, 2),
     * playVideo(5, 2, ..., false) shows loading and plays again, while playVideo(6, -1, ...)
     * releases it and rebinds to 6 with an empty horizontal list.
     */
    public final void playVideo(int position,int horizontalPosition,FrameLayout container,View view,OnlineVideo video,boolean lastView) {
        if (video == null) {
            return;
        }
        AdsHelper.getInstance();
        if (AdsHelper.hasFileMaterial(video.getAd())) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (container == null) {
            return;
        }

        // While UnlockManager reports locked, a rebuild is forced, so the same-spot resume branch
        // below is never taken.
        lastView = UnlockManager.isLocked() || lastView;

        if (player == null) {
            VideoLog.debug("SearchBasePlayRules", "still build new");
            playPositions.clear();
            horizontalPlayPositions.clear();

            // The first player receives the spot through its constructor; the lists were just
            // cleared, so they hold only this spot afterwards.
            player = new SearchCommonAutoPlayer(container,view,position,horizontalPosition,
                            imageLoader,null,this);
            player.bindVideo(video);
            player.play();
            playPositions.add(player.position);
            if (horizontalPosition != -1) {
                horizontalPlayPositions.add(horizontalPosition);
            }
        } else {
            // Already playing this exact spot: nothing to do, even when a rebuild was requested.
            if (player.getPlayController() != null
                    && player.getPlayController().isPlaying()
                    && player.position == position
                    && player.index == horizontalPosition) {
                return;
            }

            // 相同位置且不强制重建时，继续播放当前视频
            if (player.position == position && player.index == horizontalPosition && !lastView) {
                if (player.getPlayController().isPlaying()) {
                    VideoLog.debug("SearchBasePlayRules", "still play the same video");
                    return;
                }
                ((SearchVideoControlView) player.getPlayController().getPlayerContainer()).showLoading(true);
                player.play();
                // The contains checks keep duplicate entries out when the same spot is resumed
                // more than once.
                if (!playPositions.contains(position)) {
                    playPositions.add(position);
                }
                if (horizontalPosition != -1 && !horizontalPlayPositions.contains(horizontalPosition)) {
                    horizontalPlayPositions.add(horizontalPosition);
                }
            } else {
                // Frees the current playback and points the player at the new item view before it
                // is rebound.
                player.release();
                player.setRootView(view);

                // A video whose id is null or differs from PlayerStateHolder's source is paused
                // and released a second time; a video matching the source skips this step.
                if (video.videoId == null || !video.videoId.equals(PlayerStateHolder.getSource())) {
                    pauseVideo(video);
                    VideoLog.debug(
                            "SearchBasePlayRules",
                            "release player first:"
                                    + player.position
                                    + ",horizontalPosition:"
                                    + player.index);
                    player.release();
                }
                VideoLog.debug(
                        "SearchBasePlayRules",
                        "before mPlayer:"
                                + player.getPlayController()
                                + ",position:"
                                + player.position
                                + ",horizontalPosition:"
                                + player.index);
                // 重新记录位置
                playPositions.clear();
                horizontalPlayPositions.clear();
                // Starts the new spot and records it in the freshly cleared lists.
                startPlayer(player, container, position, horizontalPosition, video);
                VideoLog.debug("SearchBasePlayRules", "after mPlayer:" + player.getPlayController());
            }
        }
    }

    /**
     * 暂停指定位置正在播放的视频
     * 
     * @param position 位置
     * @param horizontalPosition 横滑模块位置
     * @param onlineVideo 在线视频
     */
    public final void closeVideo(int position, int horizontalPosition, OnlineVideo onlineVideo) {
        // Pauses the matching spot rather than releasing it. The player is released only while the
        // lock is active, and the recorded spots are cleared on a match.
        if (onlineVideo == null) {
            return;
        }

        if (player == null) {
            return;
        }

        // Nothing is recorded, or a horizontal spot is requested while none is recorded: this
        // object has nothing playing to close.
        if (playPositions.size() == 0
                || (horizontalPosition != -1 && horizontalPlayPositions.size() == 0)) {
            VideoLog.debug("SearchBasePlayRules", "no video is playing");
            return;
        }

        // Matches when the main position is recorded and the caller is either outside a horizontal
        // module (-1) or its horizontal position is recorded. Example: with (3, 1) recorded, (3,
        // 1) and (3, -1) match, but (3, 2) and (4, -1) do not.
        if (playPositions.contains(position)
                && (horizontalPosition == -1 || horizontalPlayPositions.contains(horizontalPosition))) {
            VideoLog.debug(
                    "SearchBasePlayRules",
                    "closeVideo：" + position + "horizontalPosition：" + horizontalPosition);
            if (player.getPlayController() != null) {
                // pauseVideo pauses only when the controller reports playing and
                // the player is not paused.
                pauseVideo(onlineVideo);
            }

            // While locked, the player is released as well, so the next play has to rebuild its
            // playback.
            if (UnlockManager.isLocked()) {
                player.release();
            }
            {
                // The lists are cleared whether or not a pause happened, so getPlayPosition
                // returns -1 afterwards while the player keeps its own position and index.
                playPositions.clear();
                horizontalPlayPositions.clear();
            }
        }
    }

    /**
     * The video argument is only checked for null; whatever the shared player is playing gets
     * paused, with the literal reason "3_2", and its loading indicator is hidden.
     */
    public final void pauseVideo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }

        if (player == null) {
            return;
        }

        if (player.getPlayController().isPlaying()
                && !player.getPlayController().isPaused()) {
            player.getPlayController().pause("3_2");
            SearchVideoControlView controlView = (SearchVideoControlView) player.getPlayController().getPlayerContainer();
            if (controlView != null) {
                controlView.showLoading(false);
            }
        }
    }

    /**
     * Looks up the video through the subclass's getVideo and returns if there is none. It matches
     * spots with the same rule as closeVideo, stops the controller only when it reports not
     * playing, and clears the recorded spots on any match.
     */
    public final void releaseVideo(int position, int horizontalPosition) {
        OnlineVideo onlineVideo = getVideo(position, horizontalPosition);
        if (onlineVideo == null) {
            return;
        }

        if (player == null) {
            return;
        }

        if (Utils.isEmpty(playPositions)) {
            VideoLog.debug("SearchBasePlayRules", "no video is playing");
            return;
        }

        if (horizontalPlayPositions == null) {
            VideoLog.debug("SearchBasePlayRules", "mHorizontalPlayList is null");
            return;
        }
        if (playPositions.contains(position)
                && (horizontalPosition == -1 || horizontalPlayPositions.contains(horizontalPosition))) {
            VideoLog.debug(
                    "SearchBasePlayRules",
                    "releaseVideo：" + position + "horizontalPosition：" + horizontalPosition);
            if (player.getPlayController() != null) {
                if (player != null && player.getPlayController() != null && !player.getPlayController().isPlaying()) {
                    player.getPlayController().stop();
                    SearchVideoControlView controlView = (SearchVideoControlView) player.getPlayController().getPlayerContainer();
                    if (controlView != null) {
                        controlView.showLoading(false);
                    }
                }
            }

            {
                playPositions.clear();
                horizontalPlayPositions.clear();
            }
        }
    }

    /**
     * Changes only the player's position field; the lists stay as they are, so getPlayPosition and
     * getPlayerPosition can then disagree.
     */
    public final void setPlayerPosition(int position) {
        if (player != null) {
            player.position = position;
        }
    }

    /**
     * Returns the first recorded main position, or -1 when there is no player or nothing is
     * recorded; it follows the lists, unlike getPlayerPosition.
     */
    public final int getPlayPosition() {
        if (player == null || Utils.isEmpty(playPositions)) {
            return -1;
        }
        return playPositions.get(0);
    }

    public final int getHorizontalPlayPosition() {
        if (player == null || Utils.isEmpty(horizontalPlayPositions)) {
            return -1;
        }
        return horizontalPlayPositions.get(0);
    }

    // get Position
    public final int getPlayerPosition() {
        if (player == null) {
            return -1;
        }

        return player.position;
    }

    // get horizontalPosition
    public final int getPlayerHorizontalPosition() {
        if (player == null) {
            return -1;
        }

        return player.index;
    }

    /**
     * Stores a progress of 0 for the player's current bean in PlayerProgressCache. The local copy
     * keeps the null checks and the save working on one object.
     */
    public final void resetProgress() {
        SearchCommonAutoPlayer player = this.player;
        if (player != null
                && player.getPlayController() != null
                && player.getPlayController().getPlayerBean() != null) {
            PlayerProgressCache.savePosition(player.getPlayController().getPlayerBean(), 0);
        }
    }

    /** reset the player's positions */
    public final void clearPlayerPositions() {
        // Only the player's fields are reset; the recorded lists are left untouched, the opposite
        // of what closeVideo does.
        if (player == null) {
            return;
        }

        player.position = -1;
        player.index = -1;
    }
}
