/*
 * Forwards the placeholder lifecycle to the child added most recently. addView records that child,
 * and onStart and startAnimation pass through only when it implements the placeholder interface.
 * onStop stops the child, forgets it and removes every child, so a new placeholder must be added
 * before the next onStart. Adding another child replaces the target of all later calls.
 */
package com.vivo.magazine.classloader.placeholder;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.magazine.BaseWallpaperInfo;

public class PreviewPlaceholderView extends FrameLayout implements IPreviewPlaceHolderView {

    private static final String TAG = "PreviewPlaceholderView";
    private View mCurrentVisibleView;

    public PreviewPlaceholderView(@NonNull Context context) {
        super(context);
    }

    public PreviewPlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewPlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Only this two-argument addView records the child, so placeholders must be added through
        // it to receive the lifecycle calls.
        super.addView(child, params);
        mCurrentVisibleView = child;
    }


    @Override
    public void onStart(@NonNull BaseWallpaperInfo baseWallpaperInfo, ImageDetailInfo mImageDetailInfo) {
        // instanceof is false for null, so with no tracked child the call does nothing.
        if(mCurrentVisibleView instanceof IPreviewPlaceHolderView){
            IPreviewPlaceHolderView iPreviewPlaceHolderView = (IPreviewPlaceHolderView)mCurrentVisibleView;
            iPreviewPlaceHolderView.onStart(baseWallpaperInfo, mImageDetailInfo);
        }
    }

    @Override
    public void onStop() {
        if(mCurrentVisibleView != null && mCurrentVisibleView instanceof IPreviewPlaceHolderView) {
            IPreviewPlaceHolderView iPreviewPlaceHolderView = (IPreviewPlaceHolderView)mCurrentVisibleView;
            iPreviewPlaceHolderView.onStop();
        }
        // The reference is dropped along with the removed views, so later onStart or
        // startAnimation calls do nothing until a new child is added.
        mCurrentVisibleView = null;
        removeAllViews();
    }

    @Override
    public void startAnimation(@NonNull ValueAnimator.AnimatorUpdateListener updateListener, @NonNull AnimatorListenerAdapter animatorListener) {
        if(mCurrentVisibleView instanceof IPreviewPlaceHolderView){
            IPreviewPlaceHolderView iPreviewPlaceHolderView = (IPreviewPlaceHolderView)mCurrentVisibleView;
            iPreviewPlaceHolderView.startAnimation(updateListener, animatorListener);
        }
    }

}
