/*
 * Shows a storage permission prompt at the bottom of the screen, with a transparent window
 * background, a left-aligned title and cancel/confirm buttons. onStart reapplies the gravity, the
 * bottom offset from dimension resources and the background each time the fragment starts.
 * initViews sets default texts, wires the buttons and installs a key listener that swallows the
 * back key's DOWN.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;

/**
 * @Classname CommonPermissionDialog
 * @Description 通用权限申请对话框
 */
public class CommonPermissionDialog extends BaseDialogFragment {

    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Returns true, letting a touch outside the window cancel the dialog.
     */
    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_permission_dialog_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes getDialog() is non-null in onStart; only a null window is checked.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //dialog显示在页面底部
            params.gravity = Gravity.BOTTOM;
            //设置弹框距离bottom的偏移量
            params.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
            // Replaces the window's default background so that only the layout itself draws around
            // the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Views come from contentView, which the base class must have inflated before initViews
        // runs.
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        cancelView = (TextView) contentView.findViewById(R.id.dialog_cancel);
        confirmView = (TextView) contentView.findViewById(R.id.dialog_confirm);

        //默认info
        titleView.setText(R.string.request_permission_common_storage);
        TextSizeUtils.limitFontScale(titleView, 1.3f);
        // Left gravity overrides any gravity the layout sets for the title text.
        titleView.setGravity(Gravity.LEFT);
        cancelView.setText(R.string.vv_base_lib_cancel);
        confirmView.setText(R.string.permission_confirm_text);
        //cancel按钮的点击事件
        cancelView.setOnClickListener((view)-> {
            onCancelClicked(view);
        });
        //confirm按钮的点击事件
        confirmView.setOnClickListener((view)-> {
            onConfirmClicked(view);
        });

        // Returns true for the back key's DOWN so that event stops here; all other key events
        // return false and follow the dialog's normal handling.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event){
                    //拦截返回键按下事件
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    private void onCancelClicked(View view){
    }

    private void onConfirmClicked(View view){
    }


    public interface PermissionListener {


    }
}
