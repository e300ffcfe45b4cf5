/*
 * Bottom-aligned, full-width confirmation dialog with a fixed layout that an outside touch cannot
 * dismiss. bindViews looks up the title, content and two button views and styles them. It then
 * fills them from getTitleText and the stored fields, letting each non-null field override the
 * default text.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FallbackFontProvider;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.export.R;

public class ConfirmDialogFragment extends BaseDialogFragment {

    private String titleText;
    private CharSequence contentText;
    private String confirmText;
    private boolean contentHidden;
    protected TextView titleView;
    protected TextView contentView2;
    protected TextView cancelButton;
    protected TextView confirmButton;
    
    

    @Override
    protected final int getLayoutRes() {
        return R.layout.vv_base_video_pink_style_dialog;
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        contentView2 = (TextView) findContentView(R.id.dialog_content);
        titleView = (TextView) findContentView(R.id.dialog_title);
        confirmButton = (TextView) findContentView(R.id.confirm);
        cancelButton = (TextView) findContentView(R.id.cancel);

        TextViewUtils.applyBoldStyle(titleView, 1.05f);

        contentView2.setTypeface(FallbackFontProvider.getFallbackTypeface());
        // Content starts empty and gets text only when contentText is set; contentHidden removes
        // it from the layout.
        contentView2.setText(null);
        contentView2.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_text_gray_color));
        
        // getTitleText gives the default title; a non-null titleText replaces it.
        titleView.setText(getTitleText());
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (contentText != null) {
            contentView2.setText(contentText);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        contentView2.setVisibility(contentHidden ? View.GONE : View.VISIBLE);

        // Uses the inflated root contentView, not contentView2, so both buttons send clicks to
        // onClick.
        for (int subViewId : new int[]{R.id.confirm, R.id.cancel}) {
            contentView.findViewById(subViewId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (matchesViewId(view, R.id.confirm)) {
            return;
        }
        if (matchesViewId(view, R.id.cancel)) {
            return;
        }
    }

    protected String getTitleText() { return null; }

    /**
     * Final overrides fix the placement and outside-touch behaviour for every subclass.
     */
    @Override protected final boolean isBottomAligned() { return true; }
    @Override protected final boolean isCancelableOnTouchOutside() { return false; }
    @Override protected final boolean isFullWidth() { return true; }
}
