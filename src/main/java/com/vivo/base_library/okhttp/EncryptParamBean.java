/*
 * Carries seven string parameters (signature, app id, nonce, time range, id and extra info)
 * between Android components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and CREATOR reads them back in that exact order. A new field must be added at the same
 * position in both, or every later field shifts.
 */
package com.vivo.base_library.okhttp;

import android.os.Parcel;
import android.os.Parcelable;

public class EncryptParamBean implements Parcelable {
    public String sign;            // 签名
    public String third_appid;
    public String nonce_str;       // 随机字符串
    public String time_start;
    public String time_end;
    public String id;
    public String ext_info;

    @Override
    public int describeContents() {
        // Zero means no special objects, such as file descriptors, are flattened into the parcel.
        return 0;
    }

    @Override
    public String toString() {
        return "EncryptParamBean{" +
                "sign='" + sign + '\'' +
                ", third_appid='" + third_appid + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", time_start='" + time_start + '\'' +
                ", time_end='" + time_end + '\'' +
                ", id='" + id + '\'' +
                ", ext_info='" + ext_info + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset fields come back as null instead of failing.
        dest.writeString(this.sign);
        dest.writeString(this.third_appid);
        dest.writeString(this.nonce_str);
        dest.writeString(this.time_start);
        dest.writeString(this.time_end);
        dest.writeString(this.id);
        dest.writeString(this.ext_info);
    }

    public static final Creator<EncryptParamBean> CREATOR = new Creator<EncryptParamBean>() {
        @Override
        public EncryptParamBean createFromParcel(Parcel source) {
            EncryptParamBean params = new EncryptParamBean();
            // 与 writeToParcel 的写入顺序一致
            params.sign = source.readString();
            params.third_appid = source.readString();
            params.nonce_str = source.readString();
            params.time_start = source.readString();
            params.time_end = source.readString();
            params.id = source.readString();
            params.ext_info = source.readString();
            return params;
        }

        @Override
        public EncryptParamBean[] newArray(int size) {
            // The framework calls this to size arrays of unparcelled beans; every slot starts as
            // null.
            return new EncryptParamBean[size];
        }
    };
}
