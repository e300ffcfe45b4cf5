/*
 * Response model for a double-column feed load: the item list, the raw videos, the server time and
 * extra info. After parsing, updateOnlineVideoServerReturnTime stamps every item's video with one
 * local timestamp.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Videos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Keep
public class UgcSdkDoubleColumnOutput {
    /**
     * Maps the JSON key doubleColumnList onto this private field; code outside reads and writes it
     * only through the getter and setter.
     */
    @SerializedName("doubleColumnList")
    private List<UgcSdkDoubleColumnInfo> mUgcSdkDoubleColumnInfoList;

    @SerializedName("videos")
    public List<Videos> videos;

    public long serverMills;
    public boolean doubleLineRecommendV2;
    public String serverExtInfo;

    public List<UgcSdkDoubleColumnInfo> getUgcSdkDoubleColumnInfoList() {
        return mUgcSdkDoubleColumnInfoList;
    }

    public void setUgcSdkDoubleColumnInfoList(List<UgcSdkDoubleColumnInfo> infoList) {
        mUgcSdkDoubleColumnInfoList = infoList;
    }

    /**
     * 以当前系统时间作为各视频的服务器返回时间。
     */
    public void updateOnlineVideoServerReturnTime() {
        // Returns before building the formatter when the list is null or empty.
        if (Utils.isEmpty(mUgcSdkDoubleColumnInfoList)) {
            return;
        }
        // The pattern comes from a string resource. The time is formatted once, so every video in
        // the batch gets the same string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                ResourceUtils.getString(R.string.server_return_time_format));

        String dataFormat = simpleDateFormat.format(new Date());
        for (int i = 0; i < mUgcSdkDoubleColumnInfoList.size(); i++) {
            // Entries that are null, or that carry no video, are skipped.
            if (mUgcSdkDoubleColumnInfoList.get(i) != null
                    && mUgcSdkDoubleColumnInfoList.get(i).onlineVideo != null) {
                mUgcSdkDoubleColumnInfoList.get(i).onlineVideo.setServerReturnTime(dataFormat);
            }
        }
    }
}
