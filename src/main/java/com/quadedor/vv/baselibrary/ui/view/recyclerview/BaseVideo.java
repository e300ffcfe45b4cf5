package com.quadedor.vv.baselibrary.ui.view.recyclerview;

/**
 * Base of every list item whose exposure the expose adapters report: where it stands in the list,
 * its item type when reported, when it was attached and reported, how long it has shown, and
 * whether it may and has been reported. The bookkeeping is transient, so it stays out of the JSON
 * the beans are parsed from.
 */
public class BaseVideo {

    private transient int position;
    private transient int itemType;
    private transient long attachedTime;
    private transient long startReportTime;
    private transient long showTime;
    private transient boolean canReport;
    private transient boolean reported;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getAttachedTime() {
        return attachedTime;
    }

    public void setAttachedTime(long attachedTime) {
        this.attachedTime = attachedTime;
    }

    public long getStartReportTime() {
        return startReportTime;
    }

    public void setStartReportTime(long startReportTime) {
        this.startReportTime = startReportTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public boolean isCanReport() {
        return canReport;
    }

    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
