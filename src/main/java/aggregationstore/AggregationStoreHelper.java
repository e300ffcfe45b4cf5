package aggregationstore;

public class AggregationStoreHelper {
}
