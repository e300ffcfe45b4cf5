/*
 * Keeps the wallpapers for a preview pager in two layers: synchronized showing and extra lists
 * held here, and a WallpaperNewList that owns the loaded list, the pending list and the current
 * index. updateList is the main entry point. When another instance's showing list differs, it
 * copies that list in and adds or reuses a custom entry with keyId -1 at the front. It then hands
 * the rest to the data list and may reinsert the custom entry. Removal methods edit both layers or
 * only the loaded list, and ad removals are reported through AdRemoveCallback. Navigation, counts
 * and paging delegate to the data list.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.beans.FeedbackInfoBean;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.data.PreviewFirstShowInfo;
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperListData;
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperNewList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PreviewWallpaperList {

    /**
     * Holds entries as received, ad entries included; isSameList leaves out those with an ad id
     * when comparing.
     */
    private final List<WallpaperInfo> showingInfos = Collections.synchronizedList(new ArrayList<>());
    /**
     * Only appended to here; updateList reads another instance's extras and passes them to the
     * data list.
     */
    private final List<WallpaperInfo> extraInfos = Collections.synchronizedList(new ArrayList<>());
    /**
     * Owns the loaded list, the pending list and the current index that most reads and navigation
     * below go through.
     */
    private final WallpaperListData dataList = new WallpaperNewList();
    /**
     * Called by removeCurrent for any entry with an ad id, so it must be set before such a call or
     * a NullPointerException follows.
     */
    private PreviewWallpaperList.AdRemoveCallback adCallback;
    private int pageIndex;

    public PreviewWallpaperList() {
    }

    /**
     * An exposure time of zero marks an entry never shown; removeUnexposed drops these from the
     * loaded list.
     */
    private static boolean isNotExposed(WallpaperInfo info) {
        return info.imgExposureTime == 0;
    }

    /**
     * Unpins only the first pinned showing entry and stops, so one call clears at most one pin;
     * addCustomWallpaper calls it before pinning the custom entry.
     */
    private void clearPinned() {
        Iterator iterator = this.showingInfos.iterator();

        while(iterator.hasNext()) {
            WallpaperInfo wallpaperInfo = (WallpaperInfo)iterator.next();
            if (wallpaperInfo.pinned == 1) {
                wallpaperInfo.pinned = 0;
                LogUtils2.i("PreviewWallpaperList", "already pinned : " + wallpaperInfo.keyId);
                break;
            }
        }

    }

    /**
     * Copies the other list's references, so both instances then hold the same WallpaperInfo
     * objects in separate lists.
     */
    private void replaceShowingList(PreviewWallpaperList other) {
        this.showingInfos.clear();
        this.showingInfos.addAll(other.getShowingInfos());
    }

    /**
     * Compares this list, with ad entries dropped, against the other's full list. Sizes must
     * match, and each entry there must find one here with the same key id that is also equal.
     * Example: three non-ad entries here against the same three there gives true; a fourth entry
     * there gives false. A null or empty list on either side gives false, so updateList then
     * replaces.
     */
    private boolean isSameList(PreviewWallpaperList other) {
        if (other != null && other.getShowingInfos() != null) {
            List<WallpaperInfo> otherList = other.getShowingInfos();
            if (otherList != null && !otherList.isEmpty() && this.showingInfos != null && !this.showingInfos.isEmpty()) {
                List<WallpaperInfo> tempInfos = new ArrayList();
                Iterator iterator = this.showingInfos.iterator();

                while(iterator.hasNext()) {
                    WallpaperInfo wallpaperInfo = (WallpaperInfo)iterator.next();
                    if (TextUtils.isEmpty(wallpaperInfo.getAdId())) {
                        tempInfos.add(wallpaperInfo);
                    }
                }

                if (tempInfos.size() != otherList.size()) {
                    return false;
                } else {
                    iterator = otherList.iterator();

                    while(iterator.hasNext()) {
                        WallpaperInfo origin = (WallpaperInfo)iterator.next();
                        Iterator showingIterator = tempInfos.iterator();
                        boolean found = false;

                        while(showingIterator.hasNext()) {
                            WallpaperInfo showing = (WallpaperInfo)showingIterator.next();
                            // The first entry with a matching key id decides; if it is not equal,
                            // the lists count as different.
                            if (origin.getKeyId() == showing.getKeyId()) {
                                if (!origin.equals(showing)) {
                                    return false;
                                }
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            return false;
                        }
                    }

                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void clearTitleAndContent(WallpaperInfo info) {
        info.title = null;
        info.content = null;
    }

    /**
     * Age is now minus the create timestamp, so a timestamp in the future gives a negative age.
     */
    private static Long getAgeMillis(WallpaperInfo wallpaperInfo) {
        return System.currentTimeMillis() - wallpaperInfo.getCreateTimeStamp();
    }

    /**
     * Calls equals on other, so other must be non-null.
     */
    private static boolean isSameInfo(WallpaperInfo src, WallpaperInfo other) {
        return other.equals(src);
    }

    /**
     * Counts loaded plus pending entries, not the showing list.
     */
    int getTotalCount() {
        return this.dataList.getWallpapers().size() + this.dataList.getSelected().size();
    }

    void moveIndex(int step) {
        this.dataList.setCurrentIndex(this.dataList.getCurrentIndex() + step);
    }

    public boolean canLoadMore(boolean alwaysDoubleColumn, boolean isWide) {
        return this.dataList.replaceNoEnoughPages(alwaysDoubleColumn, isWide);
    }

    /**
     * Non-ad entries, and ads whose group holds at most one entry, leave the showing list, and
     * every equal entry leaves the loaded list. Ads in a larger group stay in both lists. Any ad
     * entry, removed or not, is still reported to adCallback.
     */
    void removeCurrent(final WallpaperInfo info) {
        if (TextUtils.isEmpty(info.adId) || info.adGroupNum <= 1) {
            this.showingInfos.remove(info);
            this.getLoadedList().removeIf(wallpaperInfo -> {
                return isSameInfo(info, wallpaperInfo);
            });
            LogUtils2.i("PreviewWallpaperList", "MagazineAdPreviewImpl-removeCurrent:," + "imageId:" + info.imageId + "," + "pinned:" + info.pinned + "," + "position" + ":" + info.position);
        }

        if (!TextUtils.isEmpty(info.getAdId())) {
            this.adCallback.onAdRemoved(info.getAdId());
        }

        this.dumpList("MagazineAdPreviewImpl-removeCurrent", true);
    }

    /**
     * Acts only when the index is past 0 and the first showing entry is an unpinned wallpaperType
     * 1. That entry is removed from both lists and the index moves back by one, e.g. 3 to 2.
     * Otherwise it returns null. With a positive index and an empty showing list, get(0) throws.
     */
    WallpaperInfo takeFirstCustom() {
        if (this.getCurrentIndex() > 0) {
            WallpaperInfo first = (WallpaperInfo)this.showingInfos.get(0);
            if (first != null && first.wallpaperType == 1 && first.pinned == 0) {
                this.showingInfos.remove(first);
                this.getLoadedList().remove(first);
                this.moveIndex(-1);
                return first;
            }
        }

        return null;
    }

    /**
     * Walks the showing list backwards so removing at i skips nothing, and drops each entry whose
     * feedback tags contain tagId. anchor ends as the last entry removed, the lowest index. If
     * that empties the list, anchor is put back, so this call never leaves it empty. The data list
     * is filtered separately and its result returned. An empty tagId returns null without changes.
     */
    List<String> removeByTag(String tagId) {
        if (TextUtils.isEmpty(tagId)) {
            return null;
        } else {
            WallpaperInfo anchor = null;

            for(int i = this.showingInfos.size() - 1; i >= 0; --i) {
                WallpaperInfo info = (WallpaperInfo)this.showingInfos.get(i);
                FeedbackInfoBean feedbackInfo = info.getFeedbackInfo();
                if (feedbackInfo != null && !ListUtils.isEmpty(feedbackInfo.getTagList())) {
                    Iterator tagIterator = feedbackInfo.getTagList().iterator();

                    while(tagIterator.hasNext()) {
                        String tag = (String)tagIterator.next();
                        if (tagId.equals(tag)) {
                            anchor = (WallpaperInfo)this.showingInfos.remove(i);
                            break;
                        }
                    }
                }
            }

            if (this.showingInfos.isEmpty() && anchor != null) {
                this.showingInfos.add(anchor);
            }

            List<String> removed = this.dataList.filter(tagId);
            this.dumpList("MagazineAdPreviewImpl-Remove group imgs.", true);
            return removed;
        }
    }

    /**
     * Out-of-range indexes are ignored; only the loaded list is touched.
     */
    public void removeLoadedAt(int index) {
        List<WallpaperInfo> list = this.getLoadedList();
        if (index >= 0 && index < list.size()) {
            LogUtils2.d("WallpaperNewList", "remove wallpaperInfo in loadedList, index: " + index);
            list.remove(index);
        }

    }

    void setAdCallback(PreviewWallpaperList.AdRemoveCallback adCallback) {
        this.adCallback = adCallback;
    }

    public void setCurrentIndex(int currentIndex) {
        this.dataList.setCurrentIndex(currentIndex);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    int getShowingAndExtraCount() {
        return this.showingInfos.size() + this.extraInfos.size();
    }

    /**
     * Removes every loaded entry that isSameWallpaper as target except the one at notIncludeIndex.
     * index counts positions in the list as it was before this call, since it still advances after
     * a removal. Example: matches at 1 and 4 with notIncludeIndex 4 removes only the one at 1.
     */
    public void removeDuplicates(WallpaperInfo target, int notIncludeIndex) {
        LogUtils2.d("PreviewWallpaperList", "remove duplicate wallpaper keyID:" + (target != null ? target.keyId : null) + ";notIncludeIndex:" + notIncludeIndex);
        Iterator iterator = this.getLoadedList().iterator();

        int index = 0;
        while(iterator.hasNext()) {
            if (((WallpaperInfo)iterator.next()).isSameWallpaper(target) && index != notIncludeIndex) {
                iterator.remove();
            }

            ++index;
        }

    }

    public boolean isEndReached(boolean isRefresh) {
        return this.dataList.hasMore(isRefresh);
    }

    /**
     * Touches only the loaded list; unexposed showing entries stay.
     */
    public void removeUnexposed() {
        this.getLoadedList().removeIf((info) -> {
            return isNotExposed(info);
        });
    }

    public void addLoaded(WallpaperInfo info) {
        this.dataList.setWallpaper(info);
    }

    /**
     * Sets every loaded entry whose imageId equals the bundle's image_id to 1 or 0, not just the
     * first; a missing or empty id changes nothing.
     */
    void updateCollectStatus(Bundle bundle, boolean collectStatus) {
        String bundleId = bundle.getString("image_id");
        if (!TextUtils.isEmpty(bundleId)) {
            Iterator iterator = this.getLoadedList().iterator();

            while(iterator.hasNext()) {
                WallpaperInfo wallpaperInfo = (WallpaperInfo)iterator.next();
                if (bundleId.equals(wallpaperInfo.imageId)) {
                    wallpaperInfo.collectStatus = collectStatus ? 1 : 0;
                }
            }

        }
    }

    /**
     * Null is ignored. If the local url matches the first-show url, or the data is empty, the
     * entry goes to the front of the loaded list and becomes current at index 0. Otherwise it
     * waits at the front of the pending list.
     */
    public void insertWallpaper(WallpaperInfo info, String firstShowInfoUrl) {
        if (info != null) {
            if (!TextUtils.equals(info.urlLocal, firstShowInfoUrl) && !this.isDataEmpty()) {
                this.getPendingList().add(0, info);
            } else {
                this.getLoadedList().add(0, info);
                this.dataList.setCurrentIndex(0);
            }
        }

    }

    public void addWallpaper(WallpaperInfo info) {
        this.dataList.addWallpaper(info);
    }

    /**
     * Runs only for a non-null other whose list differs. It copies other's showing list and lets
     * addCustomWallpaper add or reuse the front custom entry. It then passes the list without that
     * entry, plus other's extras, to the data list. Last, insertWallpaper adds the custom entry
     * when not inited or when the data ended empty. A null custom is ignored there, but
     * firstShowInfo is still read and must be non-null.
     */
    void updateList(PreviewWallpaperList other, boolean keyguardPinned, boolean inited, boolean secret, boolean isHoliday, PreviewFirstShowInfo firstShowInfo) {
        if (!this.isSameList(other) && other != null) {
            LogUtils2.i("PreviewWallpaperList", "MagazineAdPreviewImpl update list:," + "keyguardPinned:" + keyguardPinned + "," + "inited:" + inited + "," + "secret:" + secret + "," + "isHoliday:" + isHoliday + "," + "mShowingWallpaperInfos.size():" + this.showingInfos.size());
            this.replaceShowingList(other);
            WallpaperInfo custom = this.addCustomWallpaper(inited, isHoliday, keyguardPinned);
            // A copy, so removing custom for the data list leaves showingInfos unchanged.
            List<WallpaperInfo> list = new ArrayList(this.showingInfos);
            if (custom != null) {
                list.remove(custom);
            }

            this.dataList.updateList(list, other.getExtraInfos(), firstShowInfo);
            if (!inited || this.isDataEmpty()) {
                this.insertWallpaper(custom, firstShowInfo.getFirstShowUrl());
            }

            this.dumpList("MagazineAdPreviewImpl-updateList-end", true);
        } else {
            LogUtils2.e("PreviewWallpaperList", "MagazineAdPreviewImpl updateList delete case, no need update.");
        }
    }

    /**
     * Appends to the showing list only; the loaded data is not changed here.
     */
    void addAdWallpaper(WallpaperInfo wallpaperInfo) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.d("PreviewWallpaperList", "add wallpaper ad = " + wallpaperInfo.adId + ", id = " + wallpaperInfo.keyId + ", now size - " + this.showingInfos.size() + ", title - " + wallpaperInfo.title + ", urlLocal - " + wallpaperInfo.urlLocal + ", imgType - " + wallpaperInfo.imgType + ", videoUrl - " + wallpaperInfo.getVideoUrl() + ", videoUrlLocal - " + wallpaperInfo.getVideoUrlLocal() + ", firstFrameUrlLocal - " + wallpaperInfo.firstFrameUrlLocal + ", authorPortraitsUrl - " + wallpaperInfo.authorPortraitsUrl + ", shareLink - " + wallpaperInfo.shareLink + ", linkType - " + wallpaperInfo.linkType);
        }

        this.showingInfos.add(wallpaperInfo);
    }

    /**
     * A non-empty list whose first keyId is not -1 gets nothing, and null is returned. An existing
     * -1 front entry is reused; an empty list gets a new entry from fromBaseInfo(null) at index 0
     * with type 3. A reused entry becomes type 1, or, when isHoliday, is removed from the showing
     * and loaded lists and returned as it was. Otherwise the entry gets collect status 0, keyId -1
     * and no title or content.
     */
    WallpaperInfo addCustomWallpaper(boolean isFrontHoliday, boolean isHoliday, boolean neededKeyguardPinned) {
        LogUtils2.i("PreviewWallpaperList", "add cus , hol = " + isHoliday + ", inited = " + isFrontHoliday);
        WallpaperInfo customWallpaper = null;
        boolean needCreate = true;
        if (this.showingInfos.size() > 0) {
            WallpaperInfo first = (WallpaperInfo)this.showingInfos.get(0);
            if (first.keyId != -1) {
                LogUtils2.i("PreviewWallpaperList", "NO custom added");
                return null;
            }

            customWallpaper = first;
            needCreate = false;
        }

        if (customWallpaper == null) {
            customWallpaper = WallpaperInfo.fromBaseInfo(null);
            this.showingInfos.add(0, customWallpaper);
            this.dumpList("MagazineAdPreviewImpl-addCustomWallpaperToList", false);
        }

        if (isHoliday && !needCreate) {
            this.showingInfos.remove(customWallpaper);
            this.getLoadedList().remove(customWallpaper);
            return customWallpaper;
        } else {
            customWallpaper.collectStatus = 0;
            if (needCreate) {
                customWallpaper.wallpaperType = 3;
            } else {
                customWallpaper.wallpaperType = isHoliday ? 2 : 1;
            }

            customWallpaper.keyId = -1;
            this.clearTitleAndContent(customWallpaper);
            // updateList passes inited here. When false and the current data entry has keyId -1
            // and the same type, the custom entry takes the keyguard pin after another pin is
            // cleared, or is unpinned when neededKeyguardPinned is false.
            if (!isFrontHoliday) {
                BaseWallpaperInfo lastWallpaperBeforeAd = this.dataList.getCurrentWallpaper();
                if (lastWallpaperBeforeAd != null && lastWallpaperBeforeAd.keyId == customWallpaper.keyId && lastWallpaperBeforeAd.wallpaperType == customWallpaper.wallpaperType) {
                    if (neededKeyguardPinned) {
                        this.clearPinned();
                        customWallpaper.pinned = 1;
                    } else {
                        customWallpaper.pinned = 0;
                    }
                }
            }

            return customWallpaper;
        }
    }

    public void addExtraInfo(WallpaperInfo wallpaperInfo) {
        this.extraInfos.add(wallpaperInfo);
    }

    /**
     * Logs one line per showing entry with its position and the current index, only when debug
     * logging is on and showList is true; a null tag drops the prefix.
     */
    public void dumpList(String tag, boolean showList) {
        if (LogUtils2.DEBUG_ENABLED && showList) {
            int i = 0;
            Iterator iterator = this.showingInfos.iterator();

            while(iterator.hasNext()) {
                WallpaperInfo wallpaperInfo = (WallpaperInfo)iterator.next();
                StringBuilder builder = new StringBuilder();
                String message;
                if (tag != null) {
                    builder.append("dumpList:");
                    builder.append(tag);
                    builder.append(":");
                }

                builder.append("i:");
                builder.append(i);
                builder.append(",");
                builder.append("c( ");
                builder.append(this.getCurrentIndex());
                builder.append(" ),");
                builder.append("title:");
                builder.append(wallpaperInfo.getTitle());
                builder.append(",");
                builder.append("keyId:");
                builder.append(wallpaperInfo.getKeyId());
                builder.append(",");
                builder.append("adKeyId:");
                builder.append(wallpaperInfo.getAdKeyId());
                builder.append(",");
                builder.append("local:");
                builder.append(wallpaperInfo.urlLocal);
                builder.append(",");
                message = builder.toString();
                LogUtils2.d("PreviewWallpaperList", message);
                ++i;
            }

        }
    }

    public void setRefreshing(boolean refreshing) {
        this.dataList.setRefreshing(refreshing);
    }

    /**
     * Offset +1 for loading down, -1 otherwise; exceptions from the data list propagate here.
     */
    public WallpaperInfo getNextWallpaper(boolean loadDown) {
        return this.dataList.getWallpaperInfoByOffset(loadDown ? 1 : -1);
    }

    WallpaperInfo getCurrentWallpaper() {
        return this.dataList.getCurrentWallpaper();
    }

    public int indexOf(WallpaperInfo target) {
        return target == null ? -1 : this.dataList.indexOf(target);
    }

    public int getLoadedCount() {
        return this.getLoadedList().size();
    }

    public List<WallpaperInfo> getLoadedList() {
        return this.dataList.getWallpapers();
    }

    /**
     * Picks the entry with the largest create timestamp, the most recent, so the result is the
     * smallest age. Example: timestamps 1000 and 5000 at now 9000 give 4000. An empty list gives
     * 0.
     */
    public long getMaxAgeMillis() {
        if (ListUtils.isEmpty(this.showingInfos)) {
            return 0L;
        } else {
            return this.showingInfos.stream().max(Comparator.comparingLong(BaseWallpaperInfo::getCreateTimeStamp))
                    .map(PreviewWallpaperList::getAgeMillis).orElse(0L);
        }
    }

    public List<WallpaperInfo> getExtraInfos() {
        return this.extraInfos;
    }

    /**
     * Returns the live list, not a copy; replaceShowingList reads another instance's list this
     * way.
     */
    public List<WallpaperInfo> getShowingInfos() {
        return this.showingInfos;
    }

    /**
     * Turns a page into an item position as page times size, e.g. page 2 of size 3 gives position
     * 6.
     */
    WallpaperInfo getWallpaperAt(int desiredPage, int pageSize, boolean useDouble) {
        return this.dataList.getWallpaperInfoByPosition(desiredPage * pageSize, useDouble);
    }

    public List<WallpaperInfo> getPendingList() {
        return this.dataList.getSelected();
    }

    public int getDataCount() {
        return this.dataList.getCount();
    }

    /**
     * Any exception from the data list is logged and becomes null, unlike getNextWallpaper.
     */
    public WallpaperInfo getWallpaperByOffset(int offset) {
        try {
            return this.dataList.getWallpaperInfoByOffset(offset);
        } catch (Exception e) {
            LogUtils2.e("PreviewWallpaperList", "getWallPaperInfoByStep e " + e);
            return null;
        }
    }

    boolean isDataEmpty() {
        return this.dataList.isEmpty();
    }

    public int getCurrentIndex() {
        return this.dataList.getCurrentIndex();
    }

    public interface AdRemoveCallback {
        void onAdRemoved(String adId);
    }
}
