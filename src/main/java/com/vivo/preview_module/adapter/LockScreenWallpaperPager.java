/*
 * Shows wallpapers as horizontal pages in a ViewPager2 inflated from a layout, with ads mixed into
 * the same pages through an AdInsertingAdapterWrapper built in setData. dispatchTouchEvent records
 * the page under the finger and the item after it. When that next item is a non-ad wallpaper of
 * type 3, a custom snap helper and a touch listener resist the drag, and a leftward release
 * invokes a magazine method and snaps back instead of paging. Page events flow through
 * mOnPageChangeCallback, which forwards them to the WallpaperChangeListener, reports ad exposure
 * and asks the primary lock ad manager for the next ad. Ads delivered to onAdGot are inserted at
 * once when the pager is idle, otherwise held in mAdToBeInserted until scrolling stops.
 */
package com.vivo.preview_module.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import app.ad.report.AdStatusReporter;
import app.magazine2.MagazineMethodProvider;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ViewPager2Util;
import com.vivo.base_library.views.SideSlideAnimationView;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.base_library.views.wallpaper.IPageChangeCallback;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenWallpaperItemView;
import com.vivo.base_library.views.wallpaper.locksreenpage.PageTransitionAnimator;
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.preview_module.ad.AdManagerHolder;
import com.vivo.preview_module.ad.AdPositionInfo;
import com.vivo.preview_module.ad.LockPreviewAdManager;
import com.vivo.preview_module.lockscreen.LockScreenListManager;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import java.util.List;

public class LockScreenWallpaperPager extends IWallpaperPager implements LockPreviewAdManager.AdCallback {
    private static final String TAG = "LockScreenWallpaperPager";

    /**
     * Position last seen by onPageSelected; the callback returns it from getSelectedPosition, and
     * a change also resets the page animator.
     */
    public int mLastSelectedPosition = 0;
    /**
     * Shared by doBackAnimation and onPageSelected, which resets it whenever a different page is
     * selected.
     */
    private final PageTransitionAnimator mLockPageAnimCtrl = new PageTransitionAnimator();

    /**
     * Set only while dragging, in onPageScrolled; read by ad requests, the ad exposure position in
     * onPageScrolled and the repositioning in notifyWallpaperDeleted.
     */
    private boolean isLeftSlide = false;
    /**
     * Read only by notifyWallpaperDeleted; false leaves the current page where the adapter refresh
     * puts it.
     */
    private boolean needUpdateCurrent = true;    //删除item时是否需要更新当前位置


    //图片滑动切换
    protected SideSlideAnimationView mSideSlideAnimationView;
    /**
     * X at ACTION_DOWN; a release left of it counts as a leftward swipe in dispatchTouchEvent.
     */
    private float startX;
    /**
     * Raw leftward finger travel since ACTION_DOWN, summed by the touch listener; a negative total
     * hands the drag back to the pager.
     */
    private float moveDistance;
    /**
     * Sum of the damped increments the touch listener actually scrolled; reset on each
     * ACTION_DOWN.
     */
    private float realMoveDistance;
    /**
     * Last X seen by the resisted drag; 0 disarms it, because the touch listener ignores values
     * below 0.1.
     */
    private float downX;
    /**
     * Page under the finger at ACTION_DOWN; the snap-back after a resisted swipe returns to it.
     */
    private int downCurrentItem;


    /**
     * 当前广告先需要插入的位置
     */
    private AdPositionInfo mAdToBeInserted = null;
    /**
     * Optional; every callback into it is guarded by a null check.
     */
    private WallpaperChangeListener mListener;

    //缓存滑动下一个item
    private BaseWallpaperInfo nextInfo = null;

    /**
     * Each constructor passes its defaults down to the four-argument one, so init runs once
     * whichever is used.
     */
    public LockScreenWallpaperPager(Context context) {
        this(context, null);
    }

    public LockScreenWallpaperPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenWallpaperPager(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    /**
     * Create a View Pager Layout
     *
     * @param context An activity context to attach.
     * @param attrs   The desired attributes to be applied.
     */
    public LockScreenWallpaperPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs after super so the layout can be inflated into this already-built view.
        init();

    }

    private void init() {
        // With attachToRoot true the returned view is this pager, so the lookups below search its
        // inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.magazine_lockscreen_wallpaper_pager, this, true);
        mViewPager = view.findViewById(R.id.view_page);
        mSideSlideAnimationView = view.findViewById(R.id.slide_view);
        mSideSlideAnimationView.setShowAlways(true);

        // ViewPager2 keeps its pages in an internal RecyclerView at child index 0, so snapping and
        // raw touches are customised on that child.
        final View childView = mViewPager.getChildAt(0);
        // Threshold for the custom snap. With 3 px per dp it is 168 px.
        float preventDefaultOffset=DimenUtil2.dpToPx(getContext(), 56f);
        if (childView != null) {
            childView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            if(childView instanceof RecyclerView){
                // Pager snap helper whose target changes only when the cached next item is of type
                // 3; all other items get the stock PagerSnapHelper target.
                SnapHelper snapHelper = new PagerSnapHelper(){
                    @Override
                    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                        if(nextInfo!=null&&nextInfo.wallpaperType==3) {
                            try {
                                final int defaultTargetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                                if (layoutManager == null) {
                                    return defaultTargetPosition;
                                }
                                final View currentView = findSnapView(layoutManager);
                                if (currentView == null) {
                                    return defaultTargetPosition;
                                }
                                // out[0] is the horizontal distance still to travel for the snap
                                // view to settle.
                                int[] out = calculateDistanceToFinalSnap(layoutManager, currentView);
                                if (out == null || out.length < 1) {
                                    return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                                }
                                // Example at 3 px per dp: a remaining 150 px scales to 127.5,
                                // which is below 168, so the first visible position is returned
                                // instead of the default target. A remaining 250 px scales to
                                // 212.5 and keeps the default.
                                if (Math.abs(out[0] * 0.85f) < preventDefaultOffset) {
                                    // Assumes a LinearLayoutManager; a ClassCastException lands in
                                    // the catch below, which falls back to the stock target.
                                    int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                    return first;
                                }
                                return defaultTargetPosition;
                            }catch (Exception e){
                                LogUtils2.error(TAG,"findTargetSnapPosition  failed "+e);
                            }
                        }
                        return super.findTargetSnapPosition(layoutManager,velocityX, velocityY);
                    }
                };

                // ViewPager2 attaches its own snap helper, which is the RecyclerView's fling
                // listener. SnapHelper.attachToRecyclerView throws IllegalStateException while one
                // is set, so it is cleared first, and any failure is only logged.
                try {
                    ((RecyclerView)childView).setOnFlingListener(null);
                    snapHelper.attachToRecyclerView((RecyclerView) childView);
                }catch (Exception e){
                    LogUtils2.error(TAG,"attachToRecyclerView  failed "+e);
                }

            }
            // While the next item is of type 3 and the drag is armed, ACTION_MOVE is consumed here
            // and the RecyclerView is scrolled by hand, so the page trails the finger with
            // resistance.
            childView.setOnTouchListener((V, E) -> {
                if (E.getAction() == MotionEvent.ACTION_MOVE) {
                   if(nextInfo!=null&&nextInfo.wallpaperType==3) {
                       // downX is 0 unless dispatchTouchEvent armed the drag for a non-ad type 3
                       // next item.
                       if (downX < 0.1f) {
                           return false;
                       }

                       // Positive when the finger moves left: downX 500 and a new X of 480 give
                       // moveX 20, adding 20 to moveDistance.
                       float moveX = downX - E.getX();
                       moveDistance += moveX;
                       downX = E.getX();
                       // A net rightward drag returns false so the pager handles it normally.
                       if (moveDistance < 0) {
                           return false;
                       }
                       // The step actually scrolled comes from CommonUtil2.dampDistance, given the
                       // running total, this step and 63dp.
                       float moveInc = CommonUtil2.dampDistance(moveDistance, moveX, DimenUtil2.dpToPx(getContext(), 63f));
                       realMoveDistance += moveInc;
                       childView.scrollBy((int) moveInc, 0);
                       // Keeps ancestors from taking over the gesture while the drag is handled by
                       // hand.
                       getParent().requestDisallowInterceptTouchEvent(true);
                       return  true;
                   }
                }
                return false;
            });
        }

        //设置成 LAYOUT_DIRECTION_LTR，统一布局方向为左到右
        mViewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Keeps two pages on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(2);
        // Installs the transformer from createTransformer; the requestTransform calls after data
        // changes reapply it.
        mViewPager.setPageTransformer(createTransformer());
    }


    /**
     * 获取指定位置的view.
     *
     * @param position 当前位置
     * @return 当前view
     */
    @Nullable
    private View getCurrentView(int position) {
        // Returns null when there is no pager, no layout manager, or no laid-out view at that
        // position.
        if (mViewPager == null) {
            return null;
        }
        View child = mViewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager == null) {
                return null;
            }
            return manager.findViewByPosition(position);
        }
        return null;
    }

    /**
     * Forces the internal RecyclerView to the position after setCurrentItem; any failure is only
     * logged.
     */
    private void checkLocation(int position) {
        try {
            View view = mViewPager.getChildAt(0);
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).scrollToPosition(position);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "checkLocation:  " + e);
        }
    }


    /**
     * Asks the page view at the position; returns false without data, when that view is not a
     * LockScreenWallpaperItemView or is not created yet, or on error. dispatchTouchEvent calls it
     * with the page after downCurrentItem.
     */
    public boolean canSwitchRecommend(int position) {
        if ((mAdapter == null) || (mViewPager == null)) {
            return false;
        }
        try {
            View currentView = ViewPager2Util.getViewByPosition(mViewPager, position);

            if (currentView instanceof LockScreenWallpaperItemView) {
                return ((LockScreenWallpaperItemView) currentView).canSwitchRecommend();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "canSwitchRecommend: " + e);
        }
        return false;
    }

    /**
     * 通过当前选择位置来获取当前选中的数据对象
     *
     * @return 数据对象
     */
    @Override
    public BaseWallpaperInfo getCurrentItem() {
        // The position comes from ViewPager2, and the item lookup goes through the base class
        // getItem.
        return this.getItem(mViewPager.getCurrentItem());
    }


    /**
     * Only ad items are reported, using the wallpaper they currently display.
     */
    public void checkReportAdExpose() {

        BaseWallpaperInfo currentItem = getCurrentItem();
        if (currentItem instanceof WallpaperInfo && currentItem.isAdWallpaper()) {
            WallpaperInfo currentWallpaper = ((WallpaperInfo) currentItem).getDisplayedWallpaper();
            reportAdExpose(currentWallpaper);
        }
    }



    /**
     * Tracks each gesture for the side-slide view and the resisted type 3 swipe, then forwards the
     * event to the normal dispatch unless a resisted release consumed it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAdapter != null && mViewPager != null && mSideSlideAnimationView != null) {
            int action = ev.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    moveDistance = 0;
                    realMoveDistance = 0;
                    downCurrentItem = getCurrentPosition();
                    // Caches the item after the touched page; the snap helper, touch listener and
                    // page callback read this field.
                    nextInfo = getItem(downCurrentItem+1);
                    // Arms the resisted drag only for a non-ad type 3 next item; otherwise 0
                    // disables the touch listener.
                    downX = (nextInfo != null&&!nextInfo.isAdWallpaper()&&nextInfo.wallpaperType==3)? startX : 0f;
                    // The side-slide view gets location 100 only on the first page when more than
                    // one item exists, otherwise 0.
                    if (mViewPager.getCurrentItem() == 0) {
                        if (mAdapter.getItemCount() > 1) {
                            mSideSlideAnimationView.setLocation(100);
                        } else {
                            mSideSlideAnimationView.setLocation(0);
                        }

                    } else {
                        mSideSlideAnimationView.setLocation(0);
                    }
                    mSideSlideAnimationView.onBackGestureMotionDown(true, ev.getRawX(), ev.getRawY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    mSideSlideAnimationView.onBackGestureToggling(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    // A leftward release that the next page's view allows to switch takes the
                    // resisted path.
                    if((ev.getX() < startX && canSwitchRecommend(downCurrentItem+1))){
                        if(nextInfo!=null&&!nextInfo.isAdWallpaper()&&nextInfo.wallpaperType==3) {
                            MagazineMethodProvider.invokeSync(getContext(), 9);
                            // After 200 ms the pager jumps back, without animation, to the page
                            // held at ACTION_DOWN, and the cached next item is cleared.
                            postDelayed(() -> {

                                setCurrentItem(downCurrentItem);
                                nextInfo = null;
                                downCurrentItem = 0;

                            }, 200);
                            downX = 0f;
                            // Returning true here skips super.dispatchTouchEvent and the
                            // side-slide cancel below for this release.
                            return true;
                        }
                    }
                    downCurrentItem = 0;
                    downX = 0f;
                    // The side-slide gesture is finished only when the view reports it needs
                    // cancelling.
                    if (mSideSlideAnimationView.needCancel()) {
                        mSideSlideAnimationView.onBackGestureMotionUpOrCancel(true, null);
                    }
                    break;
            }
        }
        // An exception from child dispatch is logged, and the event is then reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils2.error(TAG, "dispatchTouchEvent error " + e);
        }
        return false;
    }

    /**
     * Order matters: reset clears the previous run, prepare binds the animator to the pager, then
     * the enter animation starts on the given view.
     */
    public void doBackAnimation(GeneralRoundFrameLayout imageView) {
        mLockPageAnimCtrl.reset();
        mLockPageAnimCtrl.prepare(getContext(), mViewPager);
        mLockPageAnimCtrl.startEnterAnimation(getContext(), imageView);
    }

    @Override
    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public Drawable getShowImageDrawable() {
        if ((mAdapter == null) || (mViewPager == null)) {
            return null;
        }
        try {
            View currentView = ViewPager2Util.getViewByPosition(mViewPager, mViewPager.getCurrentItem());
            if (currentView instanceof BaseWallPagerFrameLayout) {
                ImageView imageView = ((BaseWallPagerFrameLayout) currentView).getImage();
                if (imageView != null) {
                    return imageView.getDrawable();
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getShowImageDrawable: " + e);
        }
        return null;
    }

    public boolean isLeftSlide() {
        return isLeftSlide;
    }

    @Override
    public boolean isPagedViewIdleState() {
        // False as well when there is no pager yet.
        return mViewPager != null && mViewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter == null || mViewPager == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.post(() -> {
            mViewPager.requestTransform();
        });

    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (mAdapter != null) {
            mAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    /**
     * Negative positions and a missing adapter are ignored.
     */
    public void notifyWallpaperChange(int pos) {
        LogUtils2.debug(TAG, "notifyWallpaperChange: " + pos);
        if (mAdapter != null && pos >= 0) {
            mAdapter.notifyItemChanged(pos);
        }
    }


    /**
     * After a full refresh, moves the current page depending on isLeftSlide and on whether it
     * still lies within the lock screen list. With 5 wallpapers and current page 5, it goes to 4,
     * or to 3 after a left slide; with current page 2 and a left slide it goes to 1. Every target
     * is clamped at 0.
     */
    public void notifyWallpaperDeleted(int pos) {
        LogUtils2.debug(TAG, "notifyWallpaperDeleted: " + pos);
        if (mAdapter != null && pos >= 0&&mViewPager!=null) {
            mAdapter.notifyDataSetChanged();
            if(needUpdateCurrent){
              // Compares against the size of the LockScreenListManager list, not the adapter
              // count, which can include ads.
              if(mViewPager.getCurrentItem()<LockScreenListManager.INSTANCE.getWallpaperList().size()){
                  if(isLeftSlide){
                      mViewPager.setCurrentItem(Math.max(mViewPager.getCurrentItem()-1,0),false);
                  }

              }else{
                  if(isLeftSlide){
                      mViewPager.setCurrentItem(Math.max(mViewPager.getCurrentItem()-2,0),false);
                  }else {
                      mViewPager.setCurrentItem(Math.max(mViewPager.getCurrentItem()-1,0),false);
                  }
              }
            }
            requestTransform();
        }
    }

    public void notifyWallpaperInsert(int pos) {
        if (mAdapter != null && pos >= 0) {
            mAdapter.notifyItemInserted(pos);
            requestTransform();
        }
    }
   /**
    * Unlike notifyWallpaperInsert, this does not reapply the page transform.
    */
   public void notifyWallpaperRemoved(int pos) {
        if (mAdapter != null && pos >= 0) {
            mAdapter.notifyItemRemoved(pos);
        }
    }

    /**
     * Only state 0 inserts an ad, and any call with a non-null position info is reported.
     * Inserting mid-scroll would shift pages under the finger, so during a scroll the ad waits in
     * mAdToBeInserted, and a later one replaces it.
     */
    @Override
    public void onAdGot(int state, @Nullable AdInfoWrapper ad, @NonNull String adId, @Nullable AdPositionInfo adPositionInfo) {
        if (adPositionInfo == null) {
            return;
        }
        if (state == 0) {
                if (mOnPageChangeCallback.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                    mAdToBeInserted = null;
                    tryInsertAd(adPositionInfo);
                } else {
                    mAdToBeInserted = adPositionInfo;
                }

        }
        onGotAdReport(state, AdManagerHolder.primaryLockAdManager.getAdWallpaperInfo(adPositionInfo.getOriginPos()), adId, adPositionInfo.getPositionId());
    }

    @Override
    public void onAdVideoGot(@NonNull String adId, @NonNull String videoPath, int errorCode) {
      // The video path is stored and forwarded only when a listener exists and the current page's
      // ad id matches; otherwise it is dropped.
      if(mListener!=null){
          BaseWallpaperInfo currentInfo = getItem(getCurrentItemPosition());
          if (currentInfo != null && adId.equals(currentInfo.getAdId())) {
              currentInfo.setAdVideoPath(videoPath);
              mListener.onAdVideoGot(adId, videoPath, errorCode);
          }
      }
    }

    private void onGotAdReport(int state, BaseWallpaperInfo baseInfo, String adId, String positionId) {
        LogUtils2.debug(TAG, "onGotAd: " + "cur=" + this.getCurrentPosition());
        // State 0 reports an ad result; any other state reports load status with flag 1 for state
        // 2 and 0 otherwise.
        if (state == 0) {
            new AdStatusReporter().reportAdResult(baseInfo, adId, 3, System.currentTimeMillis(), 1);
        } else {
            new AdStatusReporter().reportLoadStatus(baseInfo, adId, 3, (state == 2 ? 1 : 0), 0, positionId);
        }
    }

    /**
     * 尝试插入广告
     *
     * @param adPositionInfo 广告位信息
     */
    private void tryInsertAd(@NonNull AdPositionInfo adPositionInfo) {
        // Posted so it runs on the UI thread after pending work. A position info that already has
        // an exposed position is skipped, so an ad that was already placed is not inserted twice.
        post(() -> {
            LogUtils2.info(TAG, "tryInsertAd: " + adPositionInfo);
            if (adPositionInfo.hasExposePosAbsolute()) {    //已经插入广告
                return ;
            }

            int wallpaperPos = getCurrentPosition();
            LockPreviewAdManager lockAdManager = AdManagerHolder.primaryLockAdManager;
            int adCurrentDataPos = lockAdManager.getCurrentPosition();
            // When the pager and the ad manager agree on the position, slots are inserted
            // expectPos-1 pages to each side. With expectPos 2 and page 5: left = 5 - 1 + 1 = 5,
            // inserted at 5, shifting the current page to 6. The manager moves to 6, and the right
            // slot goes to 6 + 1 = 7.
            if (wallpaperPos == adCurrentDataPos) { // 直接插入
                int left = wallpaperPos - (adPositionInfo.getExpectPos() - 1) + 1;
                if (left > 0) { // 如果左边有插入位置，就优先左边，否则就延后
                    notifyWallpaperInsert(left);
                    adPositionInfo.setPredicatePosAbsoluteLeft(left);
                    wallpaperPos++;
                    lockAdManager.setCurrentPosition(adCurrentDataPos + 1);
                }
                wallpaperPos = wallpaperPos + (adPositionInfo.getExpectPos() - 1);
            } else {
                // Otherwise the distance between the two positions decides. Example: page 5,
                // manager at 6, expectPos 3. delayPos = 2, and 2 - 2 is not positive, so with the
                // ad behind, the slot is 6 - 2 + 1 = 5. At page 3 with the manager at 6, delayPos
                // becomes 4 - 2 = 2 and the ad position is delayed by 2.
                boolean isAdBehindWallpaper = wallpaperPos < adCurrentDataPos;
                int delayPos = Math.abs(wallpaperPos - adCurrentDataPos) + 1;
                if (delayPos - (adPositionInfo.getExpectPos() - 1) > 0) {   //当前面的广告都不能插入时，延后插入广告
                    delayPos = delayPos - (adPositionInfo.getExpectPos() - 1);
                    lockAdManager.delayAdPosition(adPositionInfo.getOriginPos(), delayPos);
                    if (!isAdBehindWallpaper) {
                        wallpaperPos++;
                    }
                } else {   //直接在广告前方插入
                    if (isAdBehindWallpaper) {
                        wallpaperPos = adCurrentDataPos - (adPositionInfo.getExpectPos() - 1) + 1;

                    } else {
                        wallpaperPos = adCurrentDataPos + (adPositionInfo.getExpectPos() - 1);
                    }
                }
            }
            notifyWallpaperInsert(wallpaperPos);
            // The recorded position lets onPageScrolled match the slot the user reaches and remove
            // the unused slot on the other side.
            adPositionInfo.setPredicatePosAbsolute(wallpaperPos);
        });
    }

    public void onHide() {
        //默认是空实现
    }


    /**
     * Runs on the main thread and refreshes only when the pager is idle, so a scroll in progress
     * is left alone.
     */
    public void onPagerDirty() {
        ThreadDispatcher.getInstance().runOrPostMain(() -> {
            if (isPagedViewIdleState()) {
                notifyCurrentPager();
            }
        });
    }


    /**
     * 通知当前View附近的页面刷新数据
     */
    private void notifyCurrentPager() {
        if (mViewPager == null)
            return;
        mViewPager.post(() -> {
            int currentItem = mViewPager.getCurrentItem();
            // Refreshes 7 items starting two before the current page: current 4 refreshes
            // positions 2 to 8.
            mAdapter.notifyItemRangeChanged(currentItem - 2, 7);
        });
    }

    public void releaseSlideAnim() {
        if (mSideSlideAnimationView != null) {
            mSideSlideAnimationView.releaseAnim();
        }
    }

    /**
     * 上报广告位点击
     *
     * @param wallpaperInfoT 广告壁纸
     * @param page           位置
     * @param clickPositionId 广告位
     * @param bundleData 广告数据对象
     */
    public void reportAdClick(WallpaperInfo wallpaperInfoT, int page, String clickPositionId, BundleWrapper bundleData, int adState) {
        ThreadDispatcher.getInstance().postWork(() -> {
            MagazineServiceDelegate2 serviceDelegate = WallpaperHost.getWallpaper();
            if (serviceDelegate == null) {
                LogUtils2.error(TAG, "reportAdExpose:serviceDelegate == null ," + "wallpaperInfo:" + wallpaperInfoT);
                return;
            }
            if (wallpaperInfoT == null) {
                LogUtils2.error(TAG, "reportAdExpose:wallpaperInfo == null ,wallpaperInfo:");
                return;
            }

            if (!wallpaperInfoT.isAdWallpaper()) {
                LogUtils2.error(TAG, "reportAdExpose:!wallpaperInfo.isAdWallpaper ,wallpaperInfo:" + wallpaperInfoT);
                return;
            }
            LogUtils2.info(TAG, "reportAdExpose:," + "wallpaperInfo:" + wallpaperInfoT);
            int position = getCurrentPosition();
            AdPositionInfo positionInfo = AdManagerHolder.primaryLockAdManager.getAdPosition(wallpaperInfoT.adPositionForAdSdk);
            if (positionInfo != null) {
                wallpaperInfoT.setPosition2(positionInfo.getOriginPos() == positionInfo.getExpectPos() ? 1 : 0);
            }
            serviceDelegate.reportAdData(wallpaperInfoT.imageId,wallpaperInfoT.adId, position, 2, wallpaperInfoT, false,page,clickPositionId, position,bundleData,3,adState);
        });

    }

    /**
     * Runs on a worker thread with the same checks as reportAdClick. The loading flag marks an ad
     * as already reported: it is set after the report, so each wallpaper object is reported once.
     */
    public void reportAdExpose(WallpaperInfo wallpaperInfoT) {
        ThreadDispatcher.getInstance().postWork(() -> {
            MagazineServiceDelegate2 serviceDelegate = WallpaperHost.getWallpaper();
            if (serviceDelegate == null) {
                LogUtils2.error(TAG, "reportAdExpose:serviceDelegate == null ," + "wallpaperInfo:" + wallpaperInfoT);
                return;
            }
            if (wallpaperInfoT == null) {
                LogUtils2.error(TAG, "reportAdExpose:wallpaperInfo == null ,wallpaperInfo:");
                return;
            }

            if (!wallpaperInfoT.isAdWallpaper()) {
                LogUtils2.error(TAG, "reportAdExpose:!wallpaperInfo.isAdWallpaper ,wallpaperInfo:" + wallpaperInfoT);
                return;
            }
            if(wallpaperInfoT.isLoading()){
                LogUtils2.error(TAG, "reportAdExpose:adIsReported ,wallpaperInfo:" + wallpaperInfoT);
                return;
            }
            LogUtils2.info(TAG, "reportAdExpose:," + "wallpaperInfo:" + wallpaperInfoT);
            AdPositionInfo positionInfo = AdManagerHolder.primaryLockAdManager.getAdPosition(wallpaperInfoT.adPositionForAdSdk);
            if (positionInfo != null) {
                wallpaperInfoT.setPosition2(positionInfo.getOriginPos() == positionInfo.getExpectPos() ? 1 : 0);
            }
            serviceDelegate.reportAdData(wallpaperInfoT.imageId,wallpaperInfoT.adId, getCurrentPosition(), 1, wallpaperInfoT, false,1,null,wallpaperInfoT.position,null,3,-1);
            wallpaperInfoT.setLoading(true);
        });

    }


    /**
     * Set the currently selected page without a smooth scroll animation.
     *
     * @param item Item index to select
     */
    public void setCurrentItem(int item) {
        // Jumps without animation, forces the RecyclerView to the same position, then feeds a
        // zero-offset onPageScrolled to the callback so its state matches the new page. Any
        // failure is only logged.
        try {
            mViewPager.setCurrentItem(item, false);
            checkLocation(item);
            mOnPageChangeCallback.onPageScrolled(item, 0, 0);
        } catch (Exception e) {
            LogUtils2.error(TAG, "setCurrentItem failed");
        }
    }

    /**
     * 绑定数据和swipe回调接口
     *
     * @param list     数据
     * @param callback 删除回调接口
     */
    public void setData(List<BaseWallpaperInfo> list, WallpaperItemCallback callback) {
        // Builds a new wrapper on each call, with an ad adapter that starts empty.
        mAdapter = new AdInsertingAdapterWrapper(new LockScreenWallpaperAdapter(list, callback), new LockScreenAdAdapter(null, callback), callback);
        mViewPager.setAdapter((RecyclerView.Adapter)mAdapter);
        // Unregistering first means a repeated setData leaves the callback registered once, not
        // once per call.
        mViewPager.unregisterOnPageChangeCallback(mOnPageChangeCallback);
        mViewPager.registerOnPageChangeCallback(mOnPageChangeCallback);
    }

    @Override
    public void setDesPaddingBottom(final int height) {
        if (mViewPager == null) {
            return;
        }
        if (mAdapter != null) {
            // Nothing changes until the pager and the adapter exist.
            mAdapter.setCacheViewPadding(height);
        }
    }

    public void setNeedUpdateCurrent(boolean needUpdateCurrent) {
        this.needUpdateCurrent = needUpdateCurrent;
    }

    /**
     * 更新Listener接口
     *
     * @param listener 壁纸切换监听
     */
    public void setWallpaperChangeListener(WallpaperChangeListener listener) {
        mListener = listener;
    }

    /**
     * Called from mOnPageChangeCallback and onAdVideoGot, and only while a listener is set.
     */
    public interface WallpaperChangeListener {
        /**
         * 页面滚动事件
         *
         * @param lastStartData 上一个壁纸数据
         * @param lastEndData   当前滑过去的壁纸数据
         * @param offset        偏移值
         */
        void onPageScrolled(BaseWallpaperInfo lastStartData, BaseWallpaperInfo lastEndData, float offset);

        /**
         * 广告视频获取回调
         *
         * @param adId        广告id
         * @param result      广告视频地址
         * @param errorCode   错误码
         */
        void onAdVideoGot(String adId, String result, int errorCode);

        /**
         * 页面切换回调
         *
         * @param lastSelectPosition 上个选中的壁纸数据
         * @param data               当前数据
         * @param selectPosition     选中位置
         */
        void onPageSelected(BaseWallpaperInfo lastSelectPosition, BaseWallpaperInfo data, int selectPosition);

        /**
         * 页面滚动状态更改回调：例如滚动开始和滚动结束
         *
         * @param state  ：状态
         * @param result 当前数据
         */
        void onScrollStateChanged(int state, BaseWallpaperInfo result);

    }

    /**
     * Single page-change callback shared by setData and setCurrentItem. Its base class keeps the
     * scroll state and the last selected and next items used below.
     */
    private final IPageChangeCallback mOnPageChangeCallback = new IPageChangeCallback() {
        // Last ad item selected; when scrolling stops on the same wallpaper, exposure is not
        // reported again.
        private BaseWallpaperInfo selectedInfo;
        @Override
        public BaseWallpaperInfo getWallpaperInfo(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public int getSelectedPosition() {
            return mLastSelectedPosition;
        }


        @Override
        public void onOffsetChanged(float offset) {
            try {
                if (mListener != null) {
                    mListener.onPageScrolled(this.mLastSelectedInfo, this.mNextInfo, offset);
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "onPageScrolled: " + e);
            }

        }
        @Override
        public void onPageScrollStateChanged(int state) {
            // Super runs first so mScrollState already holds the new state when it is checked
            // below.
            super.onPageScrollStateChanged(state);
            try {
                if (mListener != null) {
                    BaseWallpaperInfo info = getCurrentItem();
                    mListener.onScrollStateChanged(state, info);
                    // When scrolling settles on a wallpaper other than the last selected ad, its
                    // displayed wallpaper is reported; reportAdExpose drops non-ad items.
                    if (this.mScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                        if(info!=null&&!info.isSameWallpaper(selectedInfo)&&info instanceof WallpaperInfo){
                            reportAdExpose(((WallpaperInfo)info).getDisplayedWallpaper());
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "onPageScrollStateChanged exception:" + e);
            }
            // The deferred ad is inserted outside the listener check, so it is placed even when no
            // listener is set.
            if (this.mScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                if (mAdToBeInserted != null) {
                    tryInsertAd(mAdToBeInserted);
                    mAdToBeInserted = null;
                }
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Captures the next-item value before the base callback updates it, so a change can be
            // detected after the call.
            BaseWallpaperInfo lastInfo = nextInfo;
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            BaseWallpaperInfo currentInfo;

            //当ViewPager滑动时，获取滑动的方向
            if (this.mScrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
                // While dragging, a left-hand page index below the current page means the drag
                // goes toward the previous page.
                isLeftSlide = position < getCurrentPosition();
            }

            //滑动偏移量为0、下一项未变化、为null或不是广告时，不进行后续操作
            if (positionOffset == 0 || (currentInfo = nextInfo) == lastInfo || currentInfo == null || !currentInfo.isAdWallpaper()) {
                return;
            }
            LogUtils2.debug(TAG, "onPageScrolled: " + "exposeAdPosition:" + nextInfo.adId + ", position=" + position);
            LockPreviewAdManager adManager = AdManagerHolder.primaryLockAdManager;
            AdPositionInfo adPositionInfo = adManager.getAdPosition(nextInfo.adPositionForAdSdk);

            // Stops when the ad's position is unknown or was already exposed.
            if (adPositionInfo == null || adPositionInfo.hasExposePosAbsolute()) {
                return;
            }

            //右滑时目标位置为下一项
            int realPos = isLeftSlide ? position : position + 1;

            if (adPositionInfo.getExpectPos() == 2) {  //期望位置为2时，移除另一侧预插入的item

                // Example with slots at 5 and 7: reaching 7 removes 5, moves the manager back one,
                // and lowers realPos to 6 because the removal shifts later items. Reaching 5
                // removes 7, which leaves earlier indices unchanged.
                if (realPos == adPositionInfo.getPredicatePosAbsolute() && adPositionInfo.getPredicatePosAbsoluteLeft() >= 0) {    //在左侧移除item
                    adManager.setCurrentPosition(adManager.getCurrentPosition() - 1);
                    notifyWallpaperRemoved(adPositionInfo.getPredicatePosAbsoluteLeft());
                    realPos -= 1;
                } else if (realPos == adPositionInfo.getPredicatePosAbsoluteLeft() && adPositionInfo.getPredicatePosAbsolute() >= 0) {    //在右侧移除item
                    notifyWallpaperRemoved(adPositionInfo.getPredicatePosAbsolute());
                }
            }

            // Marks the ad exposed at the position actually reached; group ads are also rebound
            // with payload 100.
            adManager.exposeAdPosition(nextInfo, realPos);
            if (nextInfo.isAdGroupWallpaper() && mAdapter != null) {     //更新广告信息
                mAdapter.notifyItemChanged(realPos, 100);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Super runs first so mLastSelectedInfo still holds the previous selection for the
            // listener below.
            super.onPageSelected(position);

            // The page animator is reset only for a real page change, not for a repeat of the same
            // position.
            if (mLastSelectedPosition != position) {
                mLastSelectedPosition = position;
                mLockPageAnimCtrl.reset();
            }

            // Despite its name, this holds the item just selected.
            BaseWallpaperInfo lastSelected = getWallpaperInfo(position);
            if (lastSelected != null) {

                if (mListener != null) {
                    mListener.onPageSelected(this.mLastSelectedInfo, lastSelected, position);
                }
                if (lastSelected.isAdWallpaper() && lastSelected instanceof WallpaperInfo) {      //广告位都需要进行广告展示回调
                    reportAdExpose(((WallpaperInfo) lastSelected).getDisplayedWallpaper());
                    selectedInfo=lastSelected;

                } else {
                    // Non-ad pages request the next ad only when the lock screen list has more
                    // than one wallpaper.
                    if (LockScreenListManager.INSTANCE.getWallpaperList().size() > 1) {
                        checkRequestAd(isLeftSlide, position);
                    }
                }

            }
            LogUtils2.debug(TAG, "onPageSelected " + position);
        }
    };

    /**
     * Requests the next ad from the current page with the last drag direction, under the same
     * list-size check as onPageSelected.
     */
    public void checkRequestAd() {
        if (LockScreenListManager.INSTANCE.getWallpaperList().size() > 1) {
            checkRequestAd(isLeftSlide, getCurrentItemPosition());//预加载下一个广告位
        }
    }

    public void checkRequestAd(boolean isLeftSlide, int selectedPosition) {
        // This pager is passed as the ad callback, so the result arrives in onAdGot or
        // onAdVideoGot.
        AdManagerHolder.primaryLockAdManager.requestNextAd(isLeftSlide, selectedPosition, LockScreenWallpaperPager.this);
    }


}
