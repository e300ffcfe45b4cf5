package rh;

import android.os.Bundle;

import fragmentation.CurrentFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for one minified copy of the Fragmentation library's support-fragment interface (not served
 * here), as UgcSupportFragment implements it.
 */
public interface ISupportFragment extends CurrentFragment {
    /** onSupportInvisible */
    void onSupportInvisible();

    /** the support delegate */
    SupportFragmentDelegate getSupportDelegate();

    /** onEnterAnimationEnd */
    void onEnterAnimationEnd(Bundle savedInstanceState);

    /** onLazyInitView */
    void onLazyInitView(Bundle savedInstanceState);

    /** onCreateFragmentAnimator */
    FragmentAnimator onCreateFragmentAnimator();

    /** onSupportVisible */
    void onSupportVisible();

    /** onFragmentResult */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** isSupportVisible */
    boolean isSupportVisible();

    /** onBackPressedSupport: true when the fragment has handled back */
    boolean onBackPressedSupport();

    /** onNewBundle */
    void onNewBundle(Bundle newBundle);
}
