/*
 * Carries the title, content, description, image list and offline flag of a notification and can
 * be passed through a Parcel. The fields are filled either through setters or by createFrom, which
 * copies title and content from an OfflineNotificationInfo and marks the object offline. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so the two
 * must be changed together.
 */
package com.vivo.base_library.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description : 方案逻辑中使用的活跃期消息要素
 */
public class ActiveNotification implements Parcelable {

    private String notificationTitle;

    private String notificationContent;

    private String description;

    private List<String> displayImageList;

    /**
     * Stays false unless createFrom receives a non-null info or setOffline(true) is called.
     */
    private boolean isOffline = false;

    public ActiveNotification() {
    }

    /**
     * A null info leaves the object untouched. Description and image list are not copied, so they
     * keep whatever values they already had.
     */
    public void createFrom(OfflineNotificationInfo info) {
        if (info == null) {
            return;
        }

        this.notificationTitle = info.getTitle();
        this.notificationContent = info.getContent();
        this.isOffline = true;
    }

    protected ActiveNotification(Parcel in) {
        notificationTitle = in.readString();
        notificationContent = in.readString();
        description = in.readString();
        // Pairs with writeStringList, so a null list written by writeToParcel reads back as null
        // rather than as an empty list.
        displayImageList = in.createStringArrayList();
        // The boolean travels as one byte written as 1 or 0, and any nonzero byte reads back as
        // true.
        isOffline = in.readByte() != 0;
    }

    public static final Creator<ActiveNotification> CREATOR = new Creator<ActiveNotification>() {
        @Override
        public ActiveNotification createFromParcel(Parcel in) {
            return new ActiveNotification(in);
        }

        @Override
        public ActiveNotification[] newArray(int size) {
            return new ActiveNotification[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public List<String> getDisplayImageList() {
        return displayImageList;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayImageList(List<String> displayImageList) {
        this.displayImageList = displayImageList;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    @Override
    public String toString() {
        return "ActiveNotification{"
                + "notificationTitle = " + notificationTitle + ","
                + "notificationContent = " + notificationContent + ","
                + "description = " + description + ","
                + "displayImageList = " + (displayImageList == null ? "null" : displayImageList) + ","
                + "isOffline = " + isOffline + "}";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationTitle);
        dest.writeString(notificationContent);
        dest.writeString(description);
        dest.writeStringList(displayImageList);
        dest.writeByte((byte) (isOffline ? 1 : 0));
    }
}
