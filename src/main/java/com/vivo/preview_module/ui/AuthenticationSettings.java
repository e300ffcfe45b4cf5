/*
 * Settings screen with three radio rows (every time, some time, never) that choose an authorize
 * type stored through AuthenticationSaver. onCreate reads the launch source and creates the saver,
 * then builds the title bar and views, with the initial radio state taken from the saver. It also
 * writes "authentication_settings" = 1, which AuthenticationPreference reads to hide its dot. A
 * tap on a row re-checks all three radios and saves the matching code on a worker thread.
 * Scrolling drives the title bar blur and divider. onResume recolors the tag background, and
 * onDestroy reports how long the page was open.
 */
package com.vivo.preview_module.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ui.edge.EdgeInsetsType;

import com.torviria.widget.vclickdrawable.VBeldeDex;

import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.blur.ScrollViewScrollBlur;
import com.torviria.widget.selection.VRadioButton;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StatusBarUtils;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.magazine.ui.IMagazineSettingsActivity;
import app.themecolor.ThemeColorHelper;
import com.vivo.preview_module.R;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.TitleBar;

@EdgeInsetsType(2)
public class AuthenticationSettings extends SettingFragmentActivity implements View.OnClickListener, IMagazineSettingsActivity {
    private static final String TAG = "AuthenticationSettings";
    private LinearLayout containerLayout;
    private VRadioButton everyTimeRadio;
    private AuthenticationSaver mAuthenticationSaver;
    private ScrollView mScrollView;
    private TextView mTagText;
    private TitleBar mTitleBar;
    private TextView neverTitleText;
    private VRadioButton neverTypeRadio;
    private VRadioButton someTimeRadio;
    private long startTime;
    private int source;

    /**
     * When the tag text is wider than 30dp, the never title gets 44dp of end padding. The tag gets
     * a 44dp minimum width and a -40dp start margin so it sits inside that padding.
     */
    private void adjustNeverTitleWidth() {
        if (((int) this.mTagText.getPaint().measureText(getString(R.string.vivo_magazine_authentication_never_tag))) > DimenUtil2.dpToPx(this, 30.0f)) {
            this.neverTitleText.setPaddingRelative(0, 0, DimenUtil2.dpToPx(this, 44.0f), 0);
            this.mTagText.setMinimumWidth(DimenUtil2.dpToPx(this, 44.0f));
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mTagText.getLayoutParams();
            marginLayoutParams.setMarginStart(-DimenUtil2.dpToPx(this, 40.0f));
            this.mTagText.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * On every scroll, ScrollViewScrollBlur recomputes the title bar blur against the scroll view.
     * The callback applies the top value only on ROM 15 and newer.
     */
    private void setupScrollListener() {
        StatusBarUtils.applyImmersiveStatusBar(this);
        this.mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            private final ScrollViewScrollBlur mScrollViewScrollBlur = new ScrollViewScrollBlur();
            private final ScrollBlurCallback callback = new ScrollBlurCallback() {
                @Override
                public void onScrollBottomCalculated(float f) {
                }

                @Override
                public void onScrollTopCalculated(float f) {
                    if (VersionUtils.isRomAtLeast15()) {
                        AuthenticationSettings.this.mTitleBar.setVToolbarBlurAlpha(f);
                        AuthenticationSettings.this.mTitleBar.setSupportCustomBackgroundBlur(true);
                        AuthenticationSettings.this.mTitleBar.setCustomVToolBarBackground(new ColorDrawable(AuthenticationSettings.this.getColor(R.color.vivo_magazine_page_color)));
                    }
                }
            };

            @Override
            public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                this.mScrollViewScrollBlur.calculateScroll(AuthenticationSettings.this.mScrollView, ThemeConstants.cornerRadiusPx, 0, AuthenticationSettings.this.mTitleBar, null, this.callback);
                // The divider shows once the content has scrolled away from the top.
                AuthenticationSettings.this.mTitleBar.setTitleDividerVisibility(AuthenticationSettings.this.mScrollView.getScrollY() > 0);
            }
        });
    }

    /**
     * Mapping: the never-authorize flag wins outright. Otherwise 10001 selects every time, 10000
     * or 10003 select never, and any other value, such as 10002, selects some time.
     */
    private void initRadioState() {
        if (this.mAuthenticationSaver.isNeverAuthorize()) {
            this.neverTypeRadio.setChecked(true);
            return;
        }
        int i = this.mAuthenticationSaver.getAuthorizeParams().authorizeType;
        LogUtils2.debug(TAG, "authorizeType:" + i);
        if (i != 10000) {
            if (i == 10001) {
                this.everyTimeRadio.setChecked(true);
                return;
            }
            if (i != 10003) {
                this.someTimeRadio.setChecked(true);
                return;
            }
        }
        this.neverTypeRadio.setChecked(true);
    }

    private void readSource() {
        // Defaults to 2 when the intent has no "source" extra. The value is only used in the
        // page-leave report.
        this.source = IntentUtil.getIntFromIntent(getIntent(), "source", 2);
    }

    private void scheduleScrollPadding() {
        // Posted so the title bar has been measured before its height is read.
        this.mScrollView.post(() -> adjustScrollPadding());
    }

    private void initTitleBar() {
        this.mTitleBar = (TitleBar) findViewById(R.id.header);
        this.mTitleBar.setTitle(getResources().getString(R.string.vivo_magazine_authentication_setting));
        this.mTitleBar.setCardStyle(true);
        this.mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthenticationSettings.this.finish();
            }
        });
    }

    private void initViews() {
        this.containerLayout = (LinearLayout) findViewById(R.id.vivo_magazine_authentication_container);
        this.everyTimeRadio = (VRadioButton) findViewById(R.id.vivo_magazine_authentication_everytime);
        this.someTimeRadio = (VRadioButton) findViewById(R.id.vivo_magazine_authentication_some_time);
        this.neverTypeRadio = (VRadioButton) findViewById(R.id.vivo_magazine_authentication_never);
        setViewG2Corner(this.containerLayout);
        initRadioState();
        View findViewById = findViewById(R.id.never_layout);
        findViewById.setOnClickListener(this);
        findViewById.setBackground(new VBeldeDex(this));
        View findViewById2 = findViewById(R.id.some_layout);
        findViewById2.setOnClickListener(this);
        findViewById2.setBackground(new VBeldeDex(this));
        View findViewById3 = findViewById(R.id.every_layout);
        findViewById3.setOnClickListener(this);
        findViewById3.setBackground(new VBeldeDex(this));
        this.mTagText = (TextView) findViewById(R.id.tag_text);
        this.neverTitleText = (TextView) findViewById(R.id.never_title);
        // On ROM 15 and newer, both dividers are shown and each row gets 14dp of horizontal
        // padding.
        if (VersionUtils.isRomAtLeast15()) {
            findViewById(R.id.divider_first).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_second).setVisibility(View.VISIBLE);
            findViewById.setPadding(DimenUtil2.dpToPx(this, 14.0f), 0, DimenUtil2.dpToPx(this, 14.0f), 0);
            findViewById2.setPadding(DimenUtil2.dpToPx(this, 14.0f), 0, DimenUtil2.dpToPx(this, 14.0f), 0);
            findViewById3.setPadding(DimenUtil2.dpToPx(this, 14.0f), 0, DimenUtil2.dpToPx(this, 14.0f), 0);
        }
        // Below Android 11, the title bar and the never row are pushed down by the status bar
        // height. Any failure here is only logged.
        try {
            if (!VersionUtils.isAtLeastAndroid11()) {
                int statusBarHeight = CommonUtil2.getStatusBarHeight(this);
                this.mTitleBar.setPadding(0, statusBarHeight, 0, 0);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) findViewById.getLayoutParams();
                marginLayoutParams.topMargin = statusBarHeight;
                findViewById.setLayoutParams(marginLayoutParams);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "Setup for lower than Android R error: " + e);
        }
        // mScrollView must be assigned before the next two calls, since both use it.
        this.mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        scheduleScrollPadding();
        setupScrollListener();
        adjustNeverTitleWidth();
    }

    /**
     * Uses the title bar's measured height as top padding, or 0 when its title view is hidden.
     * With clipToPadding off, content can scroll under the bar. Example: a 200px bar gives top
     * padding 200 and then scrollBy(0, -200).
     */
    private void adjustScrollPadding() {
        int measureHeight = this.mTitleBar.getTitleView().getVisibility() == View.VISIBLE ? this.mTitleBar.getMeasureHeight() : 0;
        this.mScrollView.setClipToPadding(false);
        ScrollView scrollView = this.mScrollView;
        scrollView.setPadding(scrollView.getPaddingStart(), measureHeight, this.mScrollView.getPaddingEnd(), this.mScrollView.getPaddingBottom());
        this.mScrollView.scrollBy(0, -measureHeight);
    }

    private void saveAuthorizeType(int i) {
        this.mAuthenticationSaver.updateAuthorizeParams(i);
    }

    private void applyTagBackground(int i, int i2) {
        // -1 means no theme color, so the ROM-dependent default tag color is used.
        if (i == -1) {
            i = getColor(VersionUtils.isRomAtLeast15() ? R.color.vivo_magazine_text_color_blue_light_os_15 : R.color.vivo_magazine_video_unlock_setting_tag_background);
        }
        TextView textView = this.mTagText;
        if (textView != null) {
            // The drawable is sized from the tag's current width and height, which is why callers
            // post this until after layout.
            textView.setBackground(CornerDrawUtils.createCornerDrawable(textView.getWidth(), this.mTagText.getHeight(), i2, i));
        }
    }

    private void persistAuthorizeType(final int i) {
        // The save runs on a worker thread while the log line runs at once, so the log can come
        // before the value is stored.
        ThreadDispatcher.getInstance().postWork(() -> saveAuthorizeType(i));
        LogUtils2.debug(TAG, "set authorizeType:" + i);
    }

    private void refreshTagBackground() {
        if (this.mTagText == null) {
            return;
        }
        final int dpToPx = DimenUtil2.dpToPx(this, 3.0f);
        // -1 means no theme color, the default tag color is used then
        final int primaryColor = ThemeColorHelper.getSystemColorMode() == 0 ? -1 : ThemeColorHelper.getPrimaryColor();
        this.mTagText.post(() -> applyTagBackground(primaryColor, dpToPx));
    }

    @Override
    public boolean needShowWhenLocked() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Each radio is set from whether the tapped row is its own, so tapping some_layout leaves
        // only someTimeRadio checked and saves 10002.
        this.everyTimeRadio.setChecked(view.getId() == R.id.every_layout);
        this.someTimeRadio.setChecked(view.getId() == R.id.some_layout);
        this.neverTypeRadio.setChecked(view.getId() == R.id.never_layout);
        if (this.everyTimeRadio.isChecked()) {
            persistAuthorizeType(10001);
        } else if (this.someTimeRadio.isChecked()) {
            persistAuthorizeType(10002);
        } else if (this.neverTypeRadio.isChecked()) {
            persistAuthorizeType(10003);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Start time for the page-leave report sent in onDestroy.
        this.startTime = System.currentTimeMillis();
        setContentView(R.layout.vivo_magazine_authentication_settings);
        readSource();
        this.mAuthenticationSaver = new AuthenticationSaver(this);
        initTitleBar();
        initViews();
        UiHelper.mirrorBackIcon((ImageView) findViewById(R.id.back));
        // Marks the page as visited; AuthenticationPreference shows its dot only while this value
        // is 0.
        SettingGlobalHolder.getSystemSettingsManager().putInt(getApplicationContext(), "authentication_settings", 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingsReporter.reportPageLeave(this, this.startTime, "com.vivo.preview_module.ui.AuthenticationSettings", R.string.vivo_magazine_authentication_cycle, this.source);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTagBackground();
    }
}
