/*
 * Parcelable carrier for an advertised app's metadata (identity, download and channel fields, plus
 * raw JSON and extra parameters) so it can be passed between Android components. The Parcel
 * constructor and writeToParcel must handle fields in exactly the same order, which differs from
 * the declaration order. CREATOR is what Android uses to rebuild instances.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

    public class ADAppBean implements Parcelable {

        public long id;
        public String name;
        public String appPackage;
        public String iconUrl;
        public String downloadUrl;
        public long size;
        public long versionCode;
        public float score;
        public String downloadCount;
        /**
         * Stored and parceled as an int; nothing in this class limits its range.
         */
        public int installedShow;
        public String channelTIcket;
        public String apkId;
        public String channel;
        public String packageChannel;
        public String promoteSlogan;
        public String className;
        public String jsonStr;
        public String encryptParam;
        public String thirdStParam;

        /**
         * Leaves every field at its Java default, 0 for numbers and null for strings, which
         * writeString and readString carry through unchanged.
         */
        public ADAppBean() {
        }

        @Override
        public String toString() {
            return "ADAppBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", appPackage='" + appPackage + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", size=" + size +
                    ", versionCode=" + versionCode +
                    ", score=" + score +
                    ", downloadCount='" + downloadCount + '\'' +
                    ", installedShow=" + installedShow +
                    ", channelTIcket='" + channelTIcket + '\'' +
                    ", apkId='" + apkId + '\'' +
                    ", channel='" + channel + '\'' +
                    ", packageChannel='" + packageChannel + '\'' +
                    ", promoteSlogan='" + promoteSlogan + '\'' +
                    ", encryptParam='" + encryptParam + '\'' +
                    ", thirdStParam='" + thirdStParam + '\'' +
                    ", jsonStr='" + jsonStr + '\'' +
                    ", className='" + className + '\'' +
                    '}';
        }

        /**
         * Reads in the same sequence writeToParcel writes: after promoteSlogan come encryptParam,
         * thirdStParam, jsonStr and className, unlike their declaration order. Reordering only one
         * side shifts every later string into the wrong field.
         */
        protected ADAppBean(Parcel in) {
            id = in.readLong();
            name = in.readString();
            appPackage = in.readString();
            iconUrl = in.readString();
            downloadUrl = in.readString();
            size = in.readLong();
            versionCode = in.readLong();
            score = in.readFloat();
            downloadCount = in.readString();
            installedShow = in.readInt();
            channelTIcket = in.readString();
            apkId = in.readString();
            channel = in.readString();
            packageChannel = in.readString();
            promoteSlogan = in.readString();
            encryptParam = in.readString();
            thirdStParam = in.readString();
            jsonStr = in.readString();
            className = in.readString();
        }

        /**
         * Primitive fields are written with matching typed calls (writeLong for id, size and
         * versionCode, writeFloat for score, writeInt for installedShow) because the reader must
         * use the same widths to stay aligned.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(appPackage);
            dest.writeString(iconUrl);
            dest.writeString(downloadUrl);
            dest.writeLong(size);
            dest.writeLong(versionCode);
            dest.writeFloat(score);
            dest.writeString(downloadCount);
            dest.writeInt(installedShow);
            dest.writeString(channelTIcket);
            dest.writeString(apkId);
            dest.writeString(channel);
            dest.writeString(packageChannel);
            dest.writeString(promoteSlogan);
            dest.writeString(encryptParam);
            dest.writeString(thirdStParam);
            dest.writeString(jsonStr);
            dest.writeString(className);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The static field name CREATOR is required by the Parcelable contract; newArray just
         * allocates an array of nulls of the requested size.
         */
        public static final Creator<ADAppBean> CREATOR = new Creator<ADAppBean>() {
            @Override
            public ADAppBean createFromParcel(Parcel in) {
                return new ADAppBean(in);
            }

            @Override
            public ADAppBean[] newArray(int size) {
                return new ADAppBean[size];
            }
        };
    }
