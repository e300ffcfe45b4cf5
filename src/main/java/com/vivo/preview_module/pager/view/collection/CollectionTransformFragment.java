/*
 * Shows a collection's detail sheet: a header with the collection name, description and subscribe
 * button sits above a two-column list, all inside a scroll container that slides the sheet between
 * a lowered and a top position. The "anim_type" argument picks the mode: 0 shows the sheet at the
 * top with scrolling disabled, 1 slides it up on entry, and 2 starts it already raised over a
 * lock-screen bitmap. onCreateView checks the arguments, builds the views, starts the entry
 * animation and builds the list only after an asynchronous net-permission check succeeds. Scroll
 * offsets from the container and the list feed the title, mask and header fade helpers, and
 * subscription state flows from SubscribeStateHolder into both subscribe buttons. goBack does
 * nothing until the entry sequence sets isExitReady.
 */
package com.vivo.preview_module.pager.view.collection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.collection.anim.AnimCallback;
import app.collection.anim.AnimLayoutUtils;
import app.collection.anim.CollectionAnimTarget;
import app.collection.anim.PreviewCollectionAnimCallback;

import blur.adapter.BlurAdapter;
import blur.adapter.BlurAdapterBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.small.doublecolumn.IAggregationPageSlideListener;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.button.VButton;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BezierUtils;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.ClickFilterListener;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.SourceUtils;
import com.vivo.base_library.utils.StatusBarUtils;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.classloader.placeholder.GradientBackgroundLayout;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.CollectionDoubleColumnView;
import com.vivo.preview_module.pager.helper.LockPreviewActivityHelper;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.subscribe.SubscribeListener;
import com.vivo.preview_module.subscribe.state.SubscribeStateHolder;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.util.CollectionWallpaperUtilsKt;
import com.vivo.preview_module.util.ImageProvider;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.CollectionScrollViewContainer;
import com.vivo.preview_module.view.wrapview.SubPageTitleLayout;

import ui.edge.EdgeToEdgeUtils;

import progress.AnimProgressListener;

import subscribe.SubscribeConvertersKt;
import subscribe.SubscribeImageInfo;
import subscribe.SubscribeParams;
import subscribe.SubscribeReportParams;

import zenvenix.wrapper.ZenveNixWrapper;

public class CollectionTransformFragment extends BaseFragment {

    private static final String TAG = "CollectionTransformFragment";

    private CollectionScrollViewContainer scrollContainer;
    private View topMaskView;
    private ImageView backgroundImageView;
    private View bottomBackgroundView;
    private SubPageTitleLayout titleLayout;
    private CollectionDoubleColumnView doubleColumnView;
    private View infoView;
    private VButton subscribeButton;
    private VButton toolbarSubscribeButton;
    private View headerBottomLine;
    private GradientBackgroundLayout gradientLayout;
    private View transparentView;
    private View rootView;
    /**
     * In mode 2, initViews replaces this with a PreviewCollectionAnimCallback bound to the
     * background image. Otherwise it keeps whatever setAnimHelper passed, which may be null, so
     * every use checks for null.
     */
    private AnimCallback animHelper;

    /**
     * Read from "anim_type" in both setArguments and initAndCheckData. 0 is the static mode, 1 and
     * 2 are the sliding modes, and loadBackground also handles other values.
     */
    private int animType = 0;
    private BaseWallpaperInfo wallpaperInfo;
    private CollectionBean collectionBean;
    /**
     * Holds the previous isFullTransparent result of updateTitleAlpha, which is true once the mask
     * alpha reaches 1. System UI flags are reapplied only when that result flips, and onResume
     * uses this value to choose its flags.
     */
    private boolean isTitleTransparent = true;
    /**
     * Screen height from AnimLayoutUtils. It is used as the top padding of the header, the list
     * and the error page, and as the base for the fade thresholds.
     */
    private int topOffset;
    private CollectionAnimTarget callback;
    /**
     * The minimum content height, used as the length of the fade ranges in updateInfoAlpha,
     * updateTitleAlpha and updateTitleForScroll.
     */
    private int titleFadeDistance;
    private long startTime;
    /**
     * goBack returns early while this is false. startEntryAnim sets it at once in modes 0 and 2,
     * and in mode 1 only when the entry animator ends.
     */
    private boolean isExitReady = false;
    /**
     * Set on the first startEntryAnim call. A later call then only marks the fragment ready to
     * exit.
     */
    private boolean isAnimating;
    private String pageSource = "2";
    private boolean isFromTab = false;
    private String pageName;
    private boolean isDarkMode;
    private long lastTimestamp;
    private boolean wasStopped;
    /**
     * Created in onCreateView, registered as the detail callback in onResume and unregistered in
     * onDestroy.
     */
    private PageSlideHelper pageSlideHelper;
    private SubscribeStateHolder subscriptionManager;
    /**
     * Caches the text last given to the toolbar title, so setTitleText runs only on a change. It
     * is empty while the title is hidden.
     */
    private String lastTitle;

    /**
     * Re-reads the subscribe state on a worker thread whenever the global setting
     * "wallpaper_update_type" changes. It is registered in onCreateView and removed in
     * onDestroyView.
     */
    private SettingGlobalHolder.SettingGlobalListener settingGlobalListener = new SettingGlobalHolder.SettingGlobalListener() {
        @Override
        public void onSettingGlobalChange(String key) {
            if (TextUtils.equals(key, "wallpaper_update_type")) {
                refreshSubscribeStateAsync();
            }
        }
    };

    /**
     * Called after initViews, so titleLayout and rootView are in place. The author-info row gets a
     * formatted description built from the wallpaper title with replacement characters removed,
     * and focus moves to the back icon after 100 ms.
     */
    private void initAccessibility() {
        AccessibilityUtils.setNonClickableTextView(titleLayout.getBackIconView());
        AccessibilityUtils.setContentDescription((LinearLayout) rootView.findViewById(R.id.video_author_info),
                String.format(getResources().getString(
                        R.string.vivo_magazine_talkback_view_media_number),
                        StringUtils2.removeReplacementChars(wallpaperInfo.getTitle())));
        AccessibilityUtils.postFocusEventDelayed(titleLayout.getBackIconView(), 100L);
        AccessibilityUtils.setTraversalBefore(titleLayout.getBackIconView(), R.id.video_play_icon);
    }

    /**
     * In the sliding modes the navigation bar is also hidden with sticky immersion. For example,
     * in mode 1 LAYOUT_STABLE|LAYOUT_FULLSCREEN gains HIDE_NAVIGATION, LAYOUT_HIDE_NAVIGATION and
     * IMMERSIVE_STICKY, while in mode 0 the flags come back unchanged.
     */
    private int adjustFlags(int flags) {
        if (animType != 0) {
            flags = flags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        return flags;
    }

    /**
     * Runs only from onHostDataReady(true). It configures the list SDK, wires list scrolling to
     * the header, title and mask fades, snaps the header when scrolling stops, and pads every
     * layer by topOffset so content starts below the screen-height gap.
     */
    private void setupDoubleColumn() {
        // 只有网络没问题才展示当前控件
        infoView.setVisibility(NetworkUtils2.isNetworkConnected(getContext()) ? View.VISIBLE : View.INVISIBLE);

        // Measures the header before layout, bounded by the screen size, so its height can serve
        // as the first-line padding of the list right away.
        infoView.measure(View.MeasureSpec.makeMeasureSpec(CommonUtil2.getScreenSize(getContext())[0], View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(CommonUtil2.getScreenSize(getContext())[1], View.MeasureSpec.AT_MOST));
        LogUtils2.debug(TAG, "applyViewData1: ,mInfoView:" + infoView.getMeasuredHeight() + ",mInfoView:" + infoView);
        // The first-line padding starts as the full measured header height; applyViewData2 later
        // lowers it by topOffset.
        UgcSdkDoubleColumnConfigBuilder builder = new UgcSdkDoubleColumnConfigBuilder()
                .setLoadByInit(true)
                .setPreLoadCount(4)
                .setFirstLinePaddingTop(infoView.getMeasuredHeight())
                .setIsNewAggregation(true)
                .setCpId(SourceUtils.buildSourceIdFromInfo(wallpaperInfo))
                .setFirstEnterVideoId(wallpaperInfo != null ? wallpaperInfo.getImageId() : "")
                .setMagazinePageFrom(pageSource)
                .setMagazineEnterState(DoubleColumnHostEntrance.defaultSource)
                .setNeedMoreJump(IntentUtil.getBoolean(getArguments(), "is_jump_more", true))
                .setCollectionId(String.valueOf(collectionBean.getId()))
                .setNeedPlaceHolder(NetworkUtils2.isNetworkConnected(getContext()))
                .setHostEntrance("magazine_double_column_new_aggregation")
                .setPlaceHolderSize(6);
        builder.setJumpMagazineType(1);
        builder.setSessionId(SessionManager.Companion.getInstance().getSessionId());
        ZenveNixWrapper.Companion.getInstance().setNoBackground(builder, true);
        // Posted, so it runs after this method returns and after the topOffset padding set further
        // down. applyViewData2 then subtracts topOffset from the measured height again.
        infoView.post(() -> applyViewData2(builder));

        LogUtils2.debug(TAG, "setCpId: ,getCpId:" + wallpaperInfo.getCpId());
        String pageWithPageName = ReportDataConverter.converterToPage(pageSource, pageName);
        // Falls back to "2-5" as the source when the arguments carry none.
        doubleColumnView.init(builder, collectionBean, IntentUtil.getString(getArguments(), "source", "2-5"), wallpaperInfo, pageWithPageName);
        doubleColumnView.setSubscribeListener(new SubscribeListener() {
            @Override
            public void onSubscribedChanged(boolean isSubscribed) {
            }
        });
        doubleColumnView.setIUgcSdkDoubleColumnInterface(new UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface() {

            @Override
            public void onCanScrollVerticallyChange(boolean canScrollVertically) {
                // In mode 0 the container stays locked, because initViews disabled its scrolling.
                // Only the sliding modes follow the list's ability to scroll.
                if (animType != 0) {
                    scrollContainer.setScrollEnable(canScrollVertically);
                }
            }

            @Override
            public void notifyNetErrorPageVisibleChange(int visible) {
                // While the network error page shows, the list and the header are hidden and the
                // divider is made fully transparent. They are restored when the page goes away.
                if (visible == View.VISIBLE) {
                    doubleColumnView.getRecyclerView().setVisibility(View.GONE);
                    titleLayout.setDividerLineAlpha(0);
                    infoView.setVisibility(View.GONE);
                } else {
                    doubleColumnView.getRecyclerView().setVisibility(View.VISIBLE);
                    titleLayout.setDividerLineAlpha(1);
                    infoView.setVisibility(View.VISIBLE);
                }
            }
        });
        scrollContainer.setScrollView(doubleColumnView.getRecyclerView());

        // 再设置当前view的paddingTop以及滚动效果
        doubleColumnView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Threshold of 30 dp. A list that stops within this offset of the top is left where it is,
        // without snapping.
        int scrollDelta = DimenUtil2.dpToPx(getContext(), 30.0f);
        doubleColumnView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops partway through the header, the list animates to the
                // header's content height so the header ends fully scrolled past. The measured
                // height includes the topOffset padding, so that padding is subtracted: with a
                // measured height of 2700, topOffset 2400 and 30 dp = 90 px, a stop at 150 snaps
                // to 300, and a stop at 60 stays put.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int scrollY = recyclerView.computeVerticalScrollOffset();
                    if (scrollY > scrollDelta && scrollY < infoView.getMeasuredHeight() - topOffset) {
                        ViewUtil.scrollWithAnimation(recyclerView, infoView.getMeasuredHeight() - topOffset);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list is gone while the error page shows, so the header is put back in place
                // and the toolbar title hidden instead of following a stale offset.
                if (recyclerView.getVisibility() == View.GONE) {
                    infoView.setTranslationY(0);
                    updateTitleForScroll(0);
                    titleLayout.setDividerLineVisible(false);
                    return;
                }
                int scrollY = recyclerView.computeVerticalScrollOffset();
                // The header is not an item of the list, so it is moved up by the same offset to
                // look as if it scrolls with the list.
                infoView.setTranslationY(-scrollY);
                // The title fade uses the sum of the list offset and the container scroll, while
                // the toolbar and mask fades use the list offset only.
                updateTitleAlpha(scrollY + scrollContainer.getScrollY());
                updateTitleForScroll(scrollY);
                updateMaskAlpha(scrollY);
                final int SCROLL_DELTA = 100;
                // The divider appears only after 100 px of list scroll and only while the
                // container reports it is ready at the top.
                if (scrollY - SCROLL_DELTA > 0 && scrollContainer.isScrollReady()) {
                    titleLayout.setDividerLineVisible(true);
                } else {
                    titleLayout.setDividerLineVisible(false);
                }
            }
        });

        setDoubleColumnVisible(true);
        lastTimestamp = System.currentTimeMillis();
        // Pads the header, the list and the error page by the same topOffset so they line up, and
        // turns off clipping to padding up to the root so content stays drawn while it scrolls
        // through the padded area.
        ViewUtil.setPaddingTop(infoView, topOffset);
        ViewUtil.setPaddingTop(doubleColumnView.getRecyclerView(), topOffset);
        ViewUtil.setPaddingTop(doubleColumnView.findViewById(R.id.kxk_sdk_small_double_column_net_error_page), topOffset);
        ViewUtil.setClipToPaddingUpTo((ViewGroup) infoView, false, R.id.video_root);
        ViewUtil.setClipToPaddingUpTo(doubleColumnView.getRecyclerView(), false, R.id.video_root);
        BlurAdapter.adaptBlur(new BlurAdapterBuilder().setRecyclerView(doubleColumnView.getRecyclerView()).setTopView(titleLayout.getBbkTitleView()));
    }

    /**
     * Fades the subscribe button and the header from 1 to 0 across titleFadeDistance, starting at
     * topOffset - titleFadeDistance, and only when that start point is positive. With topOffset
     * 2400 and a fade distance of 600, fading starts at 1800, scrollY 2100 gives 1 - 300/600 =
     * 0.5, and 2400 or more gives 0.
     */
    private void updateInfoAlpha(int scrollY) {
        if (null != subscribeButton) {
            float alpha = 1.0f;
            if (topOffset - titleFadeDistance > 0 && scrollY >= topOffset - titleFadeDistance) {
                float deltaSrollY = 1.0f - (float) (scrollY - (topOffset - titleFadeDistance)) / titleFadeDistance;
                if (deltaSrollY > 1.0f) {
                    alpha = 1.0f;
                } else {
                    alpha = deltaSrollY < 0.0f ? 0.0f : deltaSrollY;
                }
            }
            subscribeButton.setAlpha(alpha);
            if (null != infoView) {
                infoView.setAlpha(alpha);
            }
        }
    }

    /**
     * Mode 0 gets a plain white background, mode 2 the lock-screen bitmap, and mode 1 keeps the
     * layout's own background. Any other mode loads the collection cover with Glide, blurs it on a
     * worker thread and sets it back on the main thread.
     */
    private void loadBackground() {
        if (animType == 0) {
            backgroundImageView.setBackgroundColor(
                    getResourcesSafe().getColor(R.color.vivo_magazine_white));
        } else if (animType == 2) {
            backgroundImageView.setImageBitmap(LockPreviewActivityHelper.getInstance().getLockScreenBitmap(getContext()));
        } else if (animType != 1) {
            try {
                Activity activity = getActivity();
                if (activity != null) {
                    Glide.with(activity).asBitmap().load(collectionBean.getCoverUrl()).into(
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap o, Transition<? super Bitmap> transition) {
                                    onBitmapReady(o, transition);
                                }

                                public void onBitmapReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                    LogUtils2.info(TAG, "onResourceReady  " + resource);
                                    // The Glide result can arrive after the fragment has been
                                    // detached, and touching views then would be wrong.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    ThreadDispatcher.getInstance().postWork(() -> blurAndApply(activity, resource));
                                }

                                private void blurAndApply(@NonNull Activity activity,
                                                          @NonNull Bitmap resource) {
                                    final Bitmap blurBitmap;
                                    try {
                                        // Blurring happens on the worker posted above. A failure
                                        // is logged and leaves the background unchanged.
                                        blurBitmap = BitmapUtils.blurBitmap(activity, resource, 5);
                                    } catch (Exception e) {
                                        LogUtils2.error(TAG, "blurBitmap :e " + e);
                                        return;
                                    }
                                    ThreadDispatcher.getInstance()
                                            .postMain(() -> applyBitmap(blurBitmap));
                                }

                                private void applyBitmap(@NonNull Bitmap zoomBitmap) {
                                    // Checked again because the fragment may detach while the blur
                                    // runs on the worker.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    backgroundImageView.setImageBitmap(zoomBitmap);
                                }
                            });
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "Glide load BackgroundImage" + e);
            }
        }
    }

    /**
     * Animates the container scroll from startY by dy over 350 ms on the shared curve, sending
     * each frame to scrollWebViewAnim. In mode 0 it returns before creating the animator, so
     * animatorListener is never called and animHelper is not told an animation started.
     */
    private void animateScrollWebView(int startY, int dy, boolean isEnd, String caller,
                                      AnimProgressListener progressListener, AnimatorListenerAdapter animatorListener) {
        LogUtils2.info(TAG, "doScrollWebViewAnim:"
                + ",mAnimType:" + animType
                + ",start:" + startY
                + ",dy:" + dy
                + ",isEnd:" + isEnd
                + ",caller:" + caller);

        if (animType == 0) {
            return;
        }
        if (null != animHelper) {
            animHelper.onStartAnimation();
        }
        // With a single value the animator runs from 0 to dy. For example, dy = -1200 yields
        // values 0 down to -1200, which scrollWebViewAnim adds to startY.
        ValueAnimator scrollAnimation = ValueAnimator.ofFloat(dy);
        scrollAnimation.setInterpolator(BezierUtils.createInterpolator(AnimLayoutUtils.curvePoints));
        scrollAnimation.setDuration(350L);
        scrollAnimation.addUpdateListener(animation -> scrollWebViewAnim(startY, isEnd, caller, progressListener, dy, animation));
        if (animatorListener != null) {
            scrollAnimation.addListener(animatorListener);
        }
        scrollAnimation.start();
    }

    /**
     * Returns false, so onCreateView removes the fragment, when the arguments lack WALLPAPER_INFO
     * or it has no collection bean. Otherwise it works on a new BaseWallpaperInfo built from the
     * parcel and on the bean's cloneBean() result, attached so both refer to one bean, and caches
     * the layout sizes and night mode.
     */
    private boolean initAndCheckData() {
        animType = IntentUtil.getInt(getArguments(), "anim_type", 0);
        BaseWallpaperInfo wallpaperInfoRaw = (BaseWallpaperInfo) IntentUtil.getParcelable(getArguments(), "WALLPAPER_INFO");
        if (null == wallpaperInfoRaw) {
            LogUtils2.info(TAG, "initAndCheckData wallpaperInfo == null");
            return false;
        }
        CollectionBean collectionBeanRaw = wallpaperInfoRaw.getCollectionBean();
        if (null == collectionBeanRaw) {
            LogUtils2.info(TAG, "initAndCheckData collectionBean == null");
            return false;
        }
        wallpaperInfo = new BaseWallpaperInfo(wallpaperInfoRaw);
        collectionBean = collectionBeanRaw.cloneBean();
        wallpaperInfo.setCollectionBean(collectionBean);
        topOffset = AnimLayoutUtils.getScreenHeight();
        titleFadeDistance = AnimLayoutUtils.getMinContentHeight(getContext());
        isDarkMode = NightModeUtil.isNightModeUsed(getContext());
        return true;
    }

    /**
     * Must run after initViews, because the listener writes to both subscribe buttons. It also
     * writes the new state back into collectionBean, so later reads see it.
     */
    private void setupSubscription() {
        subscriptionManager = new SubscribeStateHolder();
        subscriptionManager.setListener(new SubscribeStateHolder.StateListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Both buttons are disabled while loading and enabled again when loading ends.
                subscribeButton.setEnabled(!isLoading);
                toolbarSubscribeButton.setEnabled(!isLoading);
            }

            @Override
            public void onSubscribeChanged(boolean subscribed) {
                if (collectionBean != null) {
                    collectionBean.setSubscribeState(subscribed);
                }
                updateSubscribeButtons(subscribed);
            }
        });
        subscriptionManager
                .setSubscribed(collectionBean != null && collectionBean.isSubscribed());
    }

    /**
     * Needs rootView inflated and initAndCheckData to have succeeded, because it reads topOffset,
     * animType and collectionBean. It finds and configures every view, wires the container snap
     * callbacks, and places the container for the current mode.
     */
    private void initViews() {
        scrollContainer = rootView.findViewById(R.id.video_root);
        backgroundImageView = rootView.findViewById(R.id.background_image_view);

        // 配置标题栏
        titleLayout = rootView.findViewById(R.id.video_sub_page_title_layout);

        titleLayout.setTitleText("");

        // Inflated without a parent and added to the title bar as a menu view. It starts fully
        // transparent until updateTitleForScroll fades it in.
        View toolbarContentView = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_toolbar_menu_view, null);
        toolbarSubscribeButton = toolbarContentView.findViewById(R.id.bt_toolbar_subscribe);
        toolbarSubscribeButton.setAlpha(0f);
        toolbarSubscribeButton.setLimitFontSize(5);
        toolbarSubscribeButton.setOnClickListener(new ClickFilterListener() {
            @Override
            public void onFilterClick(View v) {
                onSubscribeClick();
            }
        });
        // updateTitleForScroll later switches this between 4 and 1 as the toolbar title appears
        // and disappears.
        AccessibilityUtils.setImportantForAccessibility(toolbarContentView, 4);
        titleLayout.addMenuView(toolbarContentView);

        // A tap on the title bar goes through isBackInterceptEnabled, which scrolls the list to
        // the top and, in the sliding modes with the header unmoved, goes back.
        titleLayout.setOnClickListener(this::onTitleClick);
        topMaskView = rootView.findViewById(R.id.video_top_mask_view);
        View backView = rootView.findViewById(R.id.video_top_back_view);
        // This view fills the screen-height gap above the sheet, so a tap there goes back through
        // clickListener.
        ViewUtil.setHeight(backView, topOffset);
        backView.setOnClickListener(clickListener);
        bottomBackgroundView = rootView.findViewById(R.id.bottom_background_view);
        ViewUtil.setTopMargin(bottomBackgroundView, topOffset);


        transparentView = rootView.findViewById(R.id.magazine_collection_transparent);
        doubleColumnView = rootView.findViewById(R.id.magazine_collection_double_column);
        // An empty listener makes the list view clickable, so taps on it are consumed here instead
        // of reaching the parents.
        doubleColumnView.setOnClickListener(view -> {
        });
        infoView = rootView.findViewById(R.id.magazine_collection_info_view);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header goes back only in the sliding modes. In mode 0 the tap does
                // nothing.
                if (animType == 1 || animType == 2) {
                    goBack();
                }
            }
        });
        headerBottomLine = rootView.findViewById(R.id.header_text_bottom_line);
        final View navigationBarHeightView = rootView.findViewById(R.id.navigation_bar_height_view);
        // Posted so the title bar already has its laid-out height. alignNavigationBar uses that
        // height to size the spacer.
        titleLayout.post(() -> alignNavigationBar(navigationBarHeightView));

        if (animType == 2) {
            animHelper = new PreviewCollectionAnimCallback(getContext(),
                    backgroundImageView, null, null, null);
        }

        // 配置默认可点击view
        transparentView.setOnClickListener(clickListener);

        // The container's minimum visible top uses the same minimum content height as the fade and
        // entry distances.
        scrollContainer.setTopViewHeight(AnimLayoutUtils.getMinContentHeight(getContext()));
        scrollContainer.setTopHeightPercent(AnimLayoutUtils.getRemainingRatio(getContext()));
        scrollContainer.setListener(new CollectionScrollViewContainer.ScrollListener() {
            @Override
            public void onSnapToDefault(int start, int dy) {
                animateScrollWebView(start, dy, false, "startScrollToDefault", null, null);
            }

            @Override
            public void onSnapToTop(int start, int dy) {
                animateScrollWebView(start, dy, false, "startScrollToTop", null, null);
            }

            // Before the slide down, prepareExit resets the callback and, in the sliding modes,
            // fades the overlay out. The gradient is hidden when the animation starts, and the
            // fragment removes itself when it ends.
            @Override
            public void onSnapToBottom(int start, int dy) {
                prepareExit();
                animateScrollWebView(start, dy, true, "startScrollToBottom", null,
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // 渐变色背景透明
                                ViewUtil.setVisibility(gradientLayout, View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                removeSelf("startScrollToBottom.doScrollWebViewAnim");
                            }
                        });
            }

            @Override
            public void onScrollReadyChanged(boolean isTop) {
                // Once the sheet reaches the top, the transparent area stops acting as a back
                // target. Away from the top it closes the sheet again and the divider is hidden.
                if (isTop) {
                    transparentView.setOnClickListener(null);
                } else {
                    transparentView.setOnClickListener(clickListener);
                    titleLayout.setDividerLineVisible(false);
                }
            }

            @Override
            public void onScrolled(int scrollY, boolean isFromScroll) {
                // Only scrolling that reports isFromScroll, while the fragment is attached, drives
                // animHelper progress. The title fade follows every change.
                if (isFromScroll && isAdded()) {
                    if (animHelper != null) {
                        animHelper.onAnimationProgress(scrollY, topOffset - scrollY, false, "onScrollViewScrolled");
                    }
                }
                updateTitleAlpha(scrollY);
            }
        });

        loadBackground();
        final TextView titleTextView = rootView.findViewById(R.id.magazine_collection_title);
        titleTextView.setText(collectionBean.getName());
        final TextView descriptionTextView = rootView.findViewById(R.id.magazine_collection_description);
        descriptionTextView.setText(collectionBean.getContent());
        subscribeButton = rootView.findViewById(R.id.bt_subscribe);
        subscribeButton.setOnClickListener(new ClickFilterListener() {
            @Override
            public void onFilterClick(View v) {
                onSubscribeClick();
            }
        });
        NightModeUtil.resetNightMode(rootView.findViewById(R.id.video_animation_placeholder_bottom_line));

        titleLayout.post(() -> updateTopHeight());
        titleLayout.setTitleBackgroundColor(Color.TRANSPARENT);
        titleLayout.setOnBackClickListener(this::onBackClick);
        titleLayout.setBackButtonIconTint(isDarkMode ? Color.WHITE : Color.BLACK);
        titleLayout.setVToolBarHeightType(60);

        // 渐变色背景
        gradientLayout = rootView.findViewById(R.id.gradient_container);
        gradientLayout.updateDrawable(false,true);
        ViewUtil.setDefaultTypeface(descriptionTextView);

        // Both buttons are capped at 40% of the screen width, for example 432 px on a 1080 px wide
        // screen.
        subscribeButton.setMaxWidth(CommonUtil2.getScreenSize(getContext())[0] * 0.4f);
        toolbarSubscribeButton.setMaxWidth(CommonUtil2.getScreenSize(getContext())[0] * 0.4f);
        toolbarSubscribeButton.post(() -> configureSubscribeButton());
        // The distance the sheet travels between its lowered and raised positions. Mode 2 starts
        // already scrolled by it, which is where the mode 1 entry animation ends, and mode 0 jumps
        // straight to the top with scrolling locked.
        int dy = topOffset - AnimLayoutUtils.getMinContentHeight(getContext());
        if (animType == 0) {
            scrollContainer.setScrollEnable(false);
            scrollContainer.startScrollToTopImmediately();
        } else if (animType == 2) {
            scrollContainer.scrollTo(0, dy);
        }
    }

    /**
     * Runs from the post in setupDoubleColumn. It changes the first-line padding to the header
     * height without the topOffset padding, for example 2700 - 2400 = 300, and redraws the item
     * decorations so the list picks up the change.
     */
    private void applyViewData2(UgcSdkDoubleColumnConfigBuilder builder) {

        LogUtils2.debug(TAG, "applyViewData2: ,mInfoView:" + infoView.getMeasuredHeight() + ",finalHeight:" + (infoView.getMeasuredHeight() - topOffset) + ",mInfoView:" + infoView);
        // 再设置当前view的paddingTop以及滚动效果
        builder.setFirstLinePaddingTop(infoView.getMeasuredHeight() - topOffset);
        if (builder.getRecyclerView() != null)
            builder.getRecyclerView().invalidateItemDecorations();
    }

    /**
     * Each frame sets the scroll to start plus the animated value and reports progress as value /
     * dy. For example, start 1200, dy -1200 and value -600 give scroll 600 and progress 0.5.
     */
    private void scrollWebViewAnim(int start, boolean isEnd, String caller,
                                   AnimProgressListener progressListener, int dy, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        int newScrollY = start + (int) value;
        scrollContainer.scrollTo(0, newScrollY, false);
        if (null != animHelper && isAdded()) {
            animHelper.onAnimationProgress(scrollContainer.getScrollY(),
                    topOffset - newScrollY, isEnd, "doScrollWebViewAnim." + caller);
        }
        if (progressListener != null) {
            progressListener.onProgress(0, value / dy);
        }
    }

    private void onTitleClick(View view) {
        isBackInterceptEnabled();
    }

    private void updateTopHeight() {
        scrollContainer.setTopHeight(titleLayout.getHeight());
    }

    private void onBackClick(View view) {
        goBack();
    }

    /**
     * In mode 0 with gesture navigation on, the navigation bar height is taken off the title
     * height. Otherwise the spacer matches the title bar exactly.
     */
    private void alignNavigationBar(View navigationBarHeightView) {
        if (animType == 0 && CommonUtil2.isGestureNavigationOn(getContext())) {
            ViewUtil.setHeight(navigationBarHeightView,
                    titleLayout.getHeight() - CommonUtil2.getNavigationBarHeight(getContext()));
        } else {
            ViewUtil.setHeight(navigationBarHeightView, titleLayout.getHeight());
        }
    }

    /**
     * Shared by the back view and the transparent view. The field is set when the fragment is
     * constructed, before initViews attaches it.
     */
    private final View.OnClickListener clickListener = this::onViewClick;


    private void configureSubscribeButton() {
        // 设置最大显示行数为1行
        toolbarSubscribeButton.setMaxLines(1);
        // 限定文字最小字号
        toolbarSubscribeButton.setLimitFontSize(3);
    }

    /**
     * Both the transparent area and the gap view above the sheet go back, and taps on any other
     * view are ignored.
     */
    private void onViewClick(View view) {
        if (view.getId() == R.id.magazine_collection_transparent) {
            goBack();
        } else if (view.getId() == R.id.video_top_back_view) {
            goBack();
        }

    }

    /**
     * Set on the root so taps on empty root area are consumed and only logged.
     */
    private static void onContentViewClick(View view) {
        LogUtils2.debug(TAG, "mContentView onClick.");
    }

    /**
     * Receives the result of the net-permission check from onCreateView. On failure the list is
     * never built, and the callback, if any, is released.
     */
    private void onHostDataReady(Boolean success) {
        if (success) {
            setupDoubleColumn();
        } else {
            if (callback != null) {
                callback.release();
            }
        }
    }

    /**
     * Cross-fades the title bar and the callback's mask. When showing, the title follows the
     * animated value and the mask its complement: at 0.25 the title is 0.25 and the mask 0.75.
     * Hiding swaps them, and the mask is set to GONE once its alpha reaches 0.
     */
    private void updateAlphaAnim(boolean isShow, View mask, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float tmp;

        tmp = 1.0f - value;
        if (!isShow) {
            tmp = value;
            value = 1.0f - value;
        }
        titleLayout.setAlpha(value);
        if (mask != null) {
            mask.setAlpha(tmp);
            mask.setVisibility(tmp <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Frame handler of the mode 1 entry animator. It moves the container and reports progress with
     * isEnd false.
     */
    private void popAnimUpdate(ValueAnimator animation) {
        int newScrollY = (Integer) animation.getAnimatedValue();
        scrollContainer.scrollTo(0, newScrollY, false);
        if (null != animHelper && isAdded()) {
            animHelper.onAnimationProgress(scrollContainer.getScrollY(),
                    topOffset - newScrollY, false, "startPopAnim");
        }
    }

    /**
     * Runs on a worker thread through refreshSubscribeStateAsync, because it queries the database.
     * The holder's state is updated only if setupSubscription has already run.
     */
    private void refreshSubscribeState() {
        boolean isSubscribed = CollectionDbHelper.INSTANCE
                .isSubscribed(getContext(), collectionBean.getId(), null, null);
        if (subscriptionManager != null) {
            subscriptionManager.setSubscribed(isSubscribed);
        }
    }

    private void setDoubleColumnVisible(boolean isVisible) {
        if (doubleColumnView != null) {
            doubleColumnView.setDoubleColumnViewVisible(isVisible);
        }
    }

    /**
     * Resets the callback in every mode. In the sliding modes it also clears the status bar color
     * and fades the overlay out with animateOverlay(false).
     */
    private void prepareExit() {
        if (animType == 0) {
            if (callback != null) {
                callback.reset();
            }
        } else {
            SystemManager.setStatusBarColor(getActivity(), Color.TRANSPARENT);
            if (callback != null) {
                callback.reset();
            }
            animateOverlay(false);
        }
    }

    /**
     * Mask alpha is 0 up to barShowY and 255 from topOffset + 100 on. In between it is (topHeight
     * - (topOffset - scrollY)) / 100 * 255, clamped: with topOffset 2400, a fade distance of 600
     * and topHeight 200, scrollY 2250 gives 127. Title alpha rises over the last third below
     * barShowY: with barShowY 1800, scrollY 1500 gives (1500 - 1200) / 600 = 0.5.
     */
    private void updateTitleAlpha(int scrollY) {
        LogUtils2.debug(TAG, "onScrollForTitle scrollY" + scrollY);
        int alpha = 0xFF;
        int barShowY = topOffset - titleFadeDistance;
        if (scrollY < topOffset + 100) {
            if (scrollY > barShowY) {
                alpha = (int) ((scrollContainer.getTopHeight() - (topOffset - scrollY))
                        / 100f * 255);
                LogUtils2.debug(TAG, "onScrollForTitle alpha" + alpha);
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha > 255) {
                    alpha = 255;
                }
            } else {
                alpha = 0;
            }
        }
        float alphaValue = alpha / 255f;
        boolean isFullTransparent = alphaValue >= 1.0f;
        float titleAlphaValue;
        if (barShowY / 3f > 0 && scrollY < barShowY) {
            titleAlphaValue = (float) (scrollY - (barShowY / 3f) * 2) / (barShowY / 3f);
        } else {
            titleAlphaValue = 1.0f;
        }
        titleLayout.setAlpha(titleAlphaValue < 0.0f ? 0.0f : titleAlphaValue > 1.0f ? 1.0f : titleAlphaValue);
        // System UI flags, title background and accessibility order change only when the
        // fully-opaque state flips, not on every scroll frame.
        if (isTitleTransparent != isFullTransparent) {
            if (!isFullTransparent && animType != 0) {
                AccessibilityUtils.setTraversalBefore(titleLayout.getBackIconView(), R.id.video_play_icon);
                titleLayout.setTitleBackgroundColor(Color.TRANSPARENT);
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                SystemManager.setTransparentSystemUi(getActivity(), adjustFlags(flags));
            } else {
                AccessibilityUtils.setTraversalBefore(titleLayout.getBackIconView(), R.id.video_author_info);
                // With global blur available the title keeps a transparent background. Otherwise
                // it becomes solid white once the mask is opaque, and the light status bar flag
                // applies only outside night mode.
                if (VersionUtils.isRomAtLeast15() && StatusBarUtils.isGlobalBlurEnabled(getContext())) {
                    titleLayout.setTitleBackgroundColor(Color.TRANSPARENT);
                } else {
                    titleLayout.setTitleBackgroundColor(
                            getContext().getColor(R.color.vivo_magazine_white));
                }
                int flags;
                if (!NightModeUtil.isNightModeUsed(getContext())) {
                    flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }
                SystemManager.setTransparentSystemUi(getActivity(), adjustFlags(flags));
            }
        }
        // topMaskView alpha set here is overwritten by updateMaskAlpha whenever the list scrolls.
        isTitleTransparent = isFullTransparent;
        topMaskView.setAlpha(alphaValue);
        updateInfoAlpha(scrollY);
    }

    /**
     * Does nothing until the header divider has been laid out with a nonzero top. The toolbar
     * fades in over titleFadeDistance after 50 px: with a distance of 600, an offset of 350 gives
     * (350 - 50) / 600 = 0.5, and it becomes clickable with a touch effect only at full alpha.
     */
    private void updateTitleForScroll(float titleHeight) {
        if (headerBottomLine.getTop() == 0) {
            return;
        }
        if (null != toolbarSubscribeButton) {
            float alpha = 0;
            if (titleHeight > 50) {
                float deltaSrollY = (float) (titleHeight - 50) / titleFadeDistance;
                if (deltaSrollY > 1.0f) {
                    alpha = 1.0f;
                } else {
                    alpha = deltaSrollY < 0.0f ? 0.0f : deltaSrollY;
                }
            }
            toolbarSubscribeButton.setAlpha(alpha);
            toolbarSubscribeButton.setClickable(alpha >= 1.0f);
            if (alpha >= 1.0f) {
                ViewAlphaUtil.setTouchAlphaListener(toolbarSubscribeButton);
            } else {
                ViewAlphaUtil.clearTouchListeners(toolbarSubscribeButton);
            }
            titleLayout.getBbkTitleView().getTitleTextView().setAlpha(alpha);
        }
        // At 50 px or less the title text is cleared once and the toolbar button is set to 4.
        // Above that, the collection name is set only when it differs from lastTitle.
        if (titleHeight <= 50) {
            if (!TextUtils.isEmpty(lastTitle)){
                lastTitle = "";
                AccessibilityUtils.setImportantForAccessibility(toolbarSubscribeButton, 4);
                titleLayout.setTitleText(lastTitle);
            }
        } else if (!TextUtils.equals(collectionBean.getName(), lastTitle)) {
            lastTitle = collectionBean.getName();
            AccessibilityUtils.setImportantForAccessibility(toolbarSubscribeButton, 1);
            titleLayout.setTitleText(lastTitle);
        }
    }

    /**
     * Returns early until setupSubscription has run and the wallpaper info exists. It reports the
     * click as function 26, using pageName when the page was opened from a tab and the "come_from"
     * argument otherwise, then asks the holder to subscribe with parameters marked as coming from
     * the double-column page.
     */
    private void onSubscribeClick() {
        if (subscriptionManager == null) {
            LogUtils2.info(TAG, "onSubScribeClick SubscriptionManager is null");
            return;
        }
        if (wallpaperInfo == null) {
            LogUtils2.info(TAG, "onSubScribeClick wallpaperInfo is null");
            return;
        }
        String lastPageSource = IntentUtil.getString(getArguments(), "come_from", "2-5");
        PreviewState previewStateInstance = PreviewState.instance;
        SettingsReporter.reportFunctionBtnClick(26,
                ReportDataConverter.getInstance().getReportDataBundle(wallpaperInfo,
                        isFromTab ? pageName : lastPageSource,
                        previewStateInstance.getStatus(), previewStateInstance.getPageIndex(), isFromTab));
        String positionId = IntentUtil.getString(getArguments(), "positionID", "-100");
        SubscribeImageInfo imageInfo = SubscribeConvertersKt.toSubscribeImageInfoFromWallpaper(wallpaperInfo);
        SubscribeReportParams reportParams = SubscribeConvertersKt.toSubscribeReportParamsFromWallpaper(wallpaperInfo, positionId, lastPageSource);
        SubscribeParams params = new SubscribeParams.Builder(imageInfo, reportParams)
                .setFromDoubleColumnPage(true)
                .build();
        subscriptionManager.subscribe(params);
    }

    /**
     * Locks scrolling and hides the list first. If a callback is set, it releases the callback and
     * does not remove the fragment here; otherwise it removes the fragment from the activity's
     * detail container. animHelper is told the animation ended either way.
     */
    private void removeSelf(String caller) {
        LogUtils2.debug(TAG, "removeSelf:,caller:" + caller);
        if (scrollContainer != null) {
            scrollContainer.setScrollEnable(false);
        }
        setDoubleColumnVisible(false);

        if (callback != null) {
            callback.release();
        } else {
            removeFragmentById(getActivity(), R.id.video_detail_container);
        }

        if (null != animHelper) {
            animHelper.onEndAnimation();
        }
    }


    /**
     * Needs a callback, whose target view is the mask. It runs a 200 ms ease-in-out fade through
     * updateAlphaAnim: isShow true fades the title in and the mask out, and false does the
     * reverse.
     */
    private void animateOverlay(boolean isShow) {
        if (callback == null) {
            return;
        }

        View mask = callback.getTargetView();
        ValueAnimator showAnimation = ValueAnimator.ofFloat(0, 1);
        showAnimation.setInterpolator(BezierUtils.easeInOut);
        showAnimation.setDuration(200L);
        showAnimation.addUpdateListener(animation -> updateAlphaAnim(isShow, mask, animation));
        showAnimation.start();
    }

    /**
     * 入场动画
     */
    private void startEntryAnim() {
        // A second call skips the animation and only marks the fragment ready to exit.
        if (isAnimating) {
            isExitReady = true;
            return;
        }
        isAnimating = true;
        // Modes 0 and 2 are already in their final position, so they can exit at once. Only the
        // other modes run the 450 ms slide from 0 to dy.
        if (animType == 0 || animType == 2) {
            isExitReady = true;
            return;
        }
        int dy = topOffset - AnimLayoutUtils.getMinContentHeight(getContext());
        if (animHelper != null) {
            animHelper.onStartAnimation();
        }
        ValueAnimator animator = ValueAnimator.ofInt(dy);
        animator.setInterpolator(BezierUtils.createInterpolator(AnimLayoutUtils.curvePoints));
        animator.setDuration(450L);
        animator.addUpdateListener(this::popAnimUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isExitReady = true;
            }
        });
        animator.start();
    }

    @Override
    public boolean isBackInterceptEnabled() {
        // Always returns true. In the sliding modes, if the header has not been moved by list
        // scrolling, it also starts goBack, and in every case the list smooth-scrolls back to its
        // first item.
        if ((animType == 1 || animType == 2) && infoView.getTranslationY() == 0) {
            goBack();
        }

        if (doubleColumnView != null) {
            RecyclerView recyclerView = doubleColumnView.getRecyclerView();
            if (recyclerView != null) {

                recyclerView.smoothScrollToPosition(0);
            }
        }

        return true;
    }

    public void onBackPressedInternal_() {
        goBack();
    }

    /**
     * Must be set before onCreateView, which calls prepare and animateOverlay(true) on it. Without
     * it, removeSelf removes the fragment itself.
     */
    public void setCallback(CollectionAnimTarget callback) {
        this.callback = callback;
    }

    public void setAnimHelper(AnimCallback animHelper) {
        this.animHelper = animHelper;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // On bad arguments it still returns an empty view so the fragment manager gets a non-null
        // view while the fragment removes itself.
        if (!initAndCheckData()) {
            removeSelf("initAndCheckData");
            return new View(getContext());
        }
        // wallpaperInfo is non-null here once the check passes. So the first creation takes its
        // start time, and a later creation with startTime already set uses elapsed realtime.
        if (0L == startTime && wallpaperInfo != null) {
            startTime = wallpaperInfo.getStartTime();
        } else {
            startTime = SystemClock.elapsedRealtime();
        }
        rootView = inflater.inflate(R.layout.fragment_collection_list_detail, container, false);
        rootView.setOnClickListener(CollectionTransformFragment::onContentViewClick);
        // Only the static mode lays out edge to edge through EdgeToEdgeUtils. The sliding modes
        // manage system UI through SystemManager.
        if (animType == 0) {
            EdgeToEdgeUtils.setupFragmentEdgeToEdge(this, 2,
                    rootView);
        }
        initViews();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SystemManager.showStatusBar(activity);
        }
        animateOverlay(true);
        // The list is built only after this check reports success through onHostDataReady.
        LockPreviewActivityHelper.getInstance()
                .checkNetPermission(getContext(), result -> onHostDataReady((Boolean) result));
        startEntryAnim();
        if (callback != null) {
            callback.prepare();
        }

        initAccessibility();
        // Built after initViews so it wraps the list view found there.
        pageSlideHelper = new PageSlideHelper(doubleColumnView);
        SettingGlobalHolder.getSystemSettingsManager().addListener(settingGlobalListener);
        // Last, so the subscribe buttons exist before the holder's listener can update them.
        setupSubscription();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Also clears the detail callback set in onResume.
        super.onDestroy();
        if (doubleColumnView != null) {
            doubleColumnView.onDestroy();
        }
        CollectionWallpaperUtilsKt.setDetailCallback(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both listeners so no setting change or subscription result reaches views that
        // are gone.
        SettingGlobalHolder.getSystemSettingsManager().removeListener(settingGlobalListener);
        if (subscriptionManager != null) {
            subscriptionManager.setListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the list while paused. onResume shows it again.
        setDoubleColumnVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasStopped) {
            wasStopped = false;
        }
        isDarkMode = NightModeUtil.isNightModeUsed(getContext());

        setDoubleColumnVisible(true);
        // Repeats the system UI choice made by updateTitleAlpha. The sliding modes, while the mask
        // is not fully opaque, keep the bar transparent and blur-free. Otherwise the light status
        // bar flag depends on the current night mode.
        if (!isTitleTransparent && animType != 0) {
            if (VersionUtils.isRomAtLeast15()) {
                if (titleLayout != null) {
                    VBlurUtils.setMaterialAlpha(titleLayout.getBbkTitleView(), 0.0f);
                }
            }
            SystemManager.setTransparentSystemUi(getActivity(),
                    adjustFlags(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
        } else {
            int flags;
            if (!NightModeUtil.isNightModeUsed(getContext())) {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            SystemManager.setTransparentSystemUi(getActivity(),
                    adjustFlags(flags));
        }
        // Registers the slide helper on every resume and refreshes the subscribe state, which may
        // have changed on another screen.
        CollectionWallpaperUtilsKt.setDetailCallback(pageSlideHelper);
        refreshSubscribeStateAsync();
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Runs before onCreateView, so animType is known early; initAndCheckData reads it
            // again. getArguments() here already returns args, because super stored them first.
            animType = IntentUtil.getInt(args, "anim_type", 0);
            pageSource = IntentUtil.getString(args, "page_source", "2");
            isFromTab = IntentUtil.getBoolean(args, "is_come_from_tab", false);
            pageName = IntentUtil.getString(getArguments(), "page", "");
        }
        LogUtils2.info(TAG, "setArguments mAnimType " + animType);
    }

    private void refreshSubscribeStateAsync() {
        if (collectionBean != null) {
            // Skipped until initAndCheckData has set the bean. The query runs on a worker thread,
            // and the holder then updates the buttons.
            ThreadDispatcher.getInstance().postWork(() -> refreshSubscribeState());
        }
    }

    /**
     * Styles both buttons alike from the subscribed flag: subscribed shows the cancel text without
     * an icon, and unsubscribed shows the add text with the collection icon on the main button
     * only. updateColorAndFillet is called last so the new colors take effect.
     */
    private void updateSubscribeButtons(boolean isSubscribed) {
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeButton.setFollowSystemColor(false);
        toolbarSubscribeButton.setFollowSystemColor(false);
        if (isSubscribed) {
            int subscribedTextColor = R.color.vivo_magazine_lockscreen_page_cancel_subscribe_text_color;
            int subscribedBgColor = R.color.vivo_magazine_lockscreen_page_cancel_subscribe_bg_color;
            subscribeButton.setIcon(null);
            subscribeButton.setTextColor(getContext().getResources().getColor(subscribedTextColor));
            subscribeButton.setFillColor(getContext().getResources().getColor(subscribedBgColor));
            toolbarSubscribeButton.setTextColor(getContext().getResources().getColor(subscribedTextColor));
            toolbarSubscribeButton.setFillColor(getContext().getResources().getColor(subscribedBgColor));
            subscribeButton.setText(getContext().getResources().getString(R.string.vivo_magazine_lockscreen_wallpaper_cancel_autoplay));
            toolbarSubscribeButton.setText(getContext().getResources().getString(R.string.vivo_magazine_lockscreen_wallpaper_cancel_autoplay));
            subscribeButton.setLimitFontSize(3);
            toolbarSubscribeButton.setLimitFontSize(3);
        } else {
            subscribeButton.setIcon(getContext().getResources().getDrawable(R.drawable.collection_icon));
            subscribeButton.setButtonIconMargin(0);
            int unSubscribedTextColor = R.color.vivo_magazine_lockscreen_page_subscribe_text_color;
            int unSubscribedBgColor = R.color.vivo_magazine_lockscreen_page_subscribe_bg_color;
            subscribeButton.setTextColor(getContext().getResources().getColor(unSubscribedTextColor));
            subscribeButton.setFillColor(getContext().getResources().getColor(unSubscribedBgColor));
            toolbarSubscribeButton.setTextColor(getContext().getResources().getColor(unSubscribedTextColor));
            toolbarSubscribeButton.setFillColor(getContext().getResources().getColor(unSubscribedBgColor));
            subscribeButton.setText(getContext().getResources().getString(R.string.vivo_magazine_lockscreen_wallpaper_add_autoplay));
            toolbarSubscribeButton.setText(getContext().getResources().getString(R.string.vivo_magazine_lockscreen_wallpaper_add_autoplay));
            subscribeButton.setLimitFontSize(3);
            toolbarSubscribeButton.setLimitFontSize(3);
        }
        subscribeButton.updateColorAndFillet();
        toolbarSubscribeButton.updateColorAndFillet();
    }

    public void goBack() {
        // Ignored until the entry sequence sets isExitReady, so a back press during the mode 1
        // entry slide is dropped.
        if (!isExitReady) {
            return;
        }
        prepareExit();
        // Only the animated modes animate the sheet down to 0. The list is reset to the top first
        // so the slide starts from the header. In mode 0 the fragment is removed directly.
        if (animType == 0) {
            removeSelf("doBack");
        } else if (animType == 1 || animType == 2) {
            if (doubleColumnView != null && doubleColumnView.getRecyclerView() != null) {
                doubleColumnView.getRecyclerView().scrollToPosition(0);
            }

            // Animates by minus the current scroll, so the container ends at 0. For example, from
            // 1200 it moves by -1200.
            animateScrollWebView(scrollContainer.getScrollY(), -scrollContainer.getScrollY(), true, "doBack", null,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // 渐变色背景透明
                            ViewUtil.setVisibility(gradientLayout, View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            removeSelf("doBack.onAnimationEnd");
                        }
                    });
        }
    }

    /**
     * Supplies images to the detail pager through ImageProvider by forwarding slides to the list.
     * It also resets the header and title state when the pager is back near the first items.
     */
    private class PageSlideHelper implements ImageProvider {

        private final CollectionDoubleColumnView doubleColumnView;

        PageSlideHelper(CollectionDoubleColumnView doubleColumnView) {
            this.doubleColumnView = doubleColumnView;
        }

        @Override
        public ImageBean getImageBean(int current, IAggregationPageSlideListener iAggregationPageSlideListener) {
            ImageBean imageBean = null;
            if (doubleColumnView != null) {
                doubleColumnView.setAggregationPageSlideListener(iAggregationPageSlideListener);
                imageBean = doubleColumnView.onAggregationPageSlide(current);
                // For positions below 2 the list is treated as at its top, so the header, title,
                // toolbar and mask are restored and the title is marked not fully opaque for
                // onResume.
                if (current < 2 && infoView != null) {
                    infoView.setTranslationY(0);
                    updateTitleAlpha(scrollContainer.getScrollY());
                    updateTitleForScroll(0);
                    updateMaskAlpha(0);
                    titleLayout.setDividerLineVisible(false);
                    if (VersionUtils.isRomAtLeast15()) {
                        VBlurUtils.setMaterialAlpha(titleLayout.getBbkTitleView(), 0.0f);
                    }
                    isTitleTransparent = false;
                }
            }
            return imageBean;
        }

        @Override
        public void reset() {
            if (doubleColumnView != null) {
                doubleColumnView.loadMoreInDetail();
            }
        }

        @Override
        public void release() {
            if (doubleColumnView != null) {
                doubleColumnView.setAggregationPageSlideListener(null);
            }
        }
    }

    /**
     * Fades the top mask in over the first 100 px of list scroll. For example, 40 gives 0.4, and
     * 100 or more gives 1.
     */
    private void updateMaskAlpha(int scrollY) {
        float ratio = Math.abs(scrollY) / 100.0f;
        if (ratio > 1) {
            ratio = 1;
        }
        topMaskView.setAlpha(ratio);
    }
}
