/*
 * Maps the JSON array guideContext into a list of push guidance items, and each item's JSON keys
 * differ from its field names.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class PushGuidanceOutput {

    @SerializedName("guideContext")
    public List<PushGuidanceItem> mPushGuidanceItems;

    @Keep
    public static class PushGuidanceItem {
        // 引导文案
        @SerializedName("context")
        public String mPushGuidanceTitle;

        // 引导类型 type
        @SerializedName("type")
        public String mPushGuidanceType;

        /**
         * Is an int, so it defaults to 0 when the key is missing.
         */
        @SerializedName("listType")
        public int mListType;

        /**
         * The heat value is kept as the String the JSON supplies, so any numeric use needs
         * parsing.
         */
        @SerializedName("heatValue")
        public String mPushGuidanceHeatValue;

    }
}
