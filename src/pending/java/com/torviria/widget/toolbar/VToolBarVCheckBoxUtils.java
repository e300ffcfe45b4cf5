/*
 * Adds a checkbox menu item to a VToolbar under the fixed item id 65519 and later finds it again
 * by that id. addMenuItemVCheckBox builds a FrameLayout wrapper with a centered VToolbarCheckBox
 * the first time, or reuses the existing item view. The other methods reach the checkbox through
 * getMenuItemVCheckBox by its view id and forward type and listener changes to it. They do
 * nothing, or return -1, when no checkbox is present.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VActionMenuViewInternal;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;

/**
 * 一系列VCheckBox相关处理
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolBarVCheckBoxUtils {

    private static final String TAG = "VToolBarVCheckBoxUtils";


    public static int addMenuItemVCheckBox(VToolbar vToolbar) {
        // The same id is used by getMenuItemVCheckBox. It is returned in every case so callers can
        // match it in menu click callbacks.
        int itemId = 65519;
        View view = vToolbar.getMenuItemView(itemId);
        VToolbarCheckBox vToolbarCheckBox = null;
        FrameLayout frameLayout = null;
        if (view == null) {
            Context context = vToolbar.getContext();
            frameLayout = new FrameLayout(context);
            // Frame colors are preloaded from the toolbar before the checkbox is constructed.
            VToolbarCheckBox.preLoadCheckFrameColor(vToolbar);
            vToolbarCheckBox = new VToolbarCheckBox(context, vToolbar);
            vToolbarCheckBox.setId(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
            vToolbarCheckBox.setMaxLines(1);
            VToolbarCheckBox finalVToolbarCheckBox = vToolbarCheckBox;
            vToolbarCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checkbox click is reported as a toolbar menu item click for the same id;
                    // it is dropped if either the toolbar or its listener is missing.
                    if (null == finalVToolbarCheckBox.getVToolbar()) {
                        return;
                    }
                    VActionMenuViewInternal.OnMenuItemClickListener menuItemClickListener = finalVToolbarCheckBox.getVToolbar().getOnMenuItemClickListener();
                    if (null == menuItemClickListener) {
                        return;
                    }
                    menuItemClickListener.onMenuItemClick(finalVToolbarCheckBox.getVToolbar().getMenuItemImpl(itemId));
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(vToolbarCheckBox, layoutParams);
            vToolbar.addMenuView(frameLayout, itemId);
            view = frameLayout;
        } else {
            frameLayout = null;
            // On reuse, only the checkbox is looked up by view id; nothing new is built.
            View view_i = view.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
            if (view_i instanceof VToolbarCheckBox) {
                vToolbarCheckBox = (VToolbarCheckBox) view_i;
            } else {
                vToolbarCheckBox = null;
            }
        }
        // If the existing view holds no checkbox, the id is still returned with no sizing or click
        // wiring.
        if (vToolbarCheckBox == null) {
            return itemId;
        }
        // The wrapper is sized as a square, wh by wh pixels, from a single dimension.
        int wh = VResUtils.getDimensionPixelSize(vToolbar.getContext(), R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        VViewUtils.setWidthHeight(frameLayout, wh, wh);
        VToolbarCheckBox finalVToolbarCheckBox1 = vToolbarCheckBox;
        // Taps anywhere on the wrapper call performClick on the checkbox, which runs the
        // checkbox's own click listener above.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalVToolbarCheckBox1.performClick();
            }
        });
        return itemId;
    }

    public static VToolbarCheckBox getMenuItemVCheckBox(VToolbar vToolbar) {
        // Returns null when the toolbar has no view for the id or that view holds no
        // VToolbarCheckBox.
        View view = vToolbar.getMenuItemView(65519);
        if (view == null) {
            return null;
        }
        View tagView = view.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
        if (!(tagView instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) tagView;
    }

    public static int getMenuItemVCheckBoxType(VToolbar vToolbar) {
        VToolbarCheckBox vToolbarCheckBox = getMenuItemVCheckBox(vToolbar);
        if (vToolbarCheckBox == null) {
            // -1 marks a missing checkbox, separate from any select type the checkbox reports.
            return -1;
        }
        return vToolbarCheckBox.getVCheckBoxSelectType();
    }

    /**
     * Has no effect when the checkbox is missing, including the listener handoff.
     */
    public static void setMenuItemVCheckBoxSelectType(VToolbar vToolbar, @VCheckboxSelectType int selectType, VToolbarCheckBox.OnCheckTypeChangedListener listener) {
        VToolbarCheckBox vToolbarCheckBox = getMenuItemVCheckBox(vToolbar);
        if (vToolbarCheckBox == null) {
            return;
        }
        vToolbarCheckBox.setVCheckBoxSelectType(selectType, listener);
    }

    /**
     * Replaces only the listener, leaving the select type as it is; it has no effect when no
     * checkbox exists.
     */
    public static void setMenuItemVCheckBoxStatusChanged(VToolbar vToolbar, VToolbarCheckBox.OnCheckTypeChangedListener listener) {
        VToolbarCheckBox vToolbarCheckBox = getMenuItemVCheckBox(vToolbar);
        if (vToolbarCheckBox == null) {
            return;
        }
        vToolbarCheckBox.setCheckTypeChangedListener(listener);
    }

}
