/*
 * Wraps one dislike choice shown in a TextView. matchDislikeType links it to the ad's dislike type
 * whose name equals the view's text. getKey and getDislikeUrl read that type and return empty
 * strings until one is matched. toggle and updateView flip and repaint the selection.
 */
package com.vivo.preview_module.ui.dialogs;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.base_library.beans.AdDislikeType;
import com.vivo.base_library.beans.FlowAdInfo;
import com.vivo.preview_module.R;

import java.util.List;

public class DislikeOption {
    private AdDislikeType dislikeType;
    private boolean selected;
    private TextView textView;

    /**
     * setTextView must already have supplied a view, since its text is read here. The first type
     * with an equal name wins, and no match keeps any earlier type.
     */
    public void matchDislikeType(FlowAdInfo flowAdInfo) {
        if (flowAdInfo == null) {
            return;
        }
        List<AdDislikeType> dislikeTypeList = flowAdInfo.getDislikeTypes();
        if (dislikeTypeList == null || dislikeTypeList.size() == 0) {
            return;
        }
        for (AdDislikeType dislikeType : dislikeTypeList) {
            if (TextUtils.equals(dislikeType.getName(), textView.getText())) {
                this.dislikeType = dislikeType;
                break;
            }
        }
    }

    public void setTextView(TextView textView) {
        // A null view is ignored and the earlier view is kept.
        if (textView == null) {
            return;
        }
        this.textView = textView;
    }

    public String getDislikeUrl() {
        return (dislikeType == null) ? "" : dislikeType.getDislikeUrl();
    }

    public String getKey() {
        // For example, id 12 and type 3 give "12:3".
        return (dislikeType == null) ? "" : (dislikeType.getId() + ":" + dislikeType.getType());
    }

    public boolean isSelected() {
        return selected;
    }

    public void toggle() {
        selected = !selected;
    }

    public void updateView() {
        if (textView == null) {
            return;
        }
        textView.setBackgroundResource(selected ? R.drawable.vivo_magazine_dislike_item_selected_corner : R.drawable.vivo_magazine_dislike_item_normal_corner);
        textView.setTextColor(selected ? Color.parseColor("#456FFF") : Color.BLACK);
    }
}
