/*
 * Fragment base that can wrap its view in a SwipeBackLayoutForFg so the page can be dragged away.
 * When a subclass returns true from canSwipeBack, onCreate loads a no-op animation and builds a
 * full-size transparent layout. The subclass then passes its view through attachToSwipeBack, and
 * the edge, threshold and gesture setters forward to that layout, doing nothing while it is null.
 * If the host activity implements SwipeBackDelegate, the activity's own swipe-back is turned off
 * while this fragment's gesture is on, and is restored from the delegate when the view is
 * destroyed.
 */
package com.quadedor.vv.swipebacklayout.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.swipebacklayout.activity.SwipeBackDelegate;

import java.util.ArrayList;

public class SwipeBackFragment extends Fragment {

    private static final String TAG = "SwipeBackFragment";

    private static final String SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN = "SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN";

    /**
     * Null unless canSwipeBack() returned true when onCreate ran; every caller here checks for
     * null first.
     */
    @Nullable
    private SwipeBackLayoutForFg mSwipeBackLayout;

    public Activity mActivity;

    /**
     * While true, onCreateAnimation returns mNoAnim in place of the normal transition, once
     * mNoAnim is loaded.
     */
    boolean mLocking = false;
    private Animation mNoAnim;

    protected void setEdgeLevel(SwipeBackLayoutForFg.EdgeLevel edgeLevel) {
        if (mSwipeBackLayout == null) {
            return;
        }
        mSwipeBackLayout.setEdgeLevel(edgeLevel);
    }

    protected void setEdgeLevel(int widthPixel) {

        if (mSwipeBackLayout == null) {
            return;
        }

        mSwipeBackLayout.setEdgeLevel(widthPixel);
    }

    private void applyBackgroundToContent(View content) {
        if (null == content) {
            return;
        }

        // When getView() is the swipe layout returned by attachToSwipeBack, the background goes on
        // its first child, the wrapped content, so the layout itself stays transparent.
        if (content instanceof SwipeBackLayoutForFg) {
            setBackgroundIfNone(((SwipeBackLayoutForFg) content).getChildAt(0));
        } else {
            setBackgroundIfNone(content);
        }
    }

    private void createSwipeBackLayout() {
        mSwipeBackLayout = new SwipeBackLayoutForFg(getActivity());
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeBackLayout.setLayoutParams(params);
        mSwipeBackLayout.setBackgroundColor(Color.TRANSPARENT);
    }


    private void updateListenerState(boolean isVisible) {

        if (mSwipeBackListener == null) {
            return;
        }

        // While the fragment's gesture is on, the activity's swipe-back is switched off so it does
        // not run alongside the fragment's; otherwise it goes back to what the delegate's
        // canSwipeBack reports.
        if (isVisible) {
            mSwipeBackListener.setSwipeBackEnabled(false);
        } else {
            mSwipeBackListener.setSwipeBackEnabled(mSwipeBackListener.canSwipeBack());
        }

    }

    private void setBackgroundIfNone(View view) {
        if (null == view) {
            return;
        }

        // An existing background is kept; only a view with none gets the theme window background,
        // and a result of 0 from getWindowBackground leaves it without one.
        if (view.getBackground() == null) {
            view.setBackgroundResource(getWindowBackground());
        }
    }

    protected void addSwipeListener(SwipeBackLayoutForFg.SwipeListener listener) {
        if (null == listener) {
            return;
        }
        SwipeBackLayoutForFg layout = getSwipeBackLayout();
        if (null == layout) {
            return;
        }

        // The list is created on first use; the same listener added twice is stored twice, and
        // removeSwipeListener takes out one copy per call.
        if (null == layout.listeners) {
            layout.listeners = new ArrayList<>();
        }
        layout.listeners.add(listener);
    }

    /**
     * add the swipe back layout as parent of contentView
     *
     * @param contentView param[in] this param can't be null
     * @return the swipe back layout, or null if there is none
     */
    protected View attachToSwipeBack(View contentView) {

        if (null == mSwipeBackLayout) {
            return null;
        }

        mSwipeBackLayout.addView(contentView);

        mSwipeBackLayout.fragment = this;
        mSwipeBackLayout.contentView = contentView;
        return mSwipeBackLayout;
    }

    protected boolean canActivitySwipe() {
        return true;
    }

    /**
     * you can overwrite this to decide the result of canSwipeBack
     *
     * @return true:can swipe false:can't swipe
     */
    protected boolean canSwipeBack() {
        // With the default false, onCreate builds no layout and attachToSwipeBack returns null, so
        // the layout setters here become no-ops.
        return false;
    }

    /**
     * get the Swipe Layout
     */
    @Nullable
    public SwipeBackLayoutForFg getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * get the activity's window background res
     */
    protected int getWindowBackground() {

        Context context = getActivity();
        if (null == context) {
            return 0;
        }
        // Resolves the windowBackground attribute from the activity theme; 0 is returned when it
        // is not a resource reference or the fragment is detached, and the TypedArray is recycled
        // after reading.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        return background;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View contentView = getView();
        if (canSwipeBack()) {
            applyBackgroundToContent(contentView);
        }

        if (null != contentView) {
            // A clickable root consumes taps that hit empty space, so they do not reach views of
            // the page beneath it.
            contentView.setClickable(true);
        }
    }


    /**
     * Non-null only when the host activity implements SwipeBackDelegate; it carries the activity's
     * own swipe-back switch.
     */
    protected SwipeBackDelegate mSwipeBackListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

        if (activity instanceof SwipeBackDelegate) {
            mSwipeBackListener = (SwipeBackDelegate) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.currentTimeMillis();
        if (canSwipeBack()) {
            mNoAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.no_anim);
            createSwipeBackLayout();
        }
        System.currentTimeMillis();
        DebugUtils2.logTiming();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (mLocking && mNoAnim != null) {
            return mNoAnim;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, the activity's swipe-back returns to the delegate's own setting.
        updateListenerState(false);
    }

    protected void removeSwipeListener(SwipeBackLayoutForFg.SwipeListener listener) {
        if (null == listener) {
            return;
        }
        SwipeBackLayoutForFg layout = getSwipeBackLayout();
        if (null == layout) {
            return;
        }

        if (null != layout.listeners) {
            layout.listeners.remove(listener);
        }
    }

    public void setEdgeOrientation(int direction) {
        if (mSwipeBackLayout == null) return;
        mSwipeBackLayout.setEdgeOrientation(direction);
    }

    protected void setEnableGesture(boolean isEnable) {
        SwipeBackLayoutForFg layout = getSwipeBackLayout();
        if (null == layout) {
            return;
        }
        layout.setEnableGesture(isEnable);
    }


    /**
     * Set the threshold value for gesture back determination.
     */
    protected void setScrollThresHold(float threshold) {
        SwipeBackLayoutForFg layout = getSwipeBackLayout();
        if (null == layout) {
            return;
        }
        layout.setScrollThresHold(threshold);
    }

    /**
     * @param isSwipe true:able to slide false:unable to slide
     */
    public void setSwipeBackEnable(boolean isSwipe) {

        // With a delegate and canActivitySwipe false, the activity's swipe is turned off and the
        // method stops; without a delegate it falls through to the layout. Example:
        // setSwipeBackEnable(true) with a layout present enables the gesture, then calls
        // setSwipeBackEnabled(false) on the delegate.
        if (mSwipeBackListener != null && !canActivitySwipe()) {
            mSwipeBackListener.setSwipeBackEnabled(false);
            return;
        }

        if (mSwipeBackLayout == null) {
            return;
        }
        mSwipeBackLayout.setEnableGesture(isSwipe);
        updateListenerState(isSwipe);
    }
}
