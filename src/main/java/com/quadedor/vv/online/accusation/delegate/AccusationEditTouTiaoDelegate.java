/*
 * Binds list entries whose group type is 4 as single-choice rows with a title, an optional
 * subtitle, a radio button showing the entry's checked flag and a pressable background.
 * isForViewType selects the rows, getFooterLayoutId supplies the row layout, and convert fills the
 * views and installs the click handler. A click on a row that is not yet checked ticks its radio
 * button and reports the position and group to the listener given at construction. This delegate
 * itself never clears a check, and clicks on a row already marked checked do nothing.
 */
package com.quadedor.vv.online.accusation.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;
import com.quadedor.vv.online.accusation.listener.ItemClickListener;
import com.torviria.widget.selection.VRadioButton;
import com.torviria.widget.vclickdrawable.VBeldeDex;

/**
 * Delegate for accusation case groups of type 4, shown as a selectable item with a radio button.
 */
public final class AccusationEditTouTiaoDelegate implements FooterDelegate {

    /**
     * Used only to build the pressed-state background drawable in convert.
     */
    private final Context context;

    /**
     * Receives the position and group when an unchecked row is clicked; when null, clicks are
     * ignored.
     */
    private final ItemClickListener listener;

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast assumes every offered item is an AccusationCaseGroup; any other type throws
        // ClassCastException before the type is compared.
        AccusationCaseGroup group = (AccusationCaseGroup) item;
        return group.groupType == 4;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_accusation_edit_tou_tiao_recyclerview_parent;
    }

    public AccusationEditTouTiaoDelegate(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(AdapterViewHolder viewHolder, Object item, int position) {
        AccusationCaseGroup touTiaoVideoInfo = (AccusationCaseGroup) item;
        // Each view lookup below is null-checked separately, so a layout lacking one view only
        // skips that part of the binding.
        if (touTiaoVideoInfo != null && viewHolder != null) {
            TextView groupTitle =
                    viewHolder.getView(R.id.accusation_edit_parent_title);
            TextView groupHint =
                    viewHolder.getView(R.id.accusation_edit_parent_subtitle);
            RelativeLayout parentLayout =
                    viewHolder.getView(R.id.accusation_parent_layout);
            VRadioButton agreeProtocolView = viewHolder.getView(R.id.agree_icon);
            if (null != groupTitle) {
                groupTitle.setText(touTiaoVideoInfo.title);
                FontManager.applyFontWeightEnum(groupTitle, FontManager.FontWeight.MEDIUM_500);
            }
            if (null != groupHint) {
                // A null or empty hint shows as "" and the next line hides the subtitle with GONE,
                // so the row collapses instead of keeping a blank line.
                groupHint.setText(!TextUtils.isEmpty(touTiaoVideoInfo.hint) ? touTiaoVideoInfo.hint : "");
                ViewUtils2.setViewVisibility(groupHint, TextUtils.isEmpty(touTiaoVideoInfo.hint) ? View.GONE : View.VISIBLE);
            }
            if (null != agreeProtocolView) {
                agreeProtocolView.setChecked(touTiaoVideoInfo.checked);
            }
            if (null != parentLayout) {
                parentLayout.setClickable(true);
                // The background colour follows night mode at bind time; rows bound earlier keep
                // their colour until they are rebound.
                int normalColorRes = NightModeUtils.isNightModeEnabled()
                        ? R.color.kxk_color_bg_page_touch_dark : R.color.kxk_color_bg_page_touch_light;
                VBeldeDex beldeDex = new VBeldeDex(context,
                        ContextCompat.getColor(GlobalContext.get(), normalColorRes));
                parentLayout.setBackground(beldeDex);
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checked is read from the bound group at click time, so once it becomes
                        // true, later clicks on this row are ignored.
                        if (listener != null && touTiaoVideoInfo.checked == false) {
                            // The radio button is ticked directly before the listener is told,
                            // giving immediate feedback.
                            agreeProtocolView.setChecked(true);
                            listener.onItemClick(position, touTiaoVideoInfo);
                        }
                    }
                });
            }
        }
    }

}
