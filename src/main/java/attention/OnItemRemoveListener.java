package attention;

/**
 * Told when a row of a followings or fans list is to be removed, with its position.
 */
public interface OnItemRemoveListener {
    void onItemRemoved(int pos);
}
