/*
 * Hosts the child-mode password flow. It reads a password type from the intent and places either
 * ChildModePwdSetFragment or ChildModeTimeFragment into pwd_manager_container. A
 * ChildModeListener, built in initNetworkLayout and handed to the set fragment, shows or hides the
 * toolbar text item, remembers the last password step and, on confirmation, calls
 * requestVerifyPassword. That request's PwdVerifyCallback clears the shared requesting flag and
 * then calls applyPasswordResult or empties the fragment's input. onVerifySuccess and finish
 * together decide whether result 1003 is reported for types 3 and 4.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.EdgeToEdgeUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.small.network.ApiUrls;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

public class ChildModePwdManagerActivity extends BaseActivity {
    /**
     * Log tag used by the listener's visibility messages.
     */
    private final String tag = "ChildModePwdManagerActivity";
    private View rootView;
    private CommonVToolbar commonToolbar;
    /**
     * Selects the screen in onInitFinished and the title in updateTitleAndBackground; cases 1 to 4
     * are handled and anything else leaves the container empty.
     */
    private int pwdType;
    private ChildModeListener childModeListener;
    /**
     * Package-visible so PwdVerifyCallback can clear its input; only assigned in the type 1 branch
     * when no password is saved yet.
     */
    ChildModePwdSetFragment pwdSetFragment;
    /**
     * Holds the latest value from onPasswordStep; stays null if the menu item is tapped before any
     * step arrives.
     */
    private String password;
    /**
     * Set only by onVerifySuccess so that finish skips the 1003 result.
     */
    private boolean verifyDone;
    /**
     * Guards requestVerifyPassword against a second request; PwdVerifyCallback resets it in both
     * onSuccess and onError.
     */
    boolean requesting;

    @Override
    public final void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        Intent intent = getIntent();
        // Falls back to 1 when the extra is absent, which is the set-or-enter branch of
        // onInitFinished.
        pwdType = intent.getIntExtra("extra_key_pwd_type", 1);
    }

    @Override
    public final boolean isDarkModeAware() {
        return true;
    }

    @Override
    public final void initNetworkLayout() {
        super.initNetworkLayout();
        rootView = findViewById(R.id.child_manager_root_view);
        commonToolbar = findViewById(R.id.kxk_child_pwd_manager_toolbar);
        // Id 10081 must match the click check below and the lookup in setProcessing.
        commonToolbar.addMenuTextItem(ResourceUtils.getString(R.string.kxk_sdk_child_mode_pwd_manager_skip_title),
                10081);
        commonToolbar.setMenuItemTint(10081, ColorStateList.valueOf(ThemeShapeUtils.getThemeBlueColor()), true);
        commonToolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item == null) {
                    return false;
                }
                if (item.getItemId() == 10081) {
                    // Sends the stored password with a null phone, so the uploaded phone field is
                    // an empty string.
                    requestVerifyPassword(password, null);
                    return true;
                }
                return false;
            }
        });
        commonToolbar.setNavigationOnClickListener(new BaseClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                onBackPressed();
            }
        });
        // Created here and used first by onInitFinished, so initNetworkLayout has to run before it
        // or setProcessing would hit a null listener.
        childModeListener = new ChildModeListener() {
            @Override
            public void setProcessing(boolean processing) {
                if (commonToolbar == null) {
                    VideoLog.debug(tag, "showJumpButton: mVToolbar is null");
                    return;
                }
                VideoLog.info(tag, "showJumpButton: canShow = " + processing);
                // The item view can be null if the toolbar has not laid out its menu yet; in that
                // case the visibility change is dropped.
                View menuView = commonToolbar.getMenuItemView(10081);
                if (menuView == null) {
                    VideoLog.debug(tag, "showJumpButton: menuView is null");
                    return;
                }
                if (processing) {
                    menuView.setVisibility(View.VISIBLE);
                } else {
                    menuView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPasswordStep(String password) {
                ChildModePwdManagerActivity.this.password = password;
            }

            @Override
            public void onPasswordConfirmed(String phoneNumber) {
                // Uses the password saved by onPasswordStep, so the fragment must report a step
                // before confirming.
                requestVerifyPassword(ChildModePwdManagerActivity.this.password, phoneNumber);
            }
        };
        // Needs pwdType from readPageKeyFromIntent and the views found above.
        updateTitleAndBackground();
    }

    // 提交密码请求，手机号以 Base64 编码后上传
    private void requestVerifyPassword(String password, String phoneNumber) {
        // A tap or confirmation that arrives while a request is in flight is ignored and not
        // queued.
        if (!requesting) {
            requesting = true;
            PwdVerifyCallback callback = new PwdVerifyCallback(this, password);
            String encodedPhone;
            if (!TextUtils.isEmpty(phoneNumber)) {
                // NO_WRAP keeps the encoded phone on one line; getBytes uses the platform default
                // charset.
                byte[] bytes = Base64.encode(phoneNumber.getBytes(), Base64.NO_WRAP);
                try {
                    encodedPhone = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    VideoLog.error("ChildModePwdRepository", "decrypt error");
                    // On a decoding failure the request still goes out, with an empty phone.
                    encodedPhone = "";
                }
            } else {
                encodedPhone = "";
            }
            ChildModeInput input = new ChildModeInput();
            input.phone = encodedPhone;
            // The callback only learns the outcome through this wrapper; requesting stays true
            // until it is called.
            EasyNet.startRequest(ApiUrls.setTeenagerPhoneUrl, input, new ChildModePwdRepository$1(callback));
        }
    }

    @Override
    public final void onInitFinished() {
        super.onInitFinished();
        // Hides the toolbar item until the set fragment reports processing.
        childModeListener.setProcessing(false);
        Fragment currentFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        switch (pwdType) {
            case 1:
                // Type 1 opens the set-password fragment when no password is saved; otherwise it
                // opens the time fragment, which is also given type 1.
                if (TextUtils.isEmpty(MinorModeManager.getPassword())) {
                    // 之前没设置密码，走设置密码流程
                    pwdSetFragment = new ChildModePwdSetFragment(childModeListener);
                    bundle.putInt("extra_key_pwd_type", 1);
                    pwdSetFragment.setArguments(bundle);
                    // commitNowAllowingStateLoss runs the replace synchronously and does not throw
                    // if state was already saved, which matters when called from onNewIntent.
                    transaction.replace(R.id.pwd_manager_container, pwdSetFragment).commitNowAllowingStateLoss();
                } else {
                    // 之前设置过密码，走输入密码流程
                    currentFragment = new ChildModeTimeFragment();
                    bundle.putInt("extra_key_pwd_type", pwdType);
                    currentFragment.setArguments(bundle);
                    transaction.replace(R.id.pwd_manager_container, currentFragment).commitNowAllowingStateLoss();
                }
                break;
            case 2:
            case 3:
            case 4:
                // 输入密码的几种场景
                currentFragment = new ChildModeTimeFragment();
                bundle.putInt("extra_key_pwd_type", pwdType);
                currentFragment.setArguments(bundle);
                transaction.replace(R.id.pwd_manager_container, currentFragment).commitNowAllowingStateLoss();
                break;
            // Unknown types leave the transaction unused and the container unchanged.
            default:
        }
    }

    /**
     * Type 4 resets the used time to 0 and toasts with the configured maximum use time; type 3
     * saves the curfew time; other types only finish. verifyDone is set before finish so no 1003
     * result is set.
     */
    public final void onVerifySuccess(int passwordType) {
        if (passwordType == 4) {
            MinorModeManager.getInstance();
            MinorModeManager.setUseTime(0L);
            ToastUtils.showToast(ResourceUtils.getFormattedString(
                    R.string.kxk_sdk_child_mode_user_time_verfiy_success,
                    MagazineConfig.getInstance().getChildModeMaxUseTime()));
        } else if (passwordType == 3) {
            MinorModeManager.saveCurfewTime();
            ToastUtils.showResourceToast(R.string.kxk_sdk_child_mode_user_curfew_time_verfiy_success);
        }
        verifyDone = true;
        finish();
    }

    /**
     * needConfirm false gives mode 1 and true gives mode 0; the password is cleared only when both
     * flags are true. PwdVerifyCallback passes (false, false), so it sets mode 1 and keeps the
     * saved password. Every call posts ChildModeConfig with the current type, returns 1002 and
     * resets the used time.
     */
    public final void applyPasswordResult(boolean needConfirm, boolean exitAfterSuccess) {
        MinorModeManager.setCurrentMode(!needConfirm ? 1 : 0);
        if (needConfirm && exitAfterSuccess) {
            MinorModeManager.clearPassword();
        }
        EventBus.getDefault().post(new ChildModeConfig(pwdType));
        setResult(1002);
        MinorModeManager.getInstance();
        MinorModeManager.setUseTime(0L);
        finish();
    }

    private void updateTitleAndBackground() {
        boolean isMinorMode = MinorModeManager.isMinorMode();
        boolean isNightMode = NightModeUtils.isNightModeEnabled();
        if (commonToolbar != null) {
            // Types 3 and 4 show no title; the others show the close label when already in minor
            // mode and the open label otherwise.
            if (pwdType == 4 || pwdType == 3) {
                commonToolbar.setTitle("");
            } else {
                commonToolbar.setTitle(ResourceUtils.getString(isMinorMode ? R.string.kxk_sdk_child_mode_manager_close_btn
                        : R.string.kxk_sdk_child_mode_manager_open_btn));
            }
        }
        // Background follows night mode; this runs again from onConfigurationChanged.
        if (rootView != null) {
            rootView.setBackground(ResourceUtils.getDrawable(isNightMode ? R.color.kxk_color_bg_page_double_column_dark :
                    R.color.kxk_color_bg_page_double_column_light));
        }
    }

    @Override
    public void finish() {
        // Leaving a type 3 or 4 screen without onVerifySuccess reports 1003, for example through
        // the back button.
        if (!verifyDone && (pwdType == 3 ||
                pwdType == 4)) {
            setResult(1003);
        }
        super.finish();
        // The exit animation is applied after super.finish.
        overridePendingTransition(R.anim.anim_left_in_without_alpha, R.anim.anim_right_out_without_alpha);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the title and background after a configuration change such as switching night
        // mode.
        updateTitleAndBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while setting the window background is only logged, so creation continues.
        try {
            // Color 0 is fully transparent; the decor view receives it only when edge-to-edge is
            // supported and gets a null background otherwise.
            ColorDrawable drawable = new ColorDrawable(0);
            activity.getWindow().setBackgroundDrawable(drawable);
            activity.getWindow().getDecorView().setBackgroundDrawable(!EdgeToEdgeUtils.isEdgeToEdgeSupported() ? null : drawable);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this activity for a new type, rebuilds the fragment and refreshes the toolbar
        // title.
        pwdType = intent.getIntExtra("extra_key_pwd_type", 1);
        // Rebuilds the fragment for the new type, replacing the current one in the container.
        onInitFinished();
        updateTitleAndBackground();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.kxk_sdk_child_mode_pwd_manager_activity_layout;
    }

    @Override
    public final void refreshStatusBar() {
        int kxk_color_bg_page_double_column_light = NightModeUtils.isNightModeEnabled()
                ? R.color.kxk_color_bg_page_double_column_dark : R.color.kxk_color_bg_page_double_column_light;
        // Both bars use the page color that matches the night mode.
        NavBarUtils.setStatusBarColor(this, ContextCompat.getColor(GlobalContext.get(), kxk_color_bg_page_double_column_light));
        // Same color id as above; the navigation bar gets the same page color as the status bar.
        int kxk_color_bg_page_double_column_light1 = kxk_color_bg_page_double_column_light;
        NavBarUtils.setNavigationBarColor(this, ContextCompat.getColor(GlobalContext.get(), kxk_color_bg_page_double_column_light1));
    }
}
