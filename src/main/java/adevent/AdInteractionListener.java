package adevent;

/**
 * The listener the small-video ad export view is given; its callers call no member of it.
 */
public interface AdInteractionListener {
}
