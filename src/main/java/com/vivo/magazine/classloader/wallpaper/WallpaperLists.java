/*
 * Keeps the ordered list of lock screen wallpapers that are shown in rotation, plus a current
 * index into it, and keeps that index on the same entry as items are added, removed or moved.
 * Index 0 may hold a placeholder entry of wallpaper type 1, 2 or 3, which addCustomToList creates
 * or reuses. Ad entries arrive in a Bundle through onAdDataGot, are placed right after the current
 * entry and are always removed all together. General operation wallpapers are added at the front.
 * The lookup methods getNextLockScreenInfo and getNextNoAdLockScreenInfo record mNextOffset, which
 * getNextItemInList, getNextLockScreenWallpaperInfoPos and gotoNextRemoveCustom read later, so a
 * lookup must run before the move that uses it. A Callback supplies mode flags that override
 * getCurrentWallpaperInfo, and it receives reload, pin and placeholder notifications.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.classloader.ad.LockAdHelper;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.MathUtils;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.operation.general.GeneralOperationWallpaperV52;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WallpaperLists {
    public static final String TAG = "ClassLoaderWallpaperLists";

    /**
     * Default step to the next entry. mNextOffset is reset to this value after every move.
     */
    public static final int NEXT_OFFSET = 1;// +1
    private static final int OPERATION_INSERT = 1;
    private static final int OPERATION_DROP_OFF = 2;

    /**
     * Sentinel position for updateCurrentInfo meaning "use the saved entry's index, or 0 if it is
     * not found".
     */
    static final int INVAILD_INDEX = -5;

    /**
     * Single static instance shared by every WallpaperLists. getCurrentWallpaperInfo returns it in
     * power saving mode. Each constructor call sets its type to 1 and its keyId to -1 again.
     */
    private static final WallpaperInfo TYPE_CUSTOM = new WallpaperInfo();

    /**
     * Ads are the entries with a non-null adId. Index 0 may hold the type 1/2/3 placeholder built
     * by addCustomToList.
     */
    private List<WallpaperInfo> mShowingWallpaperInfos;
    /**
     * Distance from mCurrentPositionInList to the next showable entry, as counted by the last
     * next-lookup. It is 0 when no other entry is showable.
     */
    private int mNextOffset = NEXT_OFFSET;
    private int mCurrentPositionInList;
    private Callback mCallback;

    private int mMaxAdPosition = 0;

    /**
     * Wrapper of the ads currently in the list. removeAllAds sets it back to null.
     */
    private AdInfoWrapper mShowingAdInfo;

    /**
     * Set when a holiday placeholder is requested while the head is already a type 1 placeholder.
     * removeCustomInNext clears it when it drops a type 2 head.
     */
    private boolean mIsHolidayAttachedCustom;
    private boolean mIsPinnedHoliday;

    private WallpaperInfo mSingleFixedWallpaperInfo;// 单图模式的特实壁纸对象 如果设置了禁播模式，单图模式获取的就是自定义图 请使用这个对象
    /**
     * Index of the last operation wallpaper added at the front (count minus 1).
     */
    private int mOperationIndex = -1;

    /**
     * Wraps an out-of-range position with MathUtils.mod over the list size. The second bounds
     * check returns null if the wrapped value still falls outside the list.
     */
    WallpaperInfo getWallpaperInfoWithIndex(int position) {
        if (position < 0 || position >= mShowingWallpaperInfos.size()) {
            position = MathUtils.mod(position, mShowingWallpaperInfos.size());
        }
        if (position >= 0 && position < mShowingWallpaperInfos.size()) {
            return mShowingWallpaperInfos.get(position);
        }
        return null;
    }

    /**
     * Removes one entry and keeps the current index on the same logical item. The index drops by
     * one when the removed entry was before it, and wraps to 0 when the current entry itself was
     * last. If the list becomes empty, a type 3 placeholder is added so index 0 stays valid.
     * Example: list [A,B,C] with current 2; remove(0) sets current to 1.
     */
    WallpaperInfo remove(int position) {
        WallpaperInfo info = mShowingWallpaperInfos.remove(position);
        // A non-empty adId here removes every ad, not just this one, and may already move
        // mCurrentPositionInList before the comparisons below.
        deleteAdInCache(info.getAdId());
        MSLog.i(TAG, "remove : " + position + ", " + "current = " + mCurrentPositionInList + ", del : " + info.getImageId() + ", " + info.getAdId() + ", " + info.getPinned());
        if (mCurrentPositionInList > position) {
            // Decrements first, then lets setCurrentItem wrap against the shrunken size.
            setCurrentItem(--mCurrentPositionInList);
        } else if (mCurrentPositionInList == position) {
            if (mShowingWallpaperInfos.size() == 0) {
                mCurrentPositionInList = 0;
                addCustomToList(false, false);
            } else {
                if (mCurrentPositionInList >= mShowingWallpaperInfos.size()) {
                    mCurrentPositionInList = 0;
                }
            }
        }
        return info;
    }

    /**
     * Wraps the requested index modulo the list size, so position size+1 lands on 1.
     */
    void setCurrentItem(int position) {
        this.mCurrentPositionInList = MathUtils.mod(position, mShowingWallpaperInfos.size());
    }

    /**
     * Matches with equals and stops at the first hit. If nothing matches, the current index is
     * left unchanged.
     */
    public void setCurrentItem(WallpaperInfo currentInfo) {
        int size = mShowingWallpaperInfos.size();
        for (int i = 0; i < size; i++) {
            if (mShowingWallpaperInfos.get(i).equals(currentInfo)) {
                this.mCurrentPositionInList = i;
                break;
            }
        }
    }

    /**
     * Returns the first entry whose local path matches, or the head entry when the path is empty
     * or unmatched. Either fallback needs a non-empty list.
     */
    WallpaperInfo getWallpaperInfoWithIndex(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return mShowingWallpaperInfos.get(0);
        }

        MSLog.i(TAG, "getWallpaperInfoWithIndex:" + imagePath);

        int size = mShowingWallpaperInfos.size();
        for (int j = 0; j < size; j++) {
            WallpaperInfo info = mShowingWallpaperInfos.get(j);
            if (imagePath.equals(info.getUrlLocal())) {
                return info;
            }
        }

        return mShowingWallpaperInfos.get(0);
    }

    /**
     * Matches on imageId with TextUtils.equals, so two null ids also match. Only the first match
     * is removed, through remove(int), so the index adjustment there applies.
     */
    WallpaperInfo remove(WallpaperInfo info) {
        if (info == null) {
            return null;
        }
        for (int i = 0; i < mShowingWallpaperInfos.size(); i++) {
            WallpaperInfo wallpaperInfo = mShowingWallpaperInfos.get(i);
            if (wallpaperInfo != null && TextUtils.equals(info.getImageId(), wallpaperInfo.getImageId())) {
                return remove(i);
            }
        }
        return null;
    }

    /**
     * Wraps the backing list with Collections.synchronizedList. Each single list call is locked,
     * but sequences of calls and mCurrentPositionInList are not.
     */
    WallpaperLists(int currentPositionInList) {
        this.mCurrentPositionInList = currentPositionInList;
        mShowingWallpaperInfos = Collections.synchronizedList(new ArrayList<>());
        TYPE_CUSTOM.setWallpaperType(1);
        TYPE_CUSTOM.setKeyId(-1);
    }

    /**
     * Receives indices in descending order from removeAllAds; each is the entry's index at the
     * moment it was removed. Each one at or before the current index shifts the index back by one,
     * never below 0. Example: current 5 and ads at 4 and 2 gives current 3. If the current entry
     * was itself an ad, the index lands on the entry before it.
     */
    private void adjustCurrentPosition(List<Integer> poss) {
        for (Integer pos : poss) {
            if (pos <= mCurrentPositionInList && mCurrentPositionInList > 0) {
                mCurrentPositionInList--;
            }
        }
    }

    private boolean canShowOnLockScreen(WallpaperInfo info) {
        return info.canShowOnLockScreen();
    }

    /**
     * Clears old ads first so at most one ad batch is in the list.
     */
    private void combineAdvert(AdInfoWrapper adInfoWrapper) {
        removeAllAds();
        insertAdWallpaperImpl(adInfoWrapper);
    }

    /**
     * Removes every ad from the list as soon as any ad id is given, and adjusts the current index.
     * An empty id does nothing.
     */
    private void deleteAdInCache(String adId) {
        if (TextUtils.isEmpty(adId)) {
            MSLog.i(TAG, "deleteAdInCache null");
            return;
        }
        removeAdsAndAdjustCurrentPos();
    }

    /**
     * An imageId of "0" means the entry is matched by keyId; any other imageId is matched against
     * entries' imageIds. Returns the first matching index, or -1.
     */
    private int getListPostionFromLastInfo(String imageId, int keyId) {
        int lastIndex = -1;
        if ("0".equals(imageId)) {
            int size = mShowingWallpaperInfos.size();
            for (int i = 0; i < size; i++) {
                if (mShowingWallpaperInfos.get(i).getKeyId() == keyId) {
                    MSLog.i(TAG, "item id = " + keyId + ", currentIndex = " + i);
                    lastIndex = i;
                    break;
                }
            }
        } else {
            int size = mShowingWallpaperInfos.size();
            for (int i = 0; i < size; i++) {
                if (mShowingWallpaperInfos.get(i).getImageId() != null && mShowingWallpaperInfos.get(i).getImageId().equals(imageId)) {
                    MSLog.i(TAG, "item id = " + imageId + ", currentIndex = " + i);
                    lastIndex = i;
                    break;
                }
            }
        }
        return lastIndex;
    }

    /**
     * Accepts the ad batch only when its lock_position is inside the list and equals the current
     * index, so ads always follow what is on screen. On success it records the wrapper and asks
     * the callback to reload the next wallpaper. Otherwise the callback gets the ad id as a
     * failure. A missing lock_position reads as -1 and is refused unless current is -1.
     */
    private void insertAdWallpaper(Bundle data) {
        final int targetPos = data.getInt("lock_position", -1);
        final int size = mShowingWallpaperInfos.size();
        AdInfoWrapper adInfoWrapper = data.getParcelable("adInfo");
        LogUtils2.info(TAG, "insertAdWallpaper: " + "pos=" + targetPos + ", size = " + size + ", cr=" + mCurrentPositionInList + ", \ninsertAdWallpaper: " + adInfoWrapper);
        if (targetPos <= size - 1 && targetPos == mCurrentPositionInList && adInfoWrapper != null) {
            combineAdvert(adInfoWrapper);
            mShowingAdInfo = adInfoWrapper;
            reloadNextWallpaper();
        } else {
            MSLog.e(TAG, "onAdInsertFailed:," + "targetPos:" + targetPos + "," + "size:" + size + "," + "mCurrentPositionInList:" + mCurrentPositionInList + "," + "adInfoWrapper:" + adInfoWrapper);
            if (mCallback != null && adInfoWrapper != null) {
                mCallback.onAdInsertFailed(adInfoWrapper.getAdId());
            }
        }
    }

    /**
     * Places the showable ads from the wrapper starting at lockPosition + 1. Example: size 4 and
     * lockPosition 1 puts the ads at 2, 3 and so on. If that slot equals the size, they are
     * appended. If it lies beyond the end, nothing is inserted. Ads that cannot show on the lock
     * screen are dropped.
     */
    private void insertAdWallpaperImpl(AdInfoWrapper adInfoWrapper) {
        if (adInfoWrapper == null) {
            MSLog.i(TAG, "insertAdWallpaperImpl but adInfoWrapper is null return");
            return;
        }
        List<AdInfo> adInfos = adInfoWrapper.infos;
        int pos = adInfoWrapper.pos.lockPosition + 1;
        if (pos <= mShowingWallpaperInfos.size()) {
            int size = mShowingWallpaperInfos.size();
            if (pos < size) {
                int insertPos = pos;
                for (int i = 0; i < adInfos.size(); i++) {
                    WallpaperInfo adWallpaperInfo = LockAdHelper.createFromAdInfo(adInfos.get(i));
                    if (adWallpaperInfo.canShowOnLockScreen()) {
                        // Only shown ads advance the insert slot, so the ads stay contiguous
                        // right after the target.
                        mShowingWallpaperInfos.add(insertPos++, adWallpaperInfo);
                    }
                }
            } else {
                // Insert slot equals the list size, so the ads are appended. createFromAdInfo is
                // called once for the check and again for the entry that is stored.
                for (int i = 0; i < adInfos.size(); i++) {
                    if (LockAdHelper.createFromAdInfo(adInfos.get(i)).canShowOnLockScreen()) {
                        mShowingWallpaperInfos.add(LockAdHelper.createFromAdInfo(adInfos.get(i)));
                    }
                }
            }
            MSLog.d(TAG, "combine advert at " + (pos));
        }
    }

    /**
     * Does nothing while no callback is set. The same holds for reloadNextWallpaper.
     */
    private void reloadCurrentWallpaper() {
        if (mCallback != null) {
            mCallback.reloadWallpaper();
        }
    }

    private void reloadNextWallpaper() {
        if (mCallback != null) {
            mCallback.reloadNextWallpaper();
        }
    }

    private List<Integer> removeAllAdWallpaper() {
        MSLog.d("ClassLoaderWallpaperLists", "remove all wallpaper in keyguard");
        return removeAllAds();
    }

    /**
     * Walks from the end so earlier indices stay valid while entries are removed. The collected
     * indices come out in descending order, which adjustCurrentPosition relies on. The current
     * index is not touched here.
     */
    private List<Integer> removeAllAds() {
        List<Integer> adIndexs = new ArrayList<>();
        for (int i = mShowingWallpaperInfos.size() - 1; i >= 0; i--) {
            WallpaperInfo ad = mShowingWallpaperInfos.get(i);
            if (ad.getAdId() != null) {
                MSLog.i("ClassLoaderWallpaperLists", "postion " + ad.getPosition() + " --->real place " +  (i + 1));
                mShowingWallpaperInfos.remove(ad);
                adIndexs.add(i);
            }
        }
        mShowingAdInfo = null;
        return adIndexs;
    }

    /**
     * Drops a holiday placeholder (type 2) from the head and clears the pinned-holiday flag, then
     * tells the callback the placeholder is gone. It also removes one festival entry whose time
     * window no longer includes now. It does not shift mCurrentPositionInList for the head
     * removal.
     */
    private void removeHolidayWhenDayChanged() {
        if (mShowingWallpaperInfos.size() > 0) {
            if (mShowingWallpaperInfos.get(0).getWallpaperType() == 2) {
                MSLog.i(TAG, "remove holiday sucess");
                mShowingWallpaperInfos.remove(0);
                setIsPinnedHoliday(false);
                if (mCallback != null) {
                    mCallback.onCustomAdd(0, false);
                }
            }
        }
        removeFestivalWallpaperIfNeed();
    }
    /**
     * Unpins the first entry with pinned == 1 and returns its index, or -1 when nothing was
     * pinned.
     */
    private int removeOldPinneds() {
        for (int i = 0; i < mShowingWallpaperInfos.size(); i++) {
            WallpaperInfo info = mShowingWallpaperInfos.get(i);
            if (info.getPinned() == 1) {
                info.setPinned(0);
                return i;
            }
        }
        return -1;
    }

    void add(WallpaperInfo wallpaperInfo) {
        if (MSLog.isLogOpen) {
            MSLog.d(TAG, "add wallpaper ad = " + wallpaperInfo.getAdId() + ", id = " + wallpaperInfo.getKeyId() + ", " + "now size - " + mShowingWallpaperInfos.size());
        }
        mShowingWallpaperInfos.add(wallpaperInfo);
    }

    /**
     * Makes sure index 0 holds a placeholder. A head with a non-zero type is reused; otherwise a
     * new entry is inserted at 0 without shifting mCurrentPositionInList, so callers set the index
     * themselves. The type becomes 3 when the list was empty, 2 for holiday and 1 otherwise, and
     * keyId is always -1. Returns true only when a new entry was inserted.
     */
    boolean addCustomToList(boolean pinned, boolean showHoliday) {
        boolean added = false;
        boolean noInfo = false;
        WallpaperInfo custom = null;
        if (mShowingWallpaperInfos.size() > 0) {
            WallpaperInfo first = mShowingWallpaperInfos.get(0);
            if (first.getWallpaperType() != 0) {
                // A holiday request that finds a type 1 head converts that head in place and
                // records it with this flag.
                if (showHoliday && first.getWallpaperType() == 1) {
                    mIsHolidayAttachedCustom = true;
                }
                custom = first;
            }
        } else {
            noInfo = true;
            if (mCallback != null) {
                mCallback.onNullInfoAdd();
            }
        }

        if (custom == null) {
            added = true;
            custom = new WallpaperInfo();
            mShowingWallpaperInfos.add(0, custom);
        }

        // pinned上层无需处理 只记录pinned值
        if (noInfo) {
            custom.setWallpaperType(3);
        } else {
            custom.setWallpaperType(showHoliday ? 2 : 1);
        }
        custom.setKeyId(-1);
        MSLog.d(TAG, "addCustomToList: ," + "pinned:" + pinned + "," + "showHoliday:" + showHoliday + "," + "added:" + added + "," + "custom:" + custom);
        return added;
    }

    /**
     * Adds the entry at index 0 and moves the current index forward by one so it still points at
     * the same entry. The bound keeps it inside the grown list.
     */
    public void addPreviewPinnedWallpaper(WallpaperInfo wallpaperInfo) {
        mShowingWallpaperInfos.add(0, wallpaperInfo);
        if (mCurrentPositionInList < (mShowingWallpaperInfos.size() - 1)) {
            mCurrentPositionInList ++;
        }
        LogUtils2.info(TAG, "addPreviewPinnedWallpaper: " + mShowingWallpaperInfos.size());
    }

    /**
     * Counts only type 1 or type 2 placeholders at the head; the empty-list type 3 placeholder
     * returns false.
     */
    boolean containCustomWallpaper() {
        return mShowingWallpaperInfos.size() > 0 && (mShowingWallpaperInfos.get(0).getWallpaperType() == 1 || mShowingWallpaperInfos.get(0).getWallpaperType() == 2);
    }

    /**
     * Because && binds tighter than ||, true means there is no current entry, or it is not local
     * and has both an empty title and empty content.
     */
    boolean currEmpty() {
        WallpaperInfo currentInfo = getCurrentWallpaperInfo();
        return currentInfo == null || !currentInfo.isLocalWallpaper() && TextUtils.isEmpty(currentInfo.getTitle()) && TextUtils.isEmpty(currentInfo.getContent());
    }

    boolean currEmptyUrl() {
        WallpaperInfo currentWallpaperInfo = getCurrentWallpaperInfo();
        return currentWallpaperInfo == null || TextUtils.isEmpty(currentWallpaperInfo.getUrlLocal());
    }

    int currentPosition() {
        return mCurrentPositionInList;
    }

    /**
     * Logs one line per entry with its index, the current index and the list size, only when
     * logging is on.
     */
    public void dumpList(String tag) {
        if (MSLog.isLogOpen) {
            int order = 0;
            for (WallpaperInfo wallpaperInfo : mShowingWallpaperInfos) {
                StringBuilder builder = new StringBuilder();
                if (tag != null) {
                    builder.append("dumpList:").append(tag).append(":");
                }
                MSLog.d(TAG, builder.append("index:").append(order).append(" ").append("curPos:").append(mCurrentPositionInList).append(" ").append("size:").append(mShowingWallpaperInfos.size()).append(" ").append(wallpaperInfo.toString()).toString());
                ++order;
            }
        }
    }

    /**
     * Moves the current index to the entry matching both keyId and imageId. The next showable
     * entry is captured before the move; if it was an ad, that ad is moved right after the found
     * entry, or after its whole group. Example: found at 3 with groupNum 2 puts the ad at 5.
     * Returns null and leaves the ad alone when nothing matches. The lookup also resets
     * mNextOffset.
     */
    WallpaperInfo findAndSetItem(int keyId, String imageId) {
        if (mShowingWallpaperInfos == null) {
            return null;
        }
        WallpaperInfo returnInfo = null;
        WallpaperInfo nextLockScreenWallpaperInfo = getNextLockScreenInfo();
        for (int i = 0; i < mShowingWallpaperInfos.size(); i++) {
            WallpaperInfo info = mShowingWallpaperInfos.get(i);
            if (info.getKeyId() == keyId && TextUtils.equals(imageId, info.imageId)) {
                mCurrentPositionInList = i;
                returnInfo = info;
                break;
            }
        }
        if (returnInfo != null) {
            if (nextLockScreenWallpaperInfo != null && nextLockScreenWallpaperInfo.isAdWallpaper()) {
                mShowingWallpaperInfos.remove(nextLockScreenWallpaperInfo);
                // Removing the ad may have shifted the found entry, so its index is read again.
                mCurrentPositionInList = mShowingWallpaperInfos.indexOf(returnInfo);
                int adNextPos = 0;
                if (returnInfo.isGroupWallpaper()) {
                    adNextPos = mCurrentPositionInList + returnInfo.groupNum;
                } else {
                    adNextPos = mCurrentPositionInList + 1;
                }
                mShowingWallpaperInfos.add(adNextPos, nextLockScreenWallpaperInfo);
                MSLog.i("ClassLoaderWallpaperLists", "findAndSetItem: " + "move adInfo to " + "index=" + (adNextPos) + ", mCurrentIndex=" + mCurrentPositionInList);
            }
            return returnInfo;
        }
        return null;
    }

    int findIndexByKeyId(int keyId) {
        if (mShowingWallpaperInfos == null) {
            return -1;
        }

        for (int i = 0; i < mShowingWallpaperInfos.size(); i++) {
            if (mShowingWallpaperInfos.get(i).getKeyId() == keyId) {
                return i;
            }
        }

        return -1;
    }

    AdInfoWrapper getAdWallpaperInfo() {
        return mShowingAdInfo;
    }

    /**
     * Returns a copy, so the caller's changes do not reach the rotation list.
     */
    List<WallpaperInfo> getAllWallpaperInfos() {
        if (mShowingWallpaperInfos != null) {
            List<WallpaperInfo> wallpaperInfos = new ArrayList<>(mShowingWallpaperInfos);
            return wallpaperInfos;
        }
        return null;
    }

    /**
     * Reads the raw index without the showability scan that getCurrentWallpaperInfo does. Returns
     * an empty string when the index is past the end.
     */
    String getCurrentWallpaperImageId() {
        if (mShowingWallpaperInfos.size() > mCurrentPositionInList) {
            return mShowingWallpaperInfos.get(mCurrentPositionInList).getImageId();
        }
        return "";
    }

    public int getCurrentWallpaperIndex() {
        return mCurrentPositionInList;
    }

    /**
     * Checks in order: power saving returns the shared TYPE_CUSTOM; auto play plus single fixed
     * mode returns mSingleFixedWallpaperInfo, which may be null. Otherwise it scans forward from
     * the current index without wrapping, moves the index to the first entry that can show, and
     * returns it. Returns null when no showable entry is at or after the index. A negative index
     * is reset to 0 first.
     */
    WallpaperInfo getCurrentWallpaperInfo() {
        if (mCallback != null && mCallback.isPowerSavingMode()) {
            return TYPE_CUSTOM;
        }
        if (mCallback != null && mCallback.isAutoPlay() && mCallback.isSingleFixedMode()) {
            MSLog.d(TAG, "getCurrentWallpaperInfo: ," + "isSingleFixedMode:" + mSingleFixedWallpaperInfo);
            return mSingleFixedWallpaperInfo;
        }
        if (mCurrentPositionInList < 0) {
            mCurrentPositionInList = 0;
        }
        for (int i = mCurrentPositionInList; i < mShowingWallpaperInfos.size(); i++) {
            WallpaperInfo currentInfo = mShowingWallpaperInfos.get(i);
            if (currentInfo.canShowOnLockScreen()) {
                MSLog.d(TAG, "getCurrentWallpaperInfo: ," + "mCurrentPositionInList:" + mCurrentPositionInList + "," + "mCurrentInfo:" + currentInfo);
                mCurrentPositionInList = i;
                return currentInfo;
            }
        }
        MSLog.d(TAG, "getCurrentWallpaperInfo: ," + "mCurrentPositionInList:" + mCurrentPositionInList + "," + "mShowingWallpaperInfos.size():" + mShowingWallpaperInfos.size());
        return null;
    }

    /**
     * Returns -1 both past the end and for placeholders, whose keyId is -1.
     */
    int getCurrentWallpaperKeyId() {
        if (mShowingWallpaperInfos.size() > mCurrentPositionInList) {
            return mShowingWallpaperInfos.get(mCurrentPositionInList).getKeyId();
        }

        return -1;
    }

    /**
     * Returns type 0 when pos is past the end.
     */
    int getCurrentWallpaperType(int pos) {
        if (mShowingWallpaperInfos.size() > pos) {
            return mShowingWallpaperInfos.get(pos).getWallpaperType();
        }
        return 0;
    }

    /**
     * Counts ads before the current index, for example to turn a list index into one without ads.
     * Returns 0 when the index is negative or beyond size; an index equal to size is still
     * counted.
     */
    int getFrontAdWallpaperSize() {
        int adCount = 0;
        if (mCurrentPositionInList < 0 || mCurrentPositionInList > mShowingWallpaperInfos.size()) {
            return 0;
        }

        for (int i = 0; i < mCurrentPositionInList; i++) {
            if (mShowingWallpaperInfos.get(i).getAdId() != null) {
                adCount++;
            }
        }
        return adCount;
    }

    /**
     * Collects, in list order, every entry sharing the current entry's groupId, including the
     * current entry. Returns null when the current entry has no group.
     */
    List<WallpaperInfo> getGroupImageList() {
        WallpaperInfo info = this.getCurrentWallpaperInfo();
        if (info != null && !TextUtils.isEmpty(info.getGroupId())) {
            List<WallpaperInfo> subImageList = new ArrayList<>();
            for (WallpaperInfo wallpaperInfo : mShowingWallpaperInfos) {
                if (wallpaperInfo != null && info.getGroupId().equals(wallpaperInfo.getGroupId())) {
                    subImageList.add(wallpaperInfo);
                }
            }
            return subImageList;
        }

        return null;
    }

    /**
     * Uses the offset stored by the last next-lookup. Example: current 3, offset 2, size 5 gives
     * mod(5,5) = 0.
     */
    int getNextItemInList() {
        return MathUtils.mod(mCurrentPositionInList + mNextOffset, mShowingWallpaperInfos.size());
    }

    /**
     * Scans the entries after the current one, then wraps to those before it. Each entry that
     * cannot show adds 1 to mNextOffset. Example: size 5, current 3, index 4 hidden, index 0
     * showable gives offset 2 and returns entry 0. When no other entry can show, the offset
     * becomes 0 and the current entry, or null past the end, is returned.
     */
    WallpaperInfo getNextLockScreenInfo() {
        mNextOffset = 1;
        for (int i = mCurrentPositionInList + 1; i < mShowingWallpaperInfos.size(); i++) {
            WallpaperInfo info = mShowingWallpaperInfos.get(i);
            if (canShowOnLockScreen(info)) {
                if (MSLog.isLogOpen) {
                    MSLog.d("ClassLoaderWallpaperLists", "go to position " + mCurrentPositionInList + ", nextOffset " + mNextOffset);
                }
                return info;
            }
            ++mNextOffset;
        }

        for (int i = 0; i < mCurrentPositionInList; i++) {
            WallpaperInfo info = mShowingWallpaperInfos.get(i);
            if (canShowOnLockScreen(info)) {
                if (MSLog.isLogOpen) {
                    MSLog.d("ClassLoaderWallpaperLists", "go to position " + mCurrentPositionInList + ", nextOffset " + mNextOffset);
                }
                return info;
            }
            ++mNextOffset;
        }
        // Offset 0 makes a later gotoNextRemoveCustom stay on the current entry.
        mNextOffset = 0;
        WallpaperInfo in = null;
        if (mCurrentPositionInList < mShowingWallpaperInfos.size()) {
            in = mShowingWallpaperInfos.get(mCurrentPositionInList);
        }
        return in;
    }

    /**
     * Only meaningful after getNextLockScreenInfo or getNextNoAdLockScreenInfo has set
     * mNextOffset.
     */
    int getNextLockScreenWallpaperInfoPos() {
        return getNextPos(mNextOffset);
    }

    /**
     * Same scan and offset rules as getNextLockScreenInfo, but ad entries are skipped as well.
     */
    WallpaperInfo getNextNoAdLockScreenInfo() {
        mNextOffset = 1;
        for (int i = mCurrentPositionInList + 1; i < mShowingWallpaperInfos.size(); i++) {
            WallpaperInfo info = mShowingWallpaperInfos.get(i);
            if (canShowOnLockScreen(info) && !info.isAdWallpaper()) {
                if (MSLog.isLogOpen) {
                    MSLog.d("ClassLoaderWallpaperLists", "go to position " + mCurrentPositionInList + ", nextOffset " + mNextOffset);
                }
                return info;
            }
            ++mNextOffset;
        }

        for (int i = 0; i < mCurrentPositionInList; i++) {
            WallpaperInfo info = mShowingWallpaperInfos.get(i);
            if (canShowOnLockScreen(info) && !info.isAdWallpaper()) {
                if (MSLog.isLogOpen) {
                    MSLog.d("ClassLoaderWallpaperLists", "go to position " + mCurrentPositionInList + ", nextOffset " + mNextOffset);
                }
                return info;
            }
            ++mNextOffset;
        }
        mNextOffset = 0;
        WallpaperInfo in = null;
        if (mCurrentPositionInList < mShowingWallpaperInfos.size()) {
            in = mShowingWallpaperInfos.get(mCurrentPositionInList);
        }
        return in;
    }

    /**
     * Applies the stored offset without checking showability. Returns null on an empty list.
     */
    public WallpaperInfo getNextNormalWallpaper() {
        if (mShowingWallpaperInfos == null || size() == 0) {
            return null;
        }
        int posNext = getNextItemInList();
        WallpaperInfo infoNext = mShowingWallpaperInfos.get(posNext);
        return infoNext;
    }

    int getNextPos(int offset) {
        return MathUtils.mod(mCurrentPositionInList + offset, mShowingWallpaperInfos.size());
    }

    /**
     * Always the immediate neighbour, wrapping from the last entry to index 0, whatever its
     * showability.
     */
    public WallpaperInfo getNextWallpaperInList() {
        if (mShowingWallpaperInfos == null || size() == 0) {
            return null;
        }
        int mod = MathUtils.mod(mCurrentPositionInList + 1, mShowingWallpaperInfos.size());
        return mShowingWallpaperInfos.get(mod);
    }

    WallpaperInfo getPinnedWallpaper() {
        for (WallpaperInfo info : mShowingWallpaperInfos) {
            if (info.getPinned() == 1) {
                return info;
            }
        }
        return null;
    }

    List<WallpaperInfo> getShowingWallpaperInfos() {
        return mShowingWallpaperInfos;
    }

    WallpaperInfo getSingleFixedWallpaper() {
        return mSingleFixedWallpaperInfo;
    }

    /**
     * Looks two entries ahead with wrapping. A result of index 0 is left out, so null comes back
     * when the step wraps exactly onto the head. Example: size 3 and current 1.
     */
    public WallpaperInfo getThirdWallpaperInList() {
        if (mShowingWallpaperInfos == null || size() == 0) {
            return null;
        }
        int mod = MathUtils.mod(mCurrentPositionInList + 2, mShowingWallpaperInfos.size());
        WallpaperInfo wallpaperInfo = null;
        if (mod > 0 && mod < mShowingWallpaperInfos.size()) {
            wallpaperInfo = mShowingWallpaperInfos.get(mod);
        }
        return wallpaperInfo;
    }

    /**
     * Applies the offset from the last next-lookup, resets it to 1, then drops a leading
     * placeholder if the new index is not 0. Returns true only when a type 1 placeholder was
     * removed.
     */
    boolean gotoNextRemoveCustom() {
        if (mCurrentPositionInList < 0) {
            mCurrentPositionInList = 0;
        }
        setCurrentItem(mCurrentPositionInList + mNextOffset);
        mNextOffset = 1;
        boolean showCustom = removeCustomInNext();
        MSLog.i(TAG, "go to position " + mCurrentPositionInList + ", remove custom " + showCustom);
        return showCustom;
    }

    /**
     * Placeholders count as entries, so a single placeholder plus one wallpaper already returns
     * true.
     */
    boolean hasNextWallpaper() {
        return mShowingWallpaperInfos.size() > 1;
    }

    boolean hasOnlineWallpaper() {
        if (mShowingWallpaperInfos == null) {
            return false;
        }
        for (WallpaperInfo info : mShowingWallpaperInfos) {
            if (info.getUrl() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSubscribedWallpaper() {
        if (mShowingWallpaperInfos == null) {
            return false;
        }
        for (WallpaperInfo info : mShowingWallpaperInfos) {
            if (info != null && info.isSubscribed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 for an empty path or when no entry has that local path.
     */
    int indexOfTargetWallpaperWithUrl(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return -1;
        }

        int length = mShowingWallpaperInfos.size();
        for (int i = 0; i < length; i++) {
            WallpaperInfo info = mShowingWallpaperInfos.get(i);
            if (imagePath.equals(info.getUrlLocal())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turns each parcelled operation wallpaper into an entry using the field mapping below,
     * removes ads (adjusting the index) and places the new entries at the front. With change
     * false, the index moves forward by the number added to stay on the same wallpaper. Example: 2
     * added with current 3 gives 5. With change true, it jumps to 0 and reloads.
     */
    void insertGeneralOperationWallpaper(Bundle data, boolean change) {
        ArrayList<GeneralOperationWallpaperV52> operationWallpaperV5List = data.getParcelableArrayList("general_w");
        if (operationWallpaperV5List != null && !operationWallpaperV5List.isEmpty()) {
            List<WallpaperInfo> operationWallpaperList = new ArrayList<>();
            for (GeneralOperationWallpaperV52 wallpaper : operationWallpaperV5List) {
                WallpaperInfo wallpaperInfo = new WallpaperInfo();
                wallpaperInfo.setKeyId(wallpaper.getId());
                wallpaperInfo.setTitle(wallpaper.getTitle());
                wallpaperInfo.setLinkUrl(wallpaper.getImgUrl());
                wallpaperInfo.setContent(wallpaper.getLinkUrl());
                wallpaperInfo.setUrlLocal(wallpaper.getMd5());
                wallpaperInfo.setImageId(wallpaper.getLocalPath());

                wallpaperInfo.setGroupId(wallpaper.getThumbUrl());
                wallpaperInfo.setGroupNum(wallpaper.getImgType());
                wallpaperInfo.setGroupPos(wallpaper.getPosition());
                wallpaperInfo.setHotTagId(wallpaper.getStatus());
                operationWallpaperList.add(wallpaperInfo);
                MSLog.d("ClassLoaderWallpaperLists", "insertGeneralOperationWallpaper " + wallpaperInfo.getTitle());
            }
            if (operationWallpaperList.isEmpty()) {
                return;
            }

            removeAdsAndAdjustCurrentPos();
            mShowingWallpaperInfos.addAll(0, operationWallpaperList);
            mOperationIndex = operationWallpaperList.size() - 1;
            if (!change) {
                MSLog.i(TAG, "operation msg received on pin state.");
                mCurrentPositionInList += operationWallpaperList.size();
            } else {
                MSLog.i(TAG, "go to operation wallpaper." + mOperationIndex);
                mCurrentPositionInList = 0;
                reloadCurrentWallpaper();
            }
        }
    }

    boolean isHolidayAttachedCustom() {
        return mIsHolidayAttachedCustom;
    }

    /**
     * Compares the shown list to an incoming one, ignoring order by sorting both by keyId, and
     * ignoring ads and isSoldeNixAd entries on the shown side. A set-wallpaper head must match
     * mSingleFixedWallpaperInfo, when one exists, and is then left out. A list made only of that
     * head counts as different. Each kept entry must pair, in order, on keyId, imageId and
     * collection bean.
     */
    public boolean isSameList(List<BaseWallpaperInfo> currentList) {
        if (ListUtils.isEmpty(currentList)) {
            return false;
        }

        BaseWallpaperInfo singleInfo = currentList.get(0);
        if (singleInfo.isSetWallpaper()) {
            if (mSingleFixedWallpaperInfo != null && !mSingleFixedWallpaperInfo.isSameWallpaper(singleInfo)) {
                return false;
            }
            if (currentList.size() == 1) {
                return false;
            }
            currentList = currentList.subList(1, currentList.size());
        }

        // The sorts are stable, so entries with equal keyIds keep their relative order on both
        // sides.
        List<WallpaperInfo> oldCopyList = mShowingWallpaperInfos.stream().sorted(Comparator.comparingInt(s -> s.keyId)).collect(Collectors.toList());
        List<BaseWallpaperInfo> newCopyList = currentList.stream().sorted(Comparator.comparingInt(s -> s.keyId)).collect(Collectors.toList());

        int sameIndex = 0;
        int oldSize = oldCopyList.size();
        int newSize = newCopyList.size();
        for (int i = 0; i < oldSize; i++) {
            WallpaperInfo lo = oldCopyList.get(i);
            if (lo.isAdWallpaper() || lo.isSoldeNixAd()) {
                continue;
            }
            if (newSize <= sameIndex) {
                return false;
            }
            BaseWallpaperInfo no = newCopyList.get(sameIndex++);
            if (lo.keyId != no.keyId) {
                return false;
            }
            if (!NumberUtil.equalsNullSafe(lo.imageId, no.imageId)) {
                return false;
            }
            if (!NumberUtil.equalsNullSafe(lo.getCollectionBean(), no.getCollectionBean())) {
                return false;
            }
        }

        // Leftover incoming entries mean the new list has more items, so the lists differ.
        return sameIndex == newSize;
    }

    /**
     * False when the list is empty or its head is the type 3 placeholder used for "no wallpaper".
     */
    boolean listNotEmpty() {
        return mShowingWallpaperInfos.size() > 0 && mShowingWallpaperInfos.get(0).getWallpaperType() != 3;
    }

    int nextPosition() {
        return MathUtils.mod(mCurrentPositionInList + 1, mShowingWallpaperInfos.size());
    }
    /**
     * Operation 1 inserts ads only when come_from is "class_loader". Existing ads are removed
     * first, so insertAdWallpaper compares lock_position with the already adjusted index.
     * Operation 2 only removes ads. Any other value is ignored.
     */
    void onAdDataGot(Bundle data) {
        int operation = data.getInt("operation", -1);
        LogUtils2.info(TAG, "onAdDataGot: " + operation);
        switch (operation) {
            case OPERATION_INSERT:
                String comeFrom = data.getString("come_from", "");
                if (!"class_loader".equals(comeFrom)) {
                    MSLog.e(TAG, "onAdDataGot not for lock." + comeFrom);
                    return;
                }
                removeAdsAndAdjustCurrentPos();
                insertAdWallpaper(data);
                break;
            case OPERATION_DROP_OFF:
                removeAdsAndAdjustCurrentPos();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the current entry after a list change. With a pinned entry and a new list, the index
     * moves to the pin, or to 0 when a new holiday placeholder was just inserted, and the callback
     * gets the pin update. Otherwise it looks up oldInfo, falls back to 0, and hands that index to
     * updateCurrentInfo. With no oldInfo it starts at 0.
     */
    void onListChanged(boolean showHoliday, boolean showCustom, WallpaperInfoSaver saver, boolean changeSource, WallpaperInfo oldInfo,
                       boolean sameList) {
        MSLog.i(TAG, "onListChanged list size = " + mShowingWallpaperInfos.size() + ", c = " + showCustom + ", h = " + showHoliday + ", s = " + changeSource);
        int pinnedIndex = -1;
        int size = mShowingWallpaperInfos.size();
        for (int i = 0; i < size; i++) {
            if (mShowingWallpaperInfos.get(i).getPinned() == 1) {
                pinnedIndex = i;
                MSLog.i(TAG, "pinned in list = " + pinnedIndex);
                break;
            }
        }
        if (pinnedIndex != -1 && !sameList) {
            mCurrentPositionInList = pinnedIndex;
            // Inserting the placeholder at 0 shifts the pinned entry to index + 1; the index is
            // set to 0 so the holiday placeholder is shown.
            if (showHoliday && addCustomToList(true, true)) {
                mCurrentPositionInList = 0;
            }
            saver.update(mShowingWallpaperInfos.get(mCurrentPositionInList));
            if (mCallback != null) {
                // The lookup uses the saver's ids after the update above.
                int lastIndex = getListPostionFromLastInfo(saver.getImageId(), saver.getKeyId());
                WallpaperInfo pinWallpaperInfo = null;
                if (lastIndex >= 0 && lastIndex < mShowingWallpaperInfos.size()) {
                    pinWallpaperInfo = mShowingWallpaperInfos.get(lastIndex);
                }
                MSLog.i(TAG, "onListChanged: ," + "position:" + lastIndex + "," + "pinnedIndex:" + pinnedIndex + "," + "pinWallpaperInfo:" + pinWallpaperInfo);
                mCallback.onPinnedUpdate(pinWallpaperInfo, saver.getPinned() == 1 ? 1 : 0);
            }
        } else {
            if (oldInfo != null) {
                int position = getListPostionFromLastInfo(oldInfo.getImageId(), oldInfo.getKeyId());
                if (position == -1) {
                    position = 0;
                }
                // The saver is refreshed only when the index actually changes.
                if (mCurrentPositionInList != position) {
                    mCurrentPositionInList = position;
                    if (mShowingWallpaperInfos.size() > 0) {
                        saver.update(mShowingWallpaperInfos.get(mCurrentPositionInList));
                    }
                }
                updateCurrentInfo(showHoliday, showCustom, saver, mCurrentPositionInList, false, sameList);
            } else {
                mCurrentPositionInList = 0;
                updateCurrentInfo(showHoliday, showCustom, saver, 0, false, sameList);
                if (mShowingWallpaperInfos.size() > 0) {
                    saver.update(mShowingWallpaperInfos.get(mCurrentPositionInList));
                }
            }
            MSLog.i(TAG, "current = " + mCurrentPositionInList);
        }
    }

    /**
     * Clears the previous pin (first pinned entry only) and applies the new flag at position. For
     * a type 2 entry being pinned, the saver gets the previously pinned entry, and the index moves
     * to position unless the current key is -1. For a type 0 entry, pinning moves the index when
     * its key differs, and the saver always gets the entry. Returns whether the index moved.
     */
    boolean onPinStateChanged(int position, int pinned, WallpaperInfoSaver saver) {
        boolean currentChanged = false;
        int oldPinned = removeOldPinneds();
        boolean isPin = pinned == 1;
        WallpaperInfo info = mShowingWallpaperInfos.get(position);
        info.setPinned(pinned);
        int type = info.getWallpaperType();
        MSLog.i(TAG, "pin changed index = " + position + ", pin = " + pinned + ", current = " + mCurrentPositionInList + ", type = " + type + " info = " + info.toString() + ", old keyid = " + getCurrentWallpaperKeyId());
        switch (type) {
            case 2:
                if (isPin) {
                    if (oldPinned != -1) {
                        saver.update(mShowingWallpaperInfos.get(oldPinned));
                    }
                    if (getCurrentWallpaperKeyId() != -1) {
                        mCurrentPositionInList = position;
                        currentChanged = true;
                    }
                }
                break;

            case 0:
                if (isPin && info.getKeyId() != getCurrentWallpaperKeyId()) {
                    mCurrentPositionInList = position;
                    currentChanged = true;
                }
                saver.update(info);
                break;

            default:
                break;
        }
        dumpList("onPinStateChanged");
        return currentChanged;
    }

    /**
     * Only moves the current index to the saved entry, or to 0 when it is not found; the list
     * order is unchanged.
     */
    void reOrderListIfNeed(WallpaperInfoSaver saver) {
        int index = getListPostionFromLastInfo(saver.getImageId(), saver.getKeyId());
        if (index == -1) {
            mCurrentPositionInList = 0;
        } else {
            mCurrentPositionInList = index;
        }
    }

    public void removeAdsAndAdjustCurrentPos() {
        adjustCurrentPosition(removeAllAdWallpaper());
    }

    /**
     * Acts only when the current index is not on the head. A type 1 head is removed, the callback
     * is told, and true is returned. A type 2 head is removed, the index is reset to 0, the
     * holiday flag is cleared, and false is returned.
     */
    boolean removeCustomInNext() {
        if (!mShowingWallpaperInfos.isEmpty() && mCurrentPositionInList != 0) {
            if (mShowingWallpaperInfos.get(0).getWallpaperType() == 1) {
                MSLog.i(TAG, "remove custom sucess");
                mShowingWallpaperInfos.remove(0);
                if (mCallback != null) {
                    mCallback.onCustomAdd(0, false);
                }
                return true;
            } else if (mShowingWallpaperInfos.get(0).getWallpaperType() == 2) {
                mShowingWallpaperInfos.remove(0);
                mCurrentPositionInList = 0;
                mIsHolidayAttachedCustom = false;
            }
        }
        return false;
    }

    /**
     * Removes at most one entry per call: the first with festival 3 whose start/end window
     * excludes the current time. Returns whether it was removed.
     */
    public boolean removeFestivalWallpaperIfNeed() {
        WallpaperInfo wallpaperInfo = mShowingWallpaperInfos.stream().filter((wallpaper) -> {
            return wallpaper.festival == 3 && (!DateUtils2.isBetween(System.currentTimeMillis(), wallpaper.startTime, wallpaper.endTime));
        }).findFirst().orElse(null);
        if (wallpaperInfo != null) {
            return removeWallpaper(wallpaperInfo);
        }
        return false;
    }

    /**
     * Removes the given entry only when it is an unsubscribed festival entry (festival 3) or has
     * keyId -3. It is found with equals, and exceptions are logged, not thrown.
     */
    public void removeGeneralOrFestivalWallpaperIfNeed(@Nullable WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            return;
        }
        boolean isFestival = wallpaperInfo.festival == 3 && !wallpaperInfo.isSubscribed();
        boolean isGeneral = wallpaperInfo.keyId == -3;
        if (!isFestival && !isGeneral) {
            return;
        }
        try {
            int index = mShowingWallpaperInfos.indexOf(wallpaperInfo);
            if (index != -1) {
                remove(index);
            }
        } catch (Exception e) {
            MSLog.w(TAG, "removeGeneralWallpaperIfNeed error " + e);
        }
    }

    /**
     * Reverses addPreviewPinnedWallpaper. The head is removed only when it is pinned with showType
     * 1, and the index moves back by one, never below 0.
     */
    public void removePinnedWallpaperFromPreview() {
        if (mShowingWallpaperInfos.isEmpty()) {
            return;
        }
        WallpaperInfo pinnedFirstWallpaper = mShowingWallpaperInfos.get(0);
        if (pinnedFirstWallpaper.pinned == 1 && pinnedFirstWallpaper.showType == 1) {
            mShowingWallpaperInfos.remove(0);
            if (mCurrentPositionInList > 0) {
                mCurrentPositionInList --;
            }
        }
        LogUtils2.info(TAG, "removePinnedWallpaperFromPreview: " + mShowingWallpaperInfos.size());
    }

    /**
     * Returns true only when an equal entry was found and removed through remove(int). Exceptions
     * are logged and give false.
     */
    public boolean removeWallpaper(WallpaperInfo wallpaperInfo) {
        try {
            if (wallpaperInfo != null && mShowingWallpaperInfos.indexOf(wallpaperInfo) != -1) {
                if (remove(mShowingWallpaperInfos.indexOf(wallpaperInfo)) != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            MSLog.w(TAG, "removeWallpaper error. " + e);
        }
        return false;
    }

    /**
     * Leaves a single type 3 placeholder at index 0 with the index on it.
     */
    public void reset() {
        try {
            if (mShowingWallpaperInfos != null) {
                mShowingWallpaperInfos.clear();
                mCurrentPositionInList = 0;
                addCustomToList(false, false);
            }
        } catch (Exception e) {
            MSLog.e(TAG, "reset :e " + e);
        }
    }

    /**
     * Moves to the first entry with lastId. If none has it, the index is left unchanged.
     */
    void restoreLastInfo(int lastId) {
        int length = mShowingWallpaperInfos.size();
        for (int i = 0; i < length; i++) {
            WallpaperInfo info = mShowingWallpaperInfos.get(i);
            if (info.getKeyId() == lastId) {
                setCurrentItem(i);
                break;
            }
        }
    }

    void setCallback(Callback callback) {
        mCallback = callback;
    }

    void setIsHolidayAttachedCustom(boolean isHolidayAttachedCustom) {
        this.mIsHolidayAttachedCustom = isHolidayAttachedCustom;
    }

    void setIsPinnedHoliday(boolean isPinnedHoliday) {
        this.mIsPinnedHoliday = isPinnedHoliday;
    }

    int size() {
        return mShowingWallpaperInfos.size();
    }

    /**
     * Replaces this list with another instance's entries. The topGray values are carried over,
     * keyed by the hash of imageId and keyId joined as a string: imageId "12" with keyId 7 gives
     * "127". A set-wallpaper head is taken out as mSingleFixedWallpaperInfo and keeps the old
     * topGray when its own is 0. The current index is not changed except on an empty result.
     */
    void update(WallpaperLists wallpaperList) {
        List<WallpaperInfo> list = wallpaperList.getShowingWallpaperInfos();
        Map<Integer, Integer> gray = new HashMap<>();
        for (WallpaperInfo info : mShowingWallpaperInfos) {
            if (info != null && info.getTopGray() != 0) {
                gray.put((info.imageId + info.keyId).hashCode(), info.getTopGray());
            }
        }
        for (int i = 0; i < list.size(); ++i) {
            WallpaperInfo newInfo = list.get(i);
            Integer hash = (newInfo.imageId + newInfo.keyId).hashCode();
            if (gray.get(hash) != null) {
                newInfo.setTopGray(gray.get(hash));
            }
        }
        mShowingWallpaperInfos.clear();
        if (ListUtils.isNotEmpty(list)) {
            WallpaperInfo singleInfo = list.get(0);
            if (singleInfo != null && singleInfo.isSetWallpaper()) {
                // getShowingWallpaperInfos returns the other instance's live list, so this removal
                // changes the source object too.
                list.remove(singleInfo);
                int topGray = 0;
                if (mSingleFixedWallpaperInfo != null) {
                    topGray = mSingleFixedWallpaperInfo.getTopGray();
                }
                mSingleFixedWallpaperInfo = singleInfo;
                if (mSingleFixedWallpaperInfo.getTopGray() == 0) {
                    mSingleFixedWallpaperInfo.setTopGray(topGray);
                }
            }
        }
        mShowingWallpaperInfos.addAll(list);
       if (mShowingWallpaperInfos.isEmpty()) {
           mCurrentPositionInList = 0;
           addCustomToList(false, false);
        }
        dumpList("update list : ");
    }

    /**
     * With a holiday and a changed list, or with showCustom, the index is set to position (0 for
     * the sentinel) and a type 2 or type 1 placeholder is placed at the head. Otherwise a stale
     * holiday or festival entry is removed first, an empty list gets a type 3 placeholder, and the
     * sentinel becomes the saved entry's index or 0.
     */
    void updateCurrentInfo(boolean showHoliday, boolean showCustom, WallpaperInfoSaver saver, int position, boolean fromBoot,
                           boolean sameList) {
        boolean lastPinned = saver.getPinned() == 1;
        MSLog.i(TAG, "updateCurrentInfo " + showHoliday + ", " + showCustom + ", " + lastPinned + ", cur = " + position
                + " size = " + mShowingWallpaperInfos.size());
        if (showHoliday && !sameList) {
            mCurrentPositionInList = position == INVAILD_INDEX ? 0 : position;
            addCustomToList(lastPinned || showCustom || mIsPinnedHoliday, true);
        } else if (showCustom) {
            mCurrentPositionInList = position == INVAILD_INDEX ? 0 : position;
            // 壁纸为空时特殊处理当前应展示的壁纸为keyguard_custom
            addCustomToList(true, false);
        } else {
            removeHolidayWhenDayChanged();
            if (mShowingWallpaperInfos.size() == 0) {
                mCurrentPositionInList = 0; // 代表无壁纸的情况
                addCustomToList(false, false);
            } else {
                int lastPos = getListPostionFromLastInfo(saver.getImageId(), saver.getKeyId());
                // 传入的位置为 -5 时使用上次记录的位置 否则直接使用
                if (position == INVAILD_INDEX) {
                    position = lastPos == -1 ? 0 : lastPos;
                }
                mCurrentPositionInList = position;
                WallpaperInfo info = mShowingWallpaperInfos.get(position);
                MSLog.d(TAG, "updateCurrentInfo: ," + "lastPos:" + lastPos + "," + "mCurrentPositionInList:" + mCurrentPositionInList + "," + "lastIsPinned:" + lastPinned + "," + "bootUpdate:" + fromBoot + "," + "newInfo:" + info);
                // The saver's pin flag is copied to the entry at position, which is not always
                // lastPos, before the callback is told.
                if (lastPos != -1) {
                    info.setPinned(saver.getPinned());
                    if (mCallback != null) {
                        mCallback.onPinnedUpdate(info, lastPinned ? 1 : 0);
                    }
                } else {
                    if (lastPinned && fromBoot) {
                        WallpaperInfo replace = new WallpaperInfo();
                        replace.setKeyId(-1);
                        mCallback.onPinnedUpdate(replace, -101);
                    }
                }
                MSLog.i(TAG, "not holiday last wallpaper " + saver.toString());
            }
        }
    }

    /**
     * Sets priority 1 for entries whose imageId is in the list and 0 for all others; any value
     * other than 1 counts as 0. The setter is called only when the value changes.
     */
    public void updateWallpaperPriority(ArrayList<String> priorityList) {
        if (priorityList == null || priorityList.isEmpty() || mShowingWallpaperInfos == null || mShowingWallpaperInfos.isEmpty()) {
            return;
        }

        for (WallpaperInfo info : mShowingWallpaperInfos) {
            if (info != null) {
                int priority = priorityList.contains(info.getImageId()) ? 1 : 0;
                int currentPriority = info.getPriority() == 1 ? 1 : 0;
                if (currentPriority != priority) {
                    info.setPriority(priority);
                }
            }
        }
    }

    /**
     * Mode flags are read again on every getCurrentWallpaperInfo call. The other methods are
     * notifications, and each call site skips them while no callback is set.
     */
    public interface Callback {
        void reloadWallpaper();

        void reloadNextWallpaper();

        void onCustomAdd(int pos, boolean show);

        void onAdClear();

        void onAdInsertFailed(String adId);

        void onNullInfoAdd();

        /**
         * type carries the pin flag (0 or 1), or -101 for a pin that could not be restored after
         * boot.
         */
        void onPinnedUpdate(WallpaperInfo replace, int type);

        boolean isSingleFixedMode();

        boolean isAutoPlay();

        boolean isPowerSavingMode();
    }
}
