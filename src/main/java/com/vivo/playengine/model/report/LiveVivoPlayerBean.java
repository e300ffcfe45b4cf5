package com.vivo.playengine.model.report;

/**
 * A live play's error as the live report carries it.
 */
public class LiveVivoPlayerBean {
    public int mWhat;
    public int mExtra;
    public String mErrorMsg;
    public String mIsVivoErrorCode;
}
