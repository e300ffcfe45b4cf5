/*
 * Shows a looping loading animation with a white prompt line under it, built in code as two
 * children of this layout that start hidden. The constructor adds the 72dp progress image, centred
 * in the parent, and then the text, which is placed below it by the image's generated id. playAnim
 * shows both children and starts the animated drawable. Its end callback calls playAnim again, so
 * the animation repeats until stopAnim, reset or hide removes the callback and hides both
 * children.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.preview_module.R;

public class MoviePlayButtonView extends RelativeLayout {

    private AnimatedVectorDrawable mProgressAnimDrawable;
    private ImageView mProgressView;
    private TextView mPromptText;
    private int mProgressViewId;

    /**
     * Restarts the loop each time a run ends. It unregisters itself first, so playAnim can
     * register it once more on the new drawable without adding a duplicate.
     */
    private Animatable2.AnimationCallback mProgressAnimCallback = new Animatable2.AnimationCallback() {
        @Override
        public void onAnimationEnd(Drawable drawable) {
            super.onAnimationEnd(drawable);
            mProgressAnimDrawable.unregisterAnimationCallback(this);
            playAnim();
        }
    };

    public MoviePlayButtonView(Context context) {
        this(context, null);
    }

    public MoviePlayButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoviePlayButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addProgressView();

        addPromptText();
    }

    /**
     * The generated id is kept in mProgressViewId so that addPromptText, which runs after this,
     * can anchor its text below the image with a layout rule.
     */
    private void addProgressView() {
        mProgressView = new ImageView(getContext());
        mProgressViewId = View.generateViewId();
        mProgressView.setId(mProgressViewId);
        LayoutParams progressLp = new LayoutParams(DimenUtil2.dpToPx(getContext(), 72f),
                DimenUtil2.dpToPx(getContext(), 72f));
        mProgressView.setImageResource(R.drawable.vivo_magazine_movie_loading);
        progressLp.addRule(CENTER_IN_PARENT);
        addView(mProgressView, progressLp);
        mProgressView.setVisibility(GONE);
    }

    private void addPromptText() {
        mPromptText = new TextView(getContext());
        mPromptText.setText(getContext().getString(R.string.vivo_magazine_downloading));
        mPromptText.setTextColor(0xFFFFFFFF);
        LayoutParams promptTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        promptTextLp.addRule(BELOW, mProgressViewId);
        promptTextLp.addRule(CENTER_HORIZONTAL);
        promptTextLp.setMargins(0, DimenUtil2.dpToPx(getContext(), 20f), 0, 0);
        addView(mPromptText, promptTextLp);
        mPromptText.setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
        stopAnim();
    }

    /**
     * Also serves as the loop body. Any running drawable is first detached and stopped, and the
     * image resource is set again so that a drawable is read back and started from its beginning.
     * The cast expects the resource to be an AnimatedVectorDrawable.
     */
    public void playAnim() {
        if (mProgressAnimDrawable != null) {
            mProgressAnimDrawable.unregisterAnimationCallback(mProgressAnimCallback);
            mProgressAnimDrawable.stop();
        }
        mProgressView.setImageResource(R.drawable.vivo_magazine_movie_loading);
        mProgressAnimDrawable = (AnimatedVectorDrawable) mProgressView.getDrawable();
        if (mProgressAnimDrawable != null) {
            mProgressAnimDrawable.start();
            mProgressAnimDrawable.registerAnimationCallback(mProgressAnimCallback);
        }
        mPromptText.setVisibility(VISIBLE);
        mProgressView.setVisibility(VISIBLE);
    }

    /**
     * Same as stopAnim: it leaves this view's own visibility alone and only hides the two
     * children.
     */
    public void reset() {
        stopAnim();
    }

    /**
     * The callback is removed before stop so that stopping cannot end in onAnimationEnd and start
     * the loop again.
     */
    public void stopAnim() {
        if (mProgressAnimDrawable != null) {
            mProgressAnimDrawable.unregisterAnimationCallback(mProgressAnimCallback);
            mProgressAnimDrawable.stop();
        }
        mProgressView.setVisibility(GONE);
        mPromptText.setVisibility(GONE);
    }
}
