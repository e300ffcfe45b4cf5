package vivo.app.ffpm;

import android.util.Log;

/*
 * Stand-in for the phone maker's fault report service (FFPM) of its ROM framework, which this
 * machine does not run: the builder keeps the fault's fields, and buildAndRecord writes the record
 * to the log, since no fault service takes it here.
 */
public class FFPMBuilder {
    private final int moduleId;
    private final String version;
    private final int level;
    private final int trouble;
    private String subType;
    private String reason;
    private String expose;
    private String expsrc;
    private final StringBuilder exData = new StringBuilder();

    public FFPMBuilder(int moduleId, String version, int level, int trouble) {
        this.moduleId = moduleId;
        this.version = version;
        this.level = level;
        this.trouble = trouble;
    }

    public FFPMBuilder setSubType(String subType) {
        this.subType = subType;
        return this;
    }

    public FFPMBuilder setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public FFPMBuilder setExpose(String expose) {
        this.expose = expose;
        return this;
    }

    public FFPMBuilder setExpsrc(String expsrc) {
        this.expsrc = expsrc;
        return this;
    }

    public FFPMBuilder setExData(int index, String value) {
        exData.append(" ex").append(index).append('=').append(value);
        return this;
    }

    public void buildAndRecord() {
        Log.i("FFPM", "module=" + moduleId + " version=" + version + " level=" + level + " trouble=" + trouble
                + " subType=" + subType + " reason=" + reason + " expose=" + expose + " expsrc=" + expsrc + exData);
    }
}
