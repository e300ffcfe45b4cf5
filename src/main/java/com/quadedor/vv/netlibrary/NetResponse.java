/*
 * Result of one request: URL, raw JSON text, decoded data of type T, key, tag, code, and optional
 * request and trace ids. The two data constructors differ only in the ids, which stay null in the
 * short form. The exception constructor sets only mNetException and leaves the rest null, with
 * code 0. Setters let a callback change fields in place.
 */
package com.quadedor.vv.netlibrary;

import androidx.annotation.Keep;

@Keep
public class NetResponse<T> {
    private String mUrl;
    /**
     * 原始Json数据
     */
    private String mRawString;
    /**
     * 实际类型的复杂数据
     */
    private T mData;
    private String mKey;
    private Object mTag;
    private int mCode;
    private String mRealReqId;
    private String mServerTraceId;
    /**
     * Within this class only the exception constructor sets it, so it is null on responses built
     * from data.
     */
    public NetException mNetException;

    public NetResponse(String url, String rawString, T data, String key, Object tag, int code) {
        mUrl = url;
        mRawString = rawString;
        mData = data;
        mKey = key;
        mTag = tag;
        mCode = code;
    }

    public NetResponse(String url, String rawString, T data, String key, Object tag, int code,
                       String realReqId, String serverTraceId) {
        mUrl = url;
        mRawString = rawString;
        mData = data;
        mKey = key;
        mTag = tag;
        mCode = code;
        mRealReqId = realReqId;
        mServerTraceId = serverTraceId;
    }

    public NetResponse(NetException exception) {
        mNetException = exception;
    }

    /**
     * Returns a raw NetResponse, so assigning it to a typed variable is an unchecked conversion.
     */
    public static NetResponse createExceptionResponse(NetException exception) {
        return new NetResponse(exception);
    }


    public int getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }

    public String getKey() {
        return mKey;
    }

    public String getRawString() {
        return mRawString;
    }

    public String getRealReqId() {
        return mRealReqId;
    }

    public String getServerTraceId() {
        return mServerTraceId;
    }

    public Object getTag() {
        return mTag;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setData(T data) {
        this.mData = data;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setRawString(String rawString) {
        this.mRawString = rawString;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

}
