/*
 * Base view for the ad download button. It is a RelativeLayout whose text, progress and state
 * hooks do nothing and return defaults until a subclass such as AdDownLoadButton overrides them,
 * and it plays press feedback on touch.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.utils.PressFeedbackAnimator;

public class AdDownLoadButtonContainer extends RelativeLayout {

    /**
     * One animator per container, created with the view and used for every touch event.
     */
    private PressFeedbackAnimator mClickAnimatorHelper = new PressFeedbackAnimator();

    public AdDownLoadButtonContainer(Context context) {
        super(context);
    }

    public AdDownLoadButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdDownLoadButtonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAdWebDownloadButton() {
        return false;
    }

    /**
     * 设置下载条的进度
     */
    public void setProgress(float progress) {
    }

    /**
     * 改变下载条的进度
     */
    public void changeProgress(float progress) {
    }

    /**
     * 设置文字内容
     */
    public void setContent(String content) {
    }

    public void setContent(int contentRes) {
    }

    /**
     * 获取当前文字内容
     */
    public String getContent() {
        // An empty string by default, matching AdDownLoadButton when it has no inner button.
        return "";
    }

    /**
     * 设置下载条的状态state
     */
    public void setState(int state) {

    }

    public void realStateCallBack(int state) {

    }

    public boolean isAdCommentView() {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The animator sees every event first, but the return value comes only from
        // RelativeLayout, so whether the touch is consumed does not depend on the animation.
        mClickAnimatorHelper.handleTouch(this, event);
        return super.onTouchEvent(event);
    }
}
