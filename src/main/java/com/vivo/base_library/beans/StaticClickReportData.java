/*
 * Turns a report string into two load-status codes and two load durations for the first screen,
 * measured from a given start time. The constructor strips backslashes, drops the first character
 * and reads the rest as JSON. Each duration that the JSON actually carries is turned into an
 * offset from startTime. Any field that is missing, negative or fails to parse ends up as a
 * sentinel value. The getters and setters then expose the four fields as they are.
 */
package com.vivo.base_library.beans;

import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;

import org.json.JSONObject;

public class StaticClickReportData {
    private static final String TAG = "StaticClickReportData";
    /**
     * Sentinels: -999999 marks an unknown status and -999 an unknown duration. The fields keep
     * these if the input is empty or parsing fails.
     */
    private int firstScreenTextLoadStat = -999999;
    private int firstScreenPicLoadStat = -999999;
    private long firstScreenTextLoadDur = -999L;
    private long firstScreenPicLoadDur = -999L;

    public StaticClickReportData(String reportdata, long startTime) {
        // Null, empty and the literal "null" (in any case) return at once, so every field keeps
        // its sentinel.
        if (TextUtils.isEmpty(reportdata) || "null".equalsIgnoreCase(reportdata)) {
            return;
        }
        // Every backslash is removed, which turns escaped quotes into plain ones before JSON
        // parsing.
        String reportInfo = reportdata.replaceAll("\\\\","");
        // The first character is always dropped when the string is longer than one character. If
        // what is left is not a JSON object, the catch below resets all fields.
        if (reportInfo != null && reportInfo.length() > 1) {
            reportInfo = reportInfo.substring(1);
        }

        try {
            JSONObject jsonObject = new JSONObject(reportInfo);
            firstScreenTextLoadStat = jsonObject.optInt("firstscreen_text_load_stat", -999999);
            firstScreenPicLoadStat =
                    jsonObject.optInt("firstscreen_pic_load_stat", -999999);

            firstScreenTextLoadDur = jsonObject.optLong("firstscreen_text_load_dur", -999L);
            // Only a real timestamp is shifted; the sentinel and 0 are left as they are. For
            // example, a value of 1500 with startTime 1000 becomes 500.
            if (firstScreenTextLoadDur != -999L && firstScreenTextLoadDur != 0) {
                firstScreenTextLoadDur = firstScreenTextLoadDur - startTime;
            }
            // A shift that goes below zero counts as unknown. For example, 1500 with startTime
            // 2000 gives -500, which becomes -999.
            if (firstScreenTextLoadDur < 0L) {
                firstScreenTextLoadDur = -999L;
            }
            firstScreenPicLoadDur = jsonObject.optLong("firstscreen_pic_load_dur", -999L);
            // Same rule as for the text duration. A stored 0 stays 0, because it is neither
            // shifted nor negative.
            if (firstScreenPicLoadDur != -999L && firstScreenPicLoadDur != 0) {
                firstScreenPicLoadDur = firstScreenPicLoadDur - startTime;
            }
            if (firstScreenPicLoadDur < 0L) {
                firstScreenPicLoadDur = -999L;
            }
        } catch (Exception e) {
            // Logs the parse error, then restores all four sentinels so no half-parsed values
            // remain.
            LogUtils2.error(TAG, "parseFromJson :" + "e " + e);
            firstScreenTextLoadStat = -999999;
            firstScreenPicLoadStat = -999999;
            firstScreenTextLoadDur = -999L;
            firstScreenPicLoadDur = -999L;
        }
    }

    public long getFirstScreenPicLoadDur() {
        return firstScreenPicLoadDur;
    }

    public int getFirstScreenPicLoadStat() {
        return firstScreenPicLoadStat;
    }

    public long getFirstScreenTextLoadDur() {
        return firstScreenTextLoadDur;
    }

    public int getFirstScreenTextLoadStat() {
        return firstScreenTextLoadStat;
    }

    public void setFirstScreenPicLoadDur(long firstScreenPicLoadDur) {
        this.firstScreenPicLoadDur = firstScreenPicLoadDur;
    }

    public void setFirstScreenPicLoadStat(int firstScreenPicLoadStat) {
        this.firstScreenPicLoadStat = firstScreenPicLoadStat;
    }

    public void setFirstScreenTextLoadDur(long firstScreenTextLoadDur) {
        this.firstScreenTextLoadDur = firstScreenTextLoadDur;
    }

    public void setFirstScreenTextLoadStat(int firstScreenTextLoadStat) {
        this.firstScreenTextLoadStat = firstScreenTextLoadStat;
    }

    @Override
    public String toString() {
        return "StaticClickReportData{" + "firstScreenTextLoadStat=" + firstScreenTextLoadStat +
                ", firstScreenPicLoadStat=" + firstScreenPicLoadStat + ", firstScreenTextLoadDur=" +
                firstScreenTextLoadDur + ", firstScreenPicLoadDur=" + firstScreenPicLoadDur + '}';
    }

}
