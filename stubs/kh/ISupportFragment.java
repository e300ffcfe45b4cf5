package kh;

import android.os.Bundle;

import fragmentation.CurrentFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for another minified copy of the Fragmentation library's support-fragment interface (not
 * served here), as BaseDelegateFragment implements it.
 */
public interface ISupportFragment extends CurrentFragment {
    /** onFragmentResult */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** the support delegate */
    SupportFragmentDelegate getSupportDelegate();

    /** onCreateFragmentAnimator */
    FragmentAnimator onCreateFragmentAnimator();

    /** onBackPressedSupport: true when the fragment has handled back */
    boolean onBackPressedSupport();

    /** onEnterAnimationEnd */
    void onEnterAnimationEnd(Bundle savedInstanceState);

    /** onSupportInvisible */
    void onSupportInvisible();

    /** onLazyInitView */
    void onLazyInitView(Bundle savedInstanceState);

    /** onNewBundle */
    void onNewBundle(Bundle newBundle);

    /** onSupportVisible */
    void onSupportVisible();

    /** isSupportVisible */
    boolean isSupportVisible();
}
