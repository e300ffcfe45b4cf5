/*
 * Base fragment that works out whether it is really visible to the user and turns that into
 * callbacks and a lifecycle of its own. Visibility is combined from the user-visible hint, menu
 * visibility, hidden state, a parent BaseFragment's visibleFlag, and a Lifecycle found by walking
 * up the container views, or else the hosting BaseActivity's lifecycle. setUserVisibleHint feeds
 * ON_RESUME/ON_PAUSE into lifecycleVisible, which is tagged on the created view so nested
 * fragments can bind to it. Once onActivityCreated has run, dispatchUserVisible flips visibleFlag,
 * calls onFirstVisible/onVisible/onInvisible and recurses into child BaseFragments. View building,
 * error pages and stack events go to FragmentPageHelper through the ComponentContract *Api
 * methods.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.core.app.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.quadedor.vv.baselibrary.utils.font.FontAdapter;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.baselibrary.manager.FragmentCallbackDispatcher;
import com.quadedor.vv.baselibrary.manager.SplitHoverManager;
import com.quadedor.vv.baselibrary.storage.ReportMonitor;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.ErrorPageView;
import com.quadedor.vv.baselibrary.utils.ActivityUtils2;
import com.quadedor.vv.baselibrary.utils.FeatureFlags;
import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.quadedor.vv.baselibrary.utils.FragmentTagUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.swipebacklayout.fragment.SwipeBackFragment;
import com.quadedor.vv.swipebacklayout.fragment.SwipeBackLayoutForFg;

import com.quadedor.vv.baselibrary.log.VideoLog;


import java.util.List;


public abstract class BaseFragment extends SwipeBackFragment implements ComponentContract, View.OnClickListener,
    ErrorPageView.OnRefreshListener, SwipeBackLayoutForFg.SwipeListener,
    FragmentManager.OnBackStackChangedListener {

    /**
     * True from onSaveInstanceState until the next onResume.
     */
    private boolean instanceStateSaved = false;

    /**
     * Makes onFirstVisible run once per instance; it is never reset, so a recreated view does not
     * trigger it again.
     */
    private boolean firstShow = true;

    //fragment布局容器
    protected FrameLayout containerView;

    //内容真实的view
    protected View rootView;

    //出错时的view
    protected ErrorPageView stateView;
    /**
     * Created on the thread that builds the fragment; onDestroyView drops all its pending
     * callbacks and messages.
     */
    protected Handler handler = new Handler();

    /**
     * True only between onActivityCreated and onDestroyView; while false, setUserVisibleHint does
     * not dispatch, and onActivityCreated catches up instead.
     */
    protected boolean activityCreated = false;

    /**
     * Last value applied by dispatchUserVisible; child fragments read it through isParentHidden.
     */
    private boolean visibleFlag = false;
    /**
     * Back-stack entry count from the previous onBackStackChanged; 0 means nothing has been
     * recorded yet.
     */
    private int lastStackCount;

    //上次记录的uiMode
    protected int lastUiMode;
    /**
     * Set by onPause and cleared by onResume and at the end of onBackStackChanged; while it is
     * set, a pop does not call updateSystemUis.
     */
    private boolean stackChanged;

    private long lastResumeTime = 0;
    private boolean keepAlive = false;

    /**
     * Visibility-driven lifecycle, fed by setUserVisibleHint; onCreateView tags it on the root
     * view so descendant fragments observe it.
     */
    LifecycleVisible lifecycleVisible = new LifecycleVisible((LifecycleRegistry) getLifecycle(), this);
    /**
     * Chain of class names recording which fragments led to the last visibility change.
     */
    private String userVisibleChangePath;
    private LifecycleOwner lifecycleOwner;
    /**
     * While true, setUserVisibleHint resets userVisibleChangePath to this class name.
     * onLifecycleEvent clears it so its merged path survives that one call.
     */
    private boolean notifyPathPending = true;
    /**
     * Defaults to simple class name plus identity hash, e.g. "HomeFragment_12345678", and forms
     * the last segment of getPageKey.
     */
    private String componentTag = getClass().getSimpleName() + "_" + hashCode();
    protected FragmentPageHelper pageHelper = new FragmentPageHelper(this);
    private String pageKey;
    /**
     * Kept so that rebinding or onDestroy can remove the previous observer.
     */
    private GenericLifecycleObserver parentLifecycleObserver;
    private GenericLifecycleObserver activityLifecycleObserver;
    private int sessionId;
    /**
     * Wall-clock millis taken at onCreate and returned by getStartTimeApi.
     */
    private long createTime;

    /**
     * Pushes a change to the direct child BaseFragments that are not hidden and have a true hint;
     * each child repeats this for its own children. Exceptions, such as getChildFragmentManager on
     * a detached fragment, are logged and swallowed.
     */
    private void dispatchVisibleToChildren(boolean isVisible) {
        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (!fragments.isEmpty()) {
                for (Fragment f : fragments) {
                    if (f instanceof BaseFragment) {
                        if (!f.isHidden() && f.getUserVisibleHint()) {
                            ((BaseFragment) f).dispatchUserVisible(isVisible);
                        }
                    }
                }
            }
        } catch (Exception e) {
            VideoLog.logException(e);
        }
    }

    /**
     * 本fragment实际是否可见
     */
    private void dispatchUserVisible(boolean visible) {
        // A parent that is not visible blocks showing; hiding is never blocked by the parent.
        if (visible && isParentHidden()) {
            return;
        }
        // Repeated calls with the same value fire no callbacks.
        if (visibleFlag == visible) {
            return;
        }
        visibleFlag = visible;

        // On show, this fragment reacts before its children; on hide, the children go first and
        // this fragment's onInvisible comes last.
        if (visibleFlag) {
            if (firstShow) {
                firstShow = false;
                onFirstVisible();
            }
            onVisible();
            reloadWebPage();
            dispatchVisibleToChildren(true);
        } else {
            dispatchVisibleToChildren(false);
            onInvisible();
        }
    }

    private boolean isUserVisibleHintCompat() {
        return getUserVisibleHint();
    }

    /**
     * Maps an event to the state it leads to; ON_PAUSE maps to STARTED, so only ON_RESUME counts
     * as resumed, and ON_ANY throws.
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
            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }

    /**
     * E.g. ON_RESUME gives RESUMED and true; ON_START or ON_PAUSE give STARTED and false.
     */
    public static boolean isResumedEvent(Lifecycle.Event event) {
        return isResumedState(toLifecycleState(event));
    }

    public static boolean isResumedState(Lifecycle.State state) {
        return state == Lifecycle.State.RESUMED;
    }

    /**
     * Seeds the hint from the host activity's resumed field and this fragment's menu visibility
     * before any activity event arrives; the cast requires the view's context to be a
     * BaseActivity.
     */
    private void updateUserVisibleFromView(View parent) {
        boolean parentVisible = ((BaseActivity) (parent.getContext())).resumed;
        boolean oldVisible = isUserVisibleHintCompat();
        boolean userVisible = getUserVisiableInternal();
        boolean visible = parentVisible && userVisible;
        // XOR, so setUserVisibleHint is called only when the computed value differs from the
        // current hint.
        boolean changed = oldVisible ^ visible;
        if (changed) {
            setUserVisibleHint(visible);
        }
    }

    /**
     * Only a BaseFragment parent is consulted; any other parent, or none, counts as shown.
     */
    private boolean isParentHidden() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            return !((BaseFragment) parent).isVisibleFlag();
        }
        return false;
    }

    /**
     * Driven by the lifecycle tagged on an ancestor view. The fragment counts as visible only if
     * that lifecycle is resumed, the owner (when a UserVisibleOwner) is visible, and this
     * fragment's menu is visible.
     */
    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        // Events rejected by isNonVisibilityEvent leave the hint untouched.
        if (UserVisibleOwner.isNonVisibilityEvent(event)) {
            return;
        }

        VideoLog.debug(BaseFragment.class.getSimpleName(), "f this:" + this + " handle event:" + event);

        boolean lifecycleResumed = isResumedEvent(event);

        // Remembered so onDestroy removes the observers from the last owner that delivered an
        // event.
        lifecycleOwner = source;
        String notifyPath = "";
        boolean parentVisible = false;

        // A UserVisibleOwner must also have its own hint set, and it contributes its change path;
        // a plain owner counts as visible whenever it is resumed.
        if (source instanceof UserVisibleOwner) {
            parentVisible = lifecycleResumed && ((UserVisibleOwner) source).getUserVisibleHint();
            notifyPath = ((UserVisibleOwner) source).getUserVisibleChangePath();
        } else {
            parentVisible = lifecycleResumed;
        }

        boolean oldVisible = isUserVisibleHintCompat();
        boolean userVisible = getUserVisiableInternal();
        boolean visible = parentVisible && userVisible;
        boolean changed = oldVisible ^ visible;
        if (changed) {
            // Joins the parent's path with this class name; clearing notifyPathPending stops
            // setUserVisibleHint from replacing it with this class name alone.
            userVisibleChangePath = UserVisibleOwner.mergeVisiblePaths(notifyPath, getClassName());
            notifyPathPending = false;
            setUserVisibleHint(visible);
        }
    }

    /**
     * Same calculation as onLifecycleEvent but for the activity lifecycle: a BaseActivity must
     * also report resumed, and no change path is recorded.
     */
    private void onActivityLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (UserVisibleOwner.isNonVisibilityEvent(event)) {
            return;
        }

        VideoLog.debug(BaseFragment.class.getSimpleName(), "a this:" + this + " handle event:" + event);

        boolean parentVisible = isResumedEvent(event);

        lifecycleOwner = source;

        if (source instanceof UserVisibleOwner) {
            parentVisible = parentVisible && ((UserVisibleOwner) source).getUserVisibleHint();
        }
        if (source instanceof BaseActivity) {
            parentVisible = parentVisible && ((BaseActivity) source).resumed;
        }

        boolean oldVisible = isUserVisibleHintCompat();
        boolean userVisible = getUserVisiableInternal();
        boolean visible = parentVisible && userVisible;
        boolean changed = oldVisible ^ visible;
        if (changed) {
            setUserVisibleHint(visible);
        }
    }

    private boolean isVisibleFlag() {
        return visibleFlag;
    }

    protected void showContent() {
        VideoLog.trace(this + " ,showContent  begin");
        pageHelper.showContent();
    }

    /**
     * Keeps stateView pointing at the helper's error view once it has been shown.
     */
    protected void showErrorPage(int errorType) {
        VideoLog.trace(this + " ,showErrorPage  begin");
        pageHelper.showError(errorType);
        stateView = pageHelper.errorPageView;
    }

    public void updateSystemUis() {
        VideoLog.info("BaseFragment", this + " ,updateSystemUis");
    }

    /**
     * Observes the lifecycle tagged on the start view or, failing that, on the nearest tagged
     * parent.
     */
    public void bindLifecycle(View view) {
        // Starts at the given view; the tag holds a Lifecycle such as the one onCreateView puts on
        // an enclosing fragment's root.
        Lifecycle lifecycle = (Lifecycle) view.getTag(UserVisibleOwner.lifecycleTagKey);
        ViewParent parent = (ViewParent) view;

        // 向上查找带有生命周期标记的父view
        while (lifecycle == null) {
            parent = parent.getParent();

            // The walk ends at the top of the view tree, where the parent is no longer a View,
            // leaving lifecycle null.
            if (!(parent instanceof View)) {
                break;
            }

            lifecycle = (Lifecycle) ((View) parent).getTag(UserVisibleOwner.lifecycleTagKey);
        }

        if (lifecycle != null) {
            // Removes this fragment's previous observer from the found lifecycle before adding a
            // fresh one.
            if (parentLifecycleObserver != null) {
                lifecycle.removeObserver(parentLifecycleObserver);
            }
            parentLifecycleObserver = (source, event) -> onLifecycleEvent(source, event);
            lifecycle.addObserver(parentLifecycleObserver);
        }

        // Subclasses returning false keep the ancestor-view binding above but skip the activity
        // fallback below.
        if (!isLifecycleObserverEnabled()) {
            return;
        }

        // Fallback only when no ancestor view carries a lifecycle and the context is a
        // BaseActivity; the hint is seeded first, then the activity lifecycle is observed.
        if (lifecycle == null && view.getContext() instanceof BaseActivity) {
            updateUserVisibleFromView(view);
            if (activityLifecycleObserver != null) {
                ((ComponentActivity) view.getContext()).getLifecycle().removeObserver(activityLifecycleObserver);
            }
            activityLifecycleObserver = (s, event) -> {
                onActivityLifecycleEvent(s, event);
            };
            ((ComponentActivity) view.getContext()).getLifecycle().addObserver(activityLifecycleObserver);
        }
    }

    protected void onViewReady() {
    }

    protected View findViewById(int id) {
        return pageHelper.rootView.findViewById(id);
    }

    protected abstract int getContentLayout();

    protected int getErrorLayout() {
        return R.layout.vv_base_lib_net_error_page;
    }

    protected void getIntentData() {
        VideoLog.trace(this + " ,getIntentData  begin");
    }

    public String getClassName() {
        return getClass().getName();
    }

    public Lifecycle getLifecycleRegistry() {
        return lifecycleVisible;
    }

    protected int getNetErrorPageId() {
        return R.id.lib_layout_network_error_stub;
    }

    protected int getRefreshId() {
        return R.id.lib_layout_refresh;
    }

    protected int getRefreshLayout() {
        return R.layout.vv_base_lib_loading_view_ugc;
    }

    protected boolean hasErrorPage() {
        return false;
    }

    protected boolean hasRefreshPage() {
        return false;
    }

    @Override
    public void afterCreateViewApi() {
        onViewReady();
    }

    protected void inflateContainer() {
        VideoLog.trace(this + " ,inflateContainer  begin");
    }

    protected void initContentView() {
        VideoLog.trace(this + " ,initContentView  begin");
        pageHelper.prepareContentView();
        rootView = pageHelper.rootView;
        containerView = pageHelper.containerView;
    }

    protected void initData() {
        VideoLog.trace(this + " ,initData  begin");
    }

    protected void onUiModeChanged() {
        ActivityUtils2.refreshStatusBar(getActivity());
    }

    /**
     * Wraps the content root in a swipe-back layout at maximum edge level; if attaching returns
     * null, the bare root is used.
     */
    public View createSwipeView() {
        setEdgeLevel(SwipeBackLayoutForFg.EdgeLevel.MAX);
        setSwipeBackEnable(canSwipeBack());
        View view = attachToSwipeBack(pageHelper.rootView);
        if (view == null) {
            return pageHelper.rootView;
        }
        return view;
    }

    @Override
    public View findViewByIdInternal(int id) {
        return findViewById(id);
    }

    @Override
    public String getComponentTag() {
        return componentTag;
    }

    @Override
    public int getContentLayoutApi() {
        return getContentLayout();
    }

    @Override
    public int getErrorLayoutApi() {
        return getErrorLayout();
    }

    @Override
    public void getIntentDataApi() {
        getIntentData();
    }

    @Override
    public void showErrorPageApi(int type) {
        showErrorPage(type);
    }

    @Override
    public void showContentApi() {
        showContent();
    }

    @Override
    public long getStartTimeApi() {
        return createTime;
    }

    @Override
    public int getNetErrorPageIdApi() {
        return getNetErrorPageId();
    }

    /**
     * Joins ancestor keys with '#'. E.g. activity key "A" with tag "ListFragment_42" gives
     * "A#ListFragment_42", and a child gives "A#ListFragment_42#Child_7". It is cached only under
     * a BaseFragment parent or a non-empty BaseActivity key. Otherwise the bare componentTag is
     * returned and the lookup repeats on the next call.
     */
    public String getPageKey() {
        if (TextUtils.isEmpty(pageKey)) {
            Fragment parent = getParentFragment();
            if (parent instanceof BaseFragment) {
                pageKey = ((BaseFragment) parent).getPageKey() + "#" + componentTag;
                return pageKey;
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    String activityPageKey = ((BaseActivity) activity).getPageKey();
                    if (!TextUtils.isEmpty(activityPageKey)) {
                        pageKey = activityPageKey + "#" + componentTag;
                        return pageKey;
                    }
                }
                return componentTag;
            }
        }

        return pageKey;
    }

    @Override
    public int getRefreshIdApi() {
        return getRefreshId();
    }

    @Override
    public int getRefreshLayoutApi() {
        return getRefreshLayout();
    }

    /**
     * Menu visibility stands for this fragment's own wish to be visible, as set for example by a
     * pager for off-screen pages.
     */
    @Override
    public boolean getUserVisiableInternal() {
        return isMenuVisible();
    }

    @Override
    public String getUserVisibleChangePath() {
        // Never null; an unset path comes back as an empty string.
        return TextUtils.isEmpty(userVisibleChangePath) ? "" : userVisibleChangePath;
    }

    protected boolean isAttachToRoot() {
        return false;
    }

    @Override
    public boolean hasErrorPageApi() {
        return hasErrorPage();
    }

    @Override
    public boolean hasRefreshPageApi() {
        return hasRefreshPage();
    }

    protected boolean allowCustomBackStackChange() {
        return true;
    }

    @Override
    public void inflateContainerApi() {
        inflateContainer();
    }

    @Override
    public void initContentViewApi() {
        initContentView();
    }

    @Override
    public void initDataApi() {
        initData();
    }

    @Override
    public boolean isAttachToRootApi() {
        return isAttachToRoot();
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    protected boolean needHandleConfigChange() {
        return false;
    }

    /**
     * Override to return false to skip the activity-lifecycle fallback in bindLifecycle.
     */
    public boolean isLifecycleObserverEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;

        //补充设置可见性兼容fragment懒加载
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisible(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onAttach: " + this);
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Registers on the activity's manager, so every back-stack change in the activity reaches
        // this fragment, not just changes it caused.
        activity.getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onBackStackChanged: " + this);
        if (!allowCustomBackStackChange()) {
            VideoLog.warn("BaseFragment", "not allow to custom onBackStackChanged()." + this);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            VideoLog.warn("BaseFragment", "activity is null." + this);
            return;
        }

        int stackCntTemp = activity.getSupportFragmentManager().getBackStackEntryCount();
        VideoLog.warn("BaseFragment", "onBackStackChanged start." + "mLastStackCnt:" + lastStackCount
            + ", stackCntTemp:" + stackCntTemp);
        // First call (recorded 0) or a larger count is treated as an add, a smaller count as a
        // remove, and an equal non-zero count is only logged. E.g. last 2, now 1 gives a remove;
        // last 0, now 0 gives an add.
        if (lastStackCount != 0 && (lastStackCount >= stackCntTemp)) {
            if (lastStackCount > stackCntTemp) {
                lastStackCount = stackCntTemp;
                onFragmentStackRemove();
                // After a pop, system UI is refreshed only if this fragment has a true hint and no
                // onPause came since the last resume or stack change.
                if (getUserVisibleHint() && !stackChanged) {
                    updateSystemUis();
                }
            } else {
                VideoLog.warn("BaseFragment", "unknow error." + "mLastStackCnt:" + lastStackCount
                    + ", stackCntTemp:" + stackCntTemp);
            }
        } else {
            lastStackCount = stackCntTemp;
            onFragmentStackAdd();
        }
        stackChanged = false;
    }

    @Override
    public void onClick(View v) {
        pageHelper.handleClick();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the font-scale clamp to the new display metrics before any handling.
        FontScaleUtils.clampScaledDensity(getResources().getDisplayMetrics());
        if (needHandleConfigChange()) {
            // lastUiMode starts at 0 and is set only here, so with this flag on, the first
            // configuration change with a non-zero uiMode calls onUiModeChanged.
            if (lastUiMode != newConfig.uiMode) {
                lastUiMode = newConfig.uiMode;
                onUiModeChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onCreate: " + this);
        super.onCreate(savedInstanceState);
        pageHelper.restoreState(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        VideoLog.trace(this + " ,onCreateAnimation  begin");
        // With the flag off, every transition gets an empty zero-duration animation, so fragments
        // switch with no visible motion.
        if (FeatureFlags.isEnabled()) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            Animation animation = new Animation() {};
            animation.setDuration(0);
            VideoLog.trace(this + " ,onCreateAnimation  finish");
            return animation;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onCreateView: " + this);
        FontScaleUtils.clampScaledDensity(getResources().getDisplayMetrics());
        long createViewStartTime = System.currentTimeMillis();
        View ret = pageHelper.createView(inflater, container, savedInstanceState);

        long createViewDuration = System.currentTimeMillis() - createViewStartTime; //onCreateView执行时间
        // Recorded under a key such as "HomeFragment#onCreateView".
        ReportMonitor.recordTaskTime(getClass().getSimpleName() + "#onCreateView", createViewDuration);
        sessionId = ViewUtils2.generateId();
        // Without a container, e.g. a fragment added with no container id, there is no binding and
        // no tags, so visibility follows hints alone.
        if (container != null) {
            bindLifecycle(container);
            // Tags set after bindLifecycle let a nested fragment's upward walk find this
            // fragment's visibility lifecycle on the returned view.
            ret.setTag(UserVisibleOwner.lifecycleTagKey, getLifecycleRegistry());
            ret.setTag(UserVisibleOwner.classNameTagKey, this.getClass().getName());
        }

        FragmentTagUtils.getInstance().setFragmentTag("ugc_fragment_tag_ugc_sdk_base_fragment",
            this, ret);

        FontAdapter.apply(ret);
        ViewUtils2.registerHierarchyListener(ret);

        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onDestroy: " + this);
        pageHelper.release();
        if (lifecycleOwner != null && parentLifecycleObserver != null) {
            lifecycleOwner.getLifecycle().removeObserver(parentLifecycleObserver);
        }
        if (lifecycleOwner != null && activityLifecycleObserver != null) {
            lifecycleOwner.getLifecycle().removeObserver(activityLifecycleObserver);
        }
        // Tells the dispatcher the fragment is no longer visible once it is destroyed.
        FragmentCallbackDispatcher.getInstance().onFragmentVisible(this, null, false);
    }

    @Override
    public void onDestroyView() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onDestroyView: " + this);
        super.onDestroyView();
        // Drops pending posts so they do not run against a torn-down view.
        handler.removeCallbacksAndMessages(null);
        removeSwipeListener(this);
        // Forces a hide dispatch so onInvisible and the children's hide run; firstShow stays
        // false, so onFirstVisible will not fire again for a recreated view.
        dispatchUserVisible(false);
        // Hint changes stop dispatching until onActivityCreated runs again.
        activityCreated = false;
    }

    @Override
    public void onDetach() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onDetach: " + this);
        super.onDetach();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onErrorRefreshApi() {
        onErrorRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing again needs both a created activity and a true hint; hiding needs neither.
        if (hidden) {
            dispatchUserVisible(false);
        } else if (activityCreated && getUserVisibleHint()) {
            dispatchUserVisible(true);
        }
    }

    @Override
    public void onLowMemory() {
        VideoLog.info("BaseFragment", getClass().getSimpleName() + ": onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (DeviceUtils2.BuildInfo.isMultiWindowSupported() && SplitHoverManager.getInstance().isSplitHoverMode()) {
            SplitHoverManager.getInstance().syncSetting();
        }
    }

    @Override
    public void onPause() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onPause: " + this);
        super.onPause();
        pageHelper.onPause();
        // Marks that a pause happened, so a pop before the next onResume skips updateSystemUis.
        stackChanged = true;
    }

    @Override
    public void onRefreshBtnClick() {
        VideoLog.trace(this + " ,onRefreshBtnClick  begin");
        pageHelper.onRefreshClick();
    }

    @Override
    public void onResume() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onResume: " + this);
        super.onResume();
        updateSystemUis();
        reloadWebPage();
        pageHelper.onResume();
        instanceStateSaved = false;
        stackChanged = false;
        FragmentCallbackDispatcher.getInstance().onFragmentVisible(this, null, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        VideoLog.trace(this + " ,onSaveInstanceState  begin");
        super.onSaveInstanceState(outState);
        instanceStateSaved = true;
    }

    @Override
    public void onStart() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onStart: " + this);
        super.onStart();
        pageHelper.onStart();
    }

    @Override
    public void onStop() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onStop: " + this);
        super.onStop();
        pageHelper.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public boolean onBackPressed() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onBackPressed: " + this);
        return false;
    }

    protected void onErrorRefresh() {
        VideoLog.trace(this + " ,onErrorRefresh  begin");
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.online_lib_network_error);
        }
    }

    public void onFirstVisible() {
        VideoLog.info("BaseFragment", getClass().getSimpleName() + "  ");
    }

    @Override
    public void recoveryViewApi(Bundle savedInstanceState) {
        recoveryView(savedInstanceState);
    }

    public void onInvisible() {
        VideoLog.info("BaseFragment", getClass().getSimpleName() + "  is not visible");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before super updates it, so a real transition can be detected.
        boolean oldHint = isUserVisibleHintCompat();
        super.setUserVisibleHint(isVisibleToUser);
        //fragment本身不可见性状态改变
        if (oldHint ^ isVisibleToUser) {
            // Unless onLifecycleEvent has just stored a merged path, the path resets to this class
            // name alone.
            if (notifyPathPending) {
                userVisibleChangePath = getClassName();
            }
            ((SimpleLifecycleRegistry) getLifecycleRegistry()).handleLifecycleEvent(isVisibleToUser
                ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE);
            FragmentCallbackDispatcher.getInstance().onFragmentVisible(this, null, isVisibleToUser);
        }
        pageHelper.setVisible(isVisibleToUser);
        if (activityCreated) {
            // Compares with visibleFlag rather than the old hint, so a state that drifted while
            // activityCreated was false is still brought back in step.
            if (isVisibleToUser && !visibleFlag) {
                dispatchUserVisible(true);
            } else if (!isVisibleToUser && visibleFlag) {
                dispatchUserVisible(false);
            }
        }

        // Re-armed for the next call, so a merged path from onLifecycleEvent lasts for exactly one
        // setUserVisibleHint.
        notifyPathPending = true;
    }

    public void onVisible() {
        VideoLog.info("BaseFragment", getClass().getSimpleName() + "  is visible");
    }

    protected void onFragmentStackAdd() {
        VideoLog.trace(this + " ,onFragmentStackAdd  begin");
        pageHelper.onStackAdd();
    }

    protected void onFragmentStackRemove() {
        VideoLog.trace(this + " ,onFragmentStackRemove  begin");
        pageHelper.onStackRemove();
    }

    protected void recoveryView(Bundle savedInstanceState) {
        VideoLog.trace(this + " ,recoveryView  begin");
    }

    public void reloadWebPage() {
        VideoLog.info("BaseFragment", this + " ,reloadWebFragment");
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        VideoLog.trace(this + " ,setSwipeBackEnable  begin");
        super.setSwipeBackEnable(enable);
        removeSwipeListener(this);
        addSwipeListener(this);
    }

    public void setComponentTag(String tag) {
        this.componentTag = tag;
    }

    /**
     * Only stored here; isKeepAlive returns it.
     */
    public void setKeepAlive(boolean b) {
        this.keepAlive = b;
    }
}
