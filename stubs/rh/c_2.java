package rh;

import android.os.Bundle;

import fragmentation.CurrentFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for one minified copy of the Fragmentation library's support-fragment interface (not served
 * here), as UgcSupportFragment implements it.
 */
public interface c_2 extends CurrentFragment {
    /** onSupportInvisible */
    void A();

    /** the support delegate */
    SupportFragmentDelegate E();

    /** onEnterAnimationEnd */
    void P(Bundle savedInstanceState);

    /** onLazyInitView */
    void a0(Bundle savedInstanceState);

    /** onCreateFragmentAnimator */
    FragmentAnimator c();

    /** onSupportVisible */
    void d0();

    /** onFragmentResult */
    void j0(int requestCode, int resultCode, Bundle data);

    /** isSupportVisible */
    boolean p();

    /** onBackPressedSupport: true when the fragment has handled back */
    boolean w();

    /** onNewBundle */
    void t(Bundle newBundle);
}
