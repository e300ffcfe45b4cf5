/*
 * Wraps a music detail reply: a status number, a message and a MusicDetailData payload.
 */
package com.vivo.base_library.okhttp;

public class MusicDetailDataResponse {
    private int stat;
    private String msg;
    private MusicDetailData data;

    /**
     * The status is stored in stat but read and written under the name code.
     */
    public int getCode() {
        return stat;
    }

    public MusicDetailData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int stat) {
        this.stat = stat;
    }

    public void setData(MusicDetailData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
