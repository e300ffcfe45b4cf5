/*
 * Turns a list of FeedbackMenuItem objects into menu rows for an AdapterView. For each position,
 * getView inflates a top, middle, bottom or single-row layout chosen by getItemViewType and fills
 * its content slot. It then binds text and icons, selection styling, the press background, the
 * sub-item flow layout, hover state and the accessibility delegate, in that order. Colors, tints,
 * sizes and the selection mode live in fields that are read only while binding, so setter calls
 * show up when rows are next built, for example after setItems calls notifyDataSetChanged.
 * selectedPosition is written both by binding and by setItemSelected.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vclickdrawable.VBeldeDex;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to FeedbackMenuItem in getView and setItemSelected, so any
     * other element type fails with ClassCastException when that row is bound or selected.
     */
    private List items = new ArrayList();
    /**
     * Layout that getView inflates into each row's vfeedback_menu_vs_item_merge_content slot
     * before the holder looks up its views.
     */
    private int contentLayoutRes = R.layout.torviria_vfeedback_menu_item_content_layout_rom13_5;
    /**
     * columnCount, leftPadding, horizontalSpacing and itemMargin are read only by
     * computeItemWidth.
     */
    private int columnCount = 2;
    private int leftPadding = 0;
    private int horizontalSpacing = 0;
    private int itemMargin = 0;
    /**
     * When non-null, rows without sub-items get this as their press color; otherwise
     * clickBackgroundColor is used.
     */
    private ColorStateList clickTint = null;
    private int popupGravity = Gravity.BOTTOM;
    private int spacing = 0;
    // 0：不选择，1：单选（显示勾选图标），2：多选
    private int selectionMode = 0;
    /**
     * Index of the last selected row seen while binding or set by setItemSelected, or -1 when none.
     * setItemSelected compares against it and returns early on a match.
     */
    private int selectedPosition = -1;
    /**
     * Applied to selected rows only while selectedTintColor is 0.
     */
    private int selectedTextColor;
    /**
     * maxWidth and minWidth start from FeedbackMenuDimens.getItemWidthRange and bound each row's
     * sub-item flow layout; limitMaxWidth can only shrink maxWidth.
     */
    private int maxWidth = 0;
    private int minWidth = 0;
    /**
     * 0 means unset; any other value overrides selectedTextColor for the title, tick and icons of
     * selected rows.
     */
    private int selectedTintColor;
    /**
     * The sentinel -1 makes titles use normalTextColor; any other value is applied as it is.
     */
    private int textColor = -1;
    /**
     * Divider tint, used only while customTint is null.
     */
    private ColorStateList backgroundTint;
    private int normalTextColor;
    /**
     * iconSize and rightIconSize of 0 mean the default sizes from resources are applied instead.
     */
    private int iconSize;
    private int rightIconSize;
    private ColorStateList customTint;
    private int dotSize;
    private int arrowHeight;
    /**
     * Overwritten by bindSecondLayout on every getView call, including rows whose sub-item layout
     * is hidden, so getFlowLayout returns the last-bound row's layout, or null before any row is
     * built.
     */
    private VFeedbackMenuFlowLayout flowLayout;
    private int clickBackgroundColor;
    /**
     * Loaded once here and tinted for each selected row in single-selection mode.
     */
    private Drawable tickDrawable;

    /**
     * Spacing, margin, press color, tick drawable, default text color and width bounds are all
     * resolved once here; later changes must go through the setters.
     */
    public FeedbackMenuAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.horizontalSpacing = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vfeedback_menu_grid_view_horizontal_spacing_rom13_5);
        this.itemMargin = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vfeedback_menu_item_margin_start_end_rom13_5);
        dotSize = VResUtils.dp2Px(10);
        arrowHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_arrow_height_rom13_5);
        clickBackgroundColor = VResUtils.getColor(this.context, R.color.torviria_vfeedback_menu_item_selector_background_rom15_0);
        tickDrawable = VResUtils.getDrawable(this.context, R.drawable.torviria_vspinner_tick_rom13_0);
		normalTextColor = VResUtils.getColor(this.context, R.color.torviria_vfeedback_menu_item_normal_text_color_light_rom15_0);

        // Index 0 is the minimum width and index 1 the maximum.
        int[] itemWidthRange = FeedbackMenuDimens.getItemWidthRange(context);
        maxWidth = itemWidthRange[1];
        minWidth = itemWidthRange[0];
    }

    /**
     * Attaches a delegate to contentWithDotView that calls item.isSelected() each time the node is
     * built, so the reported state follows later model changes without a rebind. When selection is
     * enabled, or when the item has no sub-items, the click action is relabelled with the
     * menu_selected string. A row with sub-items instead loses its click action and is marked as a
     * heading.
     */
    private void bindAccessibility(ItemViewHolder viewHolder, FeedbackMenuItem item) {
        viewHolder.contentWithDotView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Any exception is only logged, leaving the node with whatever super and the
                // earlier steps had already set.
                try {
                    if (selectionMode != 0) {
                        // 手动将当前item的含义改为单选或多选
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(), VResUtils.getString(context, R.string.torviria_vfeedback_menu_selected_rom16_0)));
                        info.setSelected(item.isSelected());
                    } else if (VCollectionUtils.isEmpty(item.getSubItems())) {
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(), VResUtils.getString(context, R.string.torviria_vfeedback_menu_selected_rom16_0)));
                        // setHeading exists only from API 28, so older devices skip this step.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            info.setHeading(false);
                        }
                    } else {
                        //有二级菜单时，一级菜单点不动，让整体当成一个组 使用标题听读内容
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            info.setHeading(true);
                        }
                    }
                } catch (Exception e) {
                    VLogUtils.e("VFeedbackAdapter", "onInitializeAccessibilityNodeInfo error");
                }

            }
        });
    }

    /**
     * 功能：绑定 item 的基础显示内容。
     * 实现原理：设置标题文字、颜色，根据配置显示左/右图标并设置其尺寸，设置分割线着色。
     */
    private void bindItemContent(ItemViewHolder viewHolder, FeedbackMenuItem item) {
        VNightModeUtils.setNightMode(viewHolder.titleView, 0);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.titleView.setTextColor(textColor == -1 ? normalTextColor : textColor);
        if (VReflectionUtils.isOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(viewHolder.titleView, 500);
        } else {
            VTextWeightUtils.setTextWeight60(viewHolder.titleView);
        }
        // An icon resource of 0 means no icon and collapses the view with GONE.
        if (item.getLeftIconRes() != 0) {
            viewHolder.leftIcon.setImageResource(item.getLeftIconRes());
            viewHolder.leftIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.leftIcon.setVisibility(View.GONE);
        }
        // The size is applied even when the icon is hidden; 0 falls back to
        // FeedbackMenuDimens.getLeftIconSize, which has an overseas variant.
        if (iconSize != 0) {
            VViewUtils.setWidthHeight(viewHolder.leftIcon, iconSize, iconSize);
        } else {
            int leftIconSize = FeedbackMenuDimens.getLeftIconSize(context);
            VViewUtils.setWidthHeight(viewHolder.leftIcon, leftIconSize, leftIconSize);
        }
        if (item.getRightIconRes() != 0) {
            viewHolder.rightIcon.setImageResource(item.getRightIconRes());
            viewHolder.rightIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rightIcon.setVisibility(View.GONE);
        }
        if (rightIconSize != 0) {
            VViewUtils.setWidthHeight(viewHolder.rightIcon, rightIconSize, rightIconSize);
        } else {
            int rightIconSize = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_item_right_icon_size_rom13_5);
            VViewUtils.setWidthHeight(viewHolder.rightIcon, rightIconSize, rightIconSize);
        }
        // customTint wins over backgroundTint; when both are null, null is passed on.
        VViewUtils.setBackgroundTintList(viewHolder.dividerView, customTint == null ? backgroundTint : customTint);
        VNightModeUtils.setNightMode(viewHolder.dividerView, 0);
    }

    /**
     * Shows the flow layout only for items with sub-items, handing it the adapter's width bounds
     * and the sub-item list; for rows without sub-items it is hidden with GONE.
     */
    private void bindSecondLayout(ItemViewHolder viewHolder, FeedbackMenuItem item) {
        // Assigned before the emptiness check, so flowLayout also tracks layouts that end up
        // hidden.
        flowLayout = viewHolder.secondLayout;
        if (!VCollectionUtils.isEmpty(item.getSubItems())) {
            viewHolder.secondLayout.setVisibility(View.VISIBLE);
            viewHolder.secondLayout.setMaxWidth(maxWidth);
            viewHolder.secondLayout.setMinWidth(minWidth);
            viewHolder.secondLayout.setData(item.getSubItems());
            viewHolder.secondLayout.setOnItemClickListener(new VFeedbackMenuFlowLayout.OnItemClickListener() {

            });
        } else {
            viewHolder.secondLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only rows with no sub-items get a VBeldeDex press background on rootLayout; rows with
     * sub-items keep the background their layout defines.
     */
    private void bindItemBackground(ItemViewHolder viewHolder, FeedbackMenuItem item) {
        if (VCollectionUtils.isEmpty(item.getSubItems())) {

            VBeldeDex beldeDex;
            if (clickTint != null) {
                beldeDex = new VBeldeDex(context);
                beldeDex.setPressColor(clickTint);
            } else {
                beldeDex = new VBeldeDex(context, clickBackgroundColor);
            }
            beldeDex.setSelectedEnabled(false);
            VViewUtils.setBackground(viewHolder.rootLayout, beldeDex);
        }
    }

    /**
     * Applies selection styling on top of bindItemContent, overriding the title color and tinting
     * the icons that method set. A selected item stores its position in selectedPosition, so in
     * multi-selection the last selected row bound wins. Mode 1 shows the tick and tints the title,
     * tick and any icons; mode 2 only recolors the title; in mode 0 a selected item keeps its
     * colors from bindItemContent. Unselected rows get the normal title color and a hidden tick.
     */
    private void updateItemState(int position, ItemViewHolder viewHolder, FeedbackMenuItem item) {
        if (item.isSelected()) {
            selectedPosition = position;
            if (selectionMode == 1) {
                viewHolder.rightSelectedIcon.setVisibility(View.VISIBLE);
                // Example: with selectedTintColor 0 and selectedTextColor set, the else branch
                // colors the title, tick and both icons with selectedTextColor.
                if (selectedTintColor != 0) {
                    viewHolder.titleView.setTextColor(selectedTintColor);
                    Drawable mutateDrawable = VViewUtils.tintDrawableColor(tickDrawable, ColorStateList.valueOf(selectedTintColor));
                    viewHolder.rightSelectedIcon.setImageDrawable(mutateDrawable);
                    if (item.getLeftIconRes() != 0) {
                        // Tints the drawable that bindItemContent just loaded from getLeftIconRes.
                        viewHolder.leftIcon.setImageDrawable(VViewUtils.tintDrawableColor(viewHolder.leftIcon.getDrawable(), ColorStateList.valueOf(selectedTintColor)));
                    }
                    if (item.getRightIconRes() != 0) {
                        viewHolder.rightIcon.setImageDrawable(VViewUtils.tintDrawableColor(viewHolder.rightIcon.getDrawable(), ColorStateList.valueOf(selectedTintColor)));
                    }
                } else {
                    viewHolder.titleView.setTextColor(selectedTextColor);
                    Drawable mutateDrawable = VViewUtils.tintDrawableColor(tickDrawable, ColorStateList.valueOf(selectedTextColor));
                    viewHolder.rightSelectedIcon.setImageDrawable(mutateDrawable);
                    if (item.getLeftIconRes() != 0) {
                        viewHolder.leftIcon.setImageDrawable(VViewUtils.tintDrawableColor(viewHolder.leftIcon.getDrawable(), ColorStateList.valueOf(selectedTextColor)));
                    }
                    if (item.getRightIconRes() != 0) {
                        viewHolder.rightIcon.setImageDrawable(VViewUtils.tintDrawableColor(viewHolder.rightIcon.getDrawable(), ColorStateList.valueOf(selectedTextColor)));
                    }
                }

            } else if (selectionMode == 2) {
                viewHolder.rightSelectedIcon.setVisibility(View.GONE);
                if (selectedTintColor != 0) {
                    viewHolder.titleView.setTextColor(selectedTintColor);
                } else {
                    viewHolder.titleView.setTextColor(selectedTextColor);
                }
            }
        } else {
            viewHolder.titleView.setTextColor(textColor == -1 ? normalTextColor : textColor);
            viewHolder.rightSelectedIcon.setVisibility(View.GONE);
        }
        // Mode 0 forces both flags off, so state-list backgrounds never show selection; the other
        // modes mirror the item's flag.
        if (selectionMode == 0) {
            viewHolder.itemView.setSelected(false);
            viewHolder.itemView.setActivated(false);
        } else {
            viewHolder.itemView.setSelected(item.isSelected());
            viewHolder.itemView.setActivated(item.isSelected());
        }
    }

    /**
     * Sums the left padding, the gaps between columns and both side margins, with no item content
     * width. With the defaults leftPadding 0 and columnCount 2, the result is horizontalSpacing +
     * 2 × itemMargin; for example, 8 + 2 × 12 = 32 px.
     */
    public int computeItemWidth() {
        return leftPadding + ((columnCount - 1) * horizontalSpacing) + (itemMargin * 2);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when setItems replaces the list.
        return i;
    }

    /**
     * Type 0 is the first row, 2 the last, 1 any middle row and 3 a lone row. For example, a count
     * of 3 gives 0, 1, 2; a count of 2 gives 0, 2; a count of 1 gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (getCount() == 1) {
                return 3;
            }
            return 0;
        } else if (position == getCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View itemView;
        ItemViewHolder viewHolder;
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                itemView = inflater.inflate(R.layout.torviria_vfeedback_menu_top_item_layout_rom13_5, null);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.torviria_vfeedback_menu_bottom_item_layout_rom13_5, null);
                break;
            case 3:
            case 1:
            default:
                itemView = inflater.inflate(R.layout.torviria_vfeedback_menu_item_layout_rom13_5, null);
        }
        // Must run before ItemViewHolder is created, so that its findViewById lookups can reach
        // views from the inflated content.
        VViewUtils.inflateVS(itemView, R.id.vfeedback_menu_vs_item_merge_content, contentLayoutRes);
        viewHolder = new ItemViewHolder(itemView);
        itemView.setTag(viewHolder);

        FeedbackMenuItem item = (FeedbackMenuItem) this.items.get(position);
        // A lone row uses the middle layout but hides its divider; the null check covers layouts
        // without item_divider.
        if (itemType == 3) {
            if (viewHolder.dividerView != null) {
                viewHolder.dividerView.setVisibility(View.GONE);
            }
        }
        // updateItemState overrides the title color and icon drawables set by bindItemContent, so
        // swapping these two calls would lose the selection styling.
        bindItemContent(viewHolder, item);
        updateItemState(position, viewHolder, item);
        bindItemBackground(viewHolder, item);
        bindSecondLayout(viewHolder, item);

        // 鼠标或触控笔悬停时更新悬停状态
        viewHolder.contentWithDotView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // Only mouse or stylus hover toggles the hovered state; returning false leaves the
                // event unconsumed for other handlers.
                if (event.isFromSource(InputDevice.SOURCE_MOUSE) || event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_HOVER_ENTER:
                            v.setHovered(true);
                            break;
                        case MotionEvent.ACTION_HOVER_EXIT:
                            v.setHovered(false);
                            break;
                    }
                }
                return false;
            }
        });

        bindAccessibility(viewHolder, item);
        return itemView;
    }

    public VFeedbackMenuFlowLayout getFlowLayout() {
        return flowLayout;
    }

    /**
     * Copies the elements into the adapter's own list and refreshes. A null argument throws from
     * addAll after the list has already been cleared.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Like the other color and tint setters, this only stores the value; rows pick it up when
     * getView next binds them.
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setNormalTextColor(int textColor) {
        this.normalTextColor = textColor;
    }

    public void setBackgroundTintColor(int backgroundTint) {
        setBackgroundTintList(ColorStateList.valueOf(backgroundTint));
    }

    public void setBackgroundTintList(ColorStateList backgroundTint) {
        this.backgroundTint = backgroundTint;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * 功能：限制显示最大宽度不超过给定值。
     * 实现原理：取当前最大宽度与给定值中的较小者。
     */
    public void limitMaxWidth(int maxWidth) {
        // Example: with maxWidth 300, limitMaxWidth(400) keeps 300 and limitMaxWidth(200) sets
        // 200; this method never raises the value.
        this.maxWidth = Math.min(this.maxWidth, maxWidth);
    }

    /**
     * Updates only the models, without notifyDataSetChanged, so rows change on their next bind. A
     * call for the currently recorded position returns at once, even when selected is false.
     * Otherwise the previously recorded item, when the lookup finds one, has its flag flipped
     * rather than cleared; the new item gets the given flag, and selectedPosition becomes position
     * or -1. Example: with selectedPosition 1, calling (3, true) flips item 1, selects item 3 and
     * sets selectedPosition to 3.
     */
    public void setItemSelected(int position, boolean selected) {
        if (selectedPosition == position) {
            return;
        }
        FeedbackMenuItem oldItem = (FeedbackMenuItem) VCollectionUtils.getItem(items, selectedPosition);
        FeedbackMenuItem newItem = (FeedbackMenuItem) VCollectionUtils.getItem(items, position);
        if (oldItem != null) {
            oldItem.setSelected(!oldItem.isSelected());
        }
        if (newItem != null) {
            newItem.setSelected(selected);
        }
        selectedPosition = selected ? position : -1;
    }

    /**
     * Looks up the row's views once by id; an id that is absent from the inflated layouts leaves
     * its field null, and getView checks only dividerView for that.
     */
    public class ItemViewHolder {
        VFeedbackMenuFlowLayout secondLayout;
        View rootLayout;
        View contentView;
        View contentWithDotView;
        View dotView;
        TextView titleView;

        ImageView leftIcon, rightIcon, rightSelectedIcon;
        View dividerView;
        View itemView;

        public ItemViewHolder(View itemView) {
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.item_title);
            dividerView = itemView.findViewById(R.id.item_divider);
            leftIcon = itemView.findViewById(R.id.left_icon);
            rightIcon = itemView.findViewById(R.id.right_icon);
            rightSelectedIcon = itemView.findViewById(R.id.right_selected_icon);
            contentView = itemView.findViewById(R.id.item_content);
            contentWithDotView = itemView.findViewById(R.id.item_content_with_dot);
            rootLayout = itemView.findViewById(R.id.item_root_layout);
            dotView = itemView.findViewById(R.id.dot);
            secondLayout = itemView.findViewById(R.id.second_item_layout);
        }
    }

}
