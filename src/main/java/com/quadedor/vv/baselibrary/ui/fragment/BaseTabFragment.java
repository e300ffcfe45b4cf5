/*
 * Defers loading a ViewPager tab's data until the tab is both user-visible and resumed after its
 * view exists. The setUserVisibleHint and onResume methods both route into dispatchVisibleChange,
 * which fires onTabVisible (by default loadData) only when the visible hint is set and the resumed
 * flag is true. onPause clears that flag and reports onTabInvisible for a visible tab. Subclasses
 * override loadData or the two visibility hooks.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description: VV - BaseTabFragment
 * Viewpager与Fragment所结合的控件中使用，用以加载耗时任务
 */
public abstract class BaseTabFragment extends BaseFragment {

    //contentview是否创建
    private boolean viewCreated = false;
    //是否等待可见时加载数据
    private boolean lazyLoadPending = true;
    //是否处于页面生命周期resume这个阶段
    private boolean resumed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set only after super returns; onResume skips all visibility handling until this is true,
        // so a resume that arrives before the view exists never triggers onTabVisible.
        viewCreated = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads on every configuration change, whatever the tab's visibility or resume state.
        loadData();
    }

    /**
     * 页面可见且处于resume阶段时加载数据
     * 继承自此类的子类去实现该方法加载数据
     */
    protected void onTabVisible() {
        loadData();
    }

    protected void loadData() {

    }

    protected void onTabInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibleChange();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!viewCreated) {
            return;
        }
        resumed = true;
        // A tab resumed while off-screen does nothing here; a later setUserVisibleHint(true) then
        // finds resumed true and fires onTabVisible.
        dispatchVisibleChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        lazyLoadPending = true;
        // The invisibility hook runs only for a tab that is visible and was marked resumed, so
        // each onTabInvisible pairs with an earlier resume.
        if (getUserVisibleHint()) {
            if (resumed) {
                resumed = false;
                onTabInvisible();
            }
        }
    }

    private void dispatchVisibleChange() {
        // Because a visible hint always re-arms the pending flag, the check below reduces to
        // visible and resumed, so every call in that state fires onTabVisible again.
        if (getUserVisibleHint()) {
            lazyLoadPending = true;
        }
        if (getUserVisibleHint() && lazyLoadPending) {
            if (resumed) {
                lazyLoadPending = false;
                onTabVisible();
            }
        }
    }
}
