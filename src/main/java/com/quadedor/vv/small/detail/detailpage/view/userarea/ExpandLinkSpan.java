/*
 * A clickable span on the expandable description: a tap first marks a link hit on the description,
 * then opens the controller's aggregation popup.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ExpandLinkSpan extends ClickableSpan {
    private final UserAreaController controller;

    public ExpandLinkSpan(UserAreaController uac) {
        this.controller = uac;
    }

    @Override
    public void onClick(View view) {
        controller.expandableDescription.setLinkHit(true);
        controller.showAggregationPopup();
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Super is not called, so neither the underline nor the default link colour is applied.
        paint.setUnderlineText(false);
    }
}
