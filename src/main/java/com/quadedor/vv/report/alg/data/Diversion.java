/*
 * Gson payload for the diversion strategy in UserModelData, with a mode string, item lists,
 * categories and an rc value.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class Diversion {
    public static final String DIV_MODE_BROWSER_JUMP_APP = "BROWSER_JUMP_APP";
    public static final String DIV_MODE_JUMP_APP = "JUMP_APP";
    public static final String DIV_MODE_IN_FLOW = "IN_FLOW";
    public static final String DIV_MODE_BROWSER_IN_FLOW = "BROWSER_IN_FLOW";
    public static final String DIV_MODE_I_CARD_JUMP_APP = "I_CARD_JUMP_APP";
    public static final String DIV_MODE_I_CARD_IN_FLOW = "I_CARD_IN_FLOW";
    /**
     * Unlike the named modes above, these three modes are numeric strings.
     */
    public static final String DIV_MODE_MAGAZINE_UP_SLIDE_IN_DOUBLE_COLUMN = "7";
    public static final String DIV_MODE_MAGAZINE_DETAILS_IN_DOUBLE_COLUMN = "8";
    public static final String DIV_MODE_MAGAZINE_SLIDE_REC_TAB_IN_DOUBLE_COLUMN = "9";
    public static final String DIV_MODE_DEFAULT = "DEFAULT";
    @SerializedName("div_mode")
    public String divMode = DIV_MODE_DEFAULT;
    public List<String> items;
    public String cate1;
    public List<String> cate2;
    /**
     * Defaults to 1; AlgDataManager.setDiversionRc overwrites it on the diversion currently in the
     * user model.
     */
    public int rc = 1;

    public Diversion() {
    }

    public Diversion(List<String> items) {
        // Keeps the given list reference as is, so later changes to that list show up in the
        // payload.
        this.items = items;
    }
}
