/*
 * Checked exception carrying an integer error code, a message and an optional extra data string.
 * All constructors chain to the three-argument one; the one-argument form gives an empty message
 * and null data.
 */
package com.quadedor.vv.netlibrary;

import androidx.annotation.Keep;

@Keep
public class NetException extends Exception {
    /**
     * 错误码
     */
    private int mErrorCode;
    /**
     * 错误信息
     */
    private String mErrorMsg;
    /**
     * 额外的及扣数据
     */
    private String mData = null;

    public NetException(int mErrorCode) {
        this(mErrorCode, "", null);
    }

    public NetException(int mErrorCode, String mErrorMsg) {
        this(mErrorCode, mErrorMsg, null);
    }

    /**
     * The message is not passed to Exception, so getMessage() returns null; getErrorMsg holds it.
     */
    public NetException(int mErrorCode, String mErrorMsg, String data) {
        this.mErrorCode = mErrorCode;
        this.mErrorMsg = mErrorMsg;
        this.mData = data;
    }

    public String getData() {
        return mData;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setData(String data) {
        this.mData = data;
    }

    /**
     * Example: code 404, message "x" and no data print NetException{errorCode=404, errorMsg='x',
     * data='null'}.
     */
    @Override
    public String toString() {
        return "NetException{" + "errorCode=" +
               mErrorCode +
               ", errorMsg='" +
               mErrorMsg +
               '\'' +
               ", data='" +
               mData +
               '\'' +
               '}';
    }
}
