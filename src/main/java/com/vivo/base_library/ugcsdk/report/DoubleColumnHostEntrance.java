/*
 * Translates entry-point source strings into numeric ids for reporting. obtainSource looks the
 * string up in the static sourceIdMap and pairs the id with a mode inside a Parcelable
 * EntranceSource, so the result can be written into a Parcel. mapToColumnId keeps its own
 * string-to-string table and returns unknown values unchanged. All state is static and is filled
 * once when the class loads.
 */
package com.vivo.base_library.ugcsdk.report;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class DoubleColumnHostEntrance {
    public static int defaultSource = -1;
    /**
     * Raw-typed table filled by the static block, with boxed Integer values. Several keys share
     * one id (both recommend keys map to 9, both slide keys to 15), so an id does not identify a
     * single source.
     */
    private static final Map sourceIdMap = new HashMap();

    static {
        sourceIdMap.put("screen_lock", 1);
        sourceIdMap.put("preview", 2);
        sourceIdMap.put("magazine_double_column_subject", 3);
        sourceIdMap.put("column", 4);
        sourceIdMap.put("column_detail", 5);
        sourceIdMap.put("preview_slide_up", 8);
        sourceIdMap.put("magazine_wallpaper_recommend", 9);
        sourceIdMap.put("magazine_video_recommend", 9);
        sourceIdMap.put("magazine_double_column_media_detail", 10);
        sourceIdMap.put("magazine_double_column_label", 11);
        sourceIdMap.put("magazine_double_column_mine_like", 12);
        sourceIdMap.put("magazine_double_column_recommend", 13);
        sourceIdMap.put("magazine_double_column_new_aggregation", 14);
        sourceIdMap.put("magazine_slide_rec_tab_double_column", 15);
        sourceIdMap.put("magazine_slide_large_card", 15);
        sourceIdMap.put("lockscreen_new_page_img", 21);
        sourceIdMap.put("preview_new_page_img", 35);
        sourceIdMap.put("magazine_lock_screen_page", 16);
    }

    /**
     * Immutable pair of entrance id and mode. The Parcel constructor must read the fields in the
     * same order writeToParcel writes them: entranceId, then mode.
     */
    public static class EntranceSource implements Parcelable {
        /**
         * Factory the Parcelable machinery uses to rebuild single instances and arrays from a
         * Parcel.
         */
        public static final Creator<EntranceSource> CREATOR = new Creator<EntranceSource>() {
            @Override // android.os.Parcelable.Creator
            public EntranceSource createFromParcel(Parcel parcel) {
                return new EntranceSource(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public EntranceSource[] newArray(int size) {
                return new EntranceSource[size];
            }
        };
        private final int entranceId;
        private final int mode;

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        public EntranceSource(int entranceId, int mode) {
            this.entranceId = entranceId;
            this.mode = mode;
        }

        protected EntranceSource(Parcel parcel) {
            this.entranceId = parcel.readInt();
            this.mode = parcel.readInt();
        }

        public int getMode() {
            return this.mode;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.entranceId);
            parcel.writeInt(this.mode);
        }

        public int getEntranceId() {
            return this.entranceId;
        }
    }

    /**
     * Returns null for a null, empty or unknown source. Otherwise it returns the mapped id with a
     * mode: "magazine_video_recommend" always gets mode 2, and every other source gets 1 when flag
     * is true and 0 when false. For example, ("column", true) gives id 4, mode 1.
     */
    public static EntranceSource obtainSource(String source, boolean flag) {
        if (!TextUtils.isEmpty(source) && sourceIdMap.get(source) != null) {
            int intValue = ((Integer) sourceIdMap.get(source)).intValue();
            int i = 2;
            if (!"magazine_video_recommend".equals(source)) {
                i = flag ? 1 : 0;
            }
            return new EntranceSource(intValue, i);
        }
        return null;
    }

    /**
     * Uses ids separate from sourceIdMap: "magazine_double_column_recommend" is 13 there but "7"
     * here. Anything unmatched is returned as is, including null.
     */
    public static String mapToColumnId(String source) {
        if ("magazine_double_column_recommend".equals(source)) {
            return "7";
        }
        if ("magazine_wallpaper_recommend".equals(source) || "magazine_video_recommend".equals(source)) {
            return "8";
        }
        if ("magazine_double_column_media_detail".equals(source)) {
            return "9";
        }
        if ("magazine_double_column_label".equals(source)) {
            return "10";
        }
        if ("magazine_double_column_mine_like".equals(source)) {
            return "11";
        }
        if ("magazine_double_column_subject".equals(source)) {
            return "12";
        }
        if ("magazine_double_column_new_aggregation".equals(source)) {
            return "14";
        }
        if ("magazine_lock_screen_page".equals(source)) {
            return "20";
        }
        if ("lockscreen_new_page_img".equals(source)) {
            return "21";
        }
        if ("magazine_slide_large_card".equals(source)) {
            return "33";
        }
        if ("preview_new_page".equals(source)) {
            return "34";
        }
        return "preview_new_page_img".equals(source) ? "35" : source;
    }
}
