/*
 * A plain mutable record of report fields with no methods; every field starts at its Java default.
 */
package com.quadedor.vv.report.vv;

public final class ReportInfo {

   public String name;
    public String type;
    public boolean enabled;
    public int errorCode;
    public int count;
    public String value;
    public String source;
    public String extra;
}
