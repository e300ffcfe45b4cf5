package app.alvalio;

/**
 * Takes the data of a reported event (a Bundle for ReportEvent2).
 */
public interface DataCallback {
    void onData(Object data);
}
