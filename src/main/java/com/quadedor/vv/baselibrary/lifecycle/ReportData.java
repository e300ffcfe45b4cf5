/*
 * Holder for a name plus length and position fields, all public and mutable.
 */
package com.quadedor.vv.baselibrary.lifecycle;

public final class ReportData {
    public String name;
    public int length;
    public int position;

    public ReportData(String name) {
        this.name = name;
    }
}
