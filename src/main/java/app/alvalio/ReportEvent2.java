/*
 * Collects report fields and, when report() runs, packs them into a Bundle handed to the attached
 * DataCallback. The constructor fixes subType, level and trouble, and the chained setters fill in
 * the rest. Setters must run before report() for their values to be included. Without a callback
 * the Bundle is built and then dropped.
 */
package app.alvalio;

import android.os.Bundle;

public final class ReportEvent2 {
    
    private String subType;
    private String reason;
    private String expose;
    private String exposeSource;
    private String extraValue;
    private DataCallback callback;
    
    private int level;
    private int trouble;

    public ReportEvent2(String subType, int layer, int trouble) {
        this.subType = subType;
        // The layer argument is stored as level and sent under the "level" key.
        this.level = layer;
        this.trouble = trouble;
    }
    
    public final void report() {
        Bundle bundle = new Bundle();
        bundle.putInt("level", this.level);
        bundle.putInt("trouble", this.trouble);
        bundle.putString("subType", this.subType);
        bundle.putString("reason", this.reason);
        bundle.putString("expose", this.expose);
        // The expose source goes out under the shorter key "expsrc".
        bundle.putString("expsrc", this.exposeSource);
        bundle.putString("exValue", this.extraValue);
        // Copies the field into a local so the null check and the call use the same reference.
        DataCallback callback = this.callback;
        if (callback != null) {
            callback.onData(bundle);
        }
    }

    public final ReportEvent2 setExposeSource(String str) {
        this.exposeSource = str;
        return this;
    }
    
    public final ReportEvent2 setExpose(String str) {
        this.expose = str;
        return this;
    }

    public final ReportEvent2 setCallback(DataCallback callback) {
        this.callback = callback;
        return this;
    }

    public final ReportEvent2 setReason(String str) {
        this.reason = str;
        return this;
    }
}
