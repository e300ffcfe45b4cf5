/*
 * Base activity that hands fragment navigation to a single FragmentDelegate created with the
 * activity. Stack operations, back presses, touch events and the create, post-create and destroy
 * callbacks are forwarded to that delegate. Fragment lookups, by contrast, read the support
 * fragment manager directly. createFragmentAnimator supplies a no-animation animator, and
 * subclasses can override it.
 */
package com.quadedor.vv.online.util;

import android.os.Bundle;
import android.view.MotionEvent;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;

import fragmentation.CurrentFragment;
import fragmentation.FragmentDelegate;
import fragmentation.FragmentUtils;
import fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class UgcSupportActivity extends BaseActivity implements ISupportActivity {
    /**
     * Built with the activity itself and shared by every forwarding method below.
     */
    protected final FragmentDelegate fragmentDelegate = new FragmentDelegate(this);

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return this.fragmentDelegate.getAnimator();
    }

    public final CurrentFragment findFragment(Class<?> cls) {
        // Searches the activity's support fragment manager rather than asking the delegate.
        return FragmentUtils.find(getSupportFragmentManager(), cls);
    }

    public final void loadRootFragment(int i, CurrentFragment currentFragment) {
        this.fragmentDelegate.loadRootFragment(i, currentFragment);
    }

    public final void startFragment(CurrentFragment currentFragment, int i) {
        this.fragmentDelegate.startFragment(currentFragment, i);
    }

    public final CurrentFragment getTopFragment() {
        // Casts whatever the manager reports as its top entry to CurrentFragment.
        return (CurrentFragment) FragmentUtils.top(getSupportFragmentManager());
    }

    /** Back that no fragment has taken: pops the fragment stack, or finishes the activity at its root. */
    @Override
    public void handleBack() {
        this.fragmentDelegate.handleBack();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        try {
            // The delegate sees each touch first; when it reports the event handled, normal
            // dispatch to the views is skipped.
            if (!this.fragmentDelegate.dispatchTouchEvent(motionEvent)) {
                return super.dispatchTouchEvent(motionEvent);
            }
            return true;
        } catch (Exception e) {
            // Any exception during dispatch is logged, and the event is reported as not consumed.
            VideoLog.printStackTrace(e);
            return false;
        }
    }

    @Override
    public FragmentAnimator createFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public void initFragmentation() {
        this.fragmentDelegate.initialize();
    }

    @Override
    public FragmentDelegate getFragmentDelegate() {
        return this.fragmentDelegate;
    }

    @Override
    public final void onBackPressed() {
        // Because this is final, every back press goes to the delegate.
        this.fragmentDelegate.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The delegate's onCreate runs before the base activity's, and its onDestroy before the
        // base one. Its onPostCreate runs after the base activity's. Keep this order.
        this.fragmentDelegate.onCreate(bundle);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        this.fragmentDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        this.fragmentDelegate.onPostCreate(bundle);
    }
}
