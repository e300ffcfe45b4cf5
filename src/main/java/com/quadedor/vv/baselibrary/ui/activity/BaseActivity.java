/*
 * Base for the app's screens that turns onCreate into a fixed sequence of hooks: onPreCreate,
 * layout inflation, header and network-error setup, then readArguments, initViews, initData and
 * onInitFinished. When a page asks for a header, a network-error page or swipe-back, its own
 * layout goes inside a shared base layout, whose header, error and content containers this class
 * fills and toggles. Back presses go first to visible BaseFragment2 children, and one key code can
 * be intercepted by subclasses. Configuration changes clamp font scale again and refresh the
 * status bar, and on dark-mode-aware pages they reapply colors to ColorAdaptive views.
 */
package com.quadedor.vv.baselibrary.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.SplitHoverManager;
import com.quadedor.vv.baselibrary.manager.FragmentCallbackDispatcher;
import com.quadedor.vv.baselibrary.plugin.PluginLoaderHelper;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.view.StatusBarView;
import com.quadedor.vv.baselibrary.ui.view.impl.DefaultHeaderView;
import com.quadedor.vv.baselibrary.ui.view.RefreshableView;
import com.quadedor.vv.baselibrary.ui.view.TitleBar2;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.NetErrorViewUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.font.FontAdapter;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.swipebacklayout.activity.BaseSwipeBackActivity;
import com.quadedor.vv.swipebacklayout.activity.tools.SwipeBackUtils;

/**
 * 功能描述：Activity的基类，提供通用的创建流程定义，
 */
public abstract class BaseActivity extends BaseSwipeBackActivity implements View.OnClickListener, FragmentManager.OnBackStackChangedListener {
    /**
     * -1 means not yet known. It is set to 1 or 0 at the end of onCreate and reset to -1 on every
     * configuration change.
     */
    public int multiWindowState = -1;
    protected View rootView;
    /**
     * Read from the launching Intent's extras; it stays null when there are none.
     */
    protected String pageKey;
    public FragmentActivity activity;
    private StatusBarView statusBarView;
    /**
     * Set after plugin resources are loaded, so getResources loads them at most once per activity.
     */
    private boolean pluginResourcesLoaded = false;
    /**
     * UI mode from the last configuration change. onCreate never sets it, so it starts at 0, and
     * the first change with a nonzero mode counts as different.
     */
    protected int uiMode;
    /**
     * Cleared in onPause before the super call and set in onResume before it.
     */
    public boolean resumed = true;
    protected TitleBar2 header;
    protected FrameLayout headerContainer;
    protected RefreshableView networkErrorView;
    protected FrameLayout networkErrorContainer;
    protected FrameLayout contentContainer;
    /**
     * System dark-mode state recorded at the end of onCreate; it is null until then.
     */
    private Boolean lastSystemDarkMode = null;

    /**
     * True when any feature needs the shared base layout. onCreate then inflates that layout
     * instead, and initNetworkLayout nests the subclass layout inside it.
     */
    private boolean useBaseLayout() {
        return hasNetworkErrorLayout() ||
                hasHeader() ||
                isSwipeBackEnabled();
    }

    protected boolean useStatusBar() {
        return false;
    }

    /**
     * 是否有标题栏，子类可重写
     */
    protected boolean hasHeader() {
        // Calls createHeader on every check, so an override that builds a header runs again here
        // and twice more in initHeader.
        return createHeader() != null;
    }

    /**
     * 是否有网络异常页面，子类可重写
     */
    protected boolean hasNetworkErrorLayout() {
        return false;
    }

    /**
     * Whether the status bar and view colors are reapplied when the UI mode changes.
     */
    protected boolean isDarkModeAware() {
        return false;
    }

    /**
     * Night mode gets the default status bar; otherwise the status bar is made fullscreen.
     */
    protected final void applyStatusBarStyle() {

        if (NightModeUtils.isNightModeEnabled()) {
            StatusBarUtils.setStatusBarDefault(this);
        } else {
            StatusBarUtils.setStatusBarFullscreen(this);
        }
    }

    protected void initNetworkLayout() {
        toString();
        VideoLog.debug("BaseActivity", this + " initNetworkLayout");
        toString();
        VideoLog.debug("BaseActivity", this + " initNetworkLayout");
        // Without the base layout, getLayoutId was inflated directly in onCreate and there are no
        // containers to fill.
        if (!useBaseLayout()) return;
        contentContainer = findViewById(R.id.lib_nested_content);
        // The subclass layout becomes a child of the content container, which showNetworkError and
        // hideNetworkError toggle.
        View.inflate(this, getLayoutId(), contentContainer);
        toString();
        VideoLog.debug("BaseActivity", this + " initNetworkLayout");
        // A null result falls back to a blank view from NetErrorViewUtils; a non-null override is
        // called twice.
        networkErrorView = createNetworkErrorView() == null ? NetErrorViewUtils.createBlankView(this) : createNetworkErrorView();

        networkErrorContainer = findViewById(R.id.lib_layout_network_error);
        // Cleared first, so calling this again does not stack error views.
        networkErrorContainer.removeAllViews();
        if (networkErrorView != null) {
            networkErrorContainer.addView(networkErrorView.getView());
            // A refresh reaches onNetworkRetry only through handleRefresh, and only while
            // hasNetworkErrorLayout is true.
            networkErrorView.setOnRefreshListener(this::handleRefresh);
        }
    }

    protected void initHeader() {
        toString();
        VideoLog.debug("BaseActivity", this + " initHeader");
        if (!hasHeader()) return;

        // DefaultHeaderView is used when createHeader returns null, for example when a subclass
        // overrides hasHeader to return true but does not override createHeader.
        header = createHeader() == null ? new DefaultHeaderView(this) : createHeader();
        headerContainer = findViewById(R.id.lib_layout_header);
        headerContainer.setVisibility(View.VISIBLE);
        headerContainer.removeAllViews();
        header.addToContainer(headerContainer);

        View leftView = header.getLeftView();
        header.getTitleView();
        // Left and right views are optional, and a null view gets no click listener.
        if (leftView != null) {
            leftView.setOnClickListener(this::handleHeaderLeftClick);
        }

        View rightView = header.getRightView();
        if (rightView != null) {
            rightView.setOnClickListener(this::handleHeaderRightClick);
        }
    }

    protected RefreshableView createNetworkErrorView() {
        return null;
    }

    /**
     * 控件初始化结束后的回调
     */
    protected void onInitFinished() {
        toString();
        VideoLog.debug("BaseActivity", this + " onInitFinished");
    }

    protected TitleBar2 createHeader() {
        return null;
    }

    protected void onHeaderLeftClick() {
        toString();
        VideoLog.debug("BaseActivity", this + " onHeaderLeftClick");
    }

    protected void onHeaderRightClick() {
        toString();
        VideoLog.debug("BaseActivity", this + " onHeaderRightClick");
    }

    protected void onNetworkRetry() {
        toString();
        VideoLog.debug("BaseActivity", this + " onNetworkRetry");
    }

    private void handleRefresh() {
        if (hasNetworkErrorLayout()) {
            onNetworkRetry();
        }
    }

    private void handleHeaderLeftClick(View v) {
        onHeaderLeftClick();
    }

    private void handleHeaderRightClick(View v) {
        onHeaderRightClick();
    }

    public void showNetworkError() {
        toString();
        VideoLog.debug("BaseActivity", this + " showNetworkError");
        // Does nothing unless the page has a network-error layout; hideNetworkError keeps the same
        // guard.
        if (!hasNetworkErrorLayout()) return;
        networkErrorContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    protected final void hideNetworkError() {
        toString();
        VideoLog.debug("BaseActivity", this + " hideNetworkError");
        if (!hasNetworkErrorLayout()) return;
        networkErrorContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    public final String getPageKey() {
        return pageKey;
    }

    protected boolean shouldInterceptBack() {
        return false;
    }

    protected boolean interceptBackKey() {
        return false;
    }

    protected void onBackKeyPressed() {
    }

    protected void readPageKeyFromIntent() {
        toString();
        VideoLog.debug("BaseActivity", this + " readPageKeyFromIntent");
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        // pageKey stays unchanged when there is no Intent or no extras, and getString gives null
        // when the key is absent.
        pageKey = extras.getString("kxk_sdk_page_key");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) return super.dispatchKeyEvent(null);
        // Only the key-up event of key code 542 is considered; the key-down event and all other
        // keys go straight to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == 542) {
            // When shouldInterceptBack is true, the event is always consumed, and onBackKeyPressed
            // runs only if interceptBackKey returned false.
            if (shouldInterceptBack()) {
                if (!interceptBackKey()) {
                    onBackKeyPressed();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public AppCompatDelegate getDelegate() {
        return super.getDelegate();
    }

    @Override
    public Resources getResources() {
        // Plugin resources are loaded only when plugins are enabled and the app is not the SDK
        // demo; otherwise the plain resources are returned.
        if (!DebugUtils2.isPluginEnabled() || AppSwitch.isSdkDemo()) {
            return super.getResources();
        }
        if (pluginResourcesLoaded) {
            return super.getResources();
        }
        // Loading happens on the first call that qualifies, and the flag makes later calls return
        // the resources directly.
        PluginLoaderHelper.loadResources(this, super.getResources(), null);
        pluginResourcesLoaded = true;
        return super.getResources();
    }

    @Override
    public final boolean isSwipeBackSupported() {
        // Swipe-back is off on Android Vanilla Ice Cream and newer, whatever the subclass asks
        // for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return false;
        } else if (isSwipeBackEnabled() && SwipeBackUtils.isSwipeBackAvailable()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean shouldUseTranslucentBackground() {
        // Unlike isSwipeBackSupported, this has no platform-version check.
        return isSwipeBackEnabled() && SwipeBackUtils.isSwipeBackAvailable();
    }

    @Override
    public void onBackPressed() {
        VideoLog.i("LIFE_CYCLE_ACTIVITY", "onBackPressed: " + this);
        toString();
        VideoLog.debug("BaseActivity", this + " onBackPressed");
        // The first visible BaseFragment2 whose onBackPressed returns true consumes the press; if
        // none does, default back handling runs.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment2 && fragment.isVisible() && fragment.getUserVisibleHint()) {
                if (((BaseFragment2) fragment).onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        VideoLog.i("LIFE_CYCLE_ACTIVITY", "onBackStackChanged: " + this);
        VideoLog.e("BaseActivity", "not allow to custom onBackStackChanged()." + this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clamps scaled density again for the new configuration, as onCreate does.
        FontScaleUtils.clampScaledDensity(getResources().getDisplayMetrics());
        refreshStatusBar();
        VideoLog.i("LIFE_CYCLE_ACTIVITY", "onConfigurationChanged: " + this);
        multiWindowState = -1;
        // If the system dark mode differs from its onCreate value, or changes before onCreate
        // recorded a value, the shared nightModeOverride flag is set. This check is skipped while
        // that flag is set.
        if (!NightModeUtils.nightModeOverride) {
            boolean currentSystemDarkMode = NightModeUtils.isNightModeEnabled();
            Boolean lastSystemDarkModeLocal = lastSystemDarkMode;
            if (lastSystemDarkModeLocal == null || lastSystemDarkModeLocal != currentSystemDarkMode) {
                NightModeUtils.nightModeOverride = true;
            }
        }
        int last = uiMode;
        uiMode = newConfig.uiMode;
        // Colors are reapplied only on dark-mode-aware pages, and only when uiMode differs from
        // the last value seen.
        if (last != uiMode && isDarkModeAware()) {
            applyStatusBarStyle();
            View decorView = ReceiverUtils.getRootView(this);
            if (decorView instanceof ViewGroup) {
                applyResourcesRecursively((ViewGroup) decorView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        VideoLog.i("LIFE_CYCLE_ACTIVITY", "onCreate: " + this + "   " + savedInstanceState);
        super.onCreate(savedInstanceState);
        // onPreCreate runs after the platform onCreate, before any layout is inflated or the
        // status bar is styled.
        onPreCreate(savedInstanceState);
        applyStatusBarStyle();
        FontScaleUtils.clampScaledDensity(getResources().getDisplayMetrics());
        this.activity = this;
        toString();
        VideoLog.debug("BaseActivity", this + " onCreate");
        int layoutId = getLayoutId();
        // A negative layout id skips both inflation and setContentView, so rootView stays null.
        if (layoutId >= 0) {
            if (useBaseLayout()) {
                // The base layout replaces the subclass layout here, and initNetworkLayout later
                // inflates getLayoutId into it.
                layoutId = R.layout.vv_base_lib_activity_base;
            }
            rootView = LayoutInflater.from(this).inflate(layoutId, null);
        }
        if (rootView != null) {
            setContentView(rootView);
        }
        toString();
        VideoLog.debug("BaseActivity", this + " onCreate");
        statusBarView = findViewById(R.id.lib_status_bar);
        // The status bar view exists only in layouts that contain it, and it is shown only when
        // useStatusBar is true.
        if (statusBarView != null && useStatusBar()) {
            statusBarView.setVisibility(View.VISIBLE);
            StatusBarUtils.setStatusBarFullscreen(this);
            ActivityUtils.adaptStatusBar(this);
        }
        readPageKeyFromIntent();
        // Header and error setup come after the content view is set, because they look up
        // containers by id.
        initHeader();
        initNetworkLayout();
        // Calling finish does not stop onCreate, so the init hooks below still run on a restored
        // instance.
        if (savedInstanceState != null) {
            finish();
        }
        readArguments();
        initViews();
        initData();
        onInitFinished();
        // Set after the init hooks, so subclasses see -1 while those hooks run.
        multiWindowState = ScreenUtils.isInMultiWindowMode(this) ? 1 : 0;
        // Fonts are adapted last, after initViews and initData have filled the views.
        FontAdapter.apply(rootView);
        lastSystemDarkMode = NightModeUtils.isNightModeEnabled();
    }

    protected void onPreCreate(Bundle savedInstanceState) {
    }

    /** Reads the Intent's arguments, once the layout is set. */
    protected void readArguments() {
    }

    /** Looks up and sets up the views of the layout. */
    protected void initViews() {
    }

    /** Fills the views, after initViews. */
    protected void initData() {
    }

    /** Loads the screen's data again, as after a failed load. */
    protected void reloadData() {
        // By default, reloading just runs initData again.
        initData();
    }

    @Override
    public void onDestroy() {
        VideoLog.i("LIFE_CYCLE_ACTIVITY", "onDestroy: " + this);
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // The setting is synced only on devices that support split-hover, and only while
        // split-hover mode is on.
        if (DeviceUtils.isSplitHoverSupported()) {
            SplitHoverManager.getInstance();
            if (SplitHoverManager.isSplitHoverMode()) {
                SplitHoverManager.getInstance().syncSetting();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VideoLog.i("LIFE_CYCLE_ACTIVITY", "onNewIntent: " + this);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        VideoLog.i("LIFE_CYCLE_ACTIVITY", "onPause: " + this);
        // Marked not resumed before super.onPause. The dispatcher is then told, with a null
        // fragment, that the page is hidden.
        resumed = false;
        super.onPause();
        FragmentCallbackDispatcher.getInstance().onFragmentVisible(null, this, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        VideoLog.i("LIFE_CYCLE_ACTIVITY", "onRequestPermissionsResult: " + this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        // The status bar is reapplied on every resume, and then the dispatcher is told the page is
        // visible.
        refreshStatusBar();
        FragmentCallbackDispatcher.getInstance().onFragmentVisible(null, this, true);
        VideoLog.i("LIFE_CYCLE_ACTIVITY", "onResume: " + this + ",pageLink:" + pageKey);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStop() {
        VideoLog.i("LIFE_CYCLE_ACTIVITY", "onStop: " + this);
        // Exceptions from super.onStop are logged and swallowed, so onStop returns normally.
        try {
            super.onStop();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

    }

    /**
     * Walks the tree depth-first. A ViewGroup that is ColorAdaptive is applied before its
     * children, and a leaf view is applied if it is ColorAdaptive.
     */
    protected void applyResourcesRecursively(ViewGroup decorView) {
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (child instanceof ColorAdaptive) {
                    ((ColorAdaptive) child).applyResource();
                }
                applyResourcesRecursively((ViewGroup) child);
            } else if (child instanceof ColorAdaptive) {
                ((ColorAdaptive) child).applyResource();
            }
        }
    }

    /**
     * A negative value skips inflation in onCreate. With the base layout, this layout is nested
     * into the content container.
     */
    protected abstract int getLayoutId();

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 刷新状态栏
     */
    public void refreshStatusBar() {
        toString();
        VideoLog.debug("BaseActivity", this + " refreshStatusBar");
        // useStatusBar picks between NavBarUtils' status-bar style call and its theme call.
        if (useStatusBar()) {
            NavBarUtils.applyStatusBarStyle(this, true, -1);
        } else {
            NavBarUtils.applyTheme(this, -1);
        }
    }

    /**
     * Lets the page be dragged (swiped down) or not, as setDragEnabled.
     */
    public void setCanDrag(boolean canDrag) {
        setDragEnabled(canDrag);
    }
}
