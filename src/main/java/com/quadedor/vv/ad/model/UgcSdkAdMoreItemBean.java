package com.quadedor.vv.ad.model;

/**
 * One row of an ad's "more" panel: the action's id, its label and its icon (one for the day
 * theme and one for the night theme, or one icon for both).
 */
public class UgcSdkAdMoreItemBean {
    public int actionId;
    public int labelResId;
    public int iconResId;
    public int iconResIdLight;
    public int iconResIdDark;

    public UgcSdkAdMoreItemBean(int actionId, int labelResId, int iconResId) {
        this.actionId = actionId;
        this.labelResId = labelResId;
        this.iconResId = iconResId;
        this.iconResIdLight = iconResId;
        this.iconResIdDark = iconResId;
    }

    public UgcSdkAdMoreItemBean(int actionId, int labelResId, int iconResIdLight, int iconResIdDark) {
        this(actionId, labelResId, iconResIdLight);
        this.iconResIdDark = iconResIdDark;
    }
}
