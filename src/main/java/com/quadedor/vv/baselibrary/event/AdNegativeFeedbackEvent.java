package com.quadedor.vv.baselibrary.event;

/**
 * The host's negative feedback on an ad: the reason, the ad's position (as int and long), the
 * host's flag and the ad's mark.
 */
public class AdNegativeFeedbackEvent {
    public final String negativeReason;
    public final int position;
    public final long positionLong;
    public final boolean boolPara;
    public String adMark;

    public AdNegativeFeedbackEvent(String negativeReason, int position, long positionLong, boolean boolPara) {
        this.negativeReason = negativeReason;
        this.position = position;
        this.positionLong = positionLong;
        this.boolPara = boolPara;
    }
}
