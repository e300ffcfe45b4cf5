package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;

/**
 * A popup whose content fills the width at the bottom of the window, slides up from the bottom
 * and can be dragged down to dismiss.
 */
public abstract class BottomPopupView extends PopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
        matchWidth = true;
        dragEnabled = true;
        contentGravity = Gravity.BOTTOM;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslatePopupAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromBottom);
    }
}
