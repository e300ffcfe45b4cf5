package com.vivo.base_library.views.round.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips a view to a rounded rectangle of its bounds; the general round views share it. */
final class RoundOutline extends ViewOutlineProvider {
    private float radius;

    static void apply(View view, float radius) {
        RoundOutline outline = view.getOutlineProvider() instanceof RoundOutline
                ? (RoundOutline) view.getOutlineProvider() : new RoundOutline();
        outline.radius = radius;
        view.setOutlineProvider(outline);
        view.setClipToOutline(radius > 0);
        view.invalidateOutline();
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
