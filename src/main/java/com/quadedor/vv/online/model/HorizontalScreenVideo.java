/*
 * Maps a JSON block, through Gson SerializedName keys, that places the landscape player: a
 * location code, an aspect ratio, and a rectangle given both in int coordinates and in float
 * coordinates. Fields are private and read through getters. getLocationCode also consults the
 * shared LandscapeConfig switch, so its result can change at runtime while the stored field stays
 * the same.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.commonconfig.onlineswitch.LandscapeConfig;

@Keep
public class HorizontalScreenVideo {
    /**
     * 横版播放器所在位置 未设置屏幕中心位置
     */
    public static final int PLAYER_VIEW_UNIDENTIFY = 1;
    /**
     * 横版播放器所在位置 生态细分屏幕三等分中间位置
     */
    public static final int PLAYER_VIEW_IDENTIFY = 2;
    /**
     * Filled from the JSON key locationCode; read it through getLocationCode, not directly,
     * because that getter applies the landscape switch.
     */
    @SerializedName("locationCode")
    private int mLocationCode;
    /**
     * Filled from locationAspectRatio; stays 0 when the key is absent.
     */
    @SerializedName("locationAspectRatio")
    private float mLocationAspectRatio;
    /**
     * Either rectangle stays null when its key is missing from the JSON.
     */
    @SerializedName("locationAbsolute")
    private LocationAbsolute mLocationAbsolute;
    @SerializedName("locationRelative")
    private LocationRelative mLocationRelative;

    public LocationAbsolute getLocationAbsolute() {
        return mLocationAbsolute;
    }

    public float getLocationAspectRatio() {
        return mLocationAspectRatio;
    }

    /**
     * When the landscape switch is off this returns PLAYER_VIEW_UNIDENTIFY and leaves the field
     * as it is. The parsed value is kept and is returned again once the switch is turned on.
     */
    public int getLocationCode() {
        boolean landscapeEnabled = LandscapeConfig.getInstance().landscapeEnabled;
        if (!landscapeEnabled) {
            return PLAYER_VIEW_UNIDENTIFY;
        }
        return mLocationCode;
    }

    public LocationRelative getLocationRelative() {
        return mLocationRelative;
    }

    /**
     * Changes only the stored code; getLocationCode keeps returning PLAYER_VIEW_UNIDENTIFY while
     * the switch is off.
     */
    public void setLocationCode(int locationCode) {
        mLocationCode = locationCode;
    }

    /**
     * Four int coordinates, x0, y0, x1 and y1, filled from JSON keys of the same names.
     */
    @Keep
    public static class LocationAbsolute {
        @SerializedName("x0")
        private int mX0;
        @SerializedName("y0")
        private int mY0;
        @SerializedName("x1")
        private int mX1;
        @SerializedName("y1")
        private int mY1;

        public int getX0() {
            return mX0;
        }

        public int getX1() {
            return mX1;
        }

        public int getY0() {
            return mY0;
        }

        public int getY1() {
            return mY1;
        }

        public void setX0(int x0) {
            mX0 = x0;
        }

        public void setX1(int x1) {
            mX1 = x1;
        }

        public void setY0(int y0) {
            mY0 = y0;
        }

        public void setY1(int y1) {
            mY1 = y1;
        }

    }

    /**
     * Same four keys as LocationAbsolute but parsed as floats, so fractional values are kept.
     */
    @Keep
    public static class LocationRelative {
        @SerializedName("x0")
        private float mX0;
        @SerializedName("y0")
        private float mY0;
        @SerializedName("x1")
        private float mX1;
        @SerializedName("y1")
        private float mY1;

        public float getX0() {
            return mX0;
        }

        public float getX1() {
            return mX1;
        }

        public float getY0() {
            return mY0;
        }

        public float getY1() {
            return mY1;
        }

        public void setX0(float x0) {
            mX0 = x0;
        }

        public void setX1(float x1) {
            mX1 = x1;
        }

        public void setY0(float y0) {
            mY0 = y0;
        }

        public void setY1(float y1) {
            mY1 = y1;
        }
    }
}
