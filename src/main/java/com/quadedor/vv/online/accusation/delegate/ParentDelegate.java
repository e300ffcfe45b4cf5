/*
 * Binds case groups of type 1 or 4 as selectable rows: a title, a radio button mirroring
 * group.checked, and a pressed background picked by night mode. A tap on an unchecked row checks
 * its button and tells ItemClickListener the position and group. The delegate never changes
 * group.checked or other rows itself; that is left to the listener and a later rebind.
 */
package com.quadedor.vv.online.accusation.delegate;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;
import com.quadedor.vv.online.accusation.listener.ItemClickListener;
import com.torviria.widget.selection.VRadioButton;
import com.torviria.widget.vclickdrawable.VBeldeDex;

public final class ParentDelegate implements FooterDelegate {

    private final Context context;

    private final ItemClickListener listener;

    @Override
    public boolean isForViewType(Object item, int position) {
        // Assumes every item is an AccusationCaseGroup; type 2 groups go to
        // AccusationChildDelegate instead.
        int type = ((AccusationCaseGroup) item).groupType;
        return type == 1 || type == 4;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_accusation_edit_activity_recyclerview_parent;
    }

    public ParentDelegate(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A tap on a row whose group is already checked does nothing, so repeated taps do not notify
     * again; the button is checked before the listener runs.
     */
    private void onParentClicked(AccusationCaseGroup group, VRadioButton btn, int position, View view) {
        if (listener != null && !group.checked) {
            btn.setChecked(true);
            listener.onItemClick(position, group);
        }
    }

    @Override
    public void convert(AdapterViewHolder holder, Object data,
            final int position) {
        final AccusationCaseGroup group = (AccusationCaseGroup) data;
        // A null item leaves the recycled views as they were.
        if (group == null) {
            return;
        }
        TextView titleView = holder.getView(R.id.accusation_edit_parent_title);
        RelativeLayout parentLayout = holder.getView(R.id.accusation_parent_layout);
        final VRadioButton radioBtn = holder.getView(R.id.agree_icon);
        // Each view is optional in the layout and is skipped when absent.
        if (titleView != null) {
            FontManager.applyFontWeightEnum(titleView, FontManager.FontWeight.MEDIUM_500);
            titleView.setText(group.title);
        }
        if (radioBtn != null) {
            radioBtn.setChecked(group.checked);
        }
        if (parentLayout != null) {
            parentLayout.setClickable(true);
            int touchColorRes;
            // Picks the dark or light pressed color on each bind, resolved through the global
            // context.
            if (NightModeUtils.isNightModeEnabled()) {
                touchColorRes = R.color.kxk_color_bg_page_touch_dark;
            } else {
                touchColorRes = R.color.kxk_color_bg_page_touch_light;
            }
            int touchColor = ContextCompat.getColor(GlobalContext.get(), touchColorRes);
            // A new background drawable is made on each bind, using the delegate's context and the
            // chosen color.
            parentLayout.setBackground(new VBeldeDex(context, touchColor));
            // The lambda captures the position given to this bind, which is what the listener
            // receives.
            parentLayout.setOnClickListener(v -> onParentClicked(group, radioBtn, position, v));
        }
    }
}
