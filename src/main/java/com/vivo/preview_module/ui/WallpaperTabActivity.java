/*
 * Hosts WallpaperTabFragment under a title bar whose background is either blurred or a flat page
 * color, depending on the global blur setting. onCreate reads the intent's "from" value before
 * calling super.onCreate, then finds the views, sets the transparent system UI, adds the fragment
 * and applies the system UI visibility. invokeMethod exposes the title bar and a flag by integer
 * code, and needShowWhenLocked depends on the "from" value.
 */
package com.vivo.preview_module.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import ui.edge.EdgeInsetsType;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VViewUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.StatusBarUtils;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.magazine.ui.IMagazineSettingsActivity;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.preview.wallpaper.WallpaperTabFragment;
import com.vivo.preview_module.view.TitleBar;

import app.magazine2.MethodInvoker;

@EdgeInsetsType(2)
public class WallpaperTabActivity extends ShownWhenLockedActivity implements MethodInvoker, IMagazineSettingsActivity {
    private VBlurLinearLayout blurLayout;
    private TitleBar titleBar;
    /**
     * True when "from" equals "89" (default "69"); needShowWhenLocked returns its negation.
     */
    private boolean isLockScreenSource = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already correct while the base class's
        // onCreate runs.
        isLockScreenSource = "89".equals(IntentUtil.getStringWithDefault(getIntent(), "from", "69"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vivo_magazine_wallpaper_tab_activity_layout);
        initViews();
        applyWindowSettings();
        showWallpaperTabFragment();
        setSystemUiVisibility();
    }

    private void applyWindowSettings() {
        // The light status bar flag is added only outside night mode, so status icons are dark
        // only on the light background.
        SystemManager.setTransparentSystemUi(this,
                NightModeUtil.isNightModeUsed(this) ?
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN :
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (StatusBarUtils.isGlobalBlurEnabled(this)) {
            // Posting waits until the layout is attached; the blur is then turned on with a blur
            // alpha of 0.
            blurLayout.post(this::enableBlurBackground);
        } else {
            titleBar.setSupportCustomBackgroundBlur(true);
            titleBar.setCustomVToolBarBackground(new ColorDrawable(getColor(R.color.vivo_magazine_page_color)));
            blurLayout.setBackgroundColor(getColor(R.color.vivo_magazine_page_color));
        }

        // Before Android 11, the title bar is pushed below the status bar by adding its height as
        // top padding.
        if (!VersionUtils.isAtLeastAndroid11()) {
            VViewUtils.setPaddingTop(titleBar, CommonUtil2.getStatusBarHeight(this));
        }
    }

    private void showWallpaperTabFragment() {
        Fragment wallpaperTabFragment = new WallpaperTabFragment();
        Bundle bundle = new Bundle();
        boolean isComeFromMine = IntentUtil.getBooleanFromIntent(getIntent(),
                "is_come_from_mine", false);
        bundle.putBoolean("is_come_from_mine", isComeFromMine);
        // is_come_from_tab is always the opposite of is_come_from_mine.
        bundle.putBoolean("is_come_from_tab", !isComeFromMine);
        // Passes "from" to the fragment with the same "69" default used for isLockScreenSource.
        bundle.putString("from", IntentUtil.getStringWithDefault(getIntent(), "from", "69"));
        wallpaperTabFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, wallpaperTabFragment)
                .commitAllowingStateLoss();
    }

    private void initViews() {
        blurLayout = findViewById(R.id.title_layout);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleDividerVisibility(false);
        titleBar.setTitle(getResources().getString(R.string.magazine_preview_wallpaper));
        titleBar.setNavigationOnClickListener(this::onBackClicked);
    }

    private void enableBlurBackground() {
        blurLayout.setBlurAlpha(0.0F);
        blurLayout.setBlurEnabled(true);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Code 10 returns the title bar, code 13 returns true and any other code returns null.
     */
    @Override
    public Object invokeMethod(int methodName, Object... args) {
        if (methodName == 10) {
            return titleBar;
        } else if (methodName == 13) {
            return true;
        }
        return null;
    }

    @Override
    public boolean needShowWhenLocked() {
        return !isLockScreenSource;
    }
}
