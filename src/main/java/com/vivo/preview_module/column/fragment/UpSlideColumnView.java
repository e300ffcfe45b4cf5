/*
 * A full-screen panel that shows a two-column recommendation feed under a title toolbar, and that
 * can be dragged down to close while the feed is at its top. The constructor inflates the layout
 * and sets up the toolbar, then the feed list through a config builder, then accessibility. A
 * downward drag that starts at the list top is claimed in onInterceptTouchEvent. onTouchEvent then
 * moves the view and reports progress to AnimCallback, and on release it asks the callback to
 * settle. The host drives the data and visibility hooks and calls reset to send the dwell report
 * and tear the feed down.
 */
package com.vivo.preview_module.column.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnDefaultView;
import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.blur.RecycleViewScrollBlur;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SourceUtils;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.webview.AdAutoPlayHelper;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.view.TeenModeMenuHelper;

import app.buried.BuriedDataHelper;
import app.report.CollectionReporter;
import app.storage.PreviewSourceManager;
import zenvenix.wrapper.ZenveNixWrapper;

/**
 * 上滑二列流View
 */
public class UpSlideColumnView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "UpSlideColumnView";
    /**
     * Scaled touch slop in pixels; a downward move must go past this before the drag is claimed.
     */
    private final int mTouchSlop;
    /**
     * Gets clicks passed on by onClick; while it is null, clicks are ignored.
     */
    private View.OnClickListener mListener;
    /**
     * 上滑二列流View
     */
    private UgcSdkDoubleColumnDefaultView mDefaultColumnView;
    private View mContentLayout;
    private VToolbar mBBKTitle;
    /**
     * Set once a downward drag from the list top has been claimed; it stays true until up or
     * cancel and is exposed by isHandTouchEvent.
     */
    private boolean mInterceptTouch = false;
    /**
     * Obtained lazily on the first event and recycled in resetParams.
     */
    private VelocityTracker mVelocityTracker;
    private AnimCallback mAnimCallback;
    /**
     * Raw Y at ACTION_DOWN, used as the origin of the drag translation.
     */
    private float mDownY;
    private float mTouchY;
    /**
     * Checked only at ACTION_DOWN, so scrolling the list during the same gesture does not change
     * it.
     */
    private boolean mIsRecyclerTopWhileDown;
    /**
     * Screen height in pixels, the base for both release thresholds in onTouchEvent.
     */
    private final int mScreenHeight;
    private float mLastY;
    /**
     * Updated by the feed's onCanScrollVerticallyChange callback; while it is false, drags are
     * never intercepted.
     */
    private boolean mDoubleColumnScrollable = true;
    private boolean mRecommendationOpen;
    /**
     * 是否已通知预请求数据
     */
    private boolean mPreDataNotified = false;

    /**
     * Makes preloadData request only once until reset or stopLoadData changes it.
     */
    private boolean mPreDataLoaded = false;
    /**
     * Never cleared, so reportExposed sends at most one exposure report per instance.
     */
    private boolean mHasReportExposed;
    /**
     * Global blur setting, read in initTitleView; initColumnListView reads it, so the title must
     * be set up first.
     */
    private boolean mBlurEnabled = false;
    /**
     * Open type sent in load and page-show reports; "1" is sent as "7" and any other value is sent
     * as it is.
     */
    private String mOpenType = "1";
    /**
     * Maximum fling velocity, used as the cap when velocity is computed.
     */
    private final int mMaximumVelocity;
    /**
     * Sent as the last argument of the subscribe report in reset.
     */
    private String mSlideExposeType = "2";

    /**
     * Wallpaper that opened the feed; when it is null, the source, session and entry-type setup is
     * skipped, and so is every report that needs it.
     */
    WallpaperInfo mWallpaperInfo;
    private int mPositionId;
    private String pageSource;
    private final String mPage;
    /**
     * Sent as exp_type in the exposure report.
     */
    private int mExposeType;
    /**
     * Running total of list scroll dy, with totals between -1 and 1 snapped to 0; a title tap
     * scrolls back by this amount plus the top padding.
     */
    private int mScrolledDy;
    /**
     * Time of the pre-data request, used to work out load durations in the feed callbacks.
     */
    private long mRequestTime; //请求时间
    /**
     * Construction time; reset reports the time since then.
     */
    private long mStartTime;

    public static final int REQUEST_MAIN_ACTIVITY_CODE = 6002;

    /**
     * Inflates the layout into this view, then runs initView before the touch constants and screen
     * height are read; initView uses none of them.
     */
    public UpSlideColumnView(@NonNull Context context, boolean isLoadByInit, WallpaperInfo wallpaperInfo, int positionId, String page, String fromPage) {
        super(context);
        mWallpaperInfo = wallpaperInfo;
        this.mPositionId = positionId;
        this.pageSource = fromPage;
        mPage = page;
        LayoutInflater.from(getContext()).inflate(R.layout.vivo_magazine_up_slide_column_fragment, this);
        initView(isLoadByInit);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mScreenHeight = CommonUtil2.getScreenSize(this.getContext())[1];
        mStartTime = System.currentTimeMillis();

        // Consumes long presses while visible, so they have no other effect; when not visible it
        // returns false.
        setOnLongClickListener(v -> getVisibility() == VISIBLE);
        LogUtils2.infoRomDev(TAG, "UpSlide open success");
    }

    /**
     * With no wallpaper, every report and source setup that needs one is skipped.
     */
    public UpSlideColumnView(@NonNull Context context, boolean loadByInit) {
        this(context, loadByInit, null, 0, "", "");
    }

    /**
     * Both the intercept DOWN and every onTouchEvent call feed the same tracker, so velocity
     * covers the whole gesture.
     */
    private void acquireVelocityTrackerAndAddMovement(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * Velocity in pixels per second, because the unit is 1000 ms, capped at the maximum fling
     * velocity; a positive value means downward. The tracker must exist, which is true while a
     * claimed gesture is open.
     */
    private float getVelocityY() {
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        return mVelocityTracker.getYVelocity();
    }

    /**
     * Builds the feed config and wires the list; initView passes a placeholder size of 6 when
     * loading at init and 8 otherwise. An exception anywhere stops the rest of the setup and is
     * only logged.
     */
    private void initColumnListView(boolean loadByInit, int loadMorePlaceHolderViewSize) {
        try {
            UgcSdkDoubleColumnConfigBuilder builder = new UgcSdkDoubleColumnConfigBuilder()
                    .setLoadByInit(loadByInit)
                    .setPreLoadCount(4)
                    .setNeedPlaceHolder(true)
                    .setNeedPreLazyLoad(true)
                    .setNeedRefresh(true)
                    .setOriginalSource(mPage)
                    .setMagazinePageFrom(pageSource)
                    .setMagazineEnterState(DoubleColumnHostEntrance.defaultSource)
                    .setPlaceHolderSize(loadMorePlaceHolderViewSize)
                    .setHostEntrance("magazine_double_column_recommend");
            // With blur on, the toolbar starts fully transparent over a page-colored background,
            // and the builder is told to draw no background of its own.
            if (mBlurEnabled) {
                mBBKTitle.setSuportCustomBackgroundBlur(true);
                mBBKTitle.setVToolBarBackgroundAlpha(0);
                mBBKTitle.setCustomVToolBarBackground(new ColorDrawable(getResources().getColor(R.color.vivo_magazine_page_color)));
                mContentLayout.setBackgroundColor(getResources().getColor(R.color.vivo_magazine_page_color));
                ZenveNixWrapper.Companion.getInstance().setNoBackground(builder, true);
            }
            // The wallpaper supplies the source id, the first video id and the entry article type,
            // and the current session id goes in with them.
            if (mWallpaperInfo != null) {
                builder.setCpId(SourceUtils.buildSourceIdFromInfo(mWallpaperInfo));
                LogUtils2.debug(TAG, "setCpId: ,getCpId:" + mWallpaperInfo.getCpId());
                String sessionId = SessionManager.Companion.getInstance().getSessionId();
                LogUtils2.debug(TAG, "setSessionId: " + sessionId);
                builder.setFirstEnterVideoId(mWallpaperInfo.getImageId());
                builder.setSessionId(sessionId);
                // Entry type: a normal video with videoType 1 gives 2, any other normal video
                // gives 4, and anything else gives 10.
                int type;
                if (mWallpaperInfo.isNormalVideo()) {
                    type = mWallpaperInfo.videoType == 1 ? 2 : 4;
                } else {
                    type = 10;
                }
                builder.setEnterArticleType(type);
                builder.setImgDescriptSecondType(mWallpaperInfo.getImgDescriptSecondType());
            }
            // Ad autoplay settings go onto the builder before init, which takes the finished
            // config.
            AdAutoPlayHelper.initDoubleColumnAdAutoPlay(builder, -1);
            mDefaultColumnView.init(builder);
            mDefaultColumnView.setRecTextVisibility(View.GONE);
            RecyclerView recyclerView = mDefaultColumnView.getRecyclerView();
            // Posted so that the toolbar's measured height is known. A top padding of that height,
            // with clipToPadding off, lets items scroll under the toolbar, and scrollBy with the
            // negative height keeps the first row visible below it. For example, a 200 px toolbar
            // gives 200 px of padding, a scroll of -200 and a footer top margin 200 px larger.
            recyclerView.post(() -> {
                final int vToolbarMeasureHeight = mBBKTitle.getVToolbarMeasureHeight();
                recyclerView.setClipToPadding(false);
                recyclerView.setPadding(recyclerView.getPaddingStart(), vToolbarMeasureHeight, recyclerView.getPaddingEnd(), recyclerView.getPaddingBottom());
                recyclerView.scrollBy(0, -vToolbarMeasureHeight);
                View footer = findViewById(R.id.load_more_footer);
                if (footer != null) {
                    // On ROM 15 or later the footer takes the page color, otherwise white.
                    footer.setBackgroundColor(getResources().getColor(VersionUtils.isRomAtLeast15() ? R.color.vivo_magazine_page_color : R.color.vivo_magazine_white));
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) footer.getLayoutParams();
                    layoutParams.topMargin = layoutParams.topMargin + vToolbarMeasureHeight;
                    footer.setLayoutParams(layoutParams);
                }
            });
            // A title tap scrolls back to the start: with 1500 px scrolled and 200 px padding it
            // smooth-scrolls by -1700 over 1000 ms with an ease-out curve.
            mBBKTitle.setOnTitleClickListener(view -> {
                recyclerView.smoothScrollBy(0, -(mScrolledDy + recyclerView.getPaddingTop()), new PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f), 1000);
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // One blur helper per listener, so its state follows this list only.
                private final RecycleViewScrollBlur blurHelper = new RecycleViewScrollBlur();

                private final ScrollBlurCallback blurCallback = new ScrollBlurCallback() {
                    @Override
                    public void onScrollBottomCalculated(float alphaBottom) {

                    }

                    // With blur on, the toolbar's blur alpha follows the computed top alpha, and
                    // the custom background is set again each time.
                    @Override
                    public void onScrollTopCalculated(float alphaTop) {
                        if (mBlurEnabled) {
                            mBBKTitle.setVToolbarBlureAlpha(alphaTop);
                            mBBKTitle.setSuportCustomBackgroundBlur(true);
                            mBBKTitle.setCustomVToolBarBackground(new ColorDrawable(getResources().getColor(R.color.vivo_magazine_page_color)));
                        }
                    }
                };

                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    // Adding every dy keeps the distance from the start; snapping near-zero totals
                    // absorbs one-pixel drift when the list returns to the top.
                    mScrolledDy += dy;
                    mScrolledDy = (mScrolledDy >= -1 && mScrolledDy <= 1) ? 0 : mScrolledDy;
                    if (mBlurEnabled) {
                        blurHelper.calculateScroll(rv, ThemeConstants.cornerRadiusPx, 0, mBBKTitle, null, this.blurCallback);
                    }
                    // The title divider shows only when the list is not at its top.
                    mBBKTitle.setTitleDividerVisibility(!isRecyclerTop(rv));
                }
            });
            // With no overscroll effect, a pull at the top edge is left to the dismiss drag.
            recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            mDefaultColumnView.setIUgcSdkDoubleColumnInterface(new UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface() {

                @Override
                public void onCanScrollVerticallyChange(boolean canScrollVertical) {
                    LogUtils2.info(TAG, "onCanScrollVerticallyChange: " + canScrollVertical);
                    mDoubleColumnScrollable = canScrollVertical;
                }

                @Override
                public void onPreDataSuccess() {
                    preDataLazyNotify();
                    CollectionReporter.reportDoubleRowLoad(String.valueOf(System.currentTimeMillis() - mRequestTime), "1", TextUtils.equals(mOpenType, "1") ? "7" : mOpenType);
                }

                @Override
                public void notifyNetErrorPageVisibleChange(int visibility) {
                    UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface.super.notifyNetErrorPageVisibleChange(visibility);
                    CollectionReporter.reportDoubleRowLoad(String.valueOf(System.currentTimeMillis() - mRequestTime), "0", TextUtils.equals(mOpenType, "1") ? "7" : mOpenType);
                }
            });
        } catch (Exception e) {
            LogUtils2.error(TAG, "initColumnListView error: " + mDefaultColumnView);
        }
    }

    /**
     * The toolbar itself is taken out of accessibility, while the title and back button become
     * focusable and get descriptions. The teen-mode menu item, id 1000, is read after the title;
     * if that traversal setup throws, the error is only logged.
     */
    private void initTalkback() {//talkback设置
        mBBKTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        TextView titleTv = (TextView) mBBKTitle.findViewById(R.id.torviria_vtoolbar_normal_title_rom14_0);
        View navigationView = mBBKTitle.findViewById(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        titleTv.setFocusable(true);
        titleTv.setFocusableInTouchMode(true);
        navigationView.setFocusable(true);
        navigationView.setFocusableInTouchMode(true);
        AccessibilityUtils.setContentDescription(titleTv, getContext().getString(R.string.vivo_magazine_recommendations));
        AccessibilityUtils.setContentDescription(navigationView, getContext().getString(R.string.vivo_magazine_talkback_view_back));
        AccessibilityUtils.setContentDescription(mBBKTitle.getMenuItemView(1000), getContext().getString(R.string.vivo_magazine_teen_mode_title));
        try {
            AccessibilityUtils.setTraversalAfter(mBBKTitle.getMenuItemView(1000), titleTv.getId());
        } catch (Exception e) {
            LogUtils2.error(TAG, "initTalkback :e " + e);
        }
    }

    /**
     * Reads the blur flag first, because the rest of this method and initColumnListView depend on
     * it. The toolbar is padded below the status bar and raised above the list, and its menu is
     * built between startAddMenu and endAddMenu.
     */
    private void initTitleView() {
        mBlurEnabled = VBlurUtils.getGlobalBlurEnabled(this.getContext());
        mBBKTitle = findViewById(R.id.header);
        mBBKTitle.setVisibility(View.VISIBLE);
        VViewUtils.setPaddingRelative(mBBKTitle, 0, CommonUtil2.getStatusBarHeight(this.getContext()), 0, 0);
        mBBKTitle.setTitle(getContext().getString(R.string.vivo_magazine_recommendations));
        mBBKTitle.setNavigationIcon(3859);
        mBBKTitle.setViewBlurEnabled(mBlurEnabled);
        mBBKTitle.setSuportCustomBackgroundBlur(true);
        if (VersionUtils.isAndroid9()) {
            mBBKTitle.setCustomVToolBarBackground(new ColorDrawable(mContext.getColor(R.color.vivo_magazine_page_color_os9_special)));
        }
        mBBKTitle.bringToFront();
        if (mBlurEnabled) {
            mBBKTitle.setVToolbarBlureAlpha(0.0f);
            VBlurUtils.setGlobalViewBlurEnabled(true);
        }
        mBBKTitle.startAddMenu();
        TeenModeMenuHelper.addTeenModeMenuItem(mBBKTitle);
        mBBKTitle.setMenuItemClickListener(item -> {
            // The teen-mode item opens only while its alpha is above 0; every menu click is
            // consumed by returning true.
            if (item.getItemId() == 1000 && mBBKTitle.getMenuItemAlpha(1000) > 0) {
                ZenveNixWrapper.Companion.getInstance().openTeenMode(getContext(), 0);
            }
            return true;
        });
        mBBKTitle.endAddMenu();
        mBBKTitle.setTitleDividerVisibility(false);
        // initTalkback runs after this and sets the toolbar to IMPORTANT_FOR_ACCESSIBILITY_NO,
        // which replaces this value.
        mBBKTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        mBBKTitle.setVToolBarHeightType(60);
        mBBKTitle.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.infoRomDev(TAG, "onBackPress");
                // Back settles the slide with true only while the hosting activity is resumed and
                // a callback is set.
                if (getContext() instanceof Activity && ((Activity) getContext()).isResumed()) {
                    if (mAnimCallback != null) {
                        mAnimCallback.settleSlide(true);
                    }
                }
            }
        });
    }

    /**
     * Order matters: the views are found first, the title is set up before the list because the
     * list uses mBBKTitle and mBlurEnabled, and accessibility comes last so that the menu item
     * exists.
     */
    private void initView(boolean isLoadByInit) {
        mDefaultColumnView = findViewById(R.id.columnListView);
        mContentLayout = findViewById(R.id.content_layout);
        initTitleView();
        if (isLoadByInit) {
            initColumnListView(true, 6);
        } else {
            initColumnListView(false, 8);
        }
        initTalkback();
    }

    /**
     * Counts as top when the layout is staggered, reports more than one span, and the first span's
     * first fully visible item is 0 or 1. A null list or any other layout manager gives false.
     */
    private boolean isRecyclerTop(RecyclerView lastRv) {
        if (lastRv == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = lastRv.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
            if (positions != null && positions.length > 1) {
                return positions[0] == 1 || positions[0] == 0;
            }
        }
        return false;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Only with a wallpaper, and only once; req_time is the wallpaper's create time parsed with
     * the CN date format.
     */
    private void reportExposed() {
        if (mWallpaperInfo != null && !mHasReportExposed) {
            mHasReportExposed = true;
            BuriedDataHelper.getInstance().newDebugReportParam("026|002|02|008")
                    .putInt("exp_type", mExposeType)
                    .putString("page_position", mPage)
                    .putString("wpid", mWallpaperInfo.getImageId())
                    .putString("wp_type", mWallpaperInfo.getTypeId())
                    .putString("algo_id", mWallpaperInfo.getAlgoId())
                    .putString("request_id", mWallpaperInfo.getRequestId())
                    .putLong("req_time", DateUtils2.parseDateToMillis(mWallpaperInfo.getCreateTime(), DateUtils2.getFormatCN()))
                    .putInt("position_id", mPositionId)
                    .report();
        }
    }

    /**
     * Clears all gesture state and frees the tracker; it runs on intercept up or cancel and after
     * a claimed release.
     */
    private void resetParams() {
        mInterceptTouch = false;
        mIsRecyclerTopWhileDown = false;
        mDownY = 0;
        mLastY = 0;
        mTouchY = 0;
        releaseVelocityTracker();
    }

    public void autoScrollBack() {
        if (mDefaultColumnView != null) {
            mDefaultColumnView.autoScrollBack();
        }
    }

    public boolean isHandTouchEvent() {
        return mInterceptTouch;
    }

    /**
     * The page key, host entrance plus "_" plus hash key, must match the one reset removes.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PreviewSourceManager.INSTANCE.addPage(mDefaultColumnView.getCurrentHostEntrance() + "_" + mDefaultColumnView.mHashCodeKey);// mark别去掉这句
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    /**
     * Resets the feed before destroying it; this does nothing when the feed view is null.
     */
    public void onDestroy() {
        if (mDefaultColumnView != null) {
            mDefaultColumnView.reset();
            mDefaultColumnView.onDestroy();
        }
    }

    /**
     * DOWN records the start point and whether the list is at its top. MOVE claims the gesture
     * once it is scrollable, has moved down more than the slop, started at the top and has a
     * callback. For example, with a slop of 24, a down at 500 and a move to 530 (a gap of 30)
     * claims it. After that, every MOVE returns true.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                acquireVelocityTrackerAndAddMovement(ev);
                mDownY = ev.getRawY();
                mTouchY = ev.getRawY();
                mIsRecyclerTopWhileDown = isRecyclerTop(mDefaultColumnView.getRecyclerView());
                mInterceptTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchY = ev.getRawY();
                if (mInterceptTouch) {
                    return true;
                }
                if (mDoubleColumnScrollable
                        && mTouchY - mDownY > mTouchSlop
                        && mIsRecyclerTopWhileDown
                        && mAnimCallback != null) {
                    mInterceptTouch = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetParams();
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Pause hides both visibility hooks of the feed.
     */
    public void onPause() {
        setDoubleColumnViewVisible(false);
        this.setDoubleColumnViewVisibleNew(false);
    }

    /**
     * Resume shows the feed, which triggers the one-time exposure report, and refreshes the
     * teen-mode menu item.
     */
    public void onResume() {
        setDoubleColumnViewVisible(true);
        this.setDoubleColumnViewVisibleNew(true);
        TeenModeMenuHelper.updateTeenModeMenu(mBBKTitle, getContext(), 1.0f, true, null);
    }

    public void onScrollStateIdle() {
        if (mDefaultColumnView != null) {
            mDefaultColumnView.onScrollStateIdle();
        }
    }

    /**
     * Every event goes to the wrapper and the velocity tracker, even when no drag is claimed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ZenveNixWrapper.Companion.getInstance().onDoubleColumnTouchEvent(event);
        acquireVelocityTrackerAndAddMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                if (mInterceptTouch) {
                    // Clamped at 0 so that dragging above the start point cannot lift the view;
                    // for example, a down at 500 and a raw Y of 800 move the view by 300.
                    float transY = Math.max(event.getRawY() - mDownY, 0);
                    setTranslationY(transY);
                    if (mAnimCallback != null) {
                        mAnimCallback.onSlideProgress(transY);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mInterceptTouch) {
                    // Not clamped here, so an upward finish gives a negative value that fails both
                    // thresholds.
                    final float transY = event.getRawY() - mDownY;
                    if (mAnimCallback != null) {
                        float velocityY = getVelocityY();
                        LogUtils2.debug(TAG, "onTouchEvent: " + velocityY + "," + event.getRawY() + " > " + mLastY + ", transY=" + transY);
                        // Settle decision on release or cancel: unlock when dragged at least half
                        // the screen height, or when flung downward at 600 px/s or more
                        // and dragged at least one sixteenth of the screen. Example: on a 2400 px
                        // screen that is 1200 px of drag, or 150 px with a fast fling.
                        mAnimCallback.settleSlide(transY >= mScreenHeight / 2f
                                || (velocityY >= 600f && transY >= mScreenHeight * 0.0625f));
                    }
                    resetParams();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void onUpSlideInto() {
        if (mDefaultColumnView != null) {
            mDefaultColumnView.onIntoDoubleColumnPage();
        }
    }

    public void onUpdateWallpaperTranslation(float translation) {
        if (mDefaultColumnView != null) {
            mDefaultColumnView.onUpdateWallpaperTranslation(translation);
        }
    }

    /**
     * Passes the notify to the feed once, until reset clears the flag.
     */
    public void preDataLazyNotify() {
        if (!mPreDataNotified) {
            mPreDataNotified = true;
            mDefaultColumnView.preDataLazyNotify();
        }
    }

    /**
     * Requests feed data once, records the request time for the load reports, and with a wallpaper
     * reports the page show.
     */
    public void preloadData() {
        if (!mPreDataLoaded) {
            mPreDataLoaded = true;
            mRequestTime = System.currentTimeMillis();
            mDefaultColumnView.requestPreData();
            if (mWallpaperInfo != null) {
                CollectionReporter.reportPageShow(TextUtils.equals(mOpenType, "1") ? "7" : mOpenType,
                        ReportDataConverter.getInstance().getWpId(mWallpaperInfo),
                        String.valueOf(ReportDataConverter.getInstance().getWpContentType(mWallpaperInfo)),
                        String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * With a wallpaper, sends the subscribe report with the time since construction; position is
     * empty when the page value is "28" and is the selected index otherwise. It then removes the
     * page key, clears both data flags so that loading can run again, and destroys the feed.
     */
    public void reset(int selectedItemPos) {
        if (mWallpaperInfo != null) {
            String page = ReportDataConverter.getInstance().getPage("1", mPage);
            String position = "";
            if (TextUtils.equals(page, "28")) {
                position = "";
            } else {
                position = String.valueOf(selectedItemPos);
            }

            new CollectionReporter().reportCollectionSubscribe(page,
                    ReportDataConverter.getInstance().getWpId(mWallpaperInfo),
                    String.valueOf(ReportDataConverter.getInstance().getWpContentType(mWallpaperInfo)),
                    position,
                    null,
                    mWallpaperInfo.getCollectionBean(),
                    mWallpaperInfo.isLocalWallpaper(),
                    "",
                    System.currentTimeMillis() - mStartTime,
                    mSlideExposeType);
        }
        // Uses the same key that onAttachedToWindow added.
        PreviewSourceManager.INSTANCE.removePage(mDefaultColumnView.getCurrentHostEntrance() + "_" + mDefaultColumnView.mHashCodeKey);
        mPreDataNotified = false;
        mPreDataLoaded = false;
        onDestroy();
    }

    public void setAnimCallback(AnimCallback animCallback) {
        mAnimCallback = animCallback;
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Showing the feed also sends the exposure report the first time.
     */
    public void setDoubleColumnViewVisible(boolean visible) {
        if (mDefaultColumnView != null) {
            mDefaultColumnView.setDoubleColumnViewVisible(visible);
        }
        if (visible) {
            reportExposed();
        }
    }

    public void setDoubleColumnViewVisibleNew(boolean visible) {
        if (mDefaultColumnView != null) {
            mDefaultColumnView.setDoubleColumnViewVisibleNew(visible);
        }
    }

    public void setExposeType(int exposeType) {
        mExposeType = exposeType;
    }

    public void setOpenTypeClickMore(String openType) {
        mOpenType = openType;
    }

    public void setRecommendationOpen(boolean recommendationOpen) {
        mRecommendationOpen = recommendationOpen;
    }

    public void setSlideExposeType(String exposeType) {
        mSlideExposeType = exposeType;
    }

    /**
     * Marks both steps as done, so preloadData and preDataLazyNotify do nothing until reset.
     */
    public void stopLoadData() {
        mPreDataLoaded = true;
        mPreDataNotified = true;
    }

    /**
     * Host hook for the drag: onSlideProgress receives the current translation in pixels, and
     * settleSlide receives true when back was pressed or a drag passed the release thresholds, and
     * false otherwise.
     */
    interface AnimCallback {
        void onSlideProgress(float y);

        void settleSlide(boolean unLock);
    }
}
