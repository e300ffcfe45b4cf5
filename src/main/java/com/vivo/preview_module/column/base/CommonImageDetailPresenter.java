/*
 * Abstract presenter for an image detail pager. It holds the image list and the pager position,
 * and maps that position to a list index, adding one when the first item is a header. It serves
 * the current image and its group's images, removes the current image, and shares image bytes.
 * Subclasses fill the list through setMemberData and refresh. The view is stored as the
 * ValueHolder value and is cast to PresenterCallback to learn of removals.
 */
package com.vivo.preview_module.column.base;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.base_library.beans.IImageBase;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.pager.helper.PreviewShareHelper;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.holder.ValueHolder;

public abstract class CommonImageDetailPresenter extends ValueHolder {

    /**
     * Pager position. The list index is this value plus one when hasHeader is true, so with a
     * header, position 2 reads list item 3.
     */
    protected int posInViewPager;
    protected Context context;
    /**
     * Raw list of IImageBase. The first item may be a header, and the last may be a footer or a
     * "more wonderful" item, as the has* methods detect.
     */
    protected List imageList;

    /**
     * removeCurrentImage casts the stored value to this interface.
     */
    public interface PresenterCallback {

        void onPageChanged(int currentPosition, int totalSize);

        void onItemRemovedAt(int removedPosInViewPager, int totalSize);

    }

    public CommonImageDetailPresenter(Context context) {
        this.context = context;
    }

    public abstract void setMemberData();

    /** Drops the loaded images, so the page loads them again. */
    public abstract void refresh();

    /**
     * Hook that runs after the item is removed and the position adjusted, and before the callback
     * is told.
     */
    protected void onItemRemoved() {

    }

    public void removeCurrentImage() {
        int dataPosition = posInViewPager;
        if (hasHeader()) {
            dataPosition += 1;
        }

        if (imageList != null && dataPosition >= 0 && dataPosition < imageList.size()) {
            // size becomes the index of the last real image: the list size minus one, minus one
            // more for a footer, and minus one more for a "more wonderful" item. For example,
            // [header, a, b, c, d, footer] gives 6 - 2 = 4, which is the index of d.
            int size = imageList.size();
            if (hasFooter()) {
                size -= 2;
            } else {
                size -= 1;
            }

            if (hasMoreWonderful()) {
                size -= 1;
            }

            // size is computed before this removal because hasFooter and hasMoreWonderful read the
            // list's last item, and that item can change once an item is removed.
            imageList.remove(dataPosition);

            // Removing the last real image moves the pager back one so it still shows an image.
            // For example, with a header, position 3 maps to index 4, which equals size 4, so the
            // position becomes 2.
            if (size == dataPosition) {
                posInViewPager--;
            }

            onItemRemoved();

            PresenterCallback callback = (PresenterCallback) getValue();
            if (callback != null) {
                callback.onItemRemovedAt(posInViewPager, size);
            }
        }
    }

    /**
     * Returns the current image's detail info. When that info has a group id, it first fills in
     * the group's image ids and URLs from the list. Any exception, such as a group that runs past
     * the end of the list, is logged and gives null.
     */
    public ImageDetailInfo getCurrentGroupImageInfo() {
        try {
            IImageBase data = getCurrentImageData();
            if (data != null) {
                ImageDetailInfo imageDetailInfo = data.getImageDetailInfo();
                if (imageDetailInfo != null) {
                    String groupId = imageDetailInfo.getGroupId();
                    if (!TextUtils.isEmpty(groupId)) {
                        int dataPosition = posInViewPager;
                        if (hasHeader()) {
                            dataPosition += 1;
                        }
                        int groupCount = imageDetailInfo.getCount();

                        // The group position is treated as 1-based, so stepping back position - 1
                        // from the current index reaches the group's first item. For example,
                        // index 5 with position 3 starts at index 3, and a count of 4 collects
                        // items 3 to 6.
                        int groupPos = imageDetailInfo.getPosition();
                        if (dataPosition >= groupPos - 1) {
                            dataPosition -= groupPos - 1;
                        }

                        List<ImageDetailInfo.ImageGroupItem> imagePaths = new ArrayList<>();
                        List dataList = getImageList();
                        for (int i = dataPosition; i < dataPosition + groupCount; i++) {
                            IImageBase imgBeans = (IImageBase) dataList.get(i);
                            if (imgBeans != null) {
                                ImageDetailInfo.ImageGroupItem item =
                                        new ImageDetailInfo.ImageGroupItem(imgBeans.getImgId(), imgBeans.getUrl());
                                imagePaths.add(item);
                            }
                        }
                        imageDetailInfo.setImagePaths(imagePaths);
                    }
                    return imageDetailInfo;
                }
            }
        } catch (Exception e) {
            LogUtils2.error("CommonImageDetailPresenter", "getCurrentGroupImageInfo, failed. e = " + e);
        }
        return null;
    }

    /**
     * Maps the pager position to a list index. An index past the end falls back to the last item.
     * A null list or a negative index gives null.
     */
    public IImageBase getCurrentImageData() {
        List list = getImageList();
        int index = posInViewPager;
        if (hasHeader()) {
            index += 1;
        }
        if (list != null && index >= 0 && index < list.size()) {
            return (IImageBase) list.get(index);
        } else if (list != null && index >= 0) {
            // This fails only when the list is empty, because size - 1 is then -1.
            try {
                return (IImageBase) list.get(list.size() - 1);
            } catch (Exception e) {
                LogUtils2.error("CommonImageDetailPresenter", "getCurrentImageData null");
                return null;
            }
        }
        LogUtils2.debug("CommonImageDetailPresenter", "getCurrentImageData, return null. mPosInViewPager="
                + posInViewPager);
        return null;
    }

    public List getImageList() {
        return imageList;
    }

    public int getPosInViewPager() {
        return posInViewPager;
    }

    /**
     * True only when the last item reports isFooter. A null or empty list gives false.
     */
    public boolean hasFooter() {
        boolean bHasFooter = false;
        if (imageList != null && !imageList.isEmpty()) {
            int size = imageList.size();
            if (size >= 1) {
                IImageBase objImg = (IImageBase) imageList.get(size - 1) ;
                if (objImg != null) {
                    bHasFooter = objImg.isFooter();
                }
            }
        }
        return bHasFooter;
    }

    /**
     * True only when the first item reports isHeader. A null list, an empty list or a null first
     * item gives false.
     */
    public boolean hasHeader() {
        boolean bHasHeader = false;
        if (imageList != null && !imageList.isEmpty() && imageList.size() >= 1) {
            IImageBase objImg = (IImageBase) imageList.get(0);
            if (objImg != null) {
                bHasHeader = objImg.isHeader();
            }
        }
        return bHasHeader;
    }

    /**
     * Reads the same last item as hasFooter, so a list can end in only one of these markers.
     */
    public boolean hasMoreWonderful() {
        boolean bHasMoreWonderful = false;
        if (imageList != null && !imageList.isEmpty()) {
            int size = imageList.size();
            if (size >= 1) {
                IImageBase objImg = (IImageBase) imageList.get(size - 1);
                if (objImg != null) {
                    bHasMoreWonderful = objImg.isMoreWonderful();
                }
            }
        }
        return bHasMoreWonderful;
    }

    /**
     * @param targetPath 目标路径，包括文件名
     * @return 存储路径
     */
    public String writeImageBytes(byte[] data, String targetPath){
        // Returns the path that saveBytesToFile gives. startShare treats an empty result as a
        // failed write.
        return BitmapUtils.saveBytesToFile(targetPath, data);
    }

    public void setPosInViewPager(int position) {
        posInViewPager = position;
    }

    /**
     * Writes the bytes to a newly named file in the share directory. It then hands a WallpaperInfo
     * that points at that file to the share helper, along with the target package and class.
     * Nothing is shared if the directory is missing or the write returns an empty path, and
     * exceptions are only logged.
     */
    public void startShare(PreviewShareHelper shareHelper, byte[] byteData,
                           String sharePkgInfo, String shareClsInfo, String provider, int imgType, String shareLink) {
        try {
            String targetPath = PreviewShareHelper.getShareDir(context);
            File f = new File(targetPath);
            if (f.exists()) {
                String newFileName = PreviewShareHelper.createImageFileName();
                targetPath = f.getAbsolutePath() + newFileName;
                String localPath = writeImageBytes(byteData, targetPath);
                if (!TextUtils.isEmpty(localPath)) {
                    // url and imageId hold fixed values, while urlLocal carries the file that was
                    // actually written.
                    WallpaperInfo info = new WallpaperInfo();
                    info.url = "https://download"; // 默认值
                    info.imageId = "magazine";
                    info.provider = provider;
                    info.urlLocal = localPath;
                    info.imgType = imgType;
                    info.shareLink = shareLink;
                    shareHelper.shareWallpaperTo(info, sharePkgInfo, shareClsInfo);
                }
            } else {
                LogUtils2.info("CommonImageDetailPresenter", "Err, target dir is not exists");
            }
        } catch (Exception e) {
            LogUtils2.warn("CommonImageDetailPresenter", "startShareInThread: " + e);
        }
    }
}
