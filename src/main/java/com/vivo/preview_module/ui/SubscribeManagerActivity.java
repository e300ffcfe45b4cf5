/*
 * Hosts the subscription classify fragment under a blurred title bar, and is shown over the lock
 * screen unless comp_from is "theme". onCreate resolves the source values from the intent, then
 * builds the privacy router and the title bar. Content is built at once when network permission
 * exists. Otherwise a privacy dialog builds it on confirm and finishes the activity on cancel. A
 * privacy agreement is forwarded to the ServiceRouter when it is connected, or held in
 * pendingPrivacy until onConnected replays it. Other components query the activity through
 * invokeMethod for the title layout, its height, a background refresh and the categoryId extra.
 */
package com.vivo.preview_module.ui;

import blur.adapter.BlurAdapter;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.callback.ResultCallback;
import ui.edge.EdgeInsetsType;
import app.magazine.ui.MagazineThemeHelper;
import app.keyguard.KeyguardUnlockReporter;
import app.privacy.PrivacyDialogCallback;
import app.privacy.PrivacyDialogManager;
import app.storage.PreviewSourceManager;
import permission.NetPermissionHelper;
import service.router.BundleBuilder;
import service.router.ServiceRouter;

import com.torviria.core.blur.VBlurLinearLayout;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.PrivacyInfoReporter;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.magazine.ui.IMagazineSettingsActivity;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.pager.helper.LockPreviewActivityHelper;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.ui.frament.SubscribeManagerClassifyFragment;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.TitleBar;

import app.magazine2.MethodInvoker;

@EdgeInsetsType(2)
public class SubscribeManagerActivity extends ShownWhenLockedActivity implements MethodInvoker, IMagazineSettingsActivity {
    private static final String TAG = "SubscribeManagerActivity";
    private int fromType;
    private String compFrom;
    private TitleBar titleBar;
    private VBlurLinearLayout titleLayout;
    private SubscribeManagerClassifyFragment classifyFragment;
    /**
     * Stays -1 until notifyTopHeight caches a measured height; once it is positive, invokeMethod
     * answers height requests straight from it.
     */
    private int titleViewHeight = -1;
    private ServiceRouter privacyManager;
    /**
     * True means no agreement is waiting. onPrivacyAgreed sets it false when the router isn't
     * connected, and onConnected sets it back to true before replaying, so each waiting agreement
     * is replayed once.
     */
    private boolean pendingPrivacy = true;
    private Bundle reportBundle;

    private void findTitleLayout() {
        titleLayout = findViewById(R.id.subscribe_main_page_title_layout);
    }

    private void setupBlur() {
        titleLayout.setBlurAlpha(0.0f);
        titleLayout.setBlurEnabled(true);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onTitleClicked(View view) {
        handleCustomKey();
    }

    private void onCenterTitleClicked(View view) {
        handleCustomKey();
    }

    private boolean onMenuItemClicked(MenuItem item) {
        // 3871 is the id that addSettingsMenu registers, which happens only when the intent's
        // "from" is 1. The click is reported first, and then the settings launch is queued behind
        // the unlock flow with nameId 27.
        if (item.getItemId() == 3871) {
            SettingsReporter.reportFunctionBtnClick(25, ReportDataConverter.getInstance().getNullReportDataBundle(reportBundle, PreviewSourceManager.INSTANCE.isSettingsRoot(), ""));
            KeyguardUnlockReporter.getInstance().startUnlock(new LockScreenSettingsEvent(this, 27));
            return true;
        }
        return false;
    }

    private void notifyTopHeight(ResultCallback resultCallback) {
        // Called from a post on titleLayout, so the height is read after a layout pass and cached
        // for later requests.
        titleViewHeight = titleLayout.getHeight();
        resultCallback.onResult(titleViewHeight);
    }

    private void initContent() {
        // findTitleLayout must run before applyBlurIfNeeded, which dereferences titleLayout.
        showClassifyFragment();
        findTitleLayout();
        applyBlurIfNeeded();
    }

    private void onPrivacyAgreed() {
        // With no connected router, the agreement is only recorded; the onConnected listener calls
        // this method again later.
        if (privacyManager == null || !privacyManager.isConnected()) {
            pendingPrivacy = false;
        } else {
            privacyManager.updatePermission(new BundleBuilder(5110).put("value", 1).build());
            Bundle args = new Bundle();
            args.putInt("operation", 6802);
            privacyManager.onPrivacyAgree(args);
        }
    }

    private void updateTopViewBackground() {
        // On ROM 15 and later, when blur is off, the toolbar gets the solid page colour instead.
        if (VersionUtils.isRomAtLeast15() && !BlurAdapter.isBlurEnabled(this)) {
            titleBar.setCustomVToolBarBackground(new ColorDrawable(getResources().getColor(R.color.vivo_magazine_page_color)));
        }
    }

    private void applyBlurIfNeeded() {
        if (BlurAdapter.isBlurEnabled(this)) {
            // Posting defers setupBlur until titleLayout's message queue runs it.
            titleLayout.post(() -> setupBlur());
        }
    }

    private void showPermissionDialog() {
        new PrivacyDialogManager().showDialog(this, 2, 1, new PrivacyDialogCallback() {
            @Override
            public void onConfirm() {
                // Content is built only after the agreement is forwarded, the permission is stored
                // and the privacy info is saved; cancelling finishes the activity instead.
                onPrivacyAgreed();
                NetPermissionHelper.updateSpPermission(SubscribeManagerActivity.this, true, true, "SubscribeManagerClassifyFragment.onPositiveButtonClick");
                PrivacyInfoReporter.INSTANCE.savePrivacyInfo(SubscribeManagerActivity.this, "setting");
                initContent();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    private void showClassifyFragment() {
        // The pager position defaults to 0 and is passed on to the fragment through its arguments.
        int currentPosition = IntentUtil.getIntFromIntent(getIntent(), "key_pager_position", 0);
        classifyFragment = new SubscribeManagerClassifyFragment(compFrom);
        Bundle args = new Bundle();
        args.putInt("key_pager_position", currentPosition);
        classifyFragment.setArguments(args);
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after state
        // is saved, which matters because this can run from a dialog callback.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, classifyFragment).commitAllowingStateLoss();
    }

    private void initPrivacyManager() {
        privacyManager = new ServiceRouter(this, new ServiceRouter.ConnectionListener() {
            @Override
            public void onConnected() {
                // The replay happens only when an agreement arrived before the connection did.
                if (!pendingPrivacy) {
                    pendingPrivacy = true;
                    onPrivacyAgreed();
                }
            }

            @Override
            public void onConnectFailed() {
            }
        }, true);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.subscribe_title_bar);
        titleBar.setTitleDividerVisibility(false);
        titleBar.setTitle(getResources().getString(R.string.vivo_magazine_collection_type_title));
        titleBar.setNavigationOnClickListener(view -> onBackClicked(view));
        titleBar.setOnTitleClickListener(view -> onTitleClicked(view));
        titleBar.getTitleView().setOnTitleClickListener(view -> onCenterTitleClicked(view));
        // This lookup defaults to -1 while fromType defaults to 2; in both, only 1 adds the
        // settings menu.
        int from = IntentUtil.getIntFromIntent(getIntent(), "from", -1);
        if (1 == from) {
            addSettingsMenu();
            titleBar.setMenuItemClickListener(item -> onMenuItemClicked(item));
        }
    }

    private void addSettingsMenu() {
        titleBar.addMenuItem(3871, 3871);
    }

    @Override
    public Object invokeMethod(int type, Object... args) {
        // Type 1: the callback is args[0]. It gets the cached height if one is positive; otherwise
        // the read is posted to titleLayout to wait for layout. Any exception, such as a wrong
        // argument type, is logged and null is returned.
        if (1 == type) {
            try {
                ResultCallback callback = (ResultCallback) NumberUtil.getArg(0, args);
                LogUtils2.info(TAG, "invoke.METHOD_NAME_GET_TOP_HEIGHT: ,mTitleViewHeight:" + titleViewHeight + ",mTitleView.getHeight():" + titleLayout.getHeight() + ",finalCallback:" + callback);
                if (callback != null) {
                    if (titleViewHeight > 0) {
                        callback.onResult(titleViewHeight);
                    } else {
                        titleLayout.post(() -> notifyTopHeight(callback));
                    }
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "invoke METHOD_NAME_GET_TOP_HEIGHT:e " + e);
            }
        } else if (2 == type) {
            // Type 2 returns the layout itself, which stays null until initContent has run, for
            // example while the privacy dialog is open.
            return titleLayout;
        } else {
            if (3 == type) {
                try {
                    updateTopViewBackground();
                } catch (Exception e2) {
                    LogUtils2.error(TAG, "invoke METHOD_NAME_UPDATE_TOP_VIEW_BACKGROUND:e " + e2);
                }
            } else if (4 == type) {
                // Type 4 returns the categoryId extra. Types 1 and 3 and any unknown type return
                // null.
                return IntentUtil.getStringFromIntent(getIntent(), "categoryId");
            }
        }
        return null;
    }

    @Override
    public void finish() {
        // An exception from super.finish is logged, and LockPreviewActivityHelper is still
        // notified afterwards.
        try {
            super.finish();
        } catch (Exception e) {
            LogUtils2.error(TAG, "finish :e " + e);
        }
        LockPreviewActivityHelper.getInstance().onActivityFinish(this);
    }

    @Override
    protected boolean handleCustomKey() {
        if (classifyFragment != null) {
            classifyFragment.isBackInterceptEnabled();
        }
        return true;
    }

    @Override
    public boolean needShowWhenLocked() {
        // A missing comp_from defaults to "2-5", so the activity is still shown when locked.
        return !NumberUtil.equalsNullSafe(IntentUtil.getStringWithDefault(getIntent(), "comp_from", "2-5"), "theme");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is initialised and the starting window is suppressed before super.onCreate
        // runs.
        LockPreviewActivityHelper.getInstance().init(this);
        LockPreviewActivityHelper.getInstance().applyNoStartingWindow(this);
        if (LockPreviewActivityHelper.getInstance().isFromLockScreen()) {
            SettingsReporter.setFromPreviewPage(true);
        }
        super.onCreate(savedInstanceState);
        MagazineThemeHelper.applySettingsTheme(this);
        setContentView(R.layout.vivo_magazine_subscribe_manager_activity);
        if (VersionUtils.isRomAtLeast15()) {
            findViewById(R.id.root_content_view).setBackgroundColor(getResources().getColor(R.color.vivo_magazine_page_color));
        }
        LockPreviewActivityHelper.getInstance().setupUnlocker(this, mDismissHelper, mDismissWorker);
        compFrom = IntentUtil.getStringWithDefault(getIntent(), "comp_from", "2-5");
        fromType = IntentUtil.getIntFromIntent(getIntent(), "from", 2);
        // A tab launch overrides the intent's comp_from, checked in this order:
        // "is_come_from_mine" gives "62", a preview-page root gives "60", a lock-screen root gives
        // "61", and anything else gives "68".
        if (IntentUtil.getBooleanFromIntent(getIntent(), "is_come_from_tab", false)) {
            if (IntentUtil.getBooleanFromIntent(getIntent(), "is_come_from_mine", false)) {
                compFrom = "62";
            } else if (PreviewSourceManager.INSTANCE.isPreviewPageRoot()) {
                compFrom = "60";
            } else if (PreviewSourceManager.INSTANCE.isLockScreenRoot()) {
                compFrom = "61";
            } else {
                compFrom = "68";
            }
        }
        reportBundle = PreviewState.instance.getReportBundle();
        initPrivacyManager();
        initTitleBar();
        // Without network permission, content waits for the dialog's confirm.
        if (!NetPermissionHelper.hasPermission()) {
            showPermissionDialog();
        } else {
            initContent();
        }
        LogUtils2.infoRomDev(TAG, "onCreate Success");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // fromType 2, the default, sends no report. For example, from 1 reports 2, and any other
        // value reports 3.
        if (fromType != 2) {
            SettingsReporter.reportUnlockBtnClick(fromType == 1 ? 2 : 3, null, null, null, String.valueOf(1));
        }
        // The router is created in onCreate and released here.
        privacyManager.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSystemUiVisibility();
        // The loop status is reported with the resolved compFrom on every resume.
        SettingsReporter.reportLoopStatus(compFrom);
    }

}
