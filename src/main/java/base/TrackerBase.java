package base;

/**
 * Base of the trackers: one that records nothing is a plain subclass without members.
 */
public abstract class TrackerBase {
}
