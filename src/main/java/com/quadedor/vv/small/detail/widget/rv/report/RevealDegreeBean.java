package com.quadedor.vv.small.detail.widget.rv.report;

import androidx.annotation.Keep;

/**
 * Report body of the reveal effect: the video and the tilt angle, in whole degrees, it started
 * from.
 */
@Keep
public class RevealDegreeBean {
    public String contentId;
    public String angle;
}
