/*
 * Base screen for the child-mode password steps. It inflates a shared layout, binds the step,
 * title, error and password views into protected fields for subclasses, and sets their font
 * weights. The verify-identity text is tinted with the theme blue when the views are created and
 * again on each configuration change, when all open dialogs are also dismissed. On resume the
 * password view takes focus and the soft keyboard is shown after a delay; on destroy the keyboard
 * is hidden again.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.content.res.Configuration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;

/**
 * description 儿童模式，密码页面基类
 **/
public class ChildModePwdFragment extends BaseFragment2 {
    /**
     * These views are bound in initContentView, so subclasses may use them only after calling
     * super.initContentView; before that they are null.
     */
    protected LinearLayout rootView;
    protected TextView stepNum;
    protected TextView title;
    protected TextView subTitle;
    protected TextView description;
    protected PassWordEnterView passwordEnterView;
    protected LinearLayout forgetPasswordLayout;
    protected TextView errorText;
    protected TextView verifyIdentityText;

    /**
     * Skips tinting when the view has not been bound, because this also runs from
     * onConfigurationChanged.
     */
    private void applyThemeColor() {
        if (verifyIdentityText != null) {
            verifyIdentityText.setTextColor(ThemeShapeUtils.getThemeBlueColor());
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.kxk_sdk_fragment_base_child_mode_pwd;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        rootView = findViewById(R.id.root_view);
        stepNum = findViewById(R.id.tv_step_num);
        FontManager.applyFontWeightEnum(stepNum, FontManager.FontWeight.MEDIUM_500);
        title = findViewById(R.id.tv_child_mode_pwd_title);
        FontManager.applyFontWeightEnum(title, FontManager.FontWeight.BOLD_700);
        subTitle = findViewById(R.id.tv_child_mode_pwd_sub_title);
        FontManager.applyFontWeightEnum(subTitle, FontManager.FontWeight.REGULAR_400);
        description = findViewById(R.id.tv_child_mode_pwd_description);
        passwordEnterView = findViewById(R.id.password_enter_view);
        passwordEnterView.setCursorVisible(true);
        forgetPasswordLayout = findViewById(R.id.ll_forget_password);
        errorText = findViewById(R.id.child_mode_pwd_error);
        FontManager.applyFontWeightEnum(errorText, FontManager.FontWeight.REGULAR_400);
        verifyIdentityText = findViewById(R.id.verify_parental_identity);
        FontManager.applyFontWeightEnum(verifyIdentityText, FontManager.FontWeight.REGULAR_400);
        applyThemeColor();
    }

    @Override
    public boolean supportNewSkinChange() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //重新获取宽度
        if (null != passwordEnterView) {
            passwordEnterView.getViewWidth();

        }
        //关闭所有弹窗
        DialogUtils.dismissAllDialog();
        //字体缩放/深色模式切换更新颜色
        applyThemeColor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard opened for the password view so it does not stay up after this screen
        // is gone.
        SoftInputUtils.hideSoftInput(passwordEnterView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested first so that the delayed keyboard opens for the password view.
        passwordEnterView.requestFocus();
        SoftInputUtils.showSoftInputDelayed(passwordEnterView);
    }
}
