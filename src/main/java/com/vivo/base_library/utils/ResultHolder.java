package com.vivo.base_library.utils;

/**
 * An ad report kept until it can be sent: the ad it is about and the report code.
 */
public class ResultHolder {
    private AdInfoParser.AdInfo2 result;
    private int code;

    public AdInfoParser.AdInfo2 getResult() {
        return result;
    }

    public void setResult(AdInfoParser.AdInfo2 result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
