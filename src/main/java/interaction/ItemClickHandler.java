package interaction;

/**
 * What a collection list's rows tell the page that holds them: the row chosen, a row removed. A
 * page overrides the calls it acts on.
 */
public interface ItemClickHandler {

    default void setSelectedPosition(int position) {
    }

    /** A row was removed (its collection cancelled), at this adapter position. */
    default void removeItem(int position) {
    }

    /** The same as removeItem, as the delete dialog calls it. */
    default void onItemRemoved(int position) {
        removeItem(position);
    }
}
