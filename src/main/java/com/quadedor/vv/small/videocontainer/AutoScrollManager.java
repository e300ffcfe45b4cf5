/*
 * Keeps auto-scroll state per scene key and decides when the countdown and the open hint may
 * appear. Every public method first maps its entrance through changeKeyForIVideo, so all maps and
 * preferences share one key, which collapses to the facade's default key whenever that is
 * non-empty. The on/off status lives in SmallVideoFacade. This singleton keeps in-memory maps of
 * the next auto-scroll video, the countdown video and the dismissed-hint video, plus flags
 * persisted through SpUtils. setAutoChangeVideoId, onCountdownShow and onAutoScrollViewDismiss
 * record ids that canShowAutoScrollOpenTip, isShowedCountdown and canShowCountdown later compare
 * against, and onUserChangePlayVideo clears them.
 */
package com.quadedor.vv.small.videocontainer;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;

import java.util.HashMap;

@Keep
public class AutoScrollManager {

    public static final String TAG = "AutoScrollManager";
    /**
     * 倒计时自动滑动秒数
     */
    public static final int PLAY_COUNT_DOWN_MAX = 5;

    public static final int PLAY_COUNT_DOWN_MIN = 1;
    /**
     * 初次弹出关闭提示的信息key
     */
    private static final String AUTO_SCROLL_OPEN_TIP = "auto_scroll_open_tip";
    public static final String VERTICAL_AUTO_SCROLL_SHOW_NUM = "auto_scroll_show_num";
    /**
     * Status values are 0 for off, 1 for on by default and 2 for on by the user;
     * getAutoSwitchStatus treats any value above 0 as on.
     */
    public static final int AUTO_SCROLL_STATUS_CLOSE = 0;
    public static final int AUTO_SCROLL_STATUS_OPEN_DEFAULT = 1;
    public static final int AUTO_SCROLL_STATUS_OPEN_USER = 2;
    /**
     * 不显示横板自动滑动
     */
    public static final int VERTICAL_NOT_SHOW_COUNT_DOWN = -1;
    /**
     * 显示横版自动滑动
     */
    public static final int VERTICAL_SHOW_ORIGINAL_COUNT_DOWN = 0;
    public static final int VERTICAL_SHOW_COUNT_DOWN = 1;
    public static final int VERTICAL_SHOW_LAST_COUNT_DOWN = 2;
    /**
     * A persisted show count at or above this value hides the vertical countdown; see
     * getVerticalCountDownShowState.
     */
    private static final int VERTICAL_AUTO_SCROLL_VALID_SHOW_NUM = 2;
    public static final int DEFAULT_COUNTDOWN_COUNT_MAX = 3;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AutoScrollManager mInstance;
    /**
     * Lazily read cache of the persisted open-tip flag; null means the preference has not been
     * read yet.
     */
    private Boolean mShowedCloseTip;
    /**
     * Lazily read cache of the persisted vertical countdown show count; null means not yet loaded.
     */
    private Integer mVerticalCountDownShowCount;
    private final String KEY_SHOW_AUTO_VIEW_PAGER = "show_auto_view_pager";
    /**
     * Each scene key is appended to mSbPager followed by a semicolon, which isShowed searches for.
     */
    private final String KEY_PAGER_FORMAT = "%s;";
    /**
     * 自动滑动时，滑到下一个视频ID，每个入口存一个状态
     */
    private HashMap<String, String> mAutoScrollVideoMap = new HashMap<>();
    /**
     * 自动滑动提示窗关闭视频ID，滑到这个视频时的重新判断，不会弹
     */
    private HashMap<String, String> mCloseAutoScrollVideoMap = new HashMap<>();
    /**
     * 倒计时自动记住当前滚动到的contentId 提示关闭然后重新滑动回之前contentId，再次倒计时
     */
    private HashMap<String, String> mCountdownVideoMap = new HashMap<>();

    /**
     * 记录展示过"close" 提示的scene串
     */
    private StringBuffer mSbPager = new StringBuffer("");

    /**
     * Restores the persisted list of scenes whose hint was dismissed, so isShowed still sees them
     * after the process restarts.
     */
    private AutoScrollManager() {
        String savedPager = SpUtils.getString(KEY_SHOW_AUTO_VIEW_PAGER, "");
        mSbPager = new StringBuffer(!TextUtils.isEmpty(savedPager) ? savedPager : "");
    }

    public boolean getAutoSwitchStatus(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return false;
        }
        return getAutoSwitchStatus(onlineVideo.hostEntrance);
    }

    /**
     * Both default-on (1) and user-on (2) count as on, because only a value greater than 0 is
     * required.
     */
    public boolean getAutoSwitchStatus(String hostEntrance) {
        String iPagerPlaceKey = changeKeyForIVideo(hostEntrance);
        return SmallVideoFacade.getInstance().getAutoSwitchStatus(iPagerPlaceKey) > AUTO_SCROLL_STATUS_CLOSE;
    }

    public boolean getAutoSwitchStatus(SmallVideoDetailPageItem item) {
        if (item == null) {
            return false;
        }
        return getAutoSwitchStatus(item.video == null ? null : item.video.hostEntrance);
    }

    /**
     * Returns the facade's default pager key when it is non-empty, otherwise the entrance, with
     * null turned into an empty string. Mapping an already mapped key returns it unchanged, which
     * matters because several callers pass mapped keys back in.
     */
    private String changeKeyForIVideo(String hostEntrance) {
        String iVideoKey = SmallVideoFacade.getInstance().getDefaultPagerKeyForAutoScroll();
        if (TextUtils.isEmpty(hostEntrance)) {
            hostEntrance = "";
        }
        if (!TextUtils.isEmpty(iVideoKey)) {
            return iVideoKey;
        }
        return hostEntrance;
    }

    /**
     * Double-checked locking, so the lock is taken only while the instance is still null.
     */
    public static AutoScrollManager getInstance() {
        if (mInstance == null) {
            synchronized (AutoScrollManager.class) {
                if (mInstance == null) {
                    mInstance = new AutoScrollManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the global open-tip preference once; setCurrentSceneShowCloseTip updates this cache
     * together with the preference.
     */
    private boolean hasShowedCloseTip() {
        // 全局弹一次
        if (mShowedCloseTip == null) {
            mShowedCloseTip = SpUtils.getBoolean(AUTO_SCROLL_OPEN_TIP, false);
        }
        return mShowedCloseTip;
    }

    private boolean isShowed(final String iPagerPlaceKey) {
        String scenceKey = changeKeyForIVideo(iPagerPlaceKey);
        if (mSbPager == null) {
            return false;
        }
        // Searches the accumulated list for the mapped key followed by a semicolon.
        return mSbPager.toString().contains(String.format("%s;", scenceKey));
    }

    /**
     * Loads the persisted count on first use, then increments it and writes it back so that
     * getVerticalCountDownShowState sees the new value.
     */
    public void addVerticalCountDownShowCount() {
        if (mVerticalCountDownShowCount == null) {
            mVerticalCountDownShowCount =
                    SpUtils.getInt(VERTICAL_AUTO_SCROLL_SHOW_NUM, VERTICAL_SHOW_ORIGINAL_COUNT_DOWN);
        }
        mVerticalCountDownShowCount = mVerticalCountDownShowCount + 1;
        SpUtils.putInt(VERTICAL_AUTO_SCROLL_SHOW_NUM, mVerticalCountDownShowCount);
    }

    public boolean canShowAutoScrollOpenTip(String hostEntrance, String contentId) {
        String iPagerPlaceKey = changeKeyForIVideo(hostEntrance);
        // Reads the preference directly rather than through the hasShowedCloseTip cache.
        boolean hasShowOpentip =
                SpUtils.getBoolean(AUTO_SCROLL_OPEN_TIP, false);
        // True only when the status is default-on (not user-on), the global tip was never shown,
        // and contentId equals the next auto-scroll video recorded for this key.
        return (SmallVideoFacade.getInstance().getAutoSwitchStatus(iPagerPlaceKey) == AUTO_SCROLL_STATUS_OPEN_DEFAULT)
                && !hasShowOpentip && contentId != null && TextUtils.equals(contentId,
                getAutoChangeVideoId(iPagerPlaceKey));
    }

    /**
     * With default-on status, the countdown needs three things: the hint popup hidden, the close
     * tip already shown once globally, and the current video differing from the one recorded when
     * the hint was dismissed. User-on always allows the countdown, and any other status denies it.
     */
    public boolean canShowCountdown(String iPagerPlaceKey, String currentVideoId) {
        iPagerPlaceKey = changeKeyForIVideo(iPagerPlaceKey);
        int state = SmallVideoFacade.getInstance().getAutoSwitchStatus(iPagerPlaceKey);
        if (state == AUTO_SCROLL_STATUS_OPEN_DEFAULT) {
            return !AutoScrollHintPopup.isHintVisible() && hasShowedCloseTip()
                    && !TextUtils.equals(currentVideoId, mCloseAutoScrollVideoMap.get(iPagerPlaceKey));
        } else {
            return (state == AUTO_SCROLL_STATUS_OPEN_USER);
        }
    }

    /**
     * 改变自动续播开关状态
     */
    public void changeAutoSwitchStatus(String hostEntrance) {
        String iPagerPlaceKey = changeKeyForIVideo(hostEntrance);
        SmallVideoFacade.getInstance().changeAutoSwitchStatus(iPagerPlaceKey);
    }

    /**
     * 自动滑动时，滑到下一个视频的id
     */
    public String getAutoChangeVideoId(String hostEntrance) {
        String iPagerPlaceKey = changeKeyForIVideo(hostEntrance);
        // Returns null when no target was recorded or after onUserChangePlayVideo cleared it.
        return mAutoScrollVideoMap.get(iPagerPlaceKey);
    }

    /**
     * 当前落地页 是否打开过自动滑动提示窗
     */
    public boolean getSceneIsShowCloseTip(String hostEntrance) {
        String iPagerPlaceKey = changeKeyForIVideo(hostEntrance);
        // The mapped scene key itself is the preference name, as written by
        // setCurrentSceneShowCloseTip.
        return SpUtils.getBoolean(iPagerPlaceKey, false);
    }

    /**
     * Maps the persisted show count to a state: 0 gives VERTICAL_SHOW_COUNT_DOWN, 1 gives
     * VERTICAL_SHOW_LAST_COUNT_DOWN, and 2 or more gives VERTICAL_NOT_SHOW_COUNT_DOWN. A negative
     * count also falls through to VERTICAL_SHOW_COUNT_DOWN.
     */
    public int getVerticalCountDownShowState() {
        if (mVerticalCountDownShowCount == null) {
            mVerticalCountDownShowCount =
                    SpUtils.getInt(VERTICAL_AUTO_SCROLL_SHOW_NUM, VERTICAL_SHOW_ORIGINAL_COUNT_DOWN);
        }
        if (mVerticalCountDownShowCount >= VERTICAL_AUTO_SCROLL_VALID_SHOW_NUM) {
            return VERTICAL_NOT_SHOW_COUNT_DOWN;
        }
        if (mVerticalCountDownShowCount == VERTICAL_SHOW_COUNT_DOWN) {
            return VERTICAL_SHOW_LAST_COUNT_DOWN;
        }
        return VERTICAL_SHOW_COUNT_DOWN;
    }

    /**
     * Requires a video, auto-switch on, no error and completed playback, then defers to the
     * hosting fragment's own check; other fragment types return false.
     */
    public boolean isExecuteAutoSlide(Fragment fragment, OnlineVideo onlineVideo, boolean playerCompleted,
                                      boolean playerError) {
        if (onlineVideo == null) {
            return false;
        }
        if (!getAutoSwitchStatus(onlineVideo)) {
            return false;
        }
        if (playerError) {
            return false;
        }
        if (!playerCompleted) {
            return false;
        }
        if (fragment == null) {
            return false;
        }
        if (fragment instanceof VideoContainerFragment) {
            return ((VideoContainerFragment) fragment).shouldPreload();
        }
        if (fragment instanceof VideoDetailFullScreenFragment) {
            return ((VideoDetailFullScreenFragment) fragment).isExecuteAutoSlide();
        }
        return false;
    }

    /**
     * 是否需要自动滑动
     */
    public boolean isShouldAutoScroll(OnlineVideo onlineVideo) {
        if (onlineVideo != null) {
            return getInstance().getAutoSwitchStatus(onlineVideo.hostEntrance);
        }
        // A null video returns true here, whereas getAutoSwitchStatus(OnlineVideo) returns false
        // for null.
        return true;
    }

    public boolean isShowedCountdown(String iPagerPlaceKey, String mCurrentContentId) {
        iPagerPlaceKey = changeKeyForIVideo(iPagerPlaceKey);
        String contentId = mCountdownVideoMap.get(iPagerPlaceKey);
        // TextUtils.equals treats two nulls as equal, so a null current id matches a cleared or
        // missing record.
        return TextUtils.equals(contentId, mCurrentContentId);
    }

    /**
     * 提示窗消失
     */
    public void onAutoScrollViewDismiss(String iPagerPlaceKey, String nextContentId) {
        // An empty next id records nothing, neither the dismissed video nor the scene.
        if (TextUtils.isEmpty(nextContentId)) {
            return;
        }
        iPagerPlaceKey = changeKeyForIVideo(iPagerPlaceKey);
        VideoLog.debug(TAG, "onAutoScrollViewDismiss:" + nextContentId);
        // Lets canShowCountdown suppress the countdown when playback reaches this video.
        mCloseAutoScrollVideoMap.put(iPagerPlaceKey, nextContentId);
        // Appends each scene only once and persists the whole list after each addition.
        if (!isShowed(iPagerPlaceKey)) {
            if (mSbPager != null) {
                mSbPager.append(String.format(KEY_PAGER_FORMAT, iPagerPlaceKey));
                SpUtils.putString(KEY_SHOW_AUTO_VIEW_PAGER, mSbPager.toString());
                VideoLog.debug(TAG, "onAutoScrollViewDismiss add pager");
            }
        }
    }

    /**
     * 开始滑动下一个视频
     */
    public void onCountdownShow(String iPagerPlaceKey, String nextContentId) {
        iPagerPlaceKey = changeKeyForIVideo(iPagerPlaceKey);
        // Recorded so that isShowedCountdown reports true for this video until
        // setAutoChangeVideoId or onUserChangePlayVideo clears it.
        mCountdownVideoMap.put(iPagerPlaceKey, nextContentId);
    }

    /**
     * Storing null under the key resets all three records, so later comparisons against them no
     * longer match the previous videos.
     */
    public void onUserChangePlayVideo(String iPagerPlaceKey) {
        iPagerPlaceKey = changeKeyForIVideo(iPagerPlaceKey);
        //用户手动滑动时，更新该落地页自动滑动的视频id
        mAutoScrollVideoMap.put(iPagerPlaceKey, null);
        mCountdownVideoMap.put(iPagerPlaceKey, null);
        mCloseAutoScrollVideoMap.put(iPagerPlaceKey, null);
    }

    /**
     * Mirrors the fragment dispatch in isExecuteAutoSlide: a container fragment gets onFirstShow
     * and a full-screen fragment gets resetExecuteAutoSlide.
     */
    public void resetExecuteAutoSlide(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof VideoContainerFragment) {
            ((VideoContainerFragment) fragment).onFirstShow();
        } else if (fragment instanceof VideoDetailFullScreenFragment) {
            ((VideoDetailFullScreenFragment) fragment).resetExecuteAutoSlide();
        }
    }

    public void setAutoChangeVideoId(String iPagerPlaceKey, String nextVideoId) {
        VideoLog.debug(TAG, TAG + " setAutoChangeVideoId:" + nextVideoId);
        iPagerPlaceKey = changeKeyForIVideo(iPagerPlaceKey);
        mAutoScrollVideoMap.put(iPagerPlaceKey, nextVideoId);
        // A new target clears the countdown record, so the countdown for the next video is treated
        // as not yet shown.
        mCountdownVideoMap.put(iPagerPlaceKey, null);
    }

    /**
     * 记录当前落地页已打开过自动滑动提示窗
     */
    public void setCurrentSceneShowCloseTip(String iPagerPlaceKey) {
        // Sets the global flag in both the preference and the cache, so hasShowedCloseTip and
        // canShowAutoScrollOpenTip agree. The scene flag is then stored under the mapped key.
        SpUtils.putBoolean(AUTO_SCROLL_OPEN_TIP, true);
        mShowedCloseTip = true;
        iPagerPlaceKey = changeKeyForIVideo(iPagerPlaceKey);
        SpUtils.putBoolean(iPagerPlaceKey, true);
    }

}
