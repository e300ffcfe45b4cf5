/*
 * Wraps a message, a numeric status and one MovieInfo payload.
 */
package com.vivo.base_library.beans;

public class MovieResponse {
    private String msg;
    private int stat;
    private MovieInfo data;

    /**
     * getCode and setCode read and write the field named stat.
     */
    public int getCode() {
        return stat;
    }

    public MovieInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.stat = code;
    }

    public void setData(MovieInfo data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
