package com.vivo.base_library.operate;

/**
 * Where a touch on the wallpaper started and ended; the operation reports send it as JSON
 * (Gson), the end left out when it is null.
 */
public class ReportCoordinate {
    private final Coordinate start;
    private Coordinate end;

    public ReportCoordinate(Coordinate start, Coordinate end) {
        this.start = start;
        this.end = end;
    }

    public void setEnd(Coordinate end) {
        this.end = end;
    }
}
