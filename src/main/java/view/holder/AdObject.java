package view.holder;

/**
 * A type the small-video ad cards take and pass on; its callers call no member of it.
 */
public interface AdObject {
}
