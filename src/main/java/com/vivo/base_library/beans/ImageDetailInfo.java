/*
 * A mutable Parcelable bean that carries an image, or a group of images, to a detail page. It
 * holds the group data, the fields shared with the media-number page, an entrance source, the
 * start cover rectangle and a collection. writeToParcel and the Parcel constructor move every
 * field in one fixed order, so the two must stay in step. createMediaNumberFragmentData copies a
 * subset into a Bundle and derives two codes from the count and the entrance. setEntrance reads
 * mGroupId at call time, so set the group id before the entrance.
 */
package com.vivo.base_library.beans;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;

import java.util.List;

/**
 * Fields are only stored by the constructors and setters. None is checked, so a position outside
 * the count, a null list or a negative size is kept as given.
 */
public class ImageDetailInfo implements Parcelable {
    /**
     * 页面来源
     */
    private String from;
    /**
     * 图片信息
     */
    private int mCount;
    private int mPosition;
    /**
     * A null or empty group id makes isGroup false whatever the count. It also makes setEntrance
     * pass false to obtainSource.
     */
    private String mGroupId;
    /*************** 共有的字段 ***************/
    private String mCpServiceId;
    private String mCpServiceName;
    private String mHeadPortraitLocal;
    /* 图片id */
    private String mImageId;
    /* 主标题 */
    private String mTitle;
    /* 图片详情地址 */
    private String mUrlLocal;
    private String mContent;
    /* 图片详情的链接 */
    private String mLinkUrl;
    /* 分享链接 */
    private String mShareLink;
    /* 点赞喜爱数 */
    private String mLikeNumber;
    /* 分享的类型 */
    private int mShareType;
    /* 标签信息*/
    public List<WallpaperTag> mTagList;
    /*************** 共有的字段 over***************/
    private int mMagazineType;
    private int mCurPage;
    private int mLikeStatus;
    private String mCpId;
    /**
     * Same parcel rule as mTagList: a null list round-trips as null, so readers of getImagePaths
     * must handle null.
     */
    private List<ImageGroupItem> mImagePaths;
    /**
     * Set only by setEntrance or by the Parcel constructor. createMediaNumberFragmentData maps its
     * entrance id to the "source" value.
     */
    private DoubleColumnHostEntrance.EntranceSource mEntrance;
    private String localUrlSize;

    private String analyzeCateList;
    private String passTime;

    // 用于启动到详情页时的起始位置 由卡片或相关推荐的图片起始位置
    private int startCoverLeft;
    private int startCoverTop;
    private int startCoverWidth;
    private int startCoverHeight;
    private String thumbUrl;
    private String rank;
    /**
     * Parceled with writeParcelable, so null survives the round trip. isCollectionWallpaper reads
     * it.
     */
    private CollectionBean collectionBean;

    /**
     * Stores the lists and the collection as passed. Every field not named here keeps its default
     * of null or 0, including mEntrance, so setEntrance must still be called if the entrance is
     * needed.
     */
    public ImageDetailInfo(int count, int position, String groupId, List<ImageGroupItem> imagePaths,
                           List<WallpaperTag> tagList, CollectionBean collectionBean, String localUrlSize) {
        mCount = count;
        mPosition = position;
        mGroupId = groupId;
        mImagePaths = imagePaths;
        mTagList = tagList;
        this.collectionBean = collectionBean;
        this.localUrlSize = localUrlSize;
    }

    /**
     * Leaves mImagePaths, mTagList and collectionBean null, so getImagePaths and getTagList return
     * null until set.
     */
    public ImageDetailInfo(int count, int position, String groupId) {
        mCount = count;
        mPosition = position;
        mGroupId = groupId;
    }

    public ImageDetailInfo() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added or moved in one method must
     * take the same place in the other, or every later read gets another field's bytes.
     */
    protected ImageDetailInfo(Parcel in) {
        from = in.readString();
        mCount = in.readInt();
        mPosition = in.readInt();
        mGroupId = in.readString();
        mImagePaths = in.createTypedArrayList(ImageGroupItem.CREATOR);
        mCpServiceId = in.readString();
        mCpServiceName = in.readString();
        mHeadPortraitLocal = in.readString();
        mImageId = in.readString();
        mTitle = in.readString();
        mUrlLocal = in.readString();
        mContent = in.readString();
        mLinkUrl = in.readString();
        mLikeNumber = in.readString();
        mShareType = in.readInt();
        mTagList = in.createTypedArrayList(WallpaperTag.CREATOR);
        mMagazineType = in.readInt();
        mCurPage = in.readInt();
        mLikeStatus = in.readInt();
        mCpId = in.readString();
        mEntrance = in.readParcelable(DoubleColumnHostEntrance.EntranceSource.class.getClassLoader());
        // Top is read before left, as writeToParcel writes them, even though left is declared
        // first. Keep this pairing when reordering.
        startCoverTop = in.readInt();
        startCoverLeft = in.readInt();
        startCoverWidth = in.readInt();
        startCoverHeight = in.readInt();
        thumbUrl = in.readString();
        mShareLink = in.readString();
        collectionBean = in.readParcelable(CollectionBean.class.getClassLoader());
        localUrlSize = in.readString() ;
        analyzeCateList = in.readString() ;
        passTime = in.readString();
        rank = in.readString();
    }

    /**
     * The Parcelable framework uses this to rebuild instances and arrays; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<ImageDetailInfo> CREATOR = new Creator<ImageDetailInfo>() {
        @Override
        public ImageDetailInfo createFromParcel(Parcel in) {
            return new ImageDetailInfo(in);
        }

        @Override
        public ImageDetailInfo[] newArray(int size) {
            return new ImageDetailInfo[size];
        }
    };

    /**
     * One image of a group. Parcelable on its own so that the outer class can write the list with
     * writeTypedList and read it with createTypedArrayList.
     */
    public static class ImageGroupItem implements Parcelable {
        private String mImageId;
        private String mImageUrl;
        private String mTitle;
        private String mLinkUrl;
        private String mContent;
        private String mLikeNum;

        /**
         * Only the id and the url are set here; title, link, content and like count stay null
         * until their setters run.
         */
        public ImageGroupItem(String imageId, String imageUrl) {
            mImageId = imageId;
            mImageUrl = imageUrl;
        }

        /**
         * Reads the six strings in the order writeToParcel writes them.
         */
        public ImageGroupItem(Parcel in) {
            mImageId = in.readString();
            mImageUrl = in.readString();
            mTitle = in.readString();
            mLinkUrl = in.readString();
            mContent = in.readString();
            mLikeNum = in.readString();
        }

        public static final Creator<ImageGroupItem> CREATOR = new Creator<ImageGroupItem>() {
            @Override
            public ImageGroupItem createFromParcel(Parcel in) {
                return new ImageGroupItem(in);
            }

            @Override
            public ImageGroupItem[] newArray(int size) {
                return new ImageGroupItem[size];
            }
        };

        public String getImageId() {
            return mImageId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getContent() {
            return mContent;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageId(String mImageId) {
            this.mImageId = mImageId;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return mLinkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            mLinkUrl = linkUrl;
        }

        public String getLikeNum() {
            return mLikeNum;
        }

        public void setLikeNum(String mLikeNum) {
            this.mLikeNum = mLikeNum;
        }

        public void setContent(String mContent) {
            this.mContent = mContent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match the Parcel constructor above.
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(mImageId);
            dest.writeString(mImageUrl);
            dest.writeString(mTitle);
            dest.writeString(mLinkUrl);
            dest.writeString(mContent);
            dest.writeString(mLikeNum);
        }

        @NonNull
        @Override
        public String toString() {
            return "ImageGroupItem{" +
                    "mImageId='" + mImageId + '\'' +
                    ", mImageUrl='" + mImageUrl + '\'' +
                    ", mTitle='" + mTitle + '\'' +
                    ", mLinkUrl='" + mLinkUrl + '\'' +
                    ", mContent='" + mContent + '\'' +
                    ", mLikeNum='" + mLikeNum + '\'' +
                    '}';
        }
    }

    /**
     * Builds the arguments for the media-number page from the shared fields. With mCount 3 and an
     * entrance id of 1, wpcontent_type is "1" and source is "4". With mCount 1 and no entrance,
     * they are "0" and "5".
     */
    public Bundle createMediaNumberFragmentData() {
        Bundle bundle = new Bundle();
        bundle.putString("cpServiceId", mCpServiceId);
        bundle.putString("cpServiceName", mCpServiceName);
        bundle.putString("headPortrait", mHeadPortraitLocal);
        bundle.putString("cpid", mCpId);
        bundle.putString("WALLPAPER_IMG_ID", mImageId);
        bundle.putString("WALLPAPER_TITLE", mTitle);
        bundle.putString("WALLPAPER_URL_LOCAL", mUrlLocal);
        bundle.putString("WALLPAPER_CONTENT", mContent);
        bundle.putString("WALLPAPER_LINK_URL", mLinkUrl);
        bundle.putString("WALLPAPER_LIKE_NUMBER", mLikeNumber);
        bundle.putInt("WALLPAPER_SHARE_TYPE", mShareType);
        bundle.putString("page_source", "5");
        // Anything above 1 counts as multi-image; 0, 1 and negative counts all give "0". This
        // check does not look at the group id, unlike isGroup.
        bundle.putString("wpcontent_type", mCount > 1 ? "1" : "0");
        // The default "5" covers both a null entrance and any entrance id other than 1 or 2.
        String source = "5";
        if (getEntrance() != null) {
            switch (getEntrance().getEntranceId()) {
                case 2:
                    source = "3";
                    break;
                case 1:
                    source = "4";
                    break;
            }
        }
        bundle.putString("source", source);
        return bundle;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * Both conditions must hold: a group id of "g" with a count of 1 gives false, and so does a
     * count of 5 with an empty id.
     */
    public boolean isGroup() {
        return !TextUtils.isEmpty(getGroupId()) && getCount() > 1;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getCpServiceId() {
        return mCpServiceId;
    }

    public void setCpServiceId(String cpServiceId) {
        mCpServiceId = cpServiceId;
    }

    public String getCpServiceName() {
        return mCpServiceName;
    }

    public void setCpServiceName(String cpServiceName) {
        mCpServiceName = cpServiceName;
    }

    public String getHeadPortraitLocal() {
        return mHeadPortraitLocal;
    }

    public void setHeadPortraitLocal(String headPortraitLocal) {
        mHeadPortraitLocal = headPortraitLocal;
    }

    public String getImageId() {
        return mImageId;
    }

    public void setImageId(String imageId) {
        mImageId = imageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrlLocal() {
        return mUrlLocal;
    }

    public void setUrlLocal(String urlLocal) {
        mUrlLocal = urlLocal;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public String getLikeNumber() {
        return mLikeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        mLikeNumber = likeNumber;
    }

    public int getShareType() {
        return mShareType;
    }

    public void setShareType(int shareType) {
        mShareType = shareType;
    }

    public List<WallpaperTag> getTagList() {
        return mTagList;
    }

    public void setTagList(List<WallpaperTag> tagList) {
        mTagList = tagList;
    }

    public int getMagazineType() {
        return mMagazineType;
    }

    public void setMagazineType(int magazineType) {
        mMagazineType = magazineType;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int curPage) {
        mCurPage = curPage;
    }

    public int getLikeStatus() {
        return mLikeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        mLikeStatus = likeStatus;
    }

    public String getCpId() {
        return mCpId;
    }

    public void setCpId(String cpId) {
        mCpId = cpId;
    }

    public List<ImageGroupItem> getImagePaths() {
        return mImagePaths;
    }

    public void setImagePaths(List<ImageGroupItem> imagePaths) {
        mImagePaths = imagePaths;
    }

    public String getShareLink() {
        return mShareLink;
    }

    public void setShareLink(String mShareLink) {
        this.mShareLink = mShareLink;
    }

    public DoubleColumnHostEntrance.EntranceSource getEntrance() {
        return mEntrance;
    }

    /**
     * The group flag is read from mGroupId at this moment, and a later setGroupId does not update
     * mEntrance. Call setGroupId first.
     */
    public void setEntrance(String source) {
        mEntrance = DoubleColumnHostEntrance.obtainSource(source, !TextUtils.isEmpty(mGroupId));
    }

    public int getStartCoverLeft() {
        return startCoverLeft;
    }

    public void setStartCoverLeft(int startCoverLeft) {
        this.startCoverLeft = startCoverLeft;
    }

    public int getStartCoverTop() {
        return startCoverTop;
    }

    public void setStartCoverTop(int startCoverTop) {
        this.startCoverTop = startCoverTop;
    }

    public int getStartCoverWidth() {
        return startCoverWidth;
    }

    public void setStartCoverWidth(int startCoverWidth) {
        this.startCoverWidth = startCoverWidth;
    }

    public int getStartCoverHeight() {
        return startCoverHeight;
    }

    public void setStartCoverHeight(int startCoverHeight) {
        this.startCoverHeight = startCoverHeight;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * No file descriptors are written, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including those toString leaves out, in the order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeInt(mCount);
        dest.writeInt(mPosition);
        dest.writeString(mGroupId);
        dest.writeTypedList(mImagePaths);
        dest.writeString(mCpServiceId);
        dest.writeString(mCpServiceName);
        dest.writeString(mHeadPortraitLocal);
        dest.writeString(mImageId);
        dest.writeString(mTitle);
        dest.writeString(mUrlLocal);
        dest.writeString(mContent);
        dest.writeString(mLinkUrl);
        dest.writeString(mLikeNumber);
        dest.writeInt(mShareType);
        dest.writeTypedList(mTagList);
        dest.writeInt(mMagazineType);
        dest.writeInt(mCurPage);
        dest.writeInt(mLikeStatus);
        dest.writeString(mCpId);
        // A null entrance is written as null and read back as null.
        dest.writeParcelable(mEntrance, flags);
        dest.writeInt(startCoverTop);
        dest.writeInt(startCoverLeft);
        dest.writeInt(startCoverWidth);
        dest.writeInt(startCoverHeight);
        dest.writeString(thumbUrl);
        dest.writeString(mShareLink);
        dest.writeParcelable(collectionBean, flags);
        dest.writeString(localUrlSize);
        dest.writeString(analyzeCateList);
        dest.writeString(passTime);
        dest.writeString(rank);
    }

    /**
     * Leaves out collectionBean, localUrlSize, analyzeCateList, passTime and rank, although they
     * are parceled.
     */
    @Override
    public String toString() {
        return "ImageDetailInfo{" +
                "mCount=" + mCount +
                ", mPosition=" + mPosition +
                ", mGroupId='" + mGroupId + '\'' +
                ", mCpServiceId='" + mCpServiceId + '\'' +
                ", mCpServiceName='" + mCpServiceName + '\'' +
                ", mHeadPortraitLocal='" + mHeadPortraitLocal + '\'' +
                ", mImageId='" + mImageId + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mUrlLocal='" + mUrlLocal + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mLinkUrl='" + mLinkUrl + '\'' +
                ", mShareLink='" + mShareLink + '\'' +
                ", mLikeNumber='" + mLikeNumber + '\'' +
                ", mShareType=" + mShareType +
                ", mTagList=" + mTagList +
                ", mMagazineType=" + mMagazineType +
                ", mCurPage=" + mCurPage +
                ", mLikeStatus=" + mLikeStatus +
                ", mCpId='" + mCpId + '\'' +
                ", mImagePaths=" + mImagePaths +
                ", mEntrance=" + mEntrance +
                ", startCoverLeft=" + startCoverLeft +
                ", startCoverTop=" + startCoverTop +
                ", startCoverWidth=" + startCoverWidth +
                ", startCoverHeight=" + startCoverHeight +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", from='" + from + '\'' +
                '}';
    }

    /**
     * False when there is no collection, and also when its id is 0 or negative.
     */
    public boolean isCollectionWallpaper() {
        return collectionBean != null && collectionBean.getId() > 0;
    }

    public CollectionBean getCollectionBean() {
        return collectionBean;
    }

    public void setCollectionBean(CollectionBean collectionBean) {
        this.collectionBean = collectionBean;
    }

    public String getLocalUrlSize() {
        return localUrlSize;
    }

    public void setLocalUrlSize(String localUrlSize) {
        this.localUrlSize = localUrlSize;
    }

    public String getAnalyzeCateList() {
        return analyzeCateList;
    }

    public void setAnalyzeCateList(String analyzeCateList) {
        this.analyzeCateList = analyzeCateList;
    }

    public String getPassTime(){
        return passTime ;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

}
