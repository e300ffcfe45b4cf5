/*
 * Shows a paged guide screen with an enable button and an exit button, all driven by an
 * ActiveNotificationGuideController. onCreate picks a layout for the ROM version and builds the
 * controller from the ActiveNotification parcelable in the launching intent. initView then wires
 * the banner pager, the title, the guide text and both buttons to that controller. Only after the
 * views exist does it ask the controller to load wallpapers. The controller calls back with
 * wallpapers, which are moved to the main thread and cut to at most three pages, or with
 * completion, which finishes the activity. Destroying the activity ends the whole process.
 */
package com.vivo.preview_module.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.button.VButton;
import com.vivo.base_library.beans.ActiveNotification;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ProcessExitUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adapter.ActiveNotificationGuidePagerAdapter;
import com.vivo.preview_module.view.NotificationGuideBanner;

import java.util.List;

public class ActiveNotificationGuideActivity extends Activity {
    private static final String TAG = "ActiveNotificationGuideActivity";
    /**
     * Fraction of the screen height used as the banner's height.
     */
    private static final float VIEW_PAGER_PAGE_WIDTH_RELATE_SCREEN_HEIGHT = 0.55f;
    /**
     * Fraction of the screen height used as the enable button's bottom margin on ROMs older than
     * 9.1.
     */
    private static final float VIEW_PAGER_RELATE_BOTTOM = 0.052f;
    private NotificationGuideBanner guideBanner;
    private TextView guideTextView;
    private ActiveNotificationGuidePagerAdapter pagerAdapter;
    private ActiveNotificationGuideController presenter;
    private TextView titleView;
    private VButton enableButton;
    private VButton exitButton;
    private int currentIndex = 0;
    private View[] dotIndicators = new View[3];

    /**
     * Sizes the banner from the screen: width is 68% of the screen width and height is 55% of the
     * screen height. For example, 1080x2400 gives 734x1320.
     */
    private void adjustGuideLayout() {
        int screenWidth = CommonUtil2.getScreenSize(this)[0];
        int screenHeight = CommonUtil2.getScreenSize(this)[1];
        // Skips all sizing when the size is unknown; this also keeps the division in the
        // aspect-ratio branch from dividing by zero.
        if (screenHeight == 0 || screenWidth == 0) {
            LogUtils2.info(TAG, "adjustGuideLayout but display size is 0, return");
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.guideBanner.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = (int) (screenWidth * 0.68f);
            layoutParams.height = (int) (screenHeight * VIEW_PAGER_PAGE_WIDTH_RELATE_SCREEN_HEIGHT);
            // On screens no taller than 16:9, the width is recomputed so the banner keeps the
            // screen's aspect ratio. For example, 1200x1920 gives height 1056 and width
            // 1200*1056/1920 = 660 instead of 816.
            if (((float) screenHeight / screenWidth) <= 1.7777778f) {
                layoutParams.width = (screenWidth * layoutParams.height) / screenHeight;
            }
            // negative margin lets the neighbouring pages show at the edges
            this.guideBanner.setPageMargin(((int) ((layoutParams.width * 0.9f) * 0.06f)) * (-1));
            this.guideBanner.setLayoutParams(layoutParams);
        }
        // Newer ROMs keep the bottom margin from their layout file; only older ones get the
        // screen-relative margin.
        if (!VersionUtils.isRomAtLeast91()) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.enableButton.getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.bottomMargin = (int) (screenHeight * VIEW_PAGER_RELATE_BOTTOM);
                this.enableButton.setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * Checks run from the newest ROM down, so a 13+ ROM takes the first layout even when the iQOO
     * check would also match.
     */
    private int getGuideLayoutId() {
        if (VersionUtils.isRomAtLeast13()) {
            return R.layout.vivo_magazine_activity_active_notification_guide_os12;
        }
        if (VersionUtils.isIqooOnAndroid10()) {
            return R.layout.vivo_magazine_activity_active_notification_guide_iqoo;
        }
        if (VersionUtils.isRomAtLeast9()) {
            return R.layout.vivo_magazine_activity_active_notification_guide_os_91;
        }
        return R.layout.vivo_magazine_activity_active_notification_guide;
    }

    private void initView() {
        this.guideBanner = (NotificationGuideBanner) findViewById(R.id.banner);
        // Keeps up to four pages on each side alive, so with at most three items every page stays
        // created.
        this.guideBanner.setOffscreenPageLimit(4);
        this.guideBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
        this.titleView = (TextView) findViewById(R.id.guide_title);
        this.guideTextView = (TextView) findViewById(R.id.guide_text);
        this.enableButton = (VButton) findViewById(R.id.notification_guide_enable);
        this.enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enable button reports code "1" before accepting the guide. The exit button
                // reports "2" before finishing.
                ActiveNotificationGuideActivity.this.presenter.onGuideButtonClick("1");
                ActiveNotificationGuideActivity.this.presenter.onGuideAccepted();
            }
        });
        this.exitButton = (VButton) findViewById(R.id.active_notification_exit);
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActiveNotificationGuideActivity.this.presenter.onGuideButtonClick("2");
                ActiveNotificationGuideActivity.this.finish();
            }
        });
        // The adapter starts with the controller's display images. Loaded wallpapers later go to
        // setItems on the same adapter.
        this.pagerAdapter = new ActiveNotificationGuidePagerAdapter(this, this.presenter.getDisplayImages(this));
        this.pagerAdapter.bindViewPager(this.guideBanner);
        this.titleView.setText(this.presenter.getDescription());
        this.guideTextView.setText(this.presenter.getGuideText());
        // The guide text shows only when offline.
        this.guideTextView.setVisibility(this.presenter.isOffline() ? View.VISIBLE : View.GONE);
        adjustGuideLayout();
    }

    private ActiveNotification getNotificationInfo(Intent intent) {
        if (intent == null) {
            return null;
        }
        return (ActiveNotification) IntentUtil.getParcelableExtra(intent, "active_notification_info");
    }

    @Override
    public void finish() {
        if (isFinishing()) {
            return;
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getGuideLayoutId());
        if (getWindow() != null) {
            getWindow().setStatusBarColor(-16715013);
            getWindow().setNavigationBarColor(-1314053);
        }
        // The controller must be built before initView, because initView reads its images,
        // description, guide text and offline state.
        this.presenter = new ActiveNotificationGuideController(this, new ActiveNotificationGuideController.GuideCallback() {
            @Override
            public void onComplete() {
                ActiveNotificationGuideActivity.this.finish();
            }

            @Override
            public void onWallpapersLoaded(final List list) {
                // The list is handed to the main thread through ThreadDispatcher before it touches
                // the adapter.
                ThreadDispatcher.getInstance().postMain(() -> showWallpapers(list));
            }

            // shows at most three pages
            private void showWallpapers(List list) {
                if (ActiveNotificationGuideActivity.this.pagerAdapter != null) {
                    // Caps the page count at three: 5 items give subList(0, 3), 2 items give
                    // subList(0, 2), and an empty list gives an empty page set.
                    int size = list.size();
                    int i = 3;
                    if (size <= 3) {
                        i = list.size();
                    }
                    ActiveNotificationGuideActivity.this.pagerAdapter.setItems(list.subList(0, i));
                }
            }
        }, getNotificationInfo(getIntent()));
        initView();
        // Loading starts after initView, so pagerAdapter is normally set by the time wallpapers
        // arrive. showWallpapers still checks it for null.
        this.presenter.loadWallpapers(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the process with status 0 after the normal destroy work, taking down anything else
        // running in it.
        ProcessExitUtils.exitProcess(0, "ActiveNotificationGuideActivity onDestroy");
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Runs on every focus gain, not only the first, so onGuideShown can be called more than
        // once.
        if (z) {
            this.presenter.onGuideShown();
        }
    }
}
