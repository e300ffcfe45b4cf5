/*
 * Shows a dimmed, non-full-screen dialog that can be cancelled by tapping outside, with a title, a
 * content text and confirm/cancel buttons, and passes button taps to an optional ConfirmListener.
 * initViews finds the views, styles the title and content, and fills the texts in two passes:
 * first from the overridable getters, then from the instance fields, so a non-null field wins over
 * the getter. Both button ids are routed to onClick, which calls the listener only when one has
 * been set.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;

import com.quadedor.vv.baselibrary.font.FontManager;

/**
 * 粉色风格弹窗
 */
public class VideoPinkStyleDialog extends BaseDialogFragment {

    protected TextView titleView;
    protected TextView contentView;
    protected TextView confirmButton;
    protected TextView cancelButton;
    private ConfirmListener listener;
    private CharSequence contentText;
    private boolean contentHidden;
    private String confirmText;
    private String titleText;

    @Override
    protected boolean isDimmed() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isOutsideCancelable() {
        return true;
    }

    /**
     * Returns a colour resource id that initViews resolves through ResourceUtils; subclasses
     * override it to recolour the content text.
     */
    protected int getContentColor() {
        return R.color.text_gray_color;
    }

    /**
     * Default content for subclasses; a non-null contentText replaces it in initViews.
     */
    protected String getContentText() {
        return null;
    }

    protected String getTitleText() {
        return null;
    }

    /**
     * With no listener set, both button taps reach onClick and return without any callback.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vv_base_video_pink_style_dialog;
    }

    @Override
    public void onClick(View v) {
        if (isClickOn(v, R.id.confirm)) {
            if (listener == null) {
                return;
            }
            listener.onConfirm();
        } else if (isClickOn(v, R.id.cancel)) {
            if (listener == null) {
                return;
            }
            listener.onCancel();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentView = (TextView) findView(R.id.dialog_content);
        titleView = (TextView) findView(R.id.dialog_title);
        confirmButton = (TextView) findView(R.id.confirm);
        cancelButton = (TextView) findView(R.id.cancel);
        TextSizeUtils.setScaledTextSize(titleView, 1.05F);
        contentView.setTypeface(FontManager.getTypeface());
        contentView.setText(getContentText());
        contentView.setTextColor(ResourceUtils.getColor(getContentColor()));
        // Getter text goes in first so the fields below can overwrite it; e.g. getTitleText()
        // returning null with titleText set shows titleText.
        titleView.setText(getTitleText());
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (contentText != null) {
            contentView.setText(contentText);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        // GONE rather than INVISIBLE, so hidden content takes no space in the layout.
        contentView.setVisibility(contentHidden ? View.GONE : View.VISIBLE);
        setClickListeners(R.id.confirm, R.id.cancel);
    }

    /**
     * One callback per button: a tap on confirm calls onConfirm and a tap on cancel calls
     * onCancel.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
