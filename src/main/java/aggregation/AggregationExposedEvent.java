/*
 * An event type with no fields or methods of its own.
 */
package aggregation;

public class AggregationExposedEvent {
}
