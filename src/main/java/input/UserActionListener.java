package input;

/**
 * A screen that records its user's touches: it answers whether the user acted within the given time, so a
 * page's soft keyboard or download opens only on the user's own action.
 */
public interface UserActionListener {
    boolean hasUserAction(long timeLimit);
}
