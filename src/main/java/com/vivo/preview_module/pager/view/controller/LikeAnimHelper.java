/*
 * Plays a like burst. Each call adds a new ImageView icon to the given container, animates it
 * growing, rising, swaying and fading, and removes it when the animation ends. A static list
 * tracks the icons still on screen, so cancelAll can pull them all out at once. A view joins the
 * list when it is created and leaves it when its animation ends. play is the plain entry point,
 * and playWithIcons also passes festival icon configuration to the icon loader.
 */
package com.vivo.preview_module.pager.view.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import app.magazine.ui.LikeStyleFactory;

import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.FestivalConfigHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class LikeAnimHelper {

    //减速曲线
    private static final PathInterpolator decelerateInterpolator = new PathInterpolator(0.300f, 0.977f, 0.320f, 1.000f);
    //贝塞尔插值器
    private static final PathInterpolator easeInOutInterpolator = new PathInterpolator(0.3f, 0.0f, 0.7f, 1.0f);

    /**
     * Shared by every call whatever its container; cancelAll removes each listed view from
     * whichever container it is given.
     */
    private static ArrayList<ImageView> activeViews = new ArrayList();

    /**
     * 取消所有播放动画
     */
    public static void cancelAll(ViewGroup contentLayout) {
        LogUtils2.debug("LikeAnimHelper", "cancel...");
        for (ImageView activeView : activeViews) {
            // Clears the tag that startAnimation sets to the running AnimatorSet.
            activeView.setTag(null);
            if (contentLayout != null) {
                contentLayout.removeView(activeView);
            }
        }
        activeViews.clear();
    }


    /**
     * playWithIcons passes isOriginAnim here, so the flag picks the click icon over the animated
     * icon.
     */
    public static int getAnimIconRes(boolean isSingle) {
        return isSingle ? LikeStyleFactory.createLikeStyle(0).getLikeClickIcon() : LikeStyleFactory.createLikeStyle(0).getAnimatedLikeIcon();
    }

    /**
     * 播放动画
     */
    public static void play(ViewGroup contentLayout, float hitX, float hitY, boolean isSingle, boolean isOriginAnim) {
        LogUtils2.debug("LikeAnimHelper", "play..." + isOriginAnim);
        playWithIcons(contentLayout, hitX, hitY, isSingle, isOriginAnim, null);
    }

    /**
     * 播放动画，可带节日图标配置
     */
    public static void playWithIcons(ViewGroup contentLayout, float hitX, float hitY, boolean isSingle, boolean isOriginAnim, List festivalConfigIconList) {
        LogUtils2.debug("LikeAnimHelper", "play..." + isOriginAnim + ", festivalConfigIconList:" + festivalConfigIconList);
        if (contentLayout == null) {
            return;
        }
        Context context = contentLayout.getContext();
        ImageView imgView = new ImageView(context);
        // isOriginAnim picks both the icon size and the festival key, clickThumb or doubleThumb.
        int size = context.getResources().getDimensionPixelOffset(isOriginAnim ? R.dimen.vivo_magazine_preview_thumb_size : R.dimen.vivo_magazine_preview_double_thumb_size);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size);
        FestivalConfigHelper.loadIcon(context, imgView, getAnimIconRes(isOriginAnim), festivalConfigIconList, isOriginAnim ? "clickThumb" : "doubleThumb");
        // The view is added at its default layout position; all placement comes from the
        // translation set when the animation starts.
        contentLayout.addView(imgView, layoutParams);
        activeViews.add(imgView);
        startAnimation(contentLayout, imgView, hitX, hitY, isSingle, isOriginAnim);
    }

    /**
     * 动画执行逻辑
     */
    private static void startAnimation(ViewGroup contentLayout, View imgView, float hitX, float hitY, boolean isSingle, boolean isOriginAnim) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imgView, "scaleX", new float[]{0.0f, 1.0f});
        animatorX.setDuration(500L);
        animatorX.setInterpolator(decelerateInterpolator);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imgView, "scaleY", new float[]{0.0f, 1.0f});
        animatorY.setDuration(500L);
        animatorY.setInterpolator(decelerateInterpolator);
        // No duration is set, so the fade uses the ObjectAnimator default of 300 ms. It runs from
        // 500 ms to about 800 ms, before the 1000 ms rise ends.
        Animator alapha = ObjectAnimator.ofFloat(imgView, "alpha", new float[]{1.0f, 0.0f});
        alapha.setStartDelay(500L);
        Context context = imgView.getContext();
        //动画上移的距离，点击与双击不同
        int iconSize = (int) DensityUtil.dpToPx(context, isOriginAnim ? 90.0f : 204.0f);

        int translateX;
        int translateY;
        if (isSingle) {
            //动画位置即触摸点
            translateX = (int) hitX;
            translateY = (int) hitY;
        } else {
            //否则相对触摸点向左上偏移
            translateX = (int) (hitX - DensityUtil.dpToPx(context, 30.0f));
            hitY -= DensityUtil.dpToPx(context, 50.0f);
            translateY = (int) hitY;
        }
        if(isOriginAnim){
            // Applies on top of either branch above, adding 10 dp to the right.
            translateX += DensityUtil.dpToPx(context, 10f);
        }
        if (contentLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            //RTL模式下按屏幕宽度换算横向位置，并加上偏移量
            translateX -= context.getResources().getDisplayMetrics().widthPixels - (isOriginAnim ? DensityUtil.dpToPx(context, 20f) : DensityUtil.dpToPx(context, 60f));
        }
        // The icon rises from its start by the full travel distance over 1000 ms while the
        // rotation sways 0, 10, 0, -10 degrees.
        ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(imgView, "translationY", new float[]{translateY, (translateY - iconSize)});
        animatorTranslationY.setDuration(1000L);
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(imgView, "rotation", new float[]{0f, 10f, 0f, -10f});
        animatorRotation.setDuration(1000L);
        animatorRotation.setInterpolator(easeInOutInterpolator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY, alapha, animatorTranslationY, animatorRotation);
        // An effectively final copy is needed because translateX is reassigned above and is
        // captured by the listener.
        int finalTranslateX = translateX;
        animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Every animated property is reset to its starting value here, so the
                        // first frame never shows the view at full size.
                        imgView.setTranslationX(finalTranslateX);
                        imgView.setTranslationY(translateY);
                        imgView.setScaleX(0f);
                        imgView.setScaleY(0f);
                        imgView.setAlpha(1.0f);
                        imgView.setRotation(0.0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This also runs after a cancel, because Animator.cancel ends with
                        // onAnimationEnd; the view therefore always leaves the container and the
                        // list.
                        imgView.setTag(null);
                        if (contentLayout != null) {
                            contentLayout.removeView(imgView);
                        }
                        activeViews.remove(imgView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }
        );
        animatorSet.start();
        // The tag holds the running set so cancelAll can clear it.
        imgView.setTag(animatorSet);
    }


}
