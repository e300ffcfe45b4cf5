/*
 * Carries four strings (a stack trace, extra text, the Android version and the ROM version)
 * through plain getters and setters, typed as IMagazineBean.
 */
package com.vivo.base_library.beans;

public class RepeatClickReportBean implements IMagazineBean {
    /**
     * Stored as given; no trimming or length limit is applied here.
     */
    private String stacktrace;
    private String extra;
    private String androidVersion;
    private String romVersion;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getExtra() {
        return extra;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }
}
