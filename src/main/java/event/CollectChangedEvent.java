package event;

/**
 * Posted when a collection is stored or dropped: the collection, status 1 for stored and 0 for
 * dropped, and the tag of the sender.
 */
public class CollectChangedEvent {
    public final String aggregationId;
    public final boolean isStore;
    public final int status;
    public String tag;

    public CollectChangedEvent(String aggregationId, boolean isStore) {
        this.aggregationId = aggregationId;
        this.isStore = isStore;
        this.status = isStore ? 1 : 0;
    }
}
