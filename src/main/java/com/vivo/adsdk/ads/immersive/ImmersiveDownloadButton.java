/*
 * A relative layout used as the immersive download button that plays a press animation on touch.
 * Its content, state and progress methods have empty bodies, and its view-type queries return
 * false, so the manager treats it as a standard, non-web button.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.adsdk.ads.view.effect.PressAnimator;
import com.vivo.adsdk.common.model.ADModel;

public class ImmersiveDownloadButton extends RelativeLayout {
    /**
     * Created in every constructor, so onTouchEvent can use it without a null check.
     */
    private PressAnimator mClickAnimatorHelper;

    public ImmersiveDownloadButton(Context context) {
        super(context);
        mClickAnimatorHelper = new PressAnimator();
    }

    public ImmersiveDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClickAnimatorHelper = new PressAnimator();
    }

    public ImmersiveDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mClickAnimatorHelper = new PressAnimator();
    }

    public void setState(int status) {

    }

    public String getContent() {
        return "";
    }

    public void setContent(String text) {

    }

    public void setContent(int resId) {

    }

    public void changeProgress(float progress) {

    }

    public void setProgress(float progress) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The animator sees each event first; super still handles it, so clicks reach the click
        // listener.
        mClickAnimatorHelper.onTouch(this, event);
        return super.onTouchEvent(event);
    }

    public boolean isAdCommentView() {
        return false;
    }

    public boolean isAdWebDownloadButton() {
        return false;
    }

    public void setADModel(ADModel adModel, int position) {
    }
}
