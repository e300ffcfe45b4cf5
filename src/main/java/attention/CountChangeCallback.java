package attention;

/**
 * Told when a followings or fans list learns its total: countType 0 is the followings, 1 the fans.
 */
public interface CountChangeCallback {
    void onCountChanged(int countType, int count);
}
