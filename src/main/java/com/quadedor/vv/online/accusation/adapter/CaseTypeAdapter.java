/*
 * Binds a list of report case tags as rounded pills, one per entry. Clicking a pill flips that
 * entry's isSelected and reports its caseDesc and new state to the FeedbackSelectionListener. On
 * bind, isSelected picks the day and night backgrounds and text colors.
 */
package com.quadedor.vv.online.accusation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.KxkLinearLayout;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.bean.CaseItemEntry;
import com.quadedor.vv.online.feedback.FeedbackSelectionListener;
import com.torviria.core.utils.VViewUtils;

import java.util.List;

/**
 * 功能：举报类型GroupView 适配器
 * */
public final class CaseTypeAdapter extends RecyclerView.Adapter{
    private final Context context;
    /**
     * Raw list; each element is cast to CaseItemEntry when bound, and getItemCount reports 0 when
     * the list is null.
     */
    private final List items;
    private final FeedbackSelectionListener listener;

    public CaseTypeAdapter(Context context, List items, FeedbackSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.kxk_accusation_case_types_item, parent, false);
        return new CaseTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        CaseTypeViewHolder tagHolder = (CaseTypeViewHolder) holder;
        // An out-of-range index or a null entry returns early, leaving the recycled holder showing
        // whatever it last displayed.
        if (i < 0 || i >= items.size()) {
            return;
        }
        final CaseItemEntry data = (CaseItemEntry) items.get(i);
        if (data == null) {
            return;
        }
        tagHolder.text.setText(data.caseDesc);
        FontManager.applyFontWeightEnum(tagHolder.text, FontManager.FontWeight.REGULAR_400);
        // The lambda captures this entry, so a click toggles the entry bound here.
        tagHolder.itemView.setOnClickListener(view -> onItemClicked(data, view));

        int hostColor = HostColorUtils.getHostColor();
        // 18dp converted to pixels, the same 18 used for the corner radius below.
        int radius = ResourceUtils.dpToPx(18.0F);
        // Selected pills get solid highlight fills built from color resources, and unselected ones
        // get the default drawables, each chosen separately for day and night.
        Drawable lightBg = data.isSelected ? HostColorUtils.createSolidDrawable(radius, R.color.kxk_color_filter_bg_highlight_fill_light) : ResourceUtils.getDrawable(R.drawable.kxk_accusation_case_types_bg_light);
        Drawable darkBg = data.isSelected ? HostColorUtils.createSolidDrawable(radius, R.color.kxk_color_filter_bg_highlight_fill_dark) : ResourceUtils.getDrawable(R.drawable.kxk_accusation_case_types_bg_dark);
        // Overwriting hostColor here is what lets the next line reuse it: when selected, day and
        // night text both use the host color; otherwise each mode gets its own default color.
        hostColor = data.isSelected ? hostColor : ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_filter_text_default_light);
        int hostNightColor = data.isSelected ? hostColor : ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_filter_text_default_dark);
        tagHolder.text.setTextColors(hostColor, hostNightColor);
        // Both backgrounds are stored on the root before applyResource is called.
        tagHolder.root.lightBackground = lightBg;
        tagHolder.root.darkBackground = darkBg;
        tagHolder.root.applyResource();
        ThemeShapeUtils.setViewCornerRadius(tagHolder.root, 18.0F);

        VViewUtils.setClickAnimByTouchListener(tagHolder.root);
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    private void onItemClicked(CaseItemEntry data, View v) {
        // Only the flag changes here; the pill's colors follow it the next time this row is bound.
        data.isSelected = !data.isSelected;
        if (null != listener) {
            listener.onTagSelected(data.caseDesc, data.isSelected);
        }
    }

    /**
     * 举报类型条目的ViewHolder
     */
    public static final class CaseTypeViewHolder extends RecyclerView.ViewHolder {
        /**
         * root carries the pill backgrounds and corner radius; text shows caseDesc.
         */
        public KxkLinearLayout root;
        public KxkTextView text;

        public CaseTypeViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_root_view);
            text = itemView.findViewById(R.id.case_types_item_text);
        }
    }
}
