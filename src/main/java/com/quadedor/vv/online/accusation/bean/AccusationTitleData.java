/*
 * The title is fixed at construction, while the checked flag starts false and changes only through
 * setChecked; being Serializable lets it travel inside AccusationFormData's lists.
 */
package com.quadedor.vv.online.accusation.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Selectable title item of the accusation panel.
 */
@Keep
public class AccusationTitleData implements Serializable {

    private String mTitle;

    public String descriptionTitle;

    private String mBrowserId;

    private boolean mChecked;

    public AccusationTitleData(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }
}
