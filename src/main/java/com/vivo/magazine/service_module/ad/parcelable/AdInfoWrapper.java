/*
 * Bundles an ordered list of AdInfo entries with the AdPosition they belong to and two creation
 * timestamps, so the group can travel through a Parcel as one object. Most getters read only the
 * first entry of infos and fall back to "", null or -1 when the list is empty, so an empty wrapper
 * can be queried without checks. The target and mix-index setters copy one value onto every entry,
 * while the video path setter touches only the first. The private Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.ListUtils;

import java.util.ArrayList;

public class AdInfoWrapper implements Parcelable {

    public AdPosition pos;
    public int adInsertDirection;
    /**
     * Taken from the monotonic clock at construction; a copy rebuilt from a Parcel keeps the
     * sender's value instead of taking a new reading.
     */
    public long elapsedRealtime = SystemClock.elapsedRealtime();
    private String target;
    public boolean isOutDate;
    public ArrayList<AdInfo> infos = new ArrayList<>();
    /**
     * Wall-clock counterpart of elapsedRealtime, also carried through the Parcel unchanged.
     */
    public long timeMillis = System.currentTimeMillis();

    public AdInfoWrapper() {
    }

    /**
     * Reads infos, pos, adInsertDirection, elapsedRealtime, target and timeMillis in
     * writeToParcel's order; isOutDate is not in the Parcel, so a rebuilt copy starts with it
     * false.
     */
    private AdInfoWrapper(Parcel in) {
        infos = in.createTypedArrayList(AdInfo.CREATOR);
        pos = in.readParcelable(AdPosition.class.getClassLoader());
        adInsertDirection = in.readInt();
        elapsedRealtime = in.readLong();
        target = in.readString();
        timeMillis = in.readLong();
    }

    public static final Creator<AdInfoWrapper> CREATOR = new Creator<AdInfoWrapper>() {
        @Override
        public AdInfoWrapper createFromParcel(Parcel in) {
            return new AdInfoWrapper(in);
        }

        @Override
        public AdInfoWrapper[] newArray(int size) {
            return new AdInfoWrapper[size];
        }
    };

    public String getFirstUniqueId() {
        // Returns "" both for an empty list and for a null first entry, otherwise that entry's
        // uniqueId, which may itself be null.
        return ListUtils.isEmpty(infos) ? "" : infos.get(0) != null ? infos.get(0).uniqueId : "";
    }

    public String getFirstRequestId() {
        return ListUtils.isEmpty(infos) ? "" : infos.get(0) != null ? infos.get(0).requestId : "";
    }

    public String getTarget() {
        return target;
    }

    /**
     * An empty list yields null here rather than ""; otherwise the id comes from
     * ReportDataConverter applied to the first entry.
     */
    public String getReqId() {
        if (ListUtils.isEmpty(infos)) {
            return null;
        }
        return ReportDataConverter.getInstance().getAdReqId(infos.get(0));
    }

    /**
     * With no entries, the literal "invalid_string" is returned only when pos carries that exact
     * id, so the marker survives without any ad data; every other empty case gives null.
     */
    public String getAdId() {
        if (ListUtils.isEmpty(infos)) {
            if (pos != null) {
                if ("invalid_string".equals(pos.id)) {
                    return "invalid_string";
                }
            }
            return null;
        }
        return infos.get(0) != null ? infos.get(0).adId : null;
    }

    public int getAdKeyId() {
        if (ListUtils.isEmpty(infos))
            return -1;
        return infos.get(0) != null ? infos.get(0).adKeyId : -1;
    }

    /**
     * 返回第一条广告所属的PositionId
     *
     * @return  广告所属PositionId
     */
    @NonNull
    public String getAdPositionId() {
        return ListUtils.isEmpty(infos) ? "" :
            infos.get(0) != null ? infos.get(0).adPositionId : "";
    }

    /**
     *  返回第一条广告的场景
     *
     * @return  AdInfo中的场景字段
     */
    @NonNull
    public String getAdScene() {
        return ListUtils.isEmpty(infos) ? "" :
            infos.get(0) != null ? infos.get(0).scene : "";
    }

    /**
     * 获取第一条数据的目标位置
     *
     * @return 目标位置，无数据时为-1
     */
    public int getFirstAdTargetPosition() {
        return ListUtils.isEmpty(infos) ? -1 :
            infos.get(0) != null ? infos.get(0).targetPosition : -1;
    }
    /**
     * Keeps target on the wrapper and copies it into every current entry; entries added later get
     * it only when this is called again.
     */
    public void setTarget(String target) {
        this.target = target;
        if (!ListUtils.isEmpty(infos)) {
            int dataSize = infos.size();
            for (int i = 0; i < dataSize; i++) {
                AdInfo infoItem = infos.get(i);
                infoItem.target = target;
            }
        }
    }

    /**
     * Same fan-out as setTarget: each current entry gets mixFrequency as its mixIndex, and nothing
     * is stored on the wrapper itself.
     */
    public void setMixIndex(int mixFrequency) {
        if (!ListUtils.isEmpty(infos)) {
            int dataSize = infos.size();
            for (int i = 0; i < dataSize; i++) {
                AdInfo infoItem = infos.get(i);
                infoItem.mixIndex = mixFrequency;
            }
        }
    }

    /**
     * Fills in only the first entry, and only when its videoPath is empty, so an existing path is
     * never overwritten: a first entry holding "a" keeps "a" after setAdVideoPath("b").
     */
    public void setAdVideoPath(String url) {
        if (ListUtils.isEmpty(infos)) {
            return;
        }
        AdInfo info = infos.get(0);
        if (info != null) {
            if (TextUtils.isEmpty(info.videoPath)) {
                info.videoPath = url;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format; adding or moving a field needs the same change in the
        // private constructor.
        dest.writeTypedList(infos);
        dest.writeParcelable(pos, flags);
        dest.writeInt(adInsertDirection);
        dest.writeLong(elapsedRealtime);
        dest.writeString(target);
        dest.writeLong(timeMillis);
    }

    @Override
    public String toString() {
        return "AdInfoWrapper{" +
                "pos=" + pos +
                ", adInsertDirection=" + adInsertDirection +
                ", elapsedRealtime=" + elapsedRealtime +
                ", target='" + target + '\'' +
                ", infos=" + infos +
                '}';
    }
}
