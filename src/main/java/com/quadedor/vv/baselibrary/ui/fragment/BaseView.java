/*
 * A FrameLayout-based UI component that keeps its own manually driven lifecycle and works out user
 * visibility from two inputs: an internal flag the component sets itself, and the visibility of
 * the nearest ancestor whose view tag holds a Lifecycle. On attach it walks up the parent chain,
 * subscribes to that lifecycle's PAUSE/RESUME events, and puts its own lifecycle on its tag so
 * nested components can find it. Every visibility change goes through dispatchVisibility into
 * setUserVisibleHint, which emits RESUME or PAUSE on its own lifecycle and tells the
 * ComponentDelegate. The delegate handles view creation, the error page and monitoring by calling
 * back through ComponentContract, and inflateContent must be called after construction to build
 * the content.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.baselibrary.handler.MainThreadHandler;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.RefreshableView;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.export.R;

/**
 * 可作为独立 UI 组件的 View 基类, 具备组件生命周期与用户可见性分发.
 */
public abstract class BaseView extends FrameLayout implements View.OnClickListener,
        LifecycleOwner, ComponentContract, RefreshableView.OnRefreshListener {

    /**
     * 持有 Component 生命周期
     */
    private final OwnerLifecycle lifecycleRegistry;

    /**
     * 持有 {@link android.os.Handler}
     */
    protected Handler handler = new MainThreadHandler();

    /**
     * 持有 Component 组件标记, 用于处理多 Component 事件
     */
    private String componentTag;

    /**
     * 持有接口委托对象. 实际上部分逻辑应当并仅允许由 {@link ComponentDelegate}
     * 维护, 此处获取用于部分透传.
     */
    protected ComponentDelegate delegate;

    /**
     * 持有初始化数据
     */
    private Bundle arguments;

    /**
     *
     * Component 创建时在所属单元内的相对位置. 相当于 ListView/PagerView
     * 的 position.
     *
     */
    private int createdPosition;

    /**
     * Component 是否可见于对用户而言, 仅当 {@link #setUserVisibleHint(boolean)}
     * 传入值改变时才会改变本字段的值. 实际上本字段的值跟 {@link #getUserVisiableInternal()}
     * 与 {@link #lifecycleRegistry} 具有强相关性.
     */
    private boolean userVisibleHint;

    /**
     * Component 可见性, 该参数主要用于记录组件或内部被 "遮挡" 的状态.
     */
    private boolean userVisiableInternal;

    /**
     * 视图遮罩是否可见
     */
    public boolean viewMasked;

    /**
     * 该视图是否是可见的.
     *
     * @param visiable 代表设置该组件视图的可见性.
     */
    public void setViewMaskVisible(boolean visiable) {
        this.viewMasked = visiable;
    }

    protected boolean shouldPostPreparePlayer;

    /**
     * Lifecycle of the nearest tagged ancestor, found in onAttachedToWindow and kept so
     * onDetachedFromWindow can remove the observer from that same object.
     */
    private Lifecycle parentLifecycle;

    /**
     * The exact observer instance added to parentLifecycle; removeObserver needs this same
     * reference to unsubscribe it.
     */
    private LifecycleObserver parentObserver;

    /**
     * Owner passed with the most recent parent event, kept so setUserVisibleHintInternal can read
     * the parent's visibility hint; it is cleared on detach.
     */
    private LifecycleOwner lifecycleOwner;

    public void setShouldPostPreparePlayer(boolean shouldPostPreparePlayer) {
        this.shouldPostPreparePlayer = shouldPostPreparePlayer;
    }

    /**
     * Chain of component class names that caused the last real visibility flip, for example
     * "com.a.Page|com.a.Card" for a change from a parent, or just this class name for an internal
     * change.
     */
    private String userVisibleChangePath;
    /**
     * True when no path is recorded or when the path equals this class name alone, meaning the
     * last flip came from this component and not through a parent chain; "com.a.Page|com.a.Card"
     * never matches.
     */
    public boolean parentMatched;

    private void refreshParentMatch() {
        if (StringUtils2.isEmpty(userVisibleChangePath)) {
            parentMatched = true;
        } else {
            parentMatched = TextUtils.equals(userVisibleChangePath, getClass().getName());
        }
    }

    private void dispatchParentEvent(View view, LifecycleOwner owner, Lifecycle.Event event) {
        // The owner is stored before the early return, so even CREATE/START/STOP events update the
        // owner that later internal changes read.
        this.lifecycleOwner = owner;
        if (UserVisibleOwner.isNonVisibilityEvent(event)) {
            return;
        }

        VideoLog.info("BaseView", "v this:" + this + " handle event:" + event);
        String changedPath = "";
        // For PAUSE/RESUME, the parent counts as visible only if the event maps to visible and,
        // when the owner is a UserVisibleOwner, its own hint is also true.
        boolean visbility = BaseFragment2.getVisiableByLifecycleEvent(event);
        if (owner instanceof UserVisibleOwner) {
            visbility = visbility && ((UserVisibleOwner) owner).getUserVisibleHint();
            changedPath = ((UserVisibleOwner) owner).getUserVisibleChangePath();
        }
        // The owner's path is extended with this class name: owner path "com.a.Page" becomes
        // "com.a.Page|com.a.Card", and an empty owner path gives just "com.a.Card".
        dispatchVisibility((BaseView) view, visbility, "PARENT",
            UserVisibleOwner.mergeVisiblePaths(changedPath, getLifecycleOwnerName()));
    }

    @Override
    public void afterCreateViewApi() {
    }

    /**
     * Returning true makes the delegate inflate the shared base layout, holding a nested content
     * container and error/loading stubs, in place of the content layout alone.
     */
    protected boolean shouldShowErrorPage() {
        return false;
    }

    protected void onRetry() {
        toString();
        VideoLog.ensureInit();
    }

    /**
     * 重置内部监控标记状态.
     */
    public void stopMonitoring() {
        // The delegate clears its active flag and reports the view stack with code 3.
        delegate.pauseMonitor();
    }

    /**
     * 允许业务覆写的初始化内容视图相关的配置点
     * <p/>
     * 请优先覆写该入口以实现本地视图绑定
     */
    @CallSuper
    protected void onInitContent() {
        toString();
        VideoLog.ensureInit();
        // createView calls this after rootView is assigned; setupContainer looks up the container
        // and stubs inside rootView, so overrides must call super before using those views.
        delegate.setupContainer();
    }

    /**
     * 允许业务覆写的初始化数据
     */
    protected void onInitData() {
        toString();
        VideoLog.ensureInit();
    }

    /**
     * 加载数据
     */
    protected void loadArguments() {
        // setArgument also runs this, so new arguments are reread at once, even before
        // inflateContent.
        getIntentData();
        onInitData();
    }

    /**
     * Starts monitoring, then has the delegate run getIntentData, inflation, initContentView,
     * initData, recoveryView and afterCreateView in that order, and adds the resulting root view
     * to this FrameLayout.
     */
    public final void inflateContent(Context context) {
        toString();
        VideoLog.ensureInit();
        /* 开始监控 */
        delegate.startMonitor();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        toString();
        VideoLog.ensureInit();
        // This view is passed only as the inflation parent for layout params, and savedInstance is
        // null, so recoveryViewApi always receives null here.
        View layout = delegate.createView(inflater, this, null);
        addView(layout);
    }

    @Override
    public <T extends View> T findViewByIdInternal(@IdRes int id) {
        // rootView is assigned in createView, so lookups only work after inflateContent.
        return delegate.rootView.findViewById(id);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Assumes the direct parent is a View; its own tag is checked first.
        View parentView = (View) parent;
        // Checks the direct parent's tag, then climbs ancestors until one holds a lifecycle tag or
        // the chain reaches a non-View parent.
        Lifecycle lifecycle = (Lifecycle) parentView.getTag(UserVisibleOwner.lifecycleTagKey);
        while (lifecycle == null) {
            parent = parent.getParent();
            if (parent instanceof View == false) {
                break;
            }
            parentView = (View) parent;
            lifecycle = (Lifecycle) parentView.getTag(UserVisibleOwner.lifecycleTagKey);
        }

        if (lifecycle != null) {
            this.parentLifecycle = lifecycle;
            // OwnerLifecycle.addObserver silently drops observers that are not
            // GenericLifecycleObserver, so the lambda is cast to that type.
            this.parentObserver = (GenericLifecycleObserver) (owner, event) -> {
                dispatchParentEvent(this, owner, event);
            };
            // If the parent lifecycle has already left INITIALIZED, OwnerLifecycle replays its
            // current event at once, so this view matches the parent's visibility as soon as it
            // attaches.
            lifecycle.addObserver(parentObserver);
        }

        refreshParentMatch();

        // Publishing this lifecycle on the tag lets descendants attached later stop their upward
        // walk at this component and follow its visibility.
        setTag(UserVisibleOwner.lifecycleTagKey, getMineLifeCycle());
        setTag(UserVisibleOwner.classNameTagKey, getClass().getName());
    }

    public String getLifecycleOwnerName() {
        return getClass().getName();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Visibility is forced to false before unsubscribing, so a visible component still emits
        // PAUSE to its own observers, such as nested components, on detach.
        stopMonitoring();
        refreshParentMatch();
        setUserVisibleHint(false);

        Lifecycle lifecycle = this.parentLifecycle;
        LifecycleObserver observer = this.parentObserver;
        if (lifecycle != null && observer != null) {
            lifecycle.removeObserver(observer);
            // parentLifecycle and parentObserver are not cleared; the next attach overwrites them.
            this.lifecycleOwner = null;
        }
    }

    @Override
    public void onErrorRefreshApi() {
        onRetry();
    }

    /**
     * 点击刷新数据按钮.
     */
    @Override
    public void onRefreshBtnClick() {
        toString();
        VideoLog.ensureInit();
    }

    /**
     * 恢复View
     */
    @Override
    public void recoveryViewApi(Bundle savedInstanceState) {
        toString();
        VideoLog.ensureInit();
    }

    /**
     * 设置初始化数据
     */
    public void setArgument(Bundle arguments) {
        this.arguments = arguments;
        loadArguments();
    }

    /**
     * 此标记所代表的意思请参阅 {@link ComponentContract#getComponentTag()}
     * 的说明.
     *
     */
    public void setComponentTag(String tag) {
        this.componentTag = tag;
    }

    /**
     * @param createdPosition Component 创建时在所属单元内的相对位置. 相当于 ListView/PagerView
     *                        的 position.
     */
    public void setCreatedPosition(int createdPosition) {
        this.createdPosition = createdPosition;
    }

    /**
     * 设置用户可见性, 值改变时分发 RESUME/PAUSE 事件.
     */
    public void setUserVisibleHint(boolean userVisibleHint) {
        // XOR acts as "changed": a repeated value does nothing, so observers never get two RESUMEs
        // or two PAUSEs in a row from here.
        if (this.userVisibleHint ^ userVisibleHint) {
            VideoLog.debug("BaseView",
                "setUserVisibleHint:" + userVisibleHint + ",this:" + this);
            this.userVisibleHint = userVisibleHint;
            // The delegate reports only the change to visible (code 3 is sent on pause through
            // stopMonitoring; here code 2).
            delegate.onVisibleChanged(userVisibleHint);
            // Observers of this lifecycle, including nested BaseViews, receive the event, so the
            // change cascades down the view tree.
            lifecycleRegistry.handleEvent(this.userVisibleHint
                ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    /**
     * 设置组件内部可见性, 并结合父级可见性分发可见性变化.
     */
    public void setUserVisibleHintInternal(boolean userVisiableInternal) {
        // Stored first because dispatchVisibility reads it back through getUserVisiableInternal.
        this.userVisiableInternal = userVisiableInternal;
        // Parent visibility counts as true when no owner has been seen yet or when
        // isIgnoreParentVisible returns true; for example, internal true with an owner whose hint
        // is false gives invisible.
        boolean parentVisible = true;

        if (!isIgnoreParentVisible()) {
            if (lifecycleOwner instanceof UserVisibleOwner) {
                parentVisible = ((UserVisibleOwner) lifecycleOwner).getUserVisibleHint();
            }
        } else {
            VideoLog.debug("BaseView", "ignore parent visible, this:" + this);
        }
        dispatchVisibility(this, parentVisible, "INTERNAL", getLifecycleOwnerName());
    }

    private void dispatchVisibility(BaseView host, boolean parentVisible, String from, String changePath) {
        // The new visibility is parentVisible AND internalVisible: an invisible parent forces
        // false whatever the internal flag is.
        boolean oldVisiable = host.getUserVisibleHint();
        boolean internalVisible = host.getUserVisiableInternal();
        boolean visiable = false;

        /**
         * 只有父Lifecycle 为true的时候，这个遮挡字段才有意义, 如果父不可见了，遮挡不遮挡这个字段都应该重置成false.
         * */
        if (parentVisible) {
            visiable = internalVisible;
        }

        // 仅在可见性改变时分发事件.
        if (visiable ^ oldVisiable) {
            // The path is updated before setUserVisibleHint, so observers that read
            // getUserVisibleChangePath during the cascade see the new path.
            userVisibleChangePath = changePath;
            refreshParentMatch();

            host.setUserVisibleHint(visiable);
            VideoLog.debug("BaseView", "notify visiable change newVisiable:"
                    + visiable + ", oldVisiable:" + oldVisiable
                    + ",visible internal:" + internalVisible
                    + ",parentVisible:" + parentVisible
                    + ",from tag:" + from
                    + ",this:" + this
            );
        }
    }

    @Override
    public boolean getUserVisiableInternal() {
        return userVisiableInternal;
    }

    /** 是否忽略父级可见性.
     *
     * @return
     *   [false] 父级可见性参与当前组件可见性的判断
     *   [true]  当前组件可见性仅受内部可见性影响
     */
    protected boolean isIgnoreParentVisible() {
        return false;
    }

    @Override
    public String getUserVisibleChangePath() {
        // Maps null to "" so callers and mergeVisiblePaths get a non-null value.
        if (TextUtils.isEmpty(userVisibleChangePath)) {
            return "";
        } else {
            return userVisibleChangePath;
        }
    }

    /**
     * 从 intent 获取数据
     */
    protected void getIntentData() {
        toString();
        VideoLog.ensureInit();
    }

    @Override
    public boolean hasErrorPageApi() {
        return shouldShowErrorPage();
    }

    @Override
    public boolean hasRefreshPageApi() {
        return false;
    }

    /**
     * Initiate inflate internal
     */
    @Override
    public void inflateContainerApi() {
        toString();
        VideoLog.ensureInit();
    }

    @Override
    public void initContentViewApi() {
        onInitContent();
    }

    @Override
    public void initDataApi() {
        onInitData();
    }

    @Override
    public boolean isAttachToRootApi() {
        return false;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public Lifecycle getMineLifeCycle() {
        return BaseView.this.getLifecycle();
    }

    @Override
    public void showContentApi() {
        toString();
        VideoLog.ensureInit();
        delegate.showContent();
    }

    @Override
    public void getIntentDataApi() {
        getIntentData();
    }

    @Override
    public void showErrorPageApi(int type) {
        toString();
        VideoLog.ensureInit();
        delegate.showErrorPage();
    }

    public String getComponentTag() {
        return componentTag;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public int getCreatedPosition() {
        return createdPosition;
    }

    /**
     * The lifecycle holds this view weakly as its owner, and the delegate is created here because
     * almost every hook calls into it.
     */
    public BaseView(Context context, Bundle arguments) {
        super(context);
        lifecycleRegistry = new OwnerLifecycle(this);
        // Default tag such as "CardView_12345", which the delegate uses as the key when asking
        // AsyncViewProvider for prebuilt views.
        componentTag = getClass().getSimpleName() + "_" + hashCode();
        delegate = new ComponentDelegate(this);
        this.arguments = arguments;
    }

    protected abstract int getContentLayout();

    @Override
    public int getContentLayoutApi() {
        return getContentLayout();
    }

    /**
     * This default and the stub ids below are used only when hasErrorPageApi is true, because
     * setupContainer returns before reading them otherwise.
     */
    protected int getErrorLayout() {
        return R.layout.vv_base_lib_net_error_page;
    }

    @Override
    public int getErrorLayoutApi() {
        return getErrorLayout();
    }

    protected int getNetErrorPageId() {
        return R.id.lib_layout_network_error_stub;
    }

    @Override
    public int getNetErrorPageIdApi() {
        return getNetErrorPageId();
    }

    protected int getRefreshId() {
        return R.id.lib_layout_refresh;
    }

    @Override
    public int getRefreshIdApi() {
        return getRefreshId();
    }

    protected int getRefreshLayout() {
        return R.layout.vv_base_lib_loading_view_ugc;
    }

    @Override
    public int getRefreshLayoutApi() {
        return getRefreshLayout();
    }

    @Override
    public long getStartTimeApi() {
        // Time at which createView started; it stays 0 until content has been inflated.
        return delegate.enterTime;
    }

    public void onContentReady() {

    }

    /**
     * The page's host pauses (a pager adapter hands its pause to the page it shows); pages that
     * hold players or animations stop them here.
     */
    public void onPause() {
    }
}
