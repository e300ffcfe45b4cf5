/*
 * Lazily builds a two-page container: page 0 is a fragment looked up in the router registry for
 * UGC_UPLOAD_FRAGMENT, page 1 is an aggregation detail fragment, and both are managed by a
 * FragmentPageController in video_right_content_container. initData starts lazyLoad, which builds
 * the pages once, and only when SmallVideoFacade allows it. Resume, pause and user visibility hint
 * changes combine in updateVisibleState, which reports visibility to SmallVideoFacade. Becoming
 * visible also posts SdkUploaderDetailEvent, and the static isUserVisible keeps the last hint.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import pager.FragmentPageController;

import com.quadedor.vv.aggregation.activity.AggregationDetailFragment;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.online.PageSourceManager;
import com.quadedor.vv.small.R;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import com.quadedor.vv.small.eventbus.SdkUploaderDetailEvent;
import org.greenrobot.eventbus.EventBus;

import com.quadedor.vv.baselibrary.router.RouteRegistry;
import com.quadedor.vv.baselibrary.router.RouterUrls;

import com.quadedor.vv.small.SmallVideoFacade;

public class VideoRightPageFragment extends BaseFragment {

    /**
     * Static, so it holds the last hint passed to any instance's setUserVisibleHint.
     */
    public static boolean isUserVisible = false;
    /**
     * Index 0 holds the registry fragment (possibly null) and index 1 holds the aggregation page;
     * the list is cleared on destroy.
     */
    private List pageFragments = new ArrayList();
    /**
     * Null until lazyLoad succeeds, so getSelectedPosition returns 0 until then.
     */
    private FragmentPageController pagerAdapter;

    /**
     * onResume does nothing until onViewCreated has set this flag.
     */
    private boolean viewCreated = false;
    private boolean lazyLoaded = false;
    private boolean fragmentResumed;
    private boolean needsResume = true;
    private int pageSource;

    private String aggregationId;
    private String aggregationName;

    @Override
    protected int getContentLayout() {
        return R.layout.video_right_fragment_container;
    }

    public void setAggregationName(String aggregationName) {
        this.aggregationName = aggregationName;
    }

    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    public void setAggregationId(String aggregationId) {
        this.aggregationId = aggregationId;
    }

    /**
     * Aggregation id and name start as null; setters called before lazyLoad change what the
     * aggregation page receives.
     */
    public static VideoRightPageFragment newInstance(int pageSource) {
        VideoRightPageFragment fragment = new VideoRightPageFragment();
        Bundle newBundle = new Bundle();
        fragment.setArguments(newBundle);
        fragment.setAggregationId(null);
        fragment.setAggregationName(null);
        fragment.setPageSource(pageSource);
        return fragment;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    protected void initData() {
        super.initData();
        lazyLoad();
    }

    /**
     * Returns null if the route is missing, instantiation throws, or the instance is not a
     * BaseFragment; lazyLoad adds whatever is returned.
     */
    private Fragment createVideoFragment() {
        Fragment fragment = null;
        try {
            Class clazz = RouteRegistry.RouteRegistryHolder.instance.getRouteClass(RouterUrls.UGC_UPLOAD_FRAGMENT);
            if (null != clazz) {
                Object instance = clazz.newInstance();
                if (instance instanceof BaseFragment) {
                    fragment = (BaseFragment) instance;
                    PageSourceManager.getInstance().setPageSource((BaseFragment) fragment, pageSource);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return fragment;
    }

    public boolean lazyLoad() {
        // Once true, lazyLoaded blocks every later call, so the pages are built at most once per
        // instance.
        boolean canLazyLoad = !lazyLoaded && SmallVideoFacade.getInstance().canLazyLoad(getContext());
        if (canLazyLoad) {
            this.lazyLoaded = true;
            pageFragments.clear();
            pageFragments.add(createVideoFragment());
            pageFragments.add(AggregationDetailFragment.newInstanceWithIds(-1, aggregationId, aggregationName));
            pagerAdapter = new FragmentPageController(this, R.id.video_right_content_container, pageFragments, 0);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passes null on purpose, so the base class never restores saved state.
        super.onCreate(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageFragments != null) {
            pageFragments.clear();
        }
        if (pagerAdapter != null) {
            pagerAdapter.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needsResume = true;
        // Reports a pause only if the fragment is visible and was marked resumed, then clears the
        // resumed flag.
        if (getUserVisibleHint() && fragmentResumed) {
            fragmentResumed = false;
            reallyPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!viewCreated) {
            return;
        }
        fragmentResumed = true;
        updateVisibleState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    private void updateVisibleState() {
        // A visible hint always sets needsResume first, so the resume branch runs whenever the
        // fragment is visible and resumed; otherwise reallyPause runs, even if it already ran
        // before.
        if (getUserVisibleHint()) {
            needsResume = true;
        }
        if (getUserVisibleHint() && needsResume && fragmentResumed) {
            needsResume = false;
            reallyResume();
        } else {
            reallyPause();
        }
    }

    private void reallyPause() {
        Logger.debug("VideoRightPageFragment", "onReallyPause: ");
        SmallVideoFacade.getInstance().setUploaderFragmentVisible(this, false);
    }

    private void reallyResume() {
        Logger.debug("VideoRightPageFragment", "onReallyResume: ");
        SmallVideoFacade.getInstance().setUploaderFragmentVisible(this, true);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibleState();
        // Updated after updateVisibleState, so that call runs before the static reflects the new
        // hint.
        isUserVisible = isVisibleToUser;
        updatePlaybackState(isVisibleToUser);
    }

    private void updatePlaybackState(boolean visible) {
        // Only becoming visible tells the feed that the uploader page is shown; becoming hidden does
        // nothing here.
        if (visible) {
            EventBus.getDefault().post(new SdkUploaderDetailEvent());
        }
    }

    public Fragment getSelectedFragment() {

        return getFragmentAt(getSelectedPosition());
    }

    public int getSelectedPosition() {
        if (pagerAdapter == null) {
            return 0;
        }
        return pagerAdapter.getCurrentPosition();
    }

    public Fragment getFragmentAt(int position) {
        // An empty list or a position outside 0 to size-1 logs a warning and returns null; for
        // example, position 2 with two pages gives null.
        if (!ListUtils.isEmpty(pageFragments) && position < pageFragments.size() && position >= 0) {
            return (Fragment) pageFragments.get(position);
        } else {
            Logger.warn("VideoRightPageFragment", "getSelectFragment failed return null in position " + position);
            return null;
        }
    }
}
