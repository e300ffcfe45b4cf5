package com.vivo.playengine.engine.listener;

/**
 * An error the engine hands to its OnPlayerErrorListener: the main code (as the player reports
 * it, e.g. "20000"), the sub code (-1 when there is none) and a message.
 */
public class ErrorInfo {
    public final String main;
    public final int sub;
    public final String errorMsg;

    public ErrorInfo(String main) {
        this(main, -1);
    }

    public ErrorInfo(String main, int sub) {
        this(main, sub, null);
    }

    public ErrorInfo(String main, int sub, String errorMsg) {
        this.main = main;
        this.sub = sub;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ErrorInfo{main=" + main + ", sub=" + sub + ", msg=" + errorMsg + "}";
    }
}
