/*
 * Builds and shows dialogs with the VDialog library and keeps the latest one in the static
 * currentDialog. Each show method first closes the previous dialog through dismissAllDialog and
 * records the new one as its last step. Button clicks pass through small private handlers to an
 * optional DialogCallback whose methods default to doing nothing; cancelling reaches no callback
 * method. The custom and special variants also hand the built dialog and their coloured buttons to
 * the callback. They track their dialog in specialDialog and specialDialogShowing until that
 * dialog's own dismiss listener clears them.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;

/**
 * 对话框工具类
 * <p>
 * 统一管理应用中的弹窗(Dialog)创建: 资源文本对话框, 普通文本对话框, 以及带自定义视图的对话框, 对话框隐藏等
 */
public abstract class DialogUtils {

    /**
     * The last dialog shown by any show method; dismissAllDialog dismisses and clears it, and each
     * show method overwrites it.
     */
    public static VDialog currentDialog;

    /**
     * Acts only on the dialog in currentDialog and dismisses it only while it is showing; an
     * exception from isShowing or dismiss is logged rather than thrown.
     */
    public static void dismissAllDialog() {
        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            VideoLog.logError("DialogUtils", "dismissAllDialog error");
            VideoLog.logException(e);
        } finally {
            // The finally step clears the reference whether dismiss ran, was skipped or threw, so
            // the next call does not touch the same dialog again.
            if (currentDialog != null) {
                currentDialog = null;
            }
        }
    }

    /**
     * Shows a titled dialog with no message body; the button ids follow showNormalDialog's rules,
     * and -1 keeps the default positive colour.
     */
    public static void showResourceDialog(Context context, int titleRes, int positiveRes, int negativeRes,
            DialogCallback callback) {
        showNormalDialog(context, titleRes, "", positiveRes, negativeRes, callback, -1);
    }

    /**
     * True from the moment a custom or special dialog is shown until that dialog's own dismiss
     * listener runs; it is public and can be written from outside.
     */
    public static boolean specialDialogShowing;

    /** The custom or special dialog whose dismiss listener may clear specialDialogShowing. */
    private static VDialog specialDialog;

    /**
     * 查询当前是否有特制对话框正在展示.
     *
     * @return {@code true} 表示特制对话框正在展示
     */
    public static boolean isSpecialDialogShowing() {
        return specialDialogShowing;
    }

    /** 无标题纯文本对话框, 用于简单提示场景. */
    public static void showSimpleResourceDialog(Context context, int messageContent, DialogCallback callback) {
        // The id goes in as titleRes, so the text fills the title slot; both button ids are 0,
        // which showNormalDialog turns into the default confirm and cancel labels.
        showNormalDialog(context, messageContent, "", 0, 0, callback, -1);
    }

    /**
     * A titleRes above 0 sets the title, and a non-empty title string becomes the message. Each
     * button id takes one of three paths: 0 picks a default label, a negative value leaves the
     * button out, and any other value is used as given. Example: positiveRes 0 and negativeRes -1
     * give a single button with the default confirm label.
     */
    public static void showNormalDialog(Context context, int titleRes, String title, int positiveRes, int negativeRes,
            DialogCallback callback, int positiveColorRes) {
        dismissAllDialog();
        VDialog.Builder dialogBuilder = new VDialog.Builder(context, -2);
        if (titleRes > 0) {
            dialogBuilder.setTitle(titleRes);
        }
        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setMessage(title);
        }
        // Defaults are filled in before the >= 0 checks, so a 0 always ends up as a shown button.
        if (positiveRes == 0) {
            positiveRes = R.string.vv_base_btn_confirm;
        }
        if (negativeRes == 0) {
            negativeRes = R.string.kxk_sdk_lib_cancel;
        }
        if (positiveRes >= 0) {
            dialogBuilder.setPositiveButton(positiveRes,
                    (dialog, which) -> onNormalDialogPositive(callback, dialog, which));
        }
        if (negativeRes >= 0) {
            dialogBuilder.setNegativeButton(negativeRes,
                    (dialog, which) -> onNormalDialogNegative(callback, dialog, which));
        }

        final VDialog dialog = dialogBuilder.create();
        dialog.show();
        VideoLog.d("DialogUtils", "showNormalDialog show");
        dialog.setOnDismissListener(dialogInterface -> {
        });
        // Cancelling reaches onNormalDialogCancel, which calls nothing on the callback, so a
        // cancel counts as neither a positive nor a negative answer.
        dialog.setOnCancelListener(dialog1 -> onNormalDialogCancel(callback, dialog1));
        // The colour is applied only after show(), since getButton(-1) fetches the positive button from
        // the built dialog.
        if (positiveColorRes > 0 && ResourceUtils.isValidColor(positiveColorRes)) {
            // The colour is resolved from the global application context rather than the caller's
            // context and passed through ThemeShapeUtils.getSystemColor; the result becomes both
            // the text and the stroke colour.
            int color = ContextCompat.getColor(GlobalContext.get(), positiveColorRes);
            color = ThemeShapeUtils.getSystemColor(color, true);
            dialog.getButton(-1).setFollowColor(false);
            dialog.getButton(-1).setTextColor(color);
            dialog.getButton(-1).setStrokeColor(color);
        }
        currentDialog = dialog;
    }

    /** 普通对话框的取消回调. */
    private static void onNormalDialogCancel(DialogCallback callback, DialogInterface dialog1) {
    }

    /** 普通对话框的正向按钮回调. */
    private static void onNormalDialogPositive(DialogCallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onPositiveClick();
        }
    }

    /** 普通对话框的负向按钮回调. */
    private static void onNormalDialogNegative(DialogCallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onNegativeClick();
        }
    }

    /**
     * Shows a caller-supplied view with an optional title and buttons labelled by plain strings; a
     * null or empty label leaves that button out. dialogCallback must be non-null, because
     * onDialogBuilt and onButtonReady are called on it without a check.
     */
    public static void showCustomDialog(Context context, View view, String title, String cancel, String positive,
            int cancelColor, int positiveColor, DialogCallback dialogCallback, boolean followColor) {
        dismissAllDialog();
        VDialog.Builder dialogBuilder = new VDialog.Builder(context, -2);

        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }

        dialogBuilder.setView(view);
        if (!StringUtils2.isNullOrEmpty(cancel)) {
            dialogBuilder.setNegativeButton(cancel,
                    (dialog, which) -> onCustomDialogNegative(dialogCallback, dialog, which));
        }

        if (!StringUtils2.isNullOrEmpty(positive)) {
            dialogBuilder.setPositiveButton(positive,
                    (dialog, which) -> onCustomDialogPositive(dialogCallback, dialog, which));
        }

        final VDialog dialog = dialogBuilder.create();
        // Called after create and before show, so the callback gets the dialog before it is
        // displayed.
        dialogCallback.onDialogBuilt(view, dialog);
        dialog.show();
        specialDialogShowing = true;
        specialDialog = dialog;
        VideoLog.d("DialogUtils", "showSpecialDialog show");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogCallback != null) {
                    VideoLog.d("DialogUtils", "showSpecialDialog onDismiss");
                }
                // The identity check keeps a late dismiss of an older special dialog from clearing
                // the flag that a newer one has set.
                if (specialDialog == dialog) {
                    specialDialogShowing = false;
                    specialDialog = null;
                }
            }
        });
        dialog.setOnCancelListener(dialog1 -> onCustomDialogCancel(dialogCallback, dialog1));
        // A colour of 0 leaves that button unstyled and skips onButtonReady for it. Example:
        // cancelColor 0 with a non-zero positiveColor calls onButtonReady once, with the positive
        // button.
        if (cancelColor != 0) {
            VButton negativeButton = dialog.getButton(-2);
            if (negativeButton != null) {
                negativeButton.setFollowColor(followColor);
                negativeButton.setTextColor(cancelColor);
                dialogCallback.onButtonReady(negativeButton);
            }
        }
        if (positiveColor != 0) {
            VButton positiveButton = dialog.getButton(-1);
            if (positiveButton != null) {
                positiveButton.setFollowColor(followColor);
                positiveButton.setTextColor(positiveColor);
                dialogCallback.onButtonReady(positiveButton);
            }
        }
        // The divider is made transparent only when the dialog's view tree contains that id;
        // otherwise nothing changes.
        View divider = dialog.findViewById(R.id.torviria_dialog_divider);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        currentDialog = dialog;
    }

    private static void onCustomDialogCancel(DialogCallback dialogCallback, DialogInterface dialog1) {
    }

    private static void onCustomDialogPositive(DialogCallback dialogCallback, DialogInterface dialog, int which) {
        if (dialogCallback != null) {
            dialogCallback.onPositiveClick();
        }
    }

    private static void onCustomDialogNegative(DialogCallback dialogCallback, DialogInterface dialog, int which) {
        if (dialogCallback != null) {
            dialogCallback.onNegativeClick();
        }
    }

    private static void onSpecialDialogNegative(DialogCallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onNegativeClick();
        }
    }

    private static void onSpecialDialogCancel(DialogCallback callback, DialogInterface dialog) {
    }

    /**
     * One-button form of showCustomDialog: the title is set without an emptiness check, and the
     * only button is the negative one, labelled buttonText. Its colour is applied with
     * follow-colour turned off. callback must be non-null, since onDialogBuilt and onButtonReady
     * are called on it directly.
     */
    public static void showSpecialDialog(Context context, View view, String title, String buttonText, int buttonColor,
            DialogCallback callback) {
        dismissAllDialog();
        VDialog.Builder dialogBuilder = new VDialog.Builder(context, -2);

        dialogBuilder.setTitle(title);

        dialogBuilder.setView(view);
        if (!StringUtils2.isNullOrEmpty(buttonText)) {
            dialogBuilder.setNegativeButton(buttonText,
                    (dialog, which) -> onSpecialDialogNegative(callback, dialog, which));
        }

        final VDialog dialog = dialogBuilder.create();
        callback.onDialogBuilt(view, dialog);
        dialog.show();
        specialDialogShowing = true;
        specialDialog = dialog;
        VideoLog.d("DialogUtils", "showSpecialDialog show");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    VideoLog.d("DialogUtils", "showSpecialDialog onDismiss");
                }
                if (specialDialog == dialog) {
                    specialDialogShowing = false;
                    specialDialog = null;
                }
            }
        });
        dialog.setOnCancelListener(dialog1 -> onSpecialDialogCancel(callback, dialog1));
        VButton negativeButton = dialog.getButton(-2);
        if (negativeButton != null) {
            negativeButton.setFollowColor(false);
            negativeButton.setTextColor(buttonColor);
            callback.onButtonReady(negativeButton);
        }
        View divider = dialog.findViewById(R.id.torviria_dialog_divider);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        currentDialog = dialog;
    }

    /**
     * 对话框事件回调接口
     */
    public interface DialogCallback {
        /** 按正向按钮时的回调 */
        default void onPositiveClick() {
        }

        /** 按负向按钮时的回调 */
        default void onNegativeClick() {
        }

        /** 为定制对话框获取对话框引用时的回调 */
        default void onDialogBuilt(View view, VDialog dialog) {
        }

        /** 对话框按钮已经准备时的回调 */
        default void onButtonReady(VButton button) {
        }
    }
}
