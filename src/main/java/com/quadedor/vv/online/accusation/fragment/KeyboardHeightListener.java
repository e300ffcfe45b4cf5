/*
 * Keeps the commit button and the active input row visible while the soft keyboard is open. On
 * show, it lifts the button layout by the keyboard height, grows the list's bottom margin by the
 * same amount and scrolls the input row below the selected category into view. On hide, it
 * restores the default margins, scrolls back to the category row and hides the toolbar divider.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SoftKeyboardWatcher;
import com.quadedor.vv.export.R;

final class KeyboardHeightListener implements SoftKeyboardWatcher.KeyboardCallback {
    final AccusationEditFragment fragment;

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // commitBtnLayout is read without a null check; initContentView assigns it before this
        // callback is registered.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.commitBtnLayout.getLayoutParams();
        params.bottomMargin = keyboardHeight;
        fragment.commitBtnLayout.setLayoutParams(params);

        if (fragment.recyclerView != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) fragment.recyclerView.getLayoutParams();
            // The extra dimension keeps the list's usual gap above the button, which now sits
            // keyboardHeight higher.
            params2.bottomMargin = keyboardHeight + ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_accusation_rv_bottom);
            fragment.recyclerView.setLayoutParams(params2);
            RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
            // The negative offset moves the input row up by the item-bottom dimension; when
            // isOnlineSwitchEnabled is true, the row is aligned with offset 0 instead.
            int dy = fragment.isOnlineSwitchEnabled() ? 0 : -ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_accusation_rv_item_bottom);
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(fragment.selectedPosition + 1, dy);
            }
        }

        if (fragment.toolbar != null) {
            fragment.toolbar.setTitleDividerVisibility(true);
        }
    }

    @Override
    public void onKeyboardHidden() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.commitBtnLayout.getLayoutParams();
        // Zero margin puts the button back at the bottom of its parent.
        params.bottomMargin = ResourceUtils.dpToPx(0.0f);
        fragment.commitBtnLayout.setLayoutParams(params);

        if (fragment.recyclerView != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) fragment.recyclerView.getLayoutParams();
            int dimensionPixelOffset2 = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_accusation_rv_bottom);
            params2.bottomMargin = dimensionPixelOffset2;
            fragment.recyclerView.setLayoutParams(params2);
            RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(fragment.selectedPosition, 0);
            }
        }

        if (fragment.toolbar != null) {
            fragment.toolbar.setTitleDividerVisibility(false);
        }
    }

    KeyboardHeightListener(AccusationEditFragment fragment) {
        this.fragment = fragment;
    }
}
