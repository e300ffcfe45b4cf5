/*
 * Shows the tool buttons of a magazine menu in a RecyclerView and reports taps to one
 * OnItemClickListener. The constructor gets the buttons from ToolButtonFactory and gives each the
 * longest of their title strings as its description, and onBindViewHolder writes that text into an
 * optional placeholder view, whose width onCreateViewHolder sets equal to the title's. Binding
 * sets title, icon, red dot and accessibility text, then picks one of three modes: enabled with
 * press feedback, state -1 fully inactive, or dimmed but still clickable. The listener is read
 * when a tap happens, so it can be set before or after binding.
 */
package com.vivo.preview_module.pager.view.menu.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.views.round.widget.GeneralRoundImageView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adapter.CustomRecyclerViewAdapter;

import app.magazine.ui.MagazineThemeHelper;
import app.toolbar.MenuItem2;
import app.toolbar.RedDotMenuItem;
import app.toolbar.ToolButtonFactory;
import icon.IconDrawer;
import magazine.menu.MagazineShareMenu;

import java.util.ArrayList;

public class ToolBarAdapter extends CustomRecyclerViewAdapter<MenuItemViewHolder> {
    /**
     * Null when the factory returns null; getItemCount then reports zero.
     */
    private ArrayList<MenuItem2> items;
    private Context context;
    private OnItemClickListener clickListener;

    public ToolBarAdapter(int menuType, MagazineShareMenu.MenuState state, Context context) {
        this.context = context;
        items = ToolButtonFactory.createButtons(context, menuType, state);
        if (items != null) {
            String longestTitle = "";
            MenuItem2 item;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                int item_title = item.resolveTitle();
                // Items whose title resource is 0 are skipped, and on equal lengths the first
                // string seen is kept; for example, titles of 4, 6 and 6 characters leave the
                // first 6-character one.
                if (item_title != 0 && context.getResources().getString(item_title).length() > longestTitle.length()) {
                    longestTitle = context.getResources().getString(item_title);
                }
            }
            // Every item carries the longest title, which is shown in the placeholder text view
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                item.setDescription(longestTitle);
            }
        }
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MenuItem2 item = items.get(position);
        // The tag records the adapter position at bind time.
        holder.rootView.setTag(Integer.valueOf(position));
        int item_title = item.resolveTitle();
        holder.titleText.setText(item_title);
        // Same string as the visible title, reused below as the accessibility description.
        String title = context.getString(item_title);
        // Placeholder and icon background are optional in the inflated layout, hence the null
        // checks.
        if (holder.titlePlaceholder != null) {
            holder.titlePlaceholder.setText(item.getDescription());
        }
        // Reset before drawing because holders are recycled between items.
        NightModeUtil.resetNightMode(holder.icon);
        setMenuIcon(holder.icon, item.getTitle(), item.resolveBestIcon());
        if (holder.iconBackground != null) {
            holder.iconBackground.setBackground(MagazineUiUtils.getMenuToolItemBackground(context));
        }
        // The red dot needs both enabled and highlighted, so a disabled item never shows it.
        if (item.isEnabled() && item.isHighlighted()) {
            holder.redDot.setVisibility(View.VISIBLE);
            holder.redDot.setCornerRadius(DimenUtil2.dpToPx(context, 8.0f));
            holder.redDot.setBackgroundColor(RedDotMenuItem.getRedDotColor());
        } else {
            holder.redDot.setVisibility(View.GONE);
        }
        // 1 matches View.IMPORTANT_FOR_ACCESSIBILITY_YES.
        AccessibilityUtils.setImportantForAccessibility(holder.itemView, 1);
        AccessibilityUtils.setContentDescription(holder.itemView, title);
        AccessibilityUtils.setClassNameDelegate(holder.itemView, AccessibilityUtils.buttonClassName);
        if (item.isEnabled()) {
            holder.titleText.setAlpha(1.0f);
            holder.icon.setAlpha(1.0f);
            holder.icon.setEnabled(true);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The third argument is the title resource id, although the interface
                        // calls it position.
                        clickListener.onItemClick(item.resolveIcon(), item.getState(), item_title);
                    }
                }
            });
            holder.rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dims to 0.3 on press and restores on release or cancel; returning false lets
                    // the click listener still fire.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            holder.titleText.setAlpha(0.3f);
                            holder.icon.setAlpha(0.3f);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            holder.titleText.setAlpha(1.0f);
                            holder.icon.setAlpha(1.0f);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } else if (item.getState() == -1) {
            holder.titleText.setAlpha(0.3f);
            holder.icon.setAlpha(0.3f);
            holder.icon.setEnabled(false);
            AccessibilityUtils.setNonClickableTextView(holder.itemView);
            AccessibilityUtils.setContentDescription(holder.itemView, title + context.getString(R.string.vivo_magazine_talkback_pause) + context.getString(R.string.vivo_magazine_talkback_stop_use));
            // Both listeners are cleared because a recycled holder may still carry those set for
            // an enabled item.
            holder.rootView.setOnClickListener(null);
            holder.rootView.setOnTouchListener(null);
        } else {
            holder.titleText.setAlpha(0.3f);
            holder.icon.setAlpha(0.3f);
            holder.icon.setEnabled(true);
            AccessibilityUtils.setNonClickableTextView(holder.itemView);
            AccessibilityUtils.setContentDescription(holder.itemView, title + context.getString(R.string.vivo_magazine_talkback_pause) + context.getString(R.string.vivo_magazine_talkback_stop_use));
            holder.rootView.setOnTouchListener(null);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item.resolveIcon(), item.getState(), item_title);
                    }
                }
            });
        }
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from the theme helper; it must contain menu_tool_text, while the
        // placeholder is optional.
        int layoutId = MagazineThemeHelper.getInstance(AppContextHolder.getApplication().getApplicationContext()).getToolItemLayout();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        applyItemWidth(view, parent);
        return new MenuItemViewHolder(view, 1);
    }

    private void applyItemWidth(View itemView, ViewGroup parent) {
        TextView titleText;
        titleText = itemView.findViewById(R.id.menu_tool_text);
        MagazineThemeHelper.getInstance(context).setListTextColor(titleText);
        ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
        // Title and placeholder get the same fixed width from one dimension resource.
        layoutParams.width = (int) itemView.getResources().getDimension(R.dimen.vivo_magazine_menu_icon_item_width);
        titleText.setLayoutParams(layoutParams);
        TextView titlePlaceholder = itemView.findViewById(R.id.menu_tool_text_placeholder);
        if (titlePlaceholder != null) {
            ViewGroup.LayoutParams params = titlePlaceholder.getLayoutParams();
            params.width = (int) itemView.getResources().getDimension(R.dimen.vivo_magazine_menu_icon_item_width);
            titlePlaceholder.setLayoutParams(params);
        }
    }

    // Maps the item's title to the icon id handed to IconDrawer; -1 for titles without a mapping
    private void setMenuIcon(GeneralRoundImageView icon, int title, int resolveIcon) {
        int position = -1;
        if (title == R.string.magazine_menu_save) {
            position = 1060957;
        } else if (title == R.string.vivo_magazine_favorite_page_title) {
            position = 1060967;
        } else if (title == R.string.magazine_menu_not_interested) {
            position = 1061031;
        } else if (title == R.string.magazine_menu_setting) {
            position = 1060927;
        } else if (title == R.string.vivo_magazine_settings_faq_os15) {
            position = 1063449;
        } else if (title == R.string.magazine_menu_web_size) {
            position = 1060961;
        } else if (title == R.string.magazine_menu_web_copy) {
            position = 1061016;
        } else if (title == R.string.magazine_menu_web_refresh) {
            position = 1061149;
        }
        // Receives the mapped id and the item's best icon resource from onBindViewHolder; the last
        // two arguments are the same for every item.
        IconDrawer.drawIcon(icon, position, resolveIcon, 500, 19.0f);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    public interface OnItemClickListener {
        /**
         * Both click paths pass the title resource id as the third argument, not the adapter
         * position.
         */
        void onItemClick(int resolveIcon, int state, int position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        // Takes effect for rows already bound, since their click handlers read this field when
        // tapped.
        this.clickListener = clickListener;
    }
}
