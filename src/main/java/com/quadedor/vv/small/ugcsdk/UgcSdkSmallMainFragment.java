/*
 * Hosts a two-page horizontal pager. On first creation, page 0 is a UgcSdkSmallChannelFragment
 * feed built from this fragment's arguments and page 1 is a VideoRightPageFragment; both get this
 * fragment's hashCode as their page source. currentPosition, set on each page selection, drives
 * the back key, the status-bar mode, swipe locking and the switch between pages. EventBus events
 * are acted on only when their context has the same hash as this fragment's context, so other
 * instances ignore them. The subscription lasts from onCreate to onDestroy.
 */
package com.quadedor.vv.small.ugcsdk;

import com.quadedor.vv.small.eventbus.SlideStyleEvent;
import com.quadedor.vv.small.eventbus.FragmentVisibilityEvent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import util.AppUtil;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.ViewPagerScroller;
import com.quadedor.vv.baselibrary.utils.ActivityUtils2;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.online.MineNetDataSource;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.eventbus.FragmentUploaderEvent;
import com.quadedor.vv.small.eventbus.VideoContextEvent;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateDataRemovalManager;
import com.quadedor.vv.small.videocontainer.secondary.VideoRightPageFragment;

import com.quadedor.vv.small.SmallVideoFacade;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class UgcSdkSmallMainFragment extends BaseFragment {
    private Bundle arguments;
    private List fragments = new ArrayList();
    private UgcSdkMainViewPager viewPager;
    private UgcSdkSmallFragmentAdapter pagerAdapter;
    private int currentPosition;

    /**
     * With a null param the fragment gets no arguments, so arguments stays null and is passed on
     * as null to the channel fragment. Otherwise addConfig runs on the param before it is
     * serialized under the same key the detail activity reads.
     */
    public static UgcSdkSmallMainFragment newInstance(FragmentParam fragmentParam) {
        UgcSdkSmallMainFragment ugcSdkSmallMainFragment = new UgcSdkSmallMainFragment();
        if (fragmentParam == null) {
            return ugcSdkSmallMainFragment;
        }
        Bundle bundle = new Bundle();
        fragmentParam.addConfig();
        bundle.putSerializable("vv_small_export_param", fragmentParam);
        ugcSdkSmallMainFragment.setArguments(bundle);
        return ugcSdkSmallMainFragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_ugc_sdk_small_main_fragment;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        arguments = getArguments();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        viewPager = (UgcSdkMainViewPager)findViewById(R.id.export_small_tab_viewpager);
        // A limit of 1 keeps both pages of this two-page pager alive at once.
        viewPager.setOffscreenPageLimit(1);

        FragmentManager fragmentManager = getChildFragmentManager();
        pagerAdapter = new UgcSdkSmallFragmentAdapter(fragmentManager);
        // This instance's hash is handed to both pages as their page source.
        int pageSource = hashCode();
        List<Fragment> existFragment = fragmentManager.getFragments();
        // After a restore, the child FragmentManager already holds the pages, so they are reused
        // and given the new page source, because a recreated instance has a different hash;
        // otherwise fresh pages are created.
        if (existFragment == null || existFragment.size() == 0) {
            fragments.add(UgcSdkSmallChannelFragment.newInstance(arguments, pageSource));
            fragments.add(VideoRightPageFragment.newInstance(pageSource));
        } else {
            for (Fragment fragment : existFragment) {
                if (fragment instanceof BaseFragment) {
                    fragments.add((BaseFragment) fragment);
                    if (fragment instanceof VideoRightPageFragment) {
                        ((VideoRightPageFragment) fragment).setPageSource(pageSource);
                    }
                    if (fragment instanceof UgcSdkSmallChannelFragment) {
                        ((UgcSdkSmallChannelFragment) fragment).setInitialTabIndex(pageSource);
                    }
                }
            }
        }
        pagerAdapter.setItems(fragments);

        ViewPagerScroller scroller = new ViewPagerScroller(getContext(), null);
        scroller.duration = 500;
        scroller.replaceScroller(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any drag or animated scroll hides the auto-scroll hint.
                AutoScrollHintPopup.dismissHint();
            }

            @Override
            public void onPageSelected(int position) {
                handlePageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Clears the insets listener ViewPager sets on itself, so window insets are no longer
        // handed to each page by that listener.
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, null);
    }

    private void handlePageSelected(int position) {
        FragmentManager fragmentManager = null;
        try {
            // getChildFragmentManager throws when the fragment is not attached to a host; in that
            // case the method ends here.
            fragmentManager = getChildFragmentManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragmentManager == null) {
            return;
        }
        List<Fragment> fragment = fragmentManager.getFragments();
        // The index is checked against the child FragmentManager's list, not the adapter's, and
        // the page is read from that list by the same index, so the lookup relies on that list's
        // order matching the pages.
        if (ListUtils.isEmpty(fragment) || position >= fragment.size()) {
            return;
        }
        currentPosition = position;
        final boolean isRightVideoPage = position == 1;
        FragmentActivity act = getActivity();
        if (act != null) {
            // The event is keyed by the activity's hash and marks whether page 1, the right page,
            // is now shown.
            FragmentVisibilityEvent event = new FragmentVisibilityEvent(act.hashCode());
            event.isRightPage = isRightVideoPage;
            EventBus.getDefault().post(event);
        }
        Fragment curFragment = fragment.get(position);
        if (curFragment instanceof VideoRightPageFragment) {
            VideoRightPageFragment videoRightPageFragment = (VideoRightPageFragment) curFragment;
            // Data is requested only while the right page's own selected position is 0.
            if (videoRightPageFragment.getSelectedPosition() == 0) {
                MineNetDataSource.getInstance().requestData(curFragment);
            }
        }
        updateStatusBarStyle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterOrExitFragmentUploaderEvent(FragmentUploaderEvent event) {
        if (viewPager == null || event == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (event.context == null) {
            return;
        }
        if (context.hashCode() != event.context.hashCode()) {
            return;
        }
        FragmentActivity activity = getActivity();
        // A state-0 event is dropped when the activity is no longer alive; events with other
        // states still go through.
        if (!AppUtil.isActivityAlive(activity) && event.state == 0) {
            return;
        }
        // Example: on page 1, any matching event returns to page 0; on page 0, only a state-0
        // event moves to page 1.
        if (currentPosition == 1) {
            viewPager.setCurrentItem(0);
        } else if (event.state == 0) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * The author's name or avatar on a video of this page's feed (SmallVideoDetailDelegate.jumpToUploaderPage): the
     * video's uploader page opens, as from a video's own page; back returns to the feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoContextEvent(VideoContextEvent event) {
        Context context = getContext();
        if (context == null || event.video == null || event.context == null || context.hashCode() != event.context.hashCode()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uploader_id", event.video.userId);
        bundle.putString("playingVideoId", event.video.videoId);
        bundle.putString("source", event.video.upSource);
        bundle.putInt("uploader_page_from", event.position);
        RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_UPLOADER, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabCanSwipeEventEvent(SlideStyleEvent event) {
        if (viewPager == null) {
            return;
        }
        // With sliding closed by SmallVideoFacade and page 0 showing, the pager stays locked
        // whatever the event says; otherwise it follows event.canSwipe.
        if (SmallVideoFacade.getInstance().isSlideClose(getContext()) && currentPosition == 0) {
            viewPager.setCanSlide(false);
        } else {
            viewPager.setCanSlide(event.canSwipe);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DuplicateDataRemovalManager.clearRecommendCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (viewPager == null) {
            return super.onBackPressed();
        }
        // On page 1, back is consumed by returning to page 0; on page 0, or before the view
        // exists, the base class decides.
        if (currentPosition == 1) {
            viewPager.setCurrentItem(0);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // This can run before initContentView fills fragments, and in that case nothing is
        // forwarded.
        if (ListUtils.isEmpty(fragments) || currentPosition >= fragments.size()) {
            return;
        }
        if (!visible) {
            AutoScrollHintPopup.dismissHint();
        }
        // The hint goes only to the page at currentPosition, taken from this fragment's own list
        // rather than from the child FragmentManager.
        Fragment fragment = (Fragment) fragments.get(currentPosition);
        if (fragment != null) {
            fragment.setUserVisibleHint(visible);
        }
    }

    @Override
    public void onVisible() {
        updateStatusBarStyle();
    }

    private void updateStatusBarStyle() {
        // Page 1 passes true to setStatusBarMode and page 0 passes false; this runs on each page
        // selection and whenever this fragment becomes visible.
        if (currentPosition == 1) {
            ActivityUtils2.setStatusBarMode(getActivity(), true);
        } else {
            ActivityUtils2.setStatusBarMode(getActivity(), false);
        }
    }
}
