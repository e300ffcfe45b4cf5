/*
 * Parcelable model of a game appointment ad: its type, whether the user has booked it, display
 * text, package, link, start and end times, reminder value and image. A new instance starts with
 * type TYPE_NONE and status STATUS_UNKNOWN_APPOINTMENT until setters or the Parcel constructor
 * fill it. writeToParcel and the Parcel constructor share one fixed field order so instances can
 * cross component boundaries.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 游戏预约广告
 */
public class AdAppointmentBean implements Parcelable {
    /**
     * -1 marks a missing appointment node; isGameType is true only for TYPE_GAMES, so the default
     * -1 or any other value counts as not a game.
     */
    public static final int TYPE_NONE = -1;
    //预约游戏
    public static final int TYPE_GAMES = 3;

    /**
     * Status values are only stored; no method here checks that appointmentStatus is one of these
     * three.
     */
    public static final int STATUS_APPOINTMENT = 1;       //已预约
    public static final int STATUS_NO_APPOINTMENT = 0;    //未预约
    public static final int STATUS_UNKNOWN_APPOINTMENT = -1;    //未知状态


    /**
     * appointment_type：=-1无此节点。
     * =3表示预约游戏
     */
    private int appointmentType = TYPE_NONE;    //广告类型

    /**
     * Defaults to -1 so an unset status can be told apart from a real not-booked 0.
     */
    private int appointmentStatus = STATUS_UNKNOWN_APPOINTMENT;    //预约状态

    private String appointmentTitle;                //预约标题
    private String appointmentDescription;          //预约描述

    private String appointmentPackageName;          //包名
    private String appointmentLinkUrl;              //连接
    private long appointmentStartDate;              //预约开始时间
    private long appointmentEndDate;                //预约结束时间

    /**
     * Kept as an int, unlike the long start and end dates, and parceled with writeInt, so it must
     * stay within int range.
     */
    private int appointmentReminderDate;            //提醒时间

    private String appointmentImageUrl;             //图片

    public AdAppointmentBean() {
    }

    /**
     * Reads type, status, title, description, package, link, start, end, reminder and image,
     * mirroring writeToParcel; the two longs and the int reminder must keep their typed calls or
     * the later image string is misread.
     */
    public AdAppointmentBean(Parcel parcel) {
        this.appointmentType = parcel.readInt();
        this.appointmentStatus = parcel.readInt();
        this.appointmentTitle = parcel.readString();
        this.appointmentDescription = parcel.readString();
        this.appointmentPackageName = parcel.readString();
        this.appointmentLinkUrl = parcel.readString();
        this.appointmentStartDate = parcel.readLong();
        this.appointmentEndDate = parcel.readLong();
        this.appointmentReminderDate = parcel.readInt();
        this.appointmentImageUrl = parcel.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.appointmentType);
        dest.writeInt(this.appointmentStatus);
        dest.writeString(this.appointmentTitle);
        dest.writeString(this.appointmentDescription);
        dest.writeString(this.appointmentPackageName);
        dest.writeString(this.appointmentLinkUrl);
        dest.writeLong(this.appointmentStartDate);
        dest.writeLong(this.appointmentEndDate);
        dest.writeInt(this.appointmentReminderDate);
        dest.writeString(this.appointmentImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the public Parcel constructor; newArray returns an array of
     * nulls.
     */
    public static final Creator<AdAppointmentBean> CREATOR = new Creator<AdAppointmentBean>() {
        @Override
        public AdAppointmentBean createFromParcel(Parcel parcel) {
            return new AdAppointmentBean(parcel);
        }

        @Override
        public AdAppointmentBean[] newArray(int i) {
            return new AdAppointmentBean[i];
        }
    };


    public String getAppointmentDescription() {
        return appointmentDescription;
    }

    public long getAppointmentEndDate() {
        return appointmentEndDate;
    }

    public String getAppointmentImageUrl() {
        return appointmentImageUrl;
    }

    public String getAppointmentLinkUrl() {
        return appointmentLinkUrl;
    }

    public String getAppointmentPackageName() {
        return appointmentPackageName;
    }

    public int getAppointmentReminderDate() {
        return appointmentReminderDate;
    }

    public long getAppointmentStartDate() {
        return appointmentStartDate;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getAppointmentTitle() {
        return appointmentTitle;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    /**
     * Returns the constant "3" no matter what appointmentType holds.
     */
    public String getReportType(){
        return "3";
    }

    /**
     * Example: a fresh bean has type -1 and returns false; after setAppointmentType(3) it returns
     * true.
     */
    public boolean isGameType() {
        return appointmentType == TYPE_GAMES;
    }

    public void setAppointmentDescription(String appointmentDescription) {
        this.appointmentDescription = appointmentDescription;
    }

    public void setAppointmentEndDate(long appointmentEndDate) {
        this.appointmentEndDate = appointmentEndDate;
    }

    public void setAppointmentImageUrl(String appointmentImageUrl) {
        this.appointmentImageUrl = appointmentImageUrl;
    }

    public void setAppointmentLinkUrl(String appointmentLinkUrl) {
        this.appointmentLinkUrl = appointmentLinkUrl;
    }

    public void setAppointmentPackageName(String appointmentPackageName) {
        this.appointmentPackageName = appointmentPackageName;
    }

    public void setAppointmentReminderDate(int appointmentReminderDate) {
        this.appointmentReminderDate = appointmentReminderDate;
    }

    public void setAppointmentStartDate(long appointmentStartDate) {
        this.appointmentStartDate = appointmentStartDate;
    }

    /**
     * Setters accept any value without range checks, so callers must keep status and type to the
     * constants above.
     */
    public void setAppointmentStatus(int appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public void setAppointmentTitle(String appointmentTitle) {
        this.appointmentTitle = appointmentTitle;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    @Override
    public String toString() {
        // Lists all ten fields, including unset ones as null or their defaults.
        return "AdAppointmentBean{" +
                "appointmentType=" + appointmentType +
                ", appointmentStatus=" + appointmentStatus +
                ", appointmentTitle='" + appointmentTitle + '\'' +
                ", appointmentDescription='" + appointmentDescription + '\'' +
                ", appointmentPackageName='" + appointmentPackageName + '\'' +
                ", appointmentLinkUrl='" + appointmentLinkUrl + '\'' +
                ", appointmentStartDate=" + appointmentStartDate +
                ", appointmentEndDate=" + appointmentEndDate +
                ", appointmentReminderDate=" + appointmentReminderDate +
                ", appointmentImageUrl='" + appointmentImageUrl + '\'' +
                '}';
    }
}
