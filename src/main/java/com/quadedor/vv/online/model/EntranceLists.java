/*
 * Gson-mapped wrapper around a list of entrance items. Each EntranceListBean holds a title, a
 * cover URL, an H5 URL, a content type and a deep link. Each is Parcelable so items can be handed
 * between Android components; its Parcel constructor reads the fields in the same order
 * writeToParcel writes them, and CREATOR rebuilds items from a Parcel.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class EntranceLists {

    /**
     * Stays null when the response has no entranceList key, because Gson does not create an empty
     * list for a missing field. Check for null before iterating.
     */
    @SerializedName("entranceList")
    private List<EntranceListBean> mEntranceList;

    public List<EntranceListBean> getEntranceList() {
        return mEntranceList;
    }

    public void setEntranceList(List<EntranceListBean> entranceList) {
        mEntranceList = entranceList;
    }

    @Keep
    public static class EntranceListBean implements Parcelable{

        /**
         * The only constructor takes a Parcel, so code outside the package gets items from Gson or
         * from CREATOR rather than with new.
         */
        protected EntranceListBean(Parcel in) {
            mTitle = in.readString();
            mCoverUrl = in.readString();
            mH5Url = in.readString();
            // Reads title, cover, H5 URL, content type and deep link, the same sequence
            // writeToParcel uses. Keep both methods aligned whenever a field changes, or later
            // values land in the wrong fields.
            mContentType = in.readInt();
            mDeepLinkUrl = in.readString();
        }

        public static final Creator<EntranceListBean> CREATOR = new Creator<EntranceListBean>() {
            @Override
            public EntranceListBean createFromParcel(Parcel in) {
                return new EntranceListBean(in);
            }

            @Override
            public EntranceListBean[] newArray(int size) {
                return new EntranceListBean[size];
            }
        };

        /**
         * 标题
         */
        @SerializedName("title")
        private String mTitle;
        /**
         * 封面地址
         */
        @SerializedName("coverUrl")
        private String mCoverUrl;
        /**
         * H5跳转地址
         */
        @SerializedName("h5Url")
        private String mH5Url;
        /**
         * 跳转类型
         */
        @SerializedName("contentType")
        private int mContentType;
        /**
         * app内的跳转地址
         */
        @SerializedName("deepLinkUrl")
        private String mDeepLinkUrl;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getCoverUrl() {
            return mCoverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            mCoverUrl = coverUrl;
        }

        public String getH5Url() {
            return mH5Url;
        }

        public void setH5Url(String h5Url) {
            mH5Url = h5Url;
        }

        public int getContentType() {
            return mContentType;
        }

        public void setContentType(int contentType) {
            mContentType = contentType;
        }

        public String getDeepLinkUrl() {
            return mDeepLinkUrl;
        }

        public void setDeepLinkUrl(String deepLinkUrl) {
            mDeepLinkUrl = deepLinkUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTitle);
            dest.writeString(mCoverUrl);
            dest.writeString(mH5Url);
            // contentType is the only int, so it is written with writeInt at the position where
            // the constructor calls readInt.
            dest.writeInt(mContentType);
            dest.writeString(mDeepLinkUrl);
        }
    }
}
