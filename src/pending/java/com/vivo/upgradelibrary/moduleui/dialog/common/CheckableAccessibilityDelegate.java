/*
 * Makes a custom checkbox row in the dialog read out as a checkable control to accessibility
 * services. The last initialized event records whether it was a click. Node info then relabels the
 * click action and sets a state description from the owner's checkbox state and that flag.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.upgradelibrary.common.utils.StringResUtils;

public final class CheckableAccessibilityDelegate extends View.AccessibilityDelegate {

    public boolean isClickEvent;

    public final DialogUi owner;

    public CheckableAccessibilityDelegate(DialogUi dialogUi) {
        super();

        this.owner = dialogUi;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            // The flag is reset on every other event type, so only the most recent event counts.
            isClickEvent = true;
        } else {
            isClickEvent = false;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, android.view.accessibility.AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        int i;
        String str;
        info.setClassName(android.view.View.class.getName());
        int res = android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId();
        // The click action keeps its standard id but gets a label that depends on the checked
        // state: string 81 when checked and 80 otherwise.
        if (this.owner.checkBox.isChecked()) {
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(res, StringResUtils.getString(81)));
        } else {
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(res, StringResUtils.getString(80)));
        }
        StringResUtils.getString(68);

        // A checked box always uses string 68. An unchecked box uses 70 right after a click and 79
        // otherwise.
        if (!this.isClickEvent) {
            if (this.owner.checkBox.isChecked()) {
                i = 68;
            } else {
                i = 79;
            }
            str = StringResUtils.getString(i);
        } else if (this.owner.checkBox.isChecked()) {
            i = 68;
            str = StringResUtils.getString(i);
        } else {
            i = 70;
            str = StringResUtils.getString(i);
        }

        if (Build.VERSION.SDK_INT >= 30) {
            info.setStateDescription(str);
            return;
        }
        // Older platforms read the state description from the compat extras key
        info.getExtras().putCharSequence("androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY", str);
    }
}
