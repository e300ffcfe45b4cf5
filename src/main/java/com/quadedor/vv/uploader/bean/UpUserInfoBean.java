/*
 * Holds one user's profile data as plain public fields: name, description, icon list, follower,
 * video and play counts, an id, two publish times and a list of tabs. Only the two nested types
 * implement Parcelable, and each writes and reads its fields in one fixed order. TabBean parcels
 * only its tab type and name, and its two transient fields are also skipped by Gson under default
 * settings. @Keep on each class keeps its field names through code shrinking, which reflective
 * mapping such as the SerializedName annotations relies on.
 */
package com.quadedor.vv.uploader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UpUserInfoBean {

    @Keep
    public static class UserIcons implements Parcelable {
        public String url;
        public int width;
        public int height;

        public UserIcons() {
        }

        /**
         * Must read in exactly the order writeToParcel writes: int, int, string. Swapping any step
         * would put the wrong value in each field.
         */
        protected UserIcons(Parcel in) {
            width = in.readInt();
            height = in.readInt();
            url = in.readString();
        }

        /**
         * The Android framework finds this public static field by the name CREATOR when it
         * rebuilds instances from a parcel, so it must keep that name.
         */
        public static final Parcelable.Creator<UserIcons> CREATOR = new Parcelable.Creator<UserIcons>() {
            @Override
            public UserIcons createFromParcel(Parcel in) {
                return new UserIcons(in);
            }

            @Override
            public UserIcons[] newArray(int size) {
                return new UserIcons[size];
            }
        };

        public String getUrl() {
            return url;

        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(url);
        }
    }

    @Keep
    public static class TabBean implements Parcelable {

        /**
         * Transient fields are skipped by Gson with default settings, so this name only takes
         * effect if the Gson instance is set to include transient fields. The field is also not
         * parceled.
         */
        @SerializedName(value = "uploaderId")
        private transient String mUploaderId;

        @SerializedName(value = "pcursor")
        private transient String mPcursor;

        public int tabType;
        public String tabName;

        /**
         * Only tabType and tabName cross a parcel, so uploaderId and pcursor come back null after
         * a round trip and must be set again.
         */
        protected TabBean(Parcel in) {
            tabType = in.readInt();
            tabName = in.readString();
        }

        public static final Creator<TabBean> CREATOR = new Creator<TabBean>() {
            @Override
            public TabBean createFromParcel(Parcel in) {
                return new TabBean(in);
            }

            @Override
            public TabBean[] newArray(int size) {
                return new TabBean[size];
            }
        };

        public int getTabType() {
            return tabType;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        /**
         * Null after the bean has been rebuilt from a parcel unless setUploaderId is called again.
         */
        public String getUploaderId() {
            return mUploaderId;
        }

        public void setUploaderId(String uploaderId) {
            mUploaderId = uploaderId;
        }

        public String getPcursor() {
            return mPcursor;
        }

        public void setPcursor(String pcursor) {
            mPcursor = pcursor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tabType);
            dest.writeString(tabName);
        }
    }

    public String name;
    public String desc;
    /**
     * Reached through both getAvatarUrl and getUserIcons, which return this same list. It stays
     * null if never set.
     */
    public List<UserIcons> userIcons;
    public long followerCount;
    public long videoCount;
    public long playCount;
    public String uploaderId;
    public long lastPublishTime;
    /**
     * Kept apart from lastPublishTime, and nothing in this class copies one value into the other.
     */
    public long localLastPublishTime;
    public List<TabBean> tabs;

    /**
     * Another name for getUserIcons. setAvatarUrl likewise replaces userIcons, so both accessor
     * pairs share one field.
     */
    public List<UserIcons> getAvatarUrl() {
        return userIcons;
    }

    public String getDesc() {
        return desc;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public long getLastPublishTime() {
        return lastPublishTime;
    }

    public long getLocalLastPublishTime() {
        return localLastPublishTime;
    }

    public String getName() {
        return name;
    }

    public long getPlayCount() {
        return playCount;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public List<UserIcons> getUserIcons() {
        return userIcons;
    }

    public long getVideoCount() {
        return videoCount;
    }

    public void setAvatarUrl(List<UserIcons> avatarUrl) {
        this.userIcons = avatarUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFollowerCount(long followerCount) {
        this.followerCount = followerCount;
    }

    public void setLastPublishTime(long lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
    }

    public void setLocalLastPublishTime(long localLastPublishTime) {
        this.localLastPublishTime = localLastPublishTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }
}
