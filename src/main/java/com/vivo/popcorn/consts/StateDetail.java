/*
 * Holds a status code together with a message and a Throwable, so a result or failure detail can
 * be passed along and printed as "code:message".
 */
package com.vivo.popcorn.consts;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.popcorn.base.Utils;

/** 返回码 */
@Keep
public class StateDetail {
    private int code;
    private String message;
    private Throwable throwable;

    public StateDetail(int code) {
        this(code, "");
    }

    /**
     * With a throwable, the message is its top stack-trace entry from Utils; with null, an empty
     * Throwable and an empty message are used.
     */
    public StateDetail(int code, Throwable throwable) {
        this.code = code;

        if (throwable == null) {
            this.throwable = new Throwable();
            message = "";
        } else {
            this.throwable = throwable;
            message = Utils.getTopStackTrace(throwable);
        }
    }

    @NonNull
    @Override
    public StateDetail clone() {
        // The copy goes through the (code, message) constructor, so it gets a new Throwable built
        // from the message.
        StateDetail detail = new StateDetail(this.code, this.message);
        return detail;
    }

    public StateDetail(int code, String message) {
        this.code = code;
        // The Throwable is built from the message as passed, before a null message is replaced
        // with "".
        this.throwable = new Throwable(message);

        if (message == null) {
            message = "";
        }
        this.message = message;
    }

    public int code() {
        return this.code;
    }

    public String message() {
        return message == null ? "" : message;
    }

    public Throwable throwable() {
        return throwable;
    }

    @NonNull
    @Override
    public String toString() {
        return code + ":" + message;
    }
}
