/*
 * View holder that looks up menu cell children by view type. Type 0 binds the share-app ids; type
 * 1 binds the tool ids plus a text placeholder and a red dot. Fields the type does not use stay
 * null. ShareAppAdapter always creates type 0.
 */
package com.vivo.preview_module.pager.view.menu.share;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.views.round.widget.GeneralRoundImageView;
import com.vivo.preview_module.R;

public class MenuItemViewHolder extends RecyclerView.ViewHolder {

    public GeneralRoundImageView redDot;
    public GeneralRoundImageView icon;
    public View iconBackground;
    public TextView titleText;
    public TextView titlePlaceholder;
    public View clickArea;
    public View rootView;
    /**
     * Id of the icon view for the chosen type, or 0 for unknown types.
     */
    public int iconId;

    public MenuItemViewHolder(View view, int viewType) {
        super(view);
        rootView = view;

        switch (viewType) {
            case 0: {
                iconId = R.id.menu_share_app_icon;
                icon = (GeneralRoundImageView) view.findViewById(iconId);
                iconBackground = view.findViewById(R.id.menu_share_icon_background);
                titleText = (TextView) view.findViewById(R.id.menu_share_app_text);
                clickArea = view.findViewById(R.id.share_menu);
                break;
            }
            case 1: {
                iconId = R.id.menu_tool_icon;
                icon = (GeneralRoundImageView) view.findViewById(iconId);
                iconBackground = view.findViewById(R.id.menu_tool_icon_background);
                titleText = (TextView) view.findViewById(R.id.menu_tool_text);
                titlePlaceholder = (TextView) view.findViewById(R.id.menu_tool_text_placeholder);
                clickArea = view.findViewById(R.id.menu_tool);
                redDot = (GeneralRoundImageView) view.findViewById(R.id.red_dot);
                break;
            }
            // Unknown types leave every lookup field null.
            default:
                break;
        }
        // Both title views get the same font-scale limit; for type 0 and unknown types
        // titlePlaceholder is still null when passed.
        TextStyleUtils.limitFontScale(view.getContext(), titleText, 3);
        TextStyleUtils.limitFontScale(view.getContext(), titlePlaceholder, 3);
    }
}
