/*
 * Builds the paged image list for a topic's detail view, either from a shared static list keyed by
 * topic id or from a JSON array. Each group entry is then expanded into one slot per group image,
 * and the incoming pager position is mapped onto the expanded list. For each group, a request
 * queued through ThreadDispatcher fetches the full group, and ResponseCallback hands it to
 * updateGroupDataDetail, which fills the slots and tells the PresenterCallback. Favorites are
 * loaded the same way to mark liked images, and the caller's callback is posted to the main
 * thread. removeCurrentImage deletes one image or a whole group and reports the new positions.
 */
package com.vivo.preview_module.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.shared.GlobalStaticDataListManager;
import app.color.MainThreadDispatcher;
import favorite2.FavoriteServiceWrapper;
import functiontypes.NullaryFunction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.okhttp.SynoLorData;
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServerV2;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.column.base.CommonImageDetailPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SynoLorDetailPresenter extends CommonImageDetailPresenter {
    /**
     * Set only by the JSON constructor.
     */
    private Gson gson;

    /**
     * Stays null when the topic-id constructor is used; otherwise it is only logged.
     */
    private String dataJson;

    public SynoLorDetailPresenter(Context context, int topicId, int posInViewPager) {
        super(context);
        this.posInViewPager = posInViewPager;
        if (imageList == null) {
            imageList = new ArrayList();
        }
        imageList.clear();
        // The shared list is copied, so removing ads below never changes the stored list. With no
        // stored list, imageList stays empty and initGroupInfo returns early.
        if (GlobalStaticDataListManager.getInstance().getList("SynoLorList" + topicId) != null) {
            List ss = new ArrayList(GlobalStaticDataListManager.getInstance().getList("SynoLorList" + topicId));
            // The loop walks backwards, so removing index i never shifts entries that are still to
            // be checked. Each ad before the position moves the position down one; for example, a
            // position of 5 with ads at indices 1 and 7 becomes 4.
            for (int i = ss.size() - 1; i >= 0; i--) {
                SynoLorData.TopicImageData tid = (SynoLorData.TopicImageData) ss.get(i);
                if (tid.isAd()) {
                    ss.remove(i);
                    if (i < this.posInViewPager) {
                        posInViewPager--;
                    }
                }
            }
            imageList.addAll(ss);
        }
        // 跳过列表开头不进 ViewPager 的项
        if (hasHeader()) {
            posInViewPager--;
            // The clamp keeps a header case at position 0 from giving -1.
            this.posInViewPager = Math.max(0, posInViewPager);
        }else {
            this.posInViewPager = Math.max(0, posInViewPager);
        }
        initGroupInfo();
    }

    public SynoLorDetailPresenter(Context context, String dataJson, int posInViewPager) {
        super(context);
        this.dataJson = dataJson;
        gson = new Gson();
        // A null parse result, for example from null JSON, is replaced by an empty list below.
        imageList = gson.fromJson(this.dataJson, new TypeToken<List<SynoLorData.TopicImageData>>() {
        }.getType());
        if (imageList == null) {
            imageList = new ArrayList();
        }
        this.posInViewPager = posInViewPager;
        // 跳过列表开头不进 ViewPager 的项
        if (hasHeader()) {
            this.posInViewPager = Math.max(0, posInViewPager - 1);
        }
        // Null entries are skipped here but stay in the list. A missing url is filled from img,
        // and a missing like count from the thumb-up count.
        for (SynoLorData.TopicImageData tid : (List<SynoLorData.TopicImageData>) imageList) {
            if(tid == null) {
                continue;
            }
            String img = tid.getImg();
            String likeNum = tid.getLikeNum();
            if (TextUtils.isEmpty(tid.getUrl())
                    && !TextUtils.isEmpty(img)) {
                tid.setUrl(img);
            }
            if (TextUtils.isEmpty(likeNum)) {
                tid.setLikeNum(tid.getThumbUp());
            }
        }
        initGroupInfo();
    }

    private void loadGroupInBackground(String groupId) {
        ThreadDispatcher.getInstance().postWork(() -> requestTopicDetail(groupId));
    }

    final void updateGroupDataDetail(WallpaperInfosReturnByServerV2.ImageInfo imageInfo) {
        // A group with fewer than two children is ignored, as is a null result.
        if (imageInfo == null || imageInfo.getChildrens() == null || imageInfo.getChildrens().size() < 2) {
            LogUtils2.warn("SpecialTD","updateGroupDataDetail: with null imageInfo or invalid group info");
            return;
        }
        List<WallpaperInfosReturnByServerV2.ImageInfo> chs = imageInfo.getChildrens();
        int position = 0;
        // Each child becomes an entry carrying the parent image id as its group id, the child
        // count, and a 1-based position. It replaces every list slot whose group id and position
        // match. position keeps the index of the slot filled for the first child, meaning the
        // group's first slot. For example, with a 3-image group expanded at indices 4 to 6, the
        // first child replaces index 4 and onPageChanged gets (4, 3). If the first child matches
        // no slot, position stays 0.
        for (int i = 0; i < chs.size(); i++) {
            WallpaperInfosReturnByServerV2.ImageInfo image = chs.get(i);
            SynoLorData.TopicImageData it = new SynoLorData.TopicImageData(image);
            it.setImgGroupId(imageInfo.getImageId());
            it.setGroupImgCount(chs.size());
            it.setGroupImgPosition(i + 1);
            for (int j = 0; j < imageList.size(); j++) {
                SynoLorData.TopicImageData topic = (SynoLorData.TopicImageData) imageList.get(j);
                if (topic != null && TextUtils.equals(topic.getImgGroupId(), it.getImgGroupId())
                        && topic.getGroupImgPosition() == it.getGroupImgPosition()) {
                    position = i == 0 ? j : position;
                    imageList.set(j, it);
                    markFavoriteImage(it);
                }
            }
        }
        PresenterCallback presenterCallback = (PresenterCallback) getValue();
        if (presenterCallback != null) {
            presenterCallback.onPageChanged(position, chs.size());
        }
    }


    /**
     * Each image's liked flag is overwritten with whether its id is in the list, so an image no
     * longer in favorites becomes unliked. An empty or null list returns first and leaves every
     * flag as it was.
     */
    private void markLikedImages(List<String> likedImageIdList) {
        if (likedImageIdList == null || likedImageIdList.isEmpty()) return;
        for (SynoLorData.TopicImageData imageData : (List<SynoLorData.TopicImageData>) imageList) {
            if(imageData == null) {
                continue;
            }
            imageData.setLiked(likedImageIdList.contains(imageData.getImgId()));
            LogUtils2.debug("SpecialTD", "imageData:" + imageData);
        }
    }

    /**
     * This only sets liked to true and never clears it.
     */
    private void markFavoriteImage(SynoLorData.TopicImageData topicImageData) {
        if (topicImageData == null) {
            return;
        }
        if (FavoriteServiceWrapper.INSTANCE.getLikedIds().contains(topicImageData.getImageId())) {
            topicImageData.setLiked(true);
        }
    }

    /**
     * The slot holds only the group id, its 1-based position and the group size, which are exactly
     * the fields updateGroupDataDetail matches on when the real image arrives.
     */
    private SynoLorData.TopicImageData createGroupPlaceholder(String groupId, int entryPosition, int groupSize) {
        SynoLorData.TopicImageData group = new SynoLorData.TopicImageData();
        group.setGroupImgPosition(entryPosition);
        group.setImgGroupId(groupId);
        group.setGroupImgCount(groupSize);
        return group;
    }

    /**
     * Get all favorites
     *
     * @param callback callback triggered after favorites fetched
     */
    private void fetchFavorites(NullaryFunction callback) {
        ThreadDispatcher.getInstance().postWork(() -> getFavoritesFromDB(callback));
    }

    /**
     * The first pass maps posInViewPager to an index in the expanded list and counts the slots.
     * Each group entry before the position adds count - 1 slots. A group entry at the position
     * adds its own groupImgPosition - 1, because it sits at that slot within its expansion. For
     * example, with [A, G(count 3, position 2), B] and position 2 (B), the index becomes 2 + 2 = 4
     * and imgCount is 5. The expansion A, placeholder, G, placeholder, B puts B at index 4.
     */
    private void initGroupInfo() {
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        int pos = posInViewPager;
        LogUtils2.debug("SpecialTD", "initGroupInfo: mPosInViewPager=" + posInViewPager);
        int imgCount = 0;
        for (int i = 0; i < imageList.size(); i++) {
            SynoLorData.TopicImageData imageData = (SynoLorData.TopicImageData) imageList.get(i);
            if (imageData != null && imageData.isGroup()) {
                if (posInViewPager > i) {
                    pos += imageData.getGroupImgCount() - 1;
                } else {
                    if (posInViewPager == i) {
                        pos += imageData.getGroupImgPosition() - 1;
                    }
                }
                imgCount += imageData.getGroupImgCount();
            } else {
                imgCount++;
            }
        }
        LogUtils2.info("SpecialTD", "initGroupInfo: " + imageList.size() + ", imgCount=" + imgCount);
        // The second pass puts the original group entry at its own groupImgPosition and
        // placeholders in the other slots, and queues one group request per group. Null entries
        // keep a single slot each.
        SynoLorData.TopicImageData[] arr = new SynoLorData.TopicImageData[imgCount];
        int index = 0;
        for (SynoLorData.TopicImageData imageData : (List<SynoLorData.TopicImageData>) imageList) {
            if (imageData != null && imageData.isGroup()) {
                // add group image items;
                for (int i = 1; i <= imageData.getGroupImgCount(); i++) {
                    if (i == imageData.getGroupImgPosition()) {
                        arr[index++] = imageData;
                    } else {
                        arr[index++] = createGroupPlaceholder(imageData.getImgGroupId(), i, imageData.getGroupImgCount());
                    }
                }
                // load group in background;
                loadGroupInBackground(imageData.getImgGroupId());
            } else {
                arr[index++] = imageData;
            }
        }
        // The list is refilled in place, so every holder of the same list object sees the expanded
        // contents.
        imageList.clear();
        imageList.addAll(Arrays.asList(arr));
        setPosInViewPager(pos);
        LogUtils2.debug("SpecialTD", "initGroupInfo: after pos=" + posInViewPager);
    }

    /**
     * Fetch all favorites from the database
     */
    private void getFavoritesFromDB(NullaryFunction callback) {
        // Image ids from every non-null favorite parcel are collected, then used to mark the list.
        // If an exception occurs, it is logged and the callback is not run.
        try {
            Iterable<FavoriteWallpaperParcel> favDbImages = FavoriteServiceWrapper.INSTANCE.loadFavoriteList();
            LogUtils2.debug("SpecialTD", "getFavoritesFromDB..." + favDbImages);
            List<String> likedImageIdList = new ArrayList<>();
            favDbImages.forEach(parcel -> collectImageId(likedImageIdList,parcel));
            markLikedImages(likedImageIdList);
            if (callback != null) {
                // The callback is posted to the main thread, while the marking above ran on the
                // ThreadDispatcher work queue.
                MainThreadDispatcher.getInstance().post(() -> callback.invoke());
            }
        } catch (Exception e) {
            LogUtils2.error("SpecialTD", "getFavoritesFromDB..." + e);
        }

    }

    private static void collectImageId(List<String> likedImageIdList,FavoriteWallpaperParcel parcel) {
        if (parcel != null) {
            likedImageIdList.add(parcel.getImageId());
        }
    }

    private void requestTopicDetail(String groupId) {
        // The ResponseCallback passes the server result to updateGroupDataDetail on this
        // presenter.
        ActivityRequestBuilder.UrlRequest request = new ActivityRequestBuilder(context).buildImgGroupRequest(groupId);
        OkHttpProxy.get().enequeRequest(request.url, request.formBody, WallpaperInfosReturnByServerV2.class, new ResponseCallback(this));
    }

    public void onDataFromH5(NullaryFunction callback) {
        LogUtils2.debug("SpecialTD", "dataJsonFromH5:" + dataJson);
        // The callback runs only after the favorites load and the liked flags are set.
        fetchFavorites(callback);
    }

    @Override
    protected void onItemRemoved() {
        LogUtils2.debug("SpecialTD", "adjustMoreWonderful");
        if (imageList != null && imageList.size() > 0) {
            // Only the last "more wonderful" entry is rebuilt, and the method then returns. Its
            // view type depends on the parity of its index, 5 when even and 4 when odd, and a
            // removal earlier in the list can change that parity.
            for (int i = imageList.size() - 1; i >= 0; i--) {
                SynoLorData.TopicImageData imageData = (SynoLorData.TopicImageData) imageList.get(i);
                if (imageData != null && imageData.isMoreWonderful()) {
                    LogUtils2.debug("SpecialTD", "topicImageData.isMoreWonderful(), i = " + i + ", size = " + imageList.size());
                    imageList.remove(imageData);
                    imageData = new SynoLorData.TopicImageData();
                    imageData.setViewType(i % 2 == 0 ? 5 : 4);
                    imageData.setIsMoreWonderful(true);
                    imageList.add(i, imageData);
                    return;
                }
            }
        }
    }

    @Override
    public void removeCurrentImage() {
        // A header comes before the pager items, so the list index is one more than the pager
        // position.
        int currentPos = hasHeader() ?
                posInViewPager + 1 : posInViewPager;
        if (imageList != null && currentPos >= 0 && currentPos < imageList.size()) {
            // delStartPos begins at the last content index, ignoring a footer and a "more
            // wonderful" entry.
            int delStartPos = hasFooter() ?
                    imageList.size() - 2 : imageList.size() - 1;
            // 分组的时候 ：viewpager 取所有图片，删除取信息原始图片坐标。
            // 补差多查询一个分组位置。
            delStartPos = hasMoreWonderful() ? delStartPos - 1 : delStartPos;
            // The entry at currentPos must be non-null, since isGroup is called on it directly.
            SynoLorData.TopicImageData curImageData = (SynoLorData.TopicImageData) imageList.get(currentPos);
            if (curImageData.isGroup()) {
                // The range runs from the group's first slot to its last, clamped to the list
                // bounds. For example, the 2nd image of a 3-image group at index 5 gives indices 4
                // to 6. Every item in that range with the same group id is removed, and
                // delStartPos drops once per removed item.
                int delEndPos = currentPos - (curImageData.getGroupImgPosition() - 1);
                int delStartPosTemp = currentPos + (curImageData.getGroupImgCount() - curImageData.getGroupImgPosition());
                delEndPos = Math.max(delEndPos, 0);
                delStartPosTemp = Math.min(delStartPosTemp, imageList.size() - 1);
                for (int i = delStartPosTemp; i >= delEndPos; i--) {
                    SynoLorData.TopicImageData item = (SynoLorData.TopicImageData) imageList.get(i);
                    if (TextUtils.equals(item.getImgGroupId(), curImageData.getImgGroupId())) {
                        imageList.remove(item);
                        delStartPos--;
                    }
                }
                // The position moves back to where the group's first slot was.
                posInViewPager -= curImageData.getGroupImgPosition() - 1;
            } else {
                imageList.remove(currentPos); // remove the current image
            }
            // When the removed image was the last content slot, the pager steps back one; the
            // clamp below then keeps the position within the shrunken list.
            if (delStartPos == currentPos) {
                posInViewPager--;
            }
            if (posInViewPager >= imageList.size()) {
                posInViewPager = imageList.size() - 1;
            }
            onItemRemoved();
            // onItemRemovedAt receives the new pager position and the adjusted delStartPos.
            PresenterCallback presenterCallback = (PresenterCallback) getValue();
            if (presenterCallback != null) {
                presenterCallback.onItemRemovedAt(posInViewPager, delStartPos);
            }

        }
    }

    /** A topic's images come with the presenter's own constructor; there are no member fields to set. */
    @Override
    public void setMemberData() {
    }

    @Override
    public void refresh() {
        // The list is dropped. initGroupInfo, onItemRemoved and removeCurrentImage check for null
        // and do nothing until a list is set again.
        imageList = null;
    }
}
