package interestlabel;

/**
 * Told when the interest picker is shown or dismissed.
 */
public interface VisibilityCallback {
    void onVisibilityChanged(boolean isShow);
}
