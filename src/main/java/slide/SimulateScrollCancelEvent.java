package slide;

/**
 * Posted to stop a simulated (guide) scroll of the feed pager.
 */
public class SimulateScrollCancelEvent {
}
