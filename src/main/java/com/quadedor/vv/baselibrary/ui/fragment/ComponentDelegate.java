/*
 * Shared implementation that builds a component's view tree, swaps between content, loading and
 * error pages, and reports monitoring stacks for a Fragment or View host. createView fixes the
 * call order of the host's hooks, and for a BaseView host initContentViewApi leads into
 * setupContainer, which fills the nested container and stubs that showContent and showErrorPage
 * later toggle. startMonitor, onVisibleChanged and pauseMonitor each report the host's stack with
 * a different code.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.asyncview.AsyncViewProvider;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.monitor.MonitorUtils;
import com.quadedor.vv.baselibrary.ui.view.RefreshableView;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;

/**
 * 为 Component 统一实现视图创建、错误页显示与监控上报的委托对象.
 *
 */

public final class ComponentDelegate {

    /**
     * 持有对实际外部承载本对象的 Component 的引用
     */
    public ComponentContract host;

    /**
     * 持有实际承载内容的根 {@link ViewGroup}
     */
    public FrameLayout contentContainer;

    /**
     * 出错页面视图
     */
    public RefreshableView errorPage;

    /**
     * 加载{@link ViewStub}
     */
    public ViewStub refreshStub;

    public View loadingView;

    /**
     * 出错时的{@link ViewStub}
     */
    public ViewStub viewStub;

    /**
     * 持有通用视图的根{@link View}
     */
    public View rootView;

    /**
     * Set by createView and exposed through getStartTimeApi; each timing log measures from this
     * value.
     */
    long enterTime = 0;

    /**
     * Set true by startMonitor and false by pauseMonitor.
     */
    boolean monitorActive;

    public ComponentDelegate(ComponentContract component) {
        host = component;
        rootView = null;
    }

    /**
     * Returns null for a host that is neither a View nor a Fragment.
     */
    private Context getHostContext() {
        if (host instanceof View) {
            return ((View) host).getContext();
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        return null;
    }

    private View findViewInRoot(int resId) {
        return rootView.findViewById(resId);
    }

    private void onRetryClick() {
        host.onErrorRefreshApi();
    }

    /**
     * 创建/初始化组件 View.
     */
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        VideoLog.ensureInit();

        // Each later log prints the milliseconds passed since this point, so the steps' costs add
        // up cumulatively.
        enterTime = System.currentTimeMillis();
        host.getIntentDataApi();
        VideoLog.debugFormat("BaseComponentDelegate",
            "INTO_DETAIL  onCreateView to getIntentDataApi end.all_cost : %sms -> %s",
                (System.currentTimeMillis() - enterTime),
                host.getClass().getSimpleName());

        // With an error page, the root is the shared base layout and the real content is added
        // later by setupContainer; without one, the content layout itself becomes the root.
        if (host.hasErrorPageApi()) {
            /**
             * 提取共用的布局文件
             */
            View targetView = AsyncViewProvider.Holder.getInstance()
                    .getView(getHostContext(), R.layout.vv_base_lib_fragment_base, host.getComponentTag());
            // A prebuilt view for this context, layout and tag is used if available; null falls
            // back to a synchronous inflate.
            if (targetView != null) {
                rootView = targetView;
            } else {
                rootView = inflater.inflate(R.layout.vv_base_lib_fragment_base, container, false);
            }
        } else {
            View targetView = AsyncViewProvider.Holder.getInstance()
                    .getView(getHostContext(), host.getContentLayoutApi(), host.getComponentTag());
            if (targetView != null) {
                rootView = targetView;
            } else {
                rootView = inflater.inflate(host.getContentLayoutApi(), container, false);
            }
        }
        VideoLog.debugFormat("BaseComponentDelegate",
            "INTO_DETAIL  onCreateView to inflater.inflate end.all_cost : %sms -> %s",
                (System.currentTimeMillis() - enterTime),
                host.getClass().getSimpleName());

        host.initContentViewApi();

        VideoLog.debugFormat("BaseComponentDelegate",
                "INTO_DETAIL onCreateView to initContentViewApi end.all_cost : %sms -> %s",
                (System.currentTimeMillis() - enterTime),
                host.getClass().getSimpleName());

        host.initDataApi();

        VideoLog.debugFormat("BaseComponentDelegate",
                "INTO_DETAIL onCreateView to initDataApi end.all_cost : %sms -> %s",
                (System.currentTimeMillis() - enterTime),
                host.getClass().getSimpleName());

        // Hooks run in a fixed order: intent data, inflation, content binding, data init,
        // recovery, and afterCreateView last, once everything is built.
        host.recoveryViewApi(savedInstance);

        View targetView = rootView;
        // For a BaseFragment2 host the view returned by initSwipe is returned in place of
        // rootView; other hosts get rootView itself.
        if (host instanceof BaseFragment2) {
            targetView = ((BaseFragment2)host).initSwipe();
        }

        host.afterCreateViewApi();
        VideoLog.debugFormat("BaseComponentDelegate",
                "INTO_DETAIL onCreateView end.all_cost : %sms -> %s",
                (System.currentTimeMillis() - enterTime),
                host.getClass().getSimpleName());
        return targetView;
    }

    public final void startMonitor() {
        VideoLog.ensureInit();

        monitorActive = true;
        if (host instanceof Fragment) {
            MonitorUtils.reportFragmentStack((Fragment) host,
                1, toString());
        } else if (host instanceof View) {
            MonitorUtils.reportViewStack((View) host,
                1, toString());
        }
    }

    public final void onVisibleChanged(boolean visible) {
        if (!visible) {
            return;
        }

        if (host instanceof Fragment) {
            MonitorUtils.reportFragmentStack((Fragment) host, 2, toString());
        } else if (host instanceof View) {
            MonitorUtils.reportViewStack((View) host, 2, toString());
        }
    }

    /**
     * 初始化内容容器, 并为出错页与加载页的 {@link ViewStub} 设置布局.
     */
    protected final void setupContainer() {
        host.inflateContainerApi();

        // Without an error page, the container and both stubs stay null.
        if (!host.hasErrorPageApi()) {
            return;
        }

        contentContainer = (FrameLayout) findViewInRoot(R.id.lib_nested_content);
        View view = AsyncViewProvider.Holder.getInstance()
            .getView(getHostContext(), host.getContentLayoutApi(), host.getComponentTag());
        if (view == null) {
            view = LayoutInflater.from(getHostContext()).inflate(host.getContentLayoutApi(), null, false);
        } else {
            // A prebuilt view is given MATCH_PARENT width and WRAP_CONTENT height. The synchronous
            // path inflates with no parent, so it has no layout params and addView applies the
            // container defaults.
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        if (!host.isAttachToRootApi()) {
            contentContainer.addView(view);
        }
        // The error and loading stubs only get their layouts assigned here; they inflate later on
        // demand.
        viewStub = (ViewStub) findViewInRoot(host.getNetErrorPageIdApi());
        viewStub.setLayoutResource(host.getErrorLayoutApi());
        refreshStub = (ViewStub) findViewInRoot(host.getRefreshIdApi());
        refreshStub.setLayoutResource(host.getRefreshLayoutApi());
    }

    public final void showContent() {
        // Hides both stubs and shows the nested container, the reverse of showErrorPage.
        ViewUtils2.setViewVisibility(this.refreshStub,
            View.GONE);
        ViewUtils2.setViewVisibility(this.viewStub,
            View.GONE);
        ViewUtils2.setViewVisibility(this.contentContainer,
            View.VISIBLE);
    }

    public final void showErrorPage() {
        if (!host.hasErrorPageApi()) {
            VideoLog.info("BaseComponentDelegate", "showErrorPage: return");
            return;
        }

        // 出错页 ViewStub 尚未初始化时不做处理
        if (viewStub == null) {
            return;
        }
        // A ViewStub can inflate only once, so the result is cached in errorPage. Later calls only
        // toggle visibility, which an inflated stub forwards to its inflated view.
        if (errorPage == null) {
            View view = viewStub.inflate();
            DebugUtils2.onViewInflated();
            // The error layout's root must be a RefreshableView for this cast to succeed.
            errorPage = (RefreshableView) view;
            // Retry goes to host.onErrorRefreshApi, which in BaseView calls onRetry.
            errorPage.setOnRefreshListener(() -> {
                onRetryClick();
            });
        }
        viewStub.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        refreshStub.setVisibility(View.GONE);
    }
    /**
     * 重置内部监控标记状态.
     */
    public final void pauseMonitor() {
        monitorActive = false;
        if (host instanceof Fragment) {
            MonitorUtils.reportFragmentStack((Fragment) host,
                3, toString());
        } else if (host instanceof View) {
            MonitorUtils.reportViewStack((View) host,
                3, toString());
        }
    }

}
