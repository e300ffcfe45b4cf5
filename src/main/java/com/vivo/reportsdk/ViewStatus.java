package com.vivo.reportsdk;

/**
 * What one look at an ad view found: when, its size and place, how much of it shows, its alpha and
 * whether it is shown.
 */
public class ViewStatus {
    private long currentTime;
    private String originSize;
    private String visibleSize;
    private String originPoint;
    private int percentage;
    private float alpha;
    private int shown;

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setOriginSize(String originSize) {
        this.originSize = originSize;
    }

    public void setVisibleSize(String visibleSize) {
        this.visibleSize = visibleSize;
    }

    public void setOriginPoint(String originPoint) {
        this.originPoint = originPoint;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getShown() {
        return shown;
    }

    public void setShown(int shown) {
        this.shown = shown;
    }
}
