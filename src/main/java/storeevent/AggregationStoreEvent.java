package storeevent;

/**
 * Posted when a collection is stored or its storing cancelled.
 */
public class AggregationStoreEvent {
    public String aggregationId;
    public boolean isStore;
}
