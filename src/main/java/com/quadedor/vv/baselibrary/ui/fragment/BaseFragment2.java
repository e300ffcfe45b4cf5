/*
 * Base fragment that builds its view through a ComponentDelegate and tracks whether it is really
 * visible to the user. Its own visibility flag (menu visibility) is combined with the lifecycle of
 * the nearest ancestor view tagged with a lifecycle, or with the hosting BaseActivity when no such
 * view exists. Parent and activity lifecycle events go to onParentLifecycleEvent or
 * onActivityLifecycleEvent, then to setUserVisibleHint. That method drives this fragment's own
 * tagged lifecycle and dispatchUserVisible, which calls the first-visible, resume and pause hooks
 * and forwards the change to child BaseFragment2 instances. Back stack count changes become stack
 * add or remove hooks, and ui mode changes re-apply status bar and color resources.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.color.ColorCache;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.FragmentCallbackDispatcher;
import com.quadedor.vv.baselibrary.manager.SplitHoverManager;
import com.quadedor.vv.baselibrary.storage.ReportMonitor;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.RefreshableView;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.quadedor.vv.baselibrary.utils.FragmentTagUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.FeatureFlags;
import com.quadedor.vv.baselibrary.utils.font.FontAdapter;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.swipebacklayout.fragment.SwipeBackFragment;
import com.quadedor.vv.swipebacklayout.fragment.SwipeBackLayoutForFg;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public abstract class BaseFragment2 extends SwipeBackFragment implements View.OnClickListener, FragmentManager.OnBackStackChangedListener,
        ComponentContract, RefreshableView.OnRefreshListener, SwipeBackLayoutForFg.SwipeListener {
    private static final String LIFE_CYCLE = "LIFE_CYCLE_FRAGMENT";
    private static final String TAG = "BaseFragment";

    /**
     * Handler bound to the looper of the thread that constructs the fragment; all its pending
     * callbacks and messages are dropped in onDestroyView.
     */
    protected Handler mHandler = new Handler();
    /**
     * Set true after onSaveInstanceState and cleared again in onResume; read through
     * isSaveInstance.
     */
    private boolean mIsSaveInstance = false;
    /**
     * Lets onFragmentFirstVisible fire once per arming; resetFirstVisible arms it again.
     */
    private boolean mIsFirstVisible = true;
    protected View mRootLayout;
    protected FrameLayout mNestedContainer;
    /**
     * Back stack entry count seen at the last handled onBackStackChanged; comparing it with the
     * new count decides between the add and remove hooks.
     */
    private int mLastStackCnt;
    protected RefreshableView mErrorPageView;

    protected View mRefreshView;

    protected boolean mIsViewCreated = false;
    /**
     * Last state delivered by dispatchUserVisible, so the resume and pause hooks never repeat for
     * the same state; child fragments read it through isCurrentVisible.
     */
    private boolean mCurrentVisibleState = false;
    private boolean isNeedResetByFullBack = false;

    /**
     * Night mode captured in onCreate; while it is still null, onConfigurationChanged treats any
     * night mode as a change.
     */
    private Boolean mLastIsNight;

    /**
     * Set in onPause and cleared in onResume and after each back stack change; while set, a back
     * stack pop does not call updateSystemUis.
     */
    private boolean mHasPaused;

    //记录上次ui模式
    protected int mUiMode;

    /**
     * Lifecycle built at construction around this fragment's own registry. onCreateView tags the
     * root view with it, so fragments nested inside that view find it in addObserver and follow
     * this fragment's visibility.
     */
    RegistryLifecycle mLifecycle = new RegistryLifecycle((LifecycleRegistry) getLifecycle(), this);
    /**
     * Stays true except while onParentLifecycleEvent is calling setUserVisibleHint; when true,
     * setUserVisibleHint records only this class name as the change path instead of the merged
     * parent path.
     */
    private boolean mOut = true;
    /**
     * Both observers and the observed view lifecycle are kept so a later addObserver call can
     * unregister the earlier registration before adding a new one.
     */
    private GenericLifecycleObserver mViewLifecycleObserver;
    private GenericLifecycleObserver mActivityLifecycleObserver;
    private Lifecycle mObservedViewLifecycle;

    /**
     * Depth-first walk in which every ColorAdaptive descendant gets applyResource, a group before
     * its own children. Example: content view → LinearLayout (ColorAdaptive) → TextView
     * (ColorAdaptive) applies the LinearLayout first, then the TextView.
     */
    private void applyResourceToChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (child instanceof ColorAdaptive) {
                    ((ColorAdaptive) child).applyResource();
                }
                applyResourceToChildren((ViewGroup) child);
            } else {
                if (child instanceof ColorAdaptive) {
                    ((ColorAdaptive) child).applyResource();
                }
            }
        }
    }

    /**
     * Forwards the change only to child BaseFragment2 instances that are not hidden and still
     * carry the user-visible hint; any exception from the child manager or a child is logged
     * rather than rethrown.
     */
    private void dispatchVisibleToChildren(boolean visible) {
        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments.isEmpty()) {
                return;
            }

            for (Fragment child : fragments) {
                if (child instanceof BaseFragment2 && !child.isHidden() && child.getUserVisibleHint()) {
                    ((BaseFragment2) child).dispatchUserVisible(visible);
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Refuses to turn visible while the parent BaseFragment2 is not currently visible, and ignores
     * repeats of the current state.
     */
    private void dispatchUserVisible(boolean visible) {
        if (visible && isParentFragmentHidden()) {
            return;
        }

        if (mCurrentVisibleState == visible) {
            return;
        }

        mCurrentVisibleState = visible;

        // Order matters: on show this fragment resumes before its children, and on hide the
        // children pause before this fragment, so a child is never visible under an invisible
        // parent.
        if (mCurrentVisibleState) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentResume();
            reloadWebFragment();
            dispatchVisibleToChildren(true);
        } else {
            dispatchVisibleToChildren(false);
            onFragmentPause();
        }
    }

    private boolean isUserVisibleHintCompat() {
        return getUserVisibleHint();
    }

    /**
     * Maps an event to the state reached after it, so ON_CREATE and ON_STOP both give CREATED, and
     * ON_START and ON_PAUSE both give STARTED. ON_ANY has no state and throws, so callers must
     * filter it out first.
     */
    private static Lifecycle.State toLifecycleState(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return Lifecycle.State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return Lifecycle.State.STARTED;
            case ON_RESUME:
                return Lifecycle.State.RESUMED;
            case ON_DESTROY:
                return Lifecycle.State.DESTROYED;
            case ON_ANY:
            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }

    private void syncVisibleWithActivity(@NonNull View view) {
        // Casts the view's context to BaseActivity; addObserver calls this only after checking
        // that the context is a BaseActivity.
        boolean activityResumed = ((BaseActivity) view.getContext()).resumed;
        boolean oldUserVisible = this.isUserVisibleHintCompat();
        boolean selfVisible = this.getUserVisiableInternal();
        // Visible only when the activity is resumed and this fragment's own menu visibility is on.
        // The XOR below calls setUserVisibleHint only when that result differs from the current
        // hint.
        boolean userVisible = activityResumed && selfVisible;
        if (oldUserVisible ^ userVisible) {
            this.setUserVisibleHint(userVisible);
        }
    }

    /**
     * Only a BaseFragment2 parent can count as hidden, and only through its current visible state;
     * any other parent, or none, gives false.
     */
    private boolean isParentFragmentHidden() {
        Fragment parentFrag = getParentFragment();
        if (parentFrag instanceof BaseFragment2) {
            return !((BaseFragment2) parentFrag).isCurrentVisible();
        }
        return false;
    }

    /**
     * 父View刷新事件
     */
    private void onParentLifecycleEvent(LifecycleOwner origin, Lifecycle.Event event) {
        // Events that UserVisibleOwner reports as unrelated to visibility are dropped before
        // toLifecycleState can see them.
        if (UserVisibleOwner.isNonVisibilityEvent(event)) {
            return;
        }
        VideoLog.debug(TAG, "f this:" + this + " handle event:" + event);
        //限制了只有Lifecycle.Event.ON_RESUME 时才为可见 其他时刻均为不可见
        boolean viewRendered = BaseFragment2.getVisiableByLifecycleEvent(event);
        // Remembered so onDestroy can remove the observers and setUserVisibleHintInternal can
        // consult the parent's visibility.
        mParentVisibleSource = origin;

        String changePath = "";
        // A parent that is itself a UserVisibleOwner narrows visibility to its own hint and
        // supplies the path along which its visibility changed.
        if (origin instanceof UserVisibleOwner) {
            viewRendered = viewRendered && ((UserVisibleOwner) origin).getUserVisibleHint();
            changePath = ((UserVisibleOwner) origin).getUserVisibleChangePath();
        }

        boolean oldUserVisible = this.isUserVisibleHintCompat();
        boolean selfVisible = this.getUserVisiableInternal();
        // Example: the parent sends ON_RESUME with its hint true and this menu visibility is on,
        // so userVisible is true; if the current hint is false, the XOR is true and the hint is
        // updated.
        boolean userVisible = viewRendered && selfVisible;
        if (oldUserVisible ^ userVisible) {
            // The parent path is merged with this class name, and mOut is cleared so
            // setUserVisibleHint keeps the merged path instead of overwriting it.
            this.mChangePath = UserVisibleOwner.mergeVisiblePaths(changePath, getLifecycleOwnerName());
            this.mOut = false;
            setUserVisibleHint(userVisible);
        }
    }

    /**
     * Activity 刷新事件
     */
    private void onActivityLifecycleEvent(LifecycleOwner origin, Lifecycle.Event event) {
        // Same filtering as for parent events; an activity is not expected to send a
        // visibility-neutral event through here either.
        if (UserVisibleOwner.isNonVisibilityEvent(event)) {
            return;
        }
        VideoLog.debug(TAG, "a this:" + this + " handle event:" + event);
        boolean viewRendered = BaseFragment2.getVisiableByLifecycleEvent(event);
        mParentVisibleSource = origin;
        if (origin instanceof UserVisibleOwner) {
            viewRendered = viewRendered && ((UserVisibleOwner) origin).getUserVisibleHint();
        }
        // For a BaseActivity origin the resumed flag must also be set. Unlike parent events, no
        // change path is recorded here, so setUserVisibleHint stores just this class name.
        if (origin instanceof BaseActivity) {
            viewRendered = viewRendered && ((BaseActivity) origin).resumed;
        }
        boolean oldUserVisible = this.isUserVisibleHintCompat();
        boolean selfVisible = this.getUserVisiableInternal();
        boolean userVisible = viewRendered && selfVisible;
        if (oldUserVisible ^ userVisible) {
            this.setUserVisibleHint(userVisible);
        }
    }

    /**
     * True only for ON_RESUME, the single event that maps to RESUMED; for example ON_PAUSE maps to
     * STARTED and gives false.
     */
    public static boolean getVisiableByLifecycleEvent(Lifecycle.Event event) {
        return BaseFragment2.getVisiableByLifecycleState(toLifecycleState(event));
    }

    public static boolean getVisiableByLifecycleState(Lifecycle.State state) {
        if (state == Lifecycle.State.RESUMED) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean isCurrentVisible() {
        return mCurrentVisibleState;
    }

    /**
     * Owner of the last lifecycle event this fragment handled; null until the first event arrives.
     */
    private LifecycleOwner mParentVisibleSource;

    /**
     * Observes the lifecycle tagged on the given view or, failing that, on its nearest tagged
     * ancestor. The walk stops at the first tagged view or at the view root. Only when no tagged
     * view is found, and subclasses allow it, does the fragment follow the activity lifecycle
     * instead.
     */
    @SuppressLint("RestrictedApi")
    public void addObserver(@NonNull View view) {
        // The tag holds the Lifecycle that onCreateView of an enclosing BaseFragment2 stored on
        // its root view.
        Lifecycle viewLifecycle = (Lifecycle) view.getTag(UserVisibleOwner.lifecycleTagKey);
        View v = view;
        while (viewLifecycle == null) {
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                View parentFrag = (View) parent;
                viewLifecycle = (Lifecycle) parentFrag.getTag(UserVisibleOwner.lifecycleTagKey);
                v = parentFrag;
            } else {
                break;
            }
        }

        if (viewLifecycle != null) {
            // Removing the earlier observer first means repeated calls, such as after a view is
            // recreated, leave exactly one view-lifecycle observer.
            if (mObservedViewLifecycle != null && mViewLifecycleObserver != null) {
                mObservedViewLifecycle.removeObserver(mViewLifecycleObserver);
            }
            mObservedViewLifecycle = viewLifecycle;
            mViewLifecycleObserver = (source, event) -> {
                onParentLifecycleEvent(source, event);
            };
            viewLifecycle.addObserver(mViewLifecycleObserver);
        }

        // Subclasses returning false from needAddActivityLifeCycle never fall back to the activity
        // lifecycle.
        if (!needAddActivityLifeCycle()) {
            return;
        }

        //载入扩展view一直在最顶部的view
        if (viewLifecycle == null && view.getContext() instanceof BaseActivity) {
            // Syncs once right away from the activity's resumed flag, then replaces any earlier
            // activity observer with a new one.
            syncVisibleWithActivity(view);
            if (mActivityLifecycleObserver != null) {
                ((ComponentActivity) view.getContext()).getLifecycle().removeObserver(mActivityLifecycleObserver);
            }
            mActivityLifecycleObserver = (source, event) -> {
                onActivityLifecycleEvent(source, event);
            };
            ((ComponentActivity) view.getContext()).getLifecycle().addObserver(mActivityLifecycleObserver);
        }
    }

    /**
     * =================================================================================================生命周期方法区
     **/

    @Override
    public void onAttach(Context context) {
        VideoLog.info(LIFE_CYCLE, "onAttach: " + this);
        super.onAttach(context);
        // Registers for back stack changes of the activity's support fragment manager; onDetach
        // removes the listener again.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getSupportFragmentManager().addOnBackStackChangedListener(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        VideoLog.info(LIFE_CYCLE, "onCreate: " + this);
        super.onCreate(savedInstanceState);
        // Starts the delegate's monitor; onDestroy pauses it.
        mBaseComponentDelegate.startMonitor();
        getContext();
        // Night mode at creation time, compared in onConfigurationChanged.
        mLastIsNight = NightModeUtils.isNightModeEnabled();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        toString();
        VideoLog.ensureInit();

        // When FeatureFlags.isEnabled returns false, returns an empty zero-duration Animation so
        // the transition has no visible animation; otherwise the default animation is used.
        if (!FeatureFlags.isEnabled()) {
            Animation nullAnim = new Animation() {
            };
            nullAnim.setDuration(0);
            toString();
            VideoLog.ensureInit();
            return nullAnim;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoLog.info(LIFE_CYCLE, "onCreateView: " + this);
        // Font scale is clamped before inflation, and again on each configuration change.
        FontScaleUtils.clampScaledDensity(this.getResources().getDisplayMetrics());
        // Times the delegate's createView and reports it under the name
        // "SimpleClassName#onCreateView".
        long createViewTime = System.currentTimeMillis();
        View view = mBaseComponentDelegate.createView(inflater, container, savedInstanceState);

        long currentSpentTime = System.currentTimeMillis() - createViewTime;
        ReportMonitor.recordTaskTime(getClass().getSimpleName() + "#onCreateView", currentSpentTime);

        // Only with a container does the fragment link into the view tree: it observes the
        // container's nearest tagged lifecycle and tags its own root with its lifecycle and class
        // name for fragments nested inside it.
        if (container != null) {
            addObserver(container);
            view.setTag(UserVisibleOwner.lifecycleTagKey, getMineLifeCycle());
            view.setTag(UserVisibleOwner.classNameTagKey, this.getClass().getName());
        }

        FragmentTagUtils.getInstance().setFragmentTag("ugc_fragment_tag_ugc_sdk_base_fragment", this, view);

        FontAdapter.apply(view);

        ViewUtils2.registerHierarchyListener(view);

        // fragment 管理自己的 Resource
        if (!(this.getContext() instanceof BaseActivity)) {
            // When the context is not a BaseActivity, a ComponentHolder for this fragment goes
            // into the shared ColorCache map, keyed by the fragment; the map is created lazily on
            // first use.
            ColorCache cache = ColorCache.getInstance();
            ComponentHolder holder = new ComponentHolder(this);
            if (cache.holders == null) {
                cache.holders = new HashMap<>();
            }
            cache.holders.put(this, holder);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Once the view exists, a fragment that is already shown and hinted gets its first visible
        // dispatch here; earlier setUserVisibleHint calls skip dispatching while mIsViewCreated is
        // false.
        mIsViewCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisible(true);
        }
    }

    @Override
    public void onStart() {
        VideoLog.info(LIFE_CYCLE, "onStart: " + this);
        super.onStart();
    }

    @Override
    public void onResume() {
        VideoLog.info(LIFE_CYCLE, "onResume: " + this);
        super.onResume();
        // Each resume refreshes system UIs and reloads, then clears the saved and paused flags.
        updateSystemUis();
        reloadWebFragment();
        mIsSaveInstance = false;
        mHasPaused = false;
        FragmentCallbackDispatcher.getInstance().onFragmentVisible(this, null, true);
    }

    @Override
    public void onPause() {
        VideoLog.info(LIFE_CYCLE, "onPause: " + this);
        super.onPause();
        mHasPaused = true;
        FragmentCallbackDispatcher.getInstance().onFragmentVisible(this, null, false);
    }

    @Override
    public void onStop() {
        VideoLog.info(LIFE_CYCLE, "onStop: " + this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        VideoLog.info(LIFE_CYCLE, "onDestroyView: " + this);
        super.onDestroyView();
        // Pending handler work is dropped so nothing posted by the fragment runs against a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        removeSwipeListener(this);
        // Dispatches invisible before mIsViewCreated is cleared, so the pause hooks still run for
        // this view.
        dispatchUserVisible(false);
        mIsViewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoLog.info(LIFE_CYCLE, "onDestroy: " + this);
        // Pauses the delegate's monitor started in onCreate.
        mBaseComponentDelegate.pauseMonitor();

        /**
         * 释放对于parent的observer
         * */
        if (mParentVisibleSource != null && mViewLifecycleObserver != null) {
            mParentVisibleSource.getLifecycle().removeObserver(mViewLifecycleObserver);
        }
        if (mParentVisibleSource != null && mActivityLifecycleObserver != null) {
            mParentVisibleSource.getLifecycle().removeObserver(mActivityLifecycleObserver);
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                // Dismisses a fragment tagged "kxk_dialog" if it is shown as a dialog, allowing
                // state loss; a failed cast or any other exception is logged.
                DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(
                        "kxk_dialog");
                if (dialog != null && dialog.getShowsDialog()) {
                    dialog.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    @Override
    public void onDetach() {
        VideoLog.info(LIFE_CYCLE, "onDetach: " + this);
        super.onDetach();
        // Undoes the back stack listener registered in onAttach when an activity is still
        // available.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(@NonNull Bundle outState) {
        toString();
        VideoLog.ensureInit();
        super.onSaveInstanceState(outState);
        // Set after the framework has saved state.
        mIsSaveInstance = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding always dispatches invisible; showing dispatches visible only when the view exists
        // and the hint is set.
        if (hidden) {
            dispatchUserVisible(false);
        } else if (mIsViewCreated && getUserVisibleHint()) {
            dispatchUserVisible(true);
        }
    }

    @Override
    public void onLowMemory() {
        VideoLog.info(TAG, getClass().getSimpleName() + ": onLowMemory");
        super.onLowMemory();
    }

    @Override public void onBackStackChanged() {
        VideoLog.info(LIFE_CYCLE, "onBackStackChanged: " + this);

        // Subclasses that return false from isNeedListenStack get no stack hooks, and
        // mLastStackCnt stays unchanged.
        if (!isNeedListenStack()) {
            VideoLog.error(TAG, "not allow to custom onBackStackChanged()." + this);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            VideoLog.error(TAG, "activity is null." + this);
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        int stackCntTemp = manager.getBackStackEntryCount();
        VideoLog.error(TAG, "onBackStackChanged start." + "mLastStackCnt:" + mLastStackCnt + ", stackCntTemp:" + stackCntTemp);

        // Example: counts 0→1→2 call onFragmentStackAdd twice; 2→1 calls onFragmentStackRemove. A
        // stored count of 0 always takes the add branch, even when the new count is also 0. An
        // equal nonzero count is only logged.
        if (mLastStackCnt == 0 || mLastStackCnt < stackCntTemp) {
            mLastStackCnt = stackCntTemp;
            onFragmentStackAdd();
        } else if (mLastStackCnt > stackCntTemp) {
            mLastStackCnt = stackCntTemp;
            onFragmentStackRemove();
            // 回到当前页面且可见时重新更新系统 UI
            if ((getUserVisibleHint()) && !mHasPaused) {
                updateSystemUis();
            }
        } else {
            VideoLog.error(TAG, "unknow error." + "mLastStackCnt:" + mLastStackCnt + ", stackCntTemp:" + stackCntTemp);
        }
        // Cleared after each handled change, so a pause before one stack change does not affect
        // the next.
        mHasPaused = false;
    }

    /**
     * Override to false to ignore back stack changes.
     */
    protected boolean isNeedListenStack() {
        return true;
    }

    public boolean isNeedResetByFullBack() {
        return isNeedResetByFullBack;
    }

    public void setNeedResetByFullBack(boolean needResetByFullBack) {
        isNeedResetByFullBack = needResetByFullBack;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //判断当前配置是否被应用
        if (!NightModeUtils.nightModeOverride) {
            boolean isNightMode = NightModeUtils.isNightModeEnabled();

            if (mLastIsNight == null || (mLastIsNight != isNightMode)) {
                NightModeUtils.nightModeOverride = true;
            }
        }

        FontScaleUtils.clampScaledDensity(this.getResources().getDisplayMetrics());

        // mUiMode starts at 0, so the first configuration with a nonzero uiMode always counts as a
        // change. Colors are re-applied over the activity's content view only for subclasses that
        // opt in and whose context is not a BaseActivity.
        if (mUiMode != newConfig.uiMode) {
            mUiMode = newConfig.uiMode;
            initStatusBarView();

            if (supportNewSkinChange() && !(getContext() instanceof BaseActivity)) {
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    View contentView = ReceiverUtils.getContentView(activity);

                    if (contentView instanceof ViewGroup) {
                        applyResourceToChildren((ViewGroup) contentView);
                    }
                }
            }
        }
    }

    protected boolean supportNewSkinChange() {
        return false;
    }

    @Override public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Resyncs split hover settings only on tablets that are currently in split hover mode.
        if (DeviceUtils.isTablet() && SplitHoverManager.getInstance().isSplitHoverMode()) {
            SplitHoverManager.getInstance().syncSetting();
        }
    }

    /**
     * Layout for the content; the ...Api overrides below expose each protected hook through
     * ComponentContract so the ComponentDelegate can call them.
     */
    protected abstract int getContentLayout();

    @Override
    public int getContentLayoutApi() {
        return getContentLayout();
    }

    protected int getNetErrorPageId() {
        return R.id.lib_layout_network_error_stub;
    }

    @Override
    public int getNetErrorPageIdApi() {
        return getNetErrorPageId();
    }

    protected int getRefreshLayout() {
        return R.layout.vv_base_lib_loading_view_ugc;
    }

    @Override
    public int getRefreshLayoutApi() {
        return getRefreshLayout();
    }

    @Override public int getRefreshIdApi() {
        return getRefreshId();
    }

    protected int getRefreshId() {
        return R.id.lib_layout_refresh;
    }

    protected int getErrorLayout() {
        return R.layout.vv_base_lib_net_error_page;
    }

    @Override
    public int getErrorLayoutApi() {
        return getErrorLayout();
    }

    /**
     * ================================================================================UI状态管理区
     **/

    @Override
    public void inflateContainerApi() {
        inflateContainer();
    }

    @Override
    public void initContentViewApi() {
        initContentView();
    }

    @Override
    public void getIntentDataApi() {
        // Exceptions from getIntentData are logged, rethrown in debuggable builds and swallowed
        // otherwise.
        try {
            getIntentData();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            if (DebugUtils2.isDebuggable()) {
                throw e;
            }
        }
    }

    @Override
    public void initDataApi() {
        initData();
    }

    @Override
    public void showContentApi() {
        showContent();
    }

    @Override
    public void showErrorPageApi(int requestCode) {
        showErrorPage(requestCode);
    }

    @Override
    public void onErrorRefreshApi() {
        onErrorRefresh();
    }

    @Override
    public boolean hasErrorPageApi() {
        return hasErrorPage();
    }

    @Override
    public boolean hasRefreshPageApi() {
        return hasRefreshPage();
    }

    @Override
    public long getStartTimeApi() {
        // Enter time recorded by the delegate.
        return mBaseComponentDelegate.enterTime;
    }

    @Override
    public void recoveryViewApi(Bundle savedInstanceState) {
        recoveryView(savedInstanceState);
    }

    @Override
    public void afterCreateViewApi() {
        afterCreateView();
    }

    protected void afterCreateView() {
        // for subclass implements
    }

    @Override
    public boolean isAttachToRootApi() {
        return isAttachToRoot();
    }

    protected boolean isAttachToRoot() {
        return false;
    }

    protected void showRefreshPage() {
        toString();
        VideoLog.ensureInit();
        ComponentDelegate delegate = mBaseComponentDelegate;
        // Without a refresh page it only logs. Otherwise it inflates the refresh stub once,
        // caching it as loadingView, and hides the error stub and the content container while
        // showing the refresh stub.
        if (!delegate.host.hasRefreshPageApi()) {
            VideoLog.info("BaseComponentDelegate", "showErrorPage: return");
        } else {
            ViewStub refreshStub = delegate.refreshStub;
            if (refreshStub != null) {
                if (delegate.loadingView == null) {
                    delegate.loadingView = refreshStub.inflate();
                }
                delegate.viewStub.setVisibility(View.GONE);
                delegate.contentContainer.setVisibility(View.GONE);
                delegate.refreshStub.setVisibility(View.VISIBLE);
            }
        }
        // Updated even when nothing was inflated, so it may be null.
        mRefreshView = mBaseComponentDelegate.loadingView;
    }

    protected void showRefreshPageWithContent() {
        toString();
        VideoLog.ensureInit();
        ComponentDelegate delegate = mBaseComponentDelegate;
        if (!delegate.host.hasRefreshPageApi()) {
            VideoLog.info("BaseComponentDelegate", "showErrorPage: return");
        } else {
            ViewStub refreshStub = delegate.refreshStub;
            // Like showRefreshPage, but the content container stays visible under the loading
            // view, and both stubs must be present.
            if (refreshStub != null && delegate.viewStub != null) {
                if (delegate.loadingView == null) {
                    delegate.loadingView = refreshStub.inflate();
                }
                delegate.viewStub.setVisibility(View.GONE);
                delegate.refreshStub.setVisibility(View.VISIBLE);
            }
        }
        mRefreshView = mBaseComponentDelegate.loadingView;
    }

    protected void inflateContainer() {
        toString();
        VideoLog.ensureInit();
    }

    protected void initContentView() {
        toString();
        VideoLog.ensureInit();
        // The delegate must set up the container first; the root and content container fields only
        // cache what it built.
        mBaseComponentDelegate.setupContainer();
        mRootLayout = mBaseComponentDelegate.rootView;
        mNestedContainer = mBaseComponentDelegate.contentContainer;
    }

    /**
     * 从Bundle中获取参数
     */
    protected void getIntentData() {
        toString();
        VideoLog.ensureInit();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        toString();
        VideoLog.ensureInit();
    }

    /**
     * 显示正文
     */
    protected void showContent() {
        toString();
        VideoLog.ensureInit();
        mBaseComponentDelegate.showContent();
    }

    protected void showErrorPage(int requestCode) {
        toString();
        VideoLog.ensureInit();
        mBaseComponentDelegate.showErrorPage();
        // Caches the delegate's error page after it has been shown.
        mErrorPageView = mBaseComponentDelegate.errorPage;
    }

    protected void recoveryView(Bundle savedInstanceState) {
        toString();
        VideoLog.ensureInit();
    }

    protected void onErrorRefresh() {
        toString();
        VideoLog.ensureInit();
        // The network error toast appears only when the network is unavailable; subclasses add the
        // actual retry.
        if (NetworkUtils2.isNetworkUnavailable()) {
            ToastUtils.showCenterResourceToast(R.string.kxk_sdk_online_lib_network_error);
        }
    }

    /**
     * Defaults are false; subclasses return true to enable the error or refresh page.
     */
    protected boolean hasErrorPage() {
        return false;
    }

    protected boolean hasRefreshPage() {
        return false;
    }

    /**
     * Null entries are skipped; every view is routed to this fragment's onClick.
     */
    protected void setOnClickListener(View... views) {
        for (View v : views) {
            toString();
            Objects.toString(v);
            VideoLog.ensureInit();
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    protected void setOnClickEnable(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setEnabled(true);
            }
        }
    }

    protected void setOnClickDisable(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    protected void onFragmentStackAdd() {
        toString();
        VideoLog.ensureInit();
    }

    protected void onFragmentStackRemove() {
        toString();
        VideoLog.ensureInit();
    }

    @Override public void onRefreshBtnClick() {
        toString();
        VideoLog.ensureInit();
    }

    public void reloadWebFragment() {
        VideoLog.info(TAG, this + " ,reloadWebFragment");
    }

    public void updateSystemUis() {
        VideoLog.info(TAG, this + " ,updateSystemUis");
    }

    public void onFragmentFirstVisible() {
        VideoLog.info(TAG, getClass().getSimpleName() + "  ");

    }

    public void onFragmentResume() {
        VideoLog.info(TAG, getClass().getSimpleName() + "  is visible");

    }

    public void onFragmentPause() {
        VideoLog.info(TAG, getClass().getSimpleName() + "  is not visible");
        // Besides logging, the pause hook reports the fragment as invisible to the callback
        // dispatcher.
        FragmentCallbackDispatcher.getInstance().onFragmentVisible(this, null, false);
    }

    protected void resetFirstVisible() {
        mIsFirstVisible = true;
    }

    protected void initStatusBarView() {
        // The status bar is reset only for subclasses that opt in.
        if (!isSupportStatusBarChange()) {
            return;
        }
        StatusBarUtils.setStatusBarDefault(getActivity());
    }

    protected boolean isSaveInstance() {
        return mIsSaveInstance;
    }

    protected boolean isSupportStatusBarChange() {
        return false;
    }

    @CheckResult public <T extends View> T findViewById(@IdRes int id) {
        // Searches the delegate's root view, so it may be used only after the view has been
        // created.
        return mBaseComponentDelegate.rootView.findViewById(id);
    }

    /**
     * Default tag is the simple class name plus hash code, for example "FeedFragment_12345";
     * getPageKey appends it to the parent or activity key.
     */
    private String mComponentTag = this.getClass().getSimpleName() + "_" + hashCode();

    /**
     * Delegate built at construction with this fragment as host; it calls the Api methods above.
     */
    protected ComponentDelegate mBaseComponentDelegate = new ComponentDelegate(this);

    @Override
    public <T extends View> T findViewByIdInternal(@IdRes int id) {
        return findViewById(id);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean getUserVisiableInternal() {
        // Menu visibility serves as this fragment's own visibility, set through
        // setUserVisibleHintInternal.
        return isMenuVisible();
    }

    public boolean isAlreadyCreated() {
        return mBaseComponentDelegate.rootView != null;
    }

    @Override
    public String getComponentTag() {
        return mComponentTag;
    }

    public void setComponentTag(String componentTag) {
        mComponentTag = componentTag;
    }

    private String mChangePath;

    @Override
    public String getUserVisibleChangePath() {
        // Never returns null; a path that was never set yields an empty string.
        if (TextUtils.isEmpty(mChangePath)) {
            return "";
        }
        return mChangePath;
    }

    public String getPageKey() {
        // Returns a cached key when there is one. Example: activity key "home" with parent tag
        // "A_1" and this tag "B_2" gives "home#A_1" for the parent and "home#A_1#B_2" here. With
        // neither source available, the bare tag is returned uncached.
        if (!TextUtils.isEmpty(mPageLink)) {
            return mPageLink;
        }

        final Fragment parentFrag = getParentFragment();
        if (parentFrag instanceof BaseFragment2) {
            mPageLink = ((BaseFragment2) parentFrag).getPageKey() + "#" + mComponentTag;
            return mPageLink;
        }
        FragmentActivity activity = getActivity();

        if (activity instanceof BaseActivity) {
            String key = ((BaseActivity) activity).getPageKey();
            if (!TextUtils.isEmpty(key)) {
                mPageLink = key + "#" + mComponentTag;
                return mPageLink;
            }
        }
        return mComponentTag;
    }

    private String mPageLink;

    public void setPageKey(@Nullable String key) {
        // Empty keys are ignored, so the key that getPageKey derives stays in place.
        if (!TextUtils.isEmpty(key)) {
            mPageLink = key + "#" + mComponentTag;
        }
    }

    public Lifecycle getMineLifeCycle() {
        return mLifecycle;
    }

    public String getLifecycleOwnerName() {
        return this.getClass().getName();
    }

    /**
     * =================================================================================================结束边缘滑动方法区
     **/

    public boolean onBackPressed() {
        VideoLog.info(LIFE_CYCLE, "onBackPressed: " + this);
        return false;
    }

    /**
     * 获取最后一次fragment monitor生效回调的时候栈的size
     */
    public int getLastStackCnt() {
        return mLastStackCnt;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        toString();
        VideoLog.ensureInit();
        // Removing before adding keeps exactly one swipe listener registration across repeated
        // calls.
        super.setSwipeBackEnable(enable);
        removeSwipeListener(this);
        addSwipeListener(this);
    }

    public View initSwipe() {
        // side : left & right
        setEdgeLevel(SwipeBackLayoutForFg.EdgeLevel.MAX);
        setSwipeBackEnable(canSwipeBack());
        // Wraps the root view in the swipe-back layout, falling back to the bare root when no
        // wrapper is returned.
        View view = attachToSwipeBack(mBaseComponentDelegate.rootView);
        return view != null ? view : mBaseComponentDelegate.rootView;
    }

    public boolean isExportWrapper() {
        return false;
    }

    public boolean needAddActivityLifeCycle() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A real change drives this fragment's own lifecycle to ON_RESUME or ON_PAUSE, which
        // reaches fragments observing this root view. mChangePath is replaced by this class name
        // unless a parent event set it.
        boolean oldUserVisible = isUserVisibleHintCompat();
        super.setUserVisibleHint(isVisibleToUser);
        if (oldUserVisible ^ isVisibleToUser) {
            if (mOut) {
                mChangePath = getLifecycleOwnerName();
            }
            ((OwnerLifecycle) getMineLifeCycle()).handleEvent(isVisibleToUser ? Lifecycle.Event.ON_RESUME
                    : Lifecycle.Event.ON_PAUSE);
        }

        // The dispatcher and delegate are notified on every call, even when the value did not
        // change.
        FragmentCallbackDispatcher.getInstance().onFragmentVisible(this, null, isVisibleToUser);
        mBaseComponentDelegate.onVisibleChanged(isVisibleToUser);

        // Dispatches only once the view exists and only when the dispatched state disagrees with
        // the new hint.
        if (mIsViewCreated) {
            if (isVisibleToUser && !mCurrentVisibleState) {
                dispatchUserVisible(true);
            } else if (!isVisibleToUser && mCurrentVisibleState) {
                dispatchUserVisible(false);
            }
        }
        // Reset so the next direct call records its own change path.
        mOut = true;
    }

    public void setUserVisibleHintInternal(boolean isVisibleToUser) {
        boolean userVisible = true;
        // Menu visibility always takes the requested value, but the effective hint also needs the
        // parent's hint and, for a BaseActivity, its resumed flag. Example: parent hint false and
        // request true keep the hint false; a later parent ON_RESUME then finds menu visibility on
        // and shows the fragment.
        if (mParentVisibleSource instanceof UserVisibleOwner) {
            userVisible &= ((UserVisibleOwner) mParentVisibleSource).getUserVisibleHint();
        }
        if (mParentVisibleSource instanceof BaseActivity) {
            userVisible &= ((BaseActivity) mParentVisibleSource).resumed;
        }
        setMenuVisibility(isVisibleToUser);
        boolean oldUserVisible = this.isUserVisibleHintCompat();
        userVisible &= isVisibleToUser;
        if (oldUserVisible ^ userVisible) {
            setUserVisibleHint(userVisible);
        }
    }

}
