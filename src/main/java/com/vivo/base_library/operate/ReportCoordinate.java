package com.vivo.base_library.operate;

/**
 * Where a touch started and, for a drag, where it ended; a report turns it into JSON. A tap or
 * long press clears the end, so only drags carry one.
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
