/*
 * Holds a start time, an end time and an interval value, and is marked as an IMagazineBean. It has
 * only plain accessors and a toString for logging.
 */
package com.vivo.base_library.beans;

public class TextAdInterval implements IMagazineBean {

    private String startTime;
    private String endTime;
    /**
     * This is a boxed Integer, so it stays null until it is set; unboxing it before then throws a
     * NullPointerException.
     */
    private Integer interval;

    public String getEndTime() {
        return endTime;
    }

    public Integer getInterval() {
        return interval;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "TextAdInterval{" + "startTime='" + startTime + '\'' + ", endTime='" +
                endTime + '\'' + ", interval=" + interval + '}';
    }
}
