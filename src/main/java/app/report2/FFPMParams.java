/*
 * Fluent holder for one fault report. Level and trouble are fixed in the constructor; the five
 * strings are set by chained setters that return this. toBundle copies all seven into a Bundle
 * under keys equal to the field names, the same keys FFPMReporter reads back.
 */
package app.report2;

import android.os.Bundle;

public class FFPMParams {
    private int level;
    private int trouble;
    private String subType;
    private String reason;
    private String expose;
    private String expsrc;
    private String exValue;
    
    public FFPMParams(int level, int trouble){
        this.level = level;
        this.trouble = trouble;
    }
    /**
     * A new Bundle each call; unset strings are stored as null.
     */
    public Bundle toBundle(){
        Bundle b = new Bundle ();
        b.putInt("level",level);
        b.putInt("trouble",trouble);
        b.putString("subType",subType);
        b.putString("reason",reason);
        b.putString("expose",expose);
        b.putString("expsrc",expsrc);
        b.putString("exValue",exValue);
        return b;
    }
    
    public FFPMParams setExValue(String exValue) {
        this.exValue = exValue;
        return this;
    }
    
    public FFPMParams setExpsrc(String expsrc) {
        this.expsrc = expsrc;
        return this;
    }
    
    public FFPMParams setExpose(String expose) {
        this.expose = expose;
        return this;
    }
    
    public FFPMParams setReason(String reason) {
        this.reason = reason;
        return this;
    }
    
    public FFPMParams setSubType(String subType) {
        this.subType = subType;
        return this;
    }
}
