package kh;

import android.os.Bundle;

import fragmentation.CurrentFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for another minified copy of the Fragmentation library's support-fragment interface (not
 * served here), as BaseDelegateFragment implements it.
 */
public interface c_2 extends CurrentFragment {
    /** onFragmentResult */
    void D(int requestCode, int resultCode, Bundle data);

    /** the support delegate */
    SupportFragmentDelegate l();

    /** onCreateFragmentAnimator */
    FragmentAnimator h();

    /** onBackPressedSupport: true when the fragment has handled back */
    boolean k();

    /** onEnterAnimationEnd */
    void w(Bundle savedInstanceState);

    /** onSupportInvisible */
    void q();

    /** onLazyInitView */
    void y(Bundle savedInstanceState);

    /** onNewBundle */
    void o(Bundle newBundle);

    /** onSupportVisible */
    void z();

    /** isSupportVisible */
    boolean m();
}
