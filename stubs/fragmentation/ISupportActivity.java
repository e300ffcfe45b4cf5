package fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for the Fragmentation library's support-activity interface (minified here; not served):
 * an activity whose fragments run through a FragmentDelegate.
 */
public interface ISupportActivity {
    FragmentDelegate getFragmentDelegate();

    FragmentAnimator getFragmentAnimator();

    FragmentAnimator createFragmentAnimator();

    void initFragmentation();

    /** Back that no fragment has taken. */
    void handleBack();
}
