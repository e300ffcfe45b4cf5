package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.torviria.core.utils.VStringUtils;
import com.torviria.widget.vbadgedrawable.VBadgeDrawable;

/**
 * Adjusts the accessibility description of the host view to include or leave out the badge text.
 */
public class AccessibilityBadgeDelegate extends View.AccessibilityDelegate {

    private final VBadgeDrawable badge;

    public AccessibilityBadgeDelegate(VBadgeDrawable badge) {
        this.badge = badge;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // With no badge, the default node info from super is left as it is.
        if (badge == null) return;
        CharSequence badgeNumber = badge.getDisplayText();
        String text = "";
        if (!TextUtils.isEmpty(badgeNumber)) {
            text = badgeNumber.toString();
        }
        // VBadgeDrawable holds no custom description of its own, so the text is appended.
        CharSequence customContentDescription = null;
        CharSequence chat = info.getContentDescription();
        String oldContentDescription = "";
        if (!TextUtils.isEmpty(chat)) {
            oldContentDescription = chat.toString();
        }
        // When the badge has no anchor (detached), a ",text" suffix added by the else branch is stripped again. For
        // example, "Mail,3" with text "3" becomes "Mail". An empty text removes every comma.
        if (badge.getAnchorView() == null) {
            info.setContentDescription(oldContentDescription.replace("," + text, ""));
        } else {
            // A custom description goes into the hint and the description is left unchanged.
            // Otherwise the text is appended, so "Mail" with text "3" becomes "Mail,3".
            if (!TextUtils.isEmpty(customContentDescription)) {
                info.setHintText(customContentDescription);
                info.setContentDescription(info.getContentDescription());
            } else {
                info.setContentDescription(oldContentDescription + (!VStringUtils.isEmpty(text) ? "," + text : ""));
            }
        }
    }
}
