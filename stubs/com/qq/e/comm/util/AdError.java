package com.qq.e.comm.util;

/*
 * Stand-in for the Tencent ad SDK (GDT), another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with "no ad".
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
