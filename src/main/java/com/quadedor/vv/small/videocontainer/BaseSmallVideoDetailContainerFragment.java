/*
 * Base fragment for the small-video detail container. It forwards nearly every VideoContainerView
 * and SlideWorksCallback call, each init step of BaseFragment and a set of EventBus events to a
 * DetailPresenter. The presenter must be supplied through setPresenter before onCreate or
 * setUserVisibleHint, because both dereference it without a check. Visibility is derived from the
 * user-visible hint, from whether onResume ran after the view was created, and from an armed flag.
 * refreshVisibleState turns these into calls to the onContainerVisible and onContainerInvisible
 * hooks for subclasses. The fragment registers on the default EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.quadedor.vv.small.videocontainer;

import com.quadedor.vv.small.eventbus.FragmentVisibilityEvent;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.share.VideoDeletedEvent;
import com.quadedor.vv.small.eventbus.UploaderExposedEvent;
import com.quadedor.vv.small.eventbus.SlidePlayStateChangeEvent;
import com.quadedor.vv.small.eventbus.SlideStyleEvent;
import com.quadedor.vv.small.slideworks.SlideWorksCallback;

import aggregation.AggregationExposedEvent;

import guide.GuideClickEvent;

import slide.PlayNextVideoEvent;
import slide.SimulateScrollCancelEvent;
import com.quadedor.vv.player.event.FlaggedPayload;
import slide.SlideStateSingleTapEvent;

import org.greenrobot.eventbus.ThreadMode;

import event.CollectChangedEvent;
import com.quadedor.vv.online.event.ProgressEvent;
import com.quadedor.vv.online.event.PlaySpeedEvent;

public class BaseSmallVideoDetailContainerFragment extends BaseFragment
    implements VideoContainerView, SlideWorksCallback {

  /**
   * Owned by whoever calls setPresenter; onDestroy is the only method here that checks it for
   * null.
   */
  protected DetailPresenter presenter;

  /**
   * True only from an onResume that ran after onViewCreated until the next onPause.
   */
  private boolean isResumed;

  /**
   * Set in onViewCreated and never cleared here, so an onResume that arrives before the view
   * exists leaves isResumed false and reports nothing.
   */
  private boolean isViewCreated = false;

  /**
   * Arms the next onContainerVisible; it is cleared once a visible callback fires and re-armed on pause or
   * when the fragment becomes visible.
   */
  private boolean isLoadPending = true;

  public void setPageIndex(int pIndex) {
    presenter.setPageIndex(pIndex);
  }

  public boolean shouldInterceptBack() {
    return false;
  }

  public boolean isPresenterInitialized() {
    return presenter.isInitialized();
  }

  public boolean isPresenterReleased() {
    return presenter.isReleased();
  }

  public void setPresenter(DetailPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public View findViewById(int resId) {
    return super.findViewById(resId);
  }

  @Override
  protected int getContentLayout() {
    return 0;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUgcPlaySpeedEvent(PlaySpeedEvent event) {
    // Only the page visible to the user applies speed changes; other registered instances ignore
    // the event.
    if (getUserVisibleHint()) {
      presenter.onUgcPlaySpeed(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAutoPlayNext(GuideClickEvent event) {
    // The event is forwarded only when it is neither consumed nor skipped and this page is visible
    // to the user.
    if (!event.isConsumed() && !event.isSkipped() && getUserVisibleHint()) {
      presenter.onAutoPlayNext(event);
    }
  }

  @Override
  protected void getIntentData() {
    // Each init hook lets BaseFragment run its part first and then hands the step to the
    // presenter.
    super.getIntentData();

    presenter.handleIntentData();
  }

  @Override
  protected void initContentView() {
    super.initContentView();

    presenter.setupContentView(ContentConfig.DEFAULT);
  }

  @Override
  protected void initData() {
    super.initData();

    presenter.initData();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    isViewCreated = true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The isRegistered check stops a repeated onCreate on the same instance from registering
    // twice, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    presenter.onCreatePresenter();
  }

  @Override
  public void onResume() {
    super.onResume();
    // A resume before onViewCreated is ignored entirely, so no visible callback fires without a
    // view.
    if (!isViewCreated) {
      return;
    }
    isResumed = true;

    refreshVisibleState();
  }

  @Override
  public void onPause() {
    super.onPause();

    /*
     * 重置为载入状态，即当Fragment不可见时，是处于可触发可见状态的
     * Initialize to loading state, that is, when the Fragment is invisible, it is in a triggerable visible state
     */
    isLoadPending = true;

    // isResumed is cleared before onContainerInvisible so a later refreshVisibleState cannot report
    // visible until the next resume.
    if (getUserVisibleHint() && isResumed) {
      isResumed = false;
      onContainerInvisible();
    }
    isResumed = false;

    // 宿主 Activity 正在结束时释放 presenter
    Activity activity = getActivity();
    // The presenter is released here as soon as the host activity is finishing, before onDestroy,
    // and onDestroy calls release again.
    if (activity != null && activity.isFinishing()) {
      presenter.release();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }

    if (presenter != null) {
      presenter.release();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // The field is stored before the refresh so that refreshVisibleState sees the new value. The
    // presenter is notified only after the hooks have run.
    isUserVisible = isVisibleToUser;
    refreshVisibleState();

    presenter.onUserVisibleChanged(isVisibleToUser);
  }

  @Override
  public Activity getHostActivity() {
    return getActivity();
  }

  /**
   * The works panel is open while this is false: the main pager may not be swiped sideways then
   * (SlideStyleEvent, as the channel page posts it).
   */
  @Override
  public void setSlideVisible(boolean isVisible) {
    EventBus.getDefault().post(new SlideStyleEvent(isVisible));
  }

  /** The feed's activity has no drag to leave it by, so there is nothing to lock here. */
  @Override
  public void setSlideEnabled(boolean isEnabled) {
  }

  @Override
  public SwipeToLoadLayout getSwipeToPullLayout() {
    return presenter.getSwipeToPullLayout();
  }

  @Override
  public void setSwipeToPullLayout(String s) {
    presenter.setSwipeToPullLayout(s);
  }

  @Override
  public void setSwipeToLoadLayout(String s) {
    presenter.setSwipeToLoadLayout(s);
  }

  @Override
  public void setViewPagerCurrentItem(int i, boolean b) {
    presenter.setViewPagerCurrentItem(i, b);
  }

  @Override
  public int getViewPagerCurrentItem() {
    return presenter.getViewPagerCurrentItem();
  }

  @Override
  public void setRefreshEnabled(boolean enabled) {
    presenter.setRefreshEnabled(enabled);
  }

  @Override
  public void showErrorPageView(int state) {
    presenter.showErrorPageView(state);
  }

  @Override
  public void showContentView() {
    presenter.showContentView();
  }

  @Override
  public void showNoDataPageView() {
    presenter.showNoDataPageView();
  }

  @Override
  public void showRefreshView() {
  }

  @Override
  public void onFragmentStateChanged(boolean isAppearance, boolean isTransparent,
                                     boolean isFirstFrag) {
    presenter.updateState(isAppearance, isTransparent, isFirstFrag);
  }

  /**
   * Hook for subclasses. It can run several times in a row: from onPause, from refreshVisibleState
   * on a resume while hidden, and on every hint set to false.
   */
  protected void onContainerInvisible() {
  }

  /**
   * Hook for subclasses. It runs from refreshVisibleState on each resume while visible and on each
   * hint set to true while resumed.
   */
  protected void onContainerVisible() {
  }

  @Override
  public void onSmallVideoSelectCallback(int selectPos, boolean isHeadPlayFirstVideo,
                                         boolean isInitLoad) {
    presenter.onSmallVideoSelect(selectPos, isHeadPlayFirstVideo, isInitLoad);
  }

  /**
   * This event and every one below it are forwarded whatever the visibility, so every registered
   * instance receives them and the presenter decides whether to act.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceivedUgcVideoDeleteSuccess(VideoDeletedEvent event) {
    presenter.onReceivedUgcVideoDeleteSuccess(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onResetRecommedUiEvent(FragmentVisibilityEvent event) {
    presenter.onResetRecommendUi(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAggregationExposedEvent(AggregationExposedEvent event) {
    presenter.onAggregationExposed(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlayNextVideo(PlayNextVideoEvent event) {
    presenter.onPlayNextVideo(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLongClickChangeViewAlphaEvent(ProgressEvent event) {
    presenter.onLongClickChangeViewAlpha(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChangeAggregationStore(CollectChangedEvent event) {
    presenter.onChangeAggregationStore(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUploaderExposedEvent(UploaderExposedEvent event) {
    presenter.onUploaderExposed(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSlidePlayStateChangeEvent(SlidePlayStateChangeEvent event) {
    presenter.onSlidePlayStateChange(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSimulateScrollEvent(FlaggedPayload event) {
    presenter.onSimulateScroll(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSimulateScrollCancelEvent(SimulateScrollCancelEvent event) {
    presenter.onSimulateScrollCancel(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSlideStateSingeTapEvent(SlideStateSingleTapEvent event) {
    presenter.onSlideStateSingleTap(event);
  }

  // 可见且已恢复时触发一次可见回调，否则回调不可见
  private void refreshVisibleState() {
    // Example: with the hint true and the fragment resumed, the flag is armed, the check passes,
    // the flag is cleared and onContainerVisible runs. A false hint, or a fragment not resumed,
    // gives onContainerInvisible instead.
    if (isUserVisible) {
      isLoadPending = true;
    }
    // Visible requires all three flags: user-visible, armed, and resumed; otherwise onContainerInvisible
    // runs, even if it already ran.
    if (!isUserVisible || !isLoadPending || !isResumed) {
      onContainerInvisible();
      return;
    }

    // A visible refresh re-arms the flag above, so each refresh while visible and resumed calls
    // onContainerVisible again.
    isLoadPending = false;

    onContainerVisible();
  }

  /**
   * Written only in setUserVisibleHint and false until then, so a refresh from onResume reports
   * invisible until the hint is first set to true.
   */
  private boolean isUserVisible;

  /**
   * Empty hook for subclasses; nothing in this class calls it.
   */
  public void onPageShow() {
  }

}
