/*
 * A collection button, built on UgcCollectionButton, that plays an animation on its inner collect
 * view. The animation name is chosen once at construction from the inherited mMode. startAnim
 * plays it, and cancel stops it and rewinds it to progress 0. Visibility changes are mirrored to
 * the inner view, and getLayoutId supplies the layout the superclass inflates.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.UgcResourceConfig;

/**
 * 带动画的收藏按钮
 *
 */
public class UgcCollectionAnimButton extends UgcCollectionButton {
    /**
     * This constructor calls the superclass directly, so initAnim runs only on the
     * attribute-taking path.
     */
    public UgcCollectionAnimButton(Context context) {
        super(context);
    }

    public UgcCollectionAnimButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcCollectionAnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // initAnim comes after super so that mMode and mCollectBtn already hold whatever the
        // superclass set up.
        super(context, attrs, defStyleAttr);
        initAnim();
    }

    private void initAnim() {
        String animName;

        // Mode 2004 takes the small-video animation name from UgcResourceConfig; every other mode
        // takes the general collect animation name.
        if (mMode != 2004) {
            animName = UgcResourceConfig.getInstance().getCollectAnimName();
        } else {
            animName = UgcResourceConfig.getInstance().getSmallVideoCollectAnimName();
        }

        if (mCollectBtn != null) {
            mCollectBtn.setAnimation(animName);
        }
    }

    public void startAnim() {
        if (mCollectBtn != null) {
            mCollectBtn.playAnimation();
        }
    }

    public void cancel() {
        if (mCollectBtn != null) {
            mCollectBtn.cancelAnimation();
            // Progress is reset to 0 after cancelling so the view shows the first frame again.
            mCollectBtn.setProgress(0f);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The inner button is given the same visibility as this view.
        mCollectBtn.setVisibility(visibility);
    }

    public void setAnimHasClick(boolean animHasClick) {
        mHasAnimClick = animHasClick;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ugc_collection_anim_layout;
    }

    /**
     * Width and height are taken as dp values and passed through ResourceUtils.dp2px; the inner
     * view is also centred.
     */
    public void setLayoutParams(int width, int height) {
        if(mCollectBtn != null){
            LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams)mCollectBtn.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ResourceUtils.dp2px(width);
            layoutParams.height = ResourceUtils.dp2px(height);
        }
    }

    public boolean getHasAnimClick() {
        return mHasAnimClick;
    }
}
