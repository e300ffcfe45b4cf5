/*
 * Serializable holder for one report reason: its display text plus a checked flag. The choice
 * adapter flips the flag on click, so the selection lives on the object itself and travels with
 * any AccusationData that holds it.
 */
package com.quadedor.vv.online.accusation;

import java.io.Serializable;

public class AccusationTitleData implements Serializable {
    private String mTitle;
    /**
     * Toggled by the row click handler and mirrored by membership in the adapter's checked list.
     */
    private boolean mChecked;
    private String mBrowserId;

    public AccusationTitleData() {

    }

    public AccusationTitleData(String title) {
        mTitle = title;
    }

    public String getBrowserId() {
        return mBrowserId;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setBrowserId(String browserId) {
        mBrowserId = browserId;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
