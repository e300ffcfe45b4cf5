package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for the Fragmentation library's DefaultNoAnimator (not served here): fragment transitions
 * without animation.
 */
public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        super(0, 0, 0, 0);
    }
}
