/*
 * Lets the user turn minor mode on or off. initNetworkLayout binds the views, wires the toolbar,
 * the on/off button and the message link, then calls applyTheme. applyTheme sets the title, button
 * text and colours from the current minor-mode and night-mode state, and it runs again on
 * configuration changes. A button tap reports the click, checks the network and requests unlock
 * 1001. On success it either switches minor mode on directly or opens the password screen for
 * result 1002, and that result code closes this screen as well. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.utils.EdgeToEdgeUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.baselibrary.view.os.GrayCommonVToolbar;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 青少年模式进入/退出管理中心
 */
public class ChildModeInAndOutManagerActivity extends BaseActivity {
    /**
     * These views stay null until initNetworkLayout runs, which is why applyTheme null-checks most
     * of them.
     */
    private View rootView3;
    private TextView pwdTitleView;
    private ImageView pwdTitleIcon;
    private VButton inOutButton;
    /**
     * Makes sure the page-view trace is sent once per activity instance, though onResume runs on
     * every return to the screen.
     */
    private boolean viewReported;
    private TextView messageText;

    @Override
    public final int getLayoutId() {
        return  R.layout.kxk_sdk_child_mode_in_and_out_activity_layout;
    }

    @Override
    public final void refreshStatusBar() {
        // Both system bars use the page background colour chosen by night mode, so they blend with
        // the page.
        int pageColor = NightModeUtils.isNightModeEnabled() ? R.color.kxk_color_bg_page_double_column_dark : R.color.kxk_color_bg_page_double_column_light;
        NavBarUtils.setNavigationBarColor(this, ContextCompat.getColor(GlobalContext.get(), pageColor));
        NavBarUtils.setStatusBarColor(this, ContextCompat.getColor(GlobalContext.get(), pageColor));
    }

    @Override
    public final boolean isDarkModeAware() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is set after super.finish() on every finish, including the one
        // inside the unlock callback.
        overridePendingTransition(R.anim.anim_left_in_without_alpha,
                R.anim.anim_right_out_without_alpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1002 from the started password screen closes this screen too; any other
        // result, including cancel, leaves it open.
        if (resultCode == 1002) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Night mode, minor mode or font level may differ now, so titles, colours and the icon
        // margin are recomputed.
        applyTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second registration from happening, because EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // Colour 0 is fully transparent. The decor view gets it only when edge-to-edge is
            // supported and otherwise loses its background. Failures are logged and do not stop
            // creation.
            ColorDrawable mBackgroundColor = new ColorDrawable(0);
            activity.getWindow().setBackgroundDrawable(mBackgroundColor);
            activity.getWindow().getDecorView().setBackgroundDrawable(!EdgeToEdgeUtils.isEdgeToEdgeSupported() ? null: mBackgroundColor);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!viewReported) {
            viewReported = true;
            ReportFacade.onTraceDelayEvent("357|001|02|203");
        }
        // Runs on each resume. The callback pads the root view's bottom by the navigation-bar
        // inset.
        NavigationBarUtils.adaptNavigationBar(this,
                findViewById(android.R.id.content), (bottomInset, insetChanged, view) -> applyBottomPadding(bottomInset, insetChanged, view));
    }

    private void applyTheme() {
        boolean isBlackModel = NightModeUtils.isNightModeEnabled();
        Drawable drawable = ResourceUtils.getDrawable(isBlackModel ? R.color.kxk_color_bg_page_double_column_dark : R.color.kxk_color_bg_page_double_column_light);
        if (rootView3 != null) {
            rootView3.setBackground(drawable);
        }
        // isBlack is true when minor mode is on; isBlackModel is true when night mode is on.
        boolean isBlack = MinorModeManager.isMinorMode();
        if (pwdTitleView != null) {
            pwdTitleView.setText(ResourceUtils.getString(isBlack ? R.string.kxk_sdk_child_mode_manager_opened_title : R.string.kxk_sdk_child_mode_manager_closed_title));
        }
        if (messageText != null) {
            int blue = ThemeShapeUtils.getThemeBlueColor();
            messageText.setTextColor(blue);
        }
        if (inOutButton != null) {
            inOutButton.setFollowColor(false);
            int blue = ThemeShapeUtils.getThemeBlueColor();
            // With minor mode on, the button text is white at night or black by day; with it off,
            // the text uses the system variant of the theme blue.
            if (isBlack) {
                inOutButton.setTextColor(ContextCompat.getColor(GlobalContext.get(), isBlackModel ? R.color.white : R.color.black));
            } else {
                inOutButton.setTextColor(ThemeShapeUtils.getSystemColor(blue, true));
            }
            inOutButton.setText(ResourceUtils.getString(isBlack ? R.string.kxk_sdk_child_mode_manager_close_btn : R.string.kxk_sdk_child_mode_manager_open_btn));
            // Draw type 3 with a plain blue stroke marks the close state, and draw type 2 with the
            // system blue stroke marks the open state.
            inOutButton.setDrawType(isBlack ? 3 : 2);
            inOutButton.setFillColor(ContextCompat.getColor(GlobalContext.get(), isBlackModel ? R.color.kxk_color_tag_page_bg_gray_dark : R.color.kxk_color_tag_page_bg_gray_light));
            if (isBlack) {
                inOutButton.setStrokeColor(blue);
            } else {
                inOutButton.setStrokeColor(ThemeShapeUtils.getSystemColor(blue, true));
            }
            inOutButton.setFontWeight(70);
        }

        // pwdTitleIcon is not null-checked, so this needs initNetworkLayout to have run. At font
        // level 6 or higher the icon sits 20dp from the top, and at lower levels such as 5 it sits
        // 57dp.
        RelativeLayout.LayoutParams paramsForTitleIcon =
                (RelativeLayout.LayoutParams) pwdTitleIcon.getLayoutParams();
        int fontLevel = FontScaleUtils.getFontSizeLevel(this);
        float marginTopDp = fontLevel >= 6 ? 20.0F : 57.0F;
        paramsForTitleIcon.topMargin = ResourceUtils.dpToPx(marginTopDp);
    }

    @Override
    public final void initNetworkLayout() {
        super.initNetworkLayout();

        // All views are looked up before applyTheme is called at the end of this method, since
        // applyTheme reads them.
        rootView3 = findViewById(R.id.child_manager_root_view);
        GrayCommonVToolbar toolbar = findViewById(R.id.child_manager_title);
        pwdTitleView = findViewById(R.id.tv_child_mode_pwd_title);
        inOutButton = findViewById(R.id.in_and_out_child_button);
        // applyTheme chooses the button colours from night mode itself.
        NightModeUtils.disableViewNightMode(inOutButton);

        pwdTitleIcon = findViewById(R.id.child_manager_pwd_title_ic);

        if (RomVersionUtils.isRom15OrLater()) {
            toolbar.setUseVToolbarOSBackground(true);
        }

        // Posted so the check runs after layout, when the toolbar's screen position is known; only
        // a toolbar at the screen top is padded by the status bar height.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                if (NavigationBarUtils.isAtScreenTop(toolbar.getVToolbarInternal())) {
                    VViewUtils.setPaddingTop(toolbar, StatusBarUtils.getStatusBarHeight());
                }
            }
        });

        toolbar.setTitle(ResourceUtils.getString(R.string.kxk_sdk_child_mode_manager_title));
        toolbar.setNavigationOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                super.onSingleClick(view);
                ChildModeInAndOutManagerActivity.this.onBackPressed();
            }
        });
        toolbar.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        FontManager.applyFontWeight(pwdTitleView, 60, 1.0F);
        inOutButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                ChildReportBean childReportBean = new ChildReportBean();
                // The report records the state before the tap: "1" when minor mode is on and "0"
                // when it is off. It is sent even when the network check below fails.
                if (MinorModeManager.isMinorMode()) {
                    childReportBean.offOnStates = "1";
                } else {
                    childReportBean.offOnStates = "0";
                }
                ReportFacade.onTraceDelayEvent("357|003|01|203", childReportBean);
                // Without a network the tap only shows a toast; no unlock is requested.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showResourceToast(R.string.kxk_sdk_online_lib_net_error_tips);
                    return;
                }
                BaseVideoManager.getInstance().unlockEvent(1001, new IUnlockResult() {
                    @Override
                    public void onUnlockSuccess(Bundle extra_data) {
                        boolean isOpenedMode = MinorModeManager.isMinorMode();
                        String currentPwd = MinorModeManager.getPassword();
                        // Switching on skips the password screen when minor mode is off and a
                        // password is already stored. It sets mode 1, posts ChildModeConfig(1),
                        // resets the use time to 0 and finishes. Every other case opens the
                        // password screen.
                        if (!isOpenedMode && !TextUtils.isEmpty(currentPwd)) {
                            MinorModeManager.setCurrentMode(1);
                            ChildModeConfig childModeConfig = new ChildModeConfig(1);
                            EventBus.getDefault().post(childModeConfig);
                            MinorModeManager.getInstance().setUseTime(0L);
                            finish();
                        } else {
                            Intent intent = new Intent(ChildModeInAndOutManagerActivity.this, ChildModePwdManagerActivity.class);
                            // Type 2 is sent when minor mode is on (closing) and type 1 when it is
                            // off with no stored password.
                            intent.putExtra("extra_key_pwd_type", MinorModeManager.isMinorMode() ? 2 : 1);
                            startActivityForResult(intent, 1002);
                        }
                    }
                }, new Bundle(), null);
            }
        });

        TextView descSubTitleTextOne = findViewById(R.id.desc_subtitle_one);
        TextView descSubTitleTextTwo = findViewById(R.id.desc_subtitle_two);
        TextView descSubTitleTextThree = findViewById(R.id.desc_subtitle_three);

        FontManager.applyFontWeight(descSubTitleTextOne, 60, 1.0F);
        FontManager.applyFontWeight(descSubTitleTextTwo, 60, 1.0F);
        FontManager.applyFontWeight(descSubTitleTextThree, 60, 1.0F);

        TextView contentTwo = findViewById(R.id.kxk_sdk_child_mode_manager_content_two);
        // The second content line is filled in with the maximum use time from the magazine config.
        contentTwo.setText(ResourceUtils.getFormattedString(R.string.kxk_sdk_child_mode_manager_content_two, MagazineConfig.getInstance().getChildModeMaxUseTime()));

        messageText = findViewById(R.id.child_mode_message_text);
        ViewUtils2.setPressFadeClickListener(messageText, messageText, new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                VideoLog.info("ChildModeInAndOutManagerActivity", "click childModeMessage");
                // Opens the bundled minor-mode detail page from the app assets with an empty
                // second argument.
                ChildModeUseMassageWebActivity.start(ChildModeInAndOutManagerActivity.this, "file:///android_asset/minor_mode_detail.html", "");
            }
        });

        applyTheme();
    }

    private void applyBottomPadding(int bottomInset, boolean insetChanged, View view) {
        // The root view is padded only when the inset actually changed; the passed view argument
        // is not used.
        if (insetChanged) {
            VViewUtils.setPaddingBottom(findViewById(R.id.child_manager_root_view), bottomInset);
        }
    }
}
