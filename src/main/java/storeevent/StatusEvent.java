package storeevent;

/**
 * Posted with a status code of a store action (10002: the collection was cancelled).
 */
public class StatusEvent {
    public final int status;

    public StatusEvent(int status) {
        this.status = status;
    }
}
