/*
 * Holds the ad position and display height for two placements, lock and slide, all stored as
 * strings. It can be built empty and filled with setters, or filled at once through the
 * four-argument constructor. It is marked as an IMagazineBean.
 */
package com.vivo.base_library.beans;

public class WebAdConfig implements IMagazineBean {

    /**
     * These four string constants are exactly the names of the four fields below.
     */
    public static final String LOCK_AD_POSITION = "lockAdPosition";
    public static final String LOCK_DISPLAY_HEIGHT = "lockDisplayHeight";
    public static final String SLIDE_AD_POSITION = "slideAdPosition";
    public static final String SLIDE_DISPLAY_HEIGHT = "slideDisplayHeight";

    /**
     * Heights and positions are kept as raw strings, so any number conversion happens wherever
     * they are read.
     */
    private String lockAdPosition;
    private String lockDisplayHeight;
    private String slideAdPosition;
    private String slideDisplayHeight;

    /**
     * All four fields start as null.
     */
    public WebAdConfig() {
    }

    /**
     * The arguments are assigned in order: lock position, lock height, slide position, slide
     * height. Passing them in a different order swaps the values without any error.
     */
    public WebAdConfig(String lockAdPosition, String lockDisplayHeight, String slideAdPosition, String slideDisplayHeight) {
        this.lockAdPosition = lockAdPosition;
        this.lockDisplayHeight = lockDisplayHeight;
        this.slideAdPosition = slideAdPosition;
        this.slideDisplayHeight = slideDisplayHeight;
    }

    public String getLockAdPosition() {
        return lockAdPosition;
    }

    public String getLockDisplayHeight() {
        return lockDisplayHeight;
    }

    public String getSlideAdPosition() {
        return slideAdPosition;
    }

    public String getSlideDisplayHeight() {
        return slideDisplayHeight;
    }

    public void setLockAdPosition(String lockAdPosition) {
        this.lockAdPosition = lockAdPosition;
    }

    public void setLockDisplayHeight(String lockDisplayHeight) {
        this.lockDisplayHeight = lockDisplayHeight;
    }

    public void setSlideAdPosition(String slideAdPosition) {
        this.slideAdPosition = slideAdPosition;
    }

    public void setSlideDisplayHeight(String slideDisplayHeight) {
        this.slideDisplayHeight = slideDisplayHeight;
    }

    @Override
    public String toString() {
        return "WebAdConfig{" +
                "lockAdPosition='" + lockAdPosition + '\'' +
                ", lockDisplayHeight='" + lockDisplayHeight + '\'' +
                ", slideAdPosition='" + slideAdPosition + '\'' +
                ", slideDisplayHeight='" + slideDisplayHeight + '\'' +
                '}';
    }
}
