/*
 * Holds one long video's metadata and viewable window, and moves it between Android components
 * through Parcelable. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order with matching types. CREATOR hands each incoming parcel to that constructor.
 */
package com.quadedor.vv.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 长视频
 */
public class LongVideoModel implements Parcelable {

    public String id;
    public int sourceType;//来源
    public String title;
    public int width;
    public int height;
    public String coverUrl;
    public String description;
    public long duration;
    public String partnerVideoId;
    public int definition;//清晰度
    public boolean hasNext;//是否还有下一个
    public String playUrl;
    public int position;
    public boolean isPaid;//是否是收费视频
    public boolean isFree;
    public int startTime;//可看的开始时间
    public int endTime;//可看的结束时间
    /**
     * A copy rebuilt from a parcel takes whatever value was written, so the default of 1 only
     * matters before a value is assigned.
     */
    public int playType = 1;//播放类型，默认为1

    /**
     * Reads must follow writeToParcel field for field: adding, removing or reordering a field on
     * only one side shifts every later read onto the wrong bytes.
     */
    protected LongVideoModel(Parcel in) {
        id = in.readString();
        sourceType = in.readInt();
        title = in.readString();
        width = in.readInt();
        height = in.readInt();
        coverUrl = in.readString();
        description = in.readString();
        duration = in.readLong();
        partnerVideoId = in.readString();
        definition = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        hasNext = in.readByte() != 0;
        playUrl = in.readString();
        position = in.readInt();
        isPaid = in.readByte() != 0;
        isFree = in.readByte() != 0;
        startTime = in.readInt();
        endTime = in.readInt();
        playType = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(sourceType);
        dest.writeString(title);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(coverUrl);
        dest.writeString(description);
        dest.writeLong(duration);
        dest.writeString(partnerVideoId);
        dest.writeInt(definition);
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeString(playUrl);
        dest.writeInt(position);
        dest.writeByte((byte) (isPaid ? 1 : 0));
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(playType);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray sizes
     * typed arrays when lists of models are parcelled.
     */
    public static final Parcelable.Creator<LongVideoModel> CREATOR = new Parcelable.Creator<LongVideoModel>() {
        @Override
        public LongVideoModel createFromParcel(Parcel in) {
            return new LongVideoModel(in);
        }

        @Override
        public LongVideoModel[] newArray(int size) {
            return new LongVideoModel[size];
        }
    };

}
