/*
 * Holds the player SDK's audio and video startup milestones as strings, serialized by Gson under
 * the keys given by @SerializedName. @Keep stops code shrinking from removing or renaming the
 * fields that Gson reads by reflection. Every field starts as "-1", so a milestone that was never
 * recorded still appears with that value.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerSdkAVBean {
    /**
     * Serialized output uses the JSON key, not the field name, so renaming a field leaves the
     * output unchanged but changing a key alters it.
     */
    @SerializedName("start_play")
    public String startPlayTime = "-1";
    @SerializedName("sniff_start")
    public String sniffVideoStartTime = "-1";
    @SerializedName("sniff_end")
    public String sniffVideoEndTime = "-1";
    @SerializedName("on_prepared")
    public String onPreparedTime = "-1";
    @SerializedName("decode_v_start")
    public String decodeVideoStartTime = "-1";
    @SerializedName("decode_v_end")
    public String decodeVideoEndTime = "-1";

    @SerializedName("decode_a_start")
    public String decodeAudioStartTime = "-1";
    @SerializedName("decode_a_end")
    public String decodeAudioEndTime = "-1";

    /**
     * The string values are stored as given and never parsed here, so their unit is whatever the
     * code that fills them uses.
     */
    @SerializedName("first_frame")
    public String firstFrameTime = "-1";
    @SerializedName("user_first_frame")
    public String userFirstFrameTime = "-1";
    @SerializedName("codec_first_frame")
    public String codecFirstFrameTime = "-1";

    @SerializedName("open_url_start")
    public String openUrlStart = "-1";
    @SerializedName("open_url_end")
    public String openUrlEnd = "-1";


    @SerializedName("format_unpack")
    public String formatUnpack = "-1";

    @SerializedName("video_codec_init_start")
    public String videoCodecInitStart = "-1";
    @SerializedName("video_codec_init_end")
    public String videoCodecInitEnd = "-1";

    @SerializedName("set_surface")
    public String setSurface = "-1";

    @SerializedName("user_set_surface")
    public String userSetSurface = "-1";
    @SerializedName("codec_set_surface")
    public String codecSetSurface = "-1";

    @SerializedName("decode_nothing_read")
    public String decodeNothingRead = "-1";

    @SerializedName("audio_codec_init_start")
    public String audioCodecInitStart = "-1";
    @SerializedName("audio_codec_init_end")
    public String audioCodecInitEnd = "-1";

    @SerializedName("sniff_read_data_start")
    public String sniffReadDataStartTime = "-1";
    @SerializedName("sniff_read_data_end")
    public String sniffReadDataEndTime = "-1";

    @SerializedName("user_call_start_play")
    public String userCallStartPlay = "-1";
}
