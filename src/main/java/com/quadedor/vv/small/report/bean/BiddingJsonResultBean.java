/*
 * Keep-annotated data holder with one string field, hasBiddingJson.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

@Keep
public class BiddingJsonResultBean {
    public String hasBiddingJson;
}
