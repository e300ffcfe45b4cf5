/*
 * Shows a vertical ticker of text rows that scrolls up one row at a time and cycles through a list
 * of strings. Three text views are created up front and recycled. In each cycle a 320 ms animation
 * slides every row up by one row height plus 8 dp and fades the second row. Then the top row is
 * moved to the bottom and given the next string. A runnable drives this and reposts itself 2600 ms
 * after each animation ends, until cancelAnimation sets the stop flag. setData supplies the
 * strings, which the reset step reads with a wrapping index.
 */
package com.vivo.adsdk.ads.unified.nativead.view.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class VBarrageView extends LinearLayout {
    private List<String> data = new ArrayList<>();
    private AnimatorSet animatorSet;
    private TextView mView;
    /**
     * Index of the next string to show; it wraps to 0 in needResetView once it reaches the list
     * size.
     */
    private int currIndex = 0;
    /**
     * Checked when the animation ends to decide whether to schedule the next cycle.
     */
    private boolean isStop = false;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(320);

            PathInterpolator pathInterpolator = new PathInterpolator(0.82f, 0, 0.67f, 1);
            animatorSet.setInterpolator(pathInterpolator);

            ValueAnimator animator1 = ValueAnimator.ofFloat(0, 1);

            animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    for (int i = 0; i < getChildCount(); i++) {
                        float value = (float) animation.getAnimatedValue();
                        View child = getChildAt(i);
                        // Every child moves by the same offset, taken from child 0's height, so at
                        // value 1 each row sits where the row above it was; e.g. a 40 px row with
                        // 8 dp as 24 px moves up 64 px.
                        child.setTranslationY(-(getChildAt(0).getHeight()
                                + DensityUtils.dp2px(getContext(), 8f)) * value);
                    }

                }
            });

            ValueAnimator animator2 = ValueAnimator.ofInt(0, 100);

            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mView == null) {
                        return;
                    }

                    int value = (int) animation.getAnimatedValue();
                    GradientDrawable background1 = (GradientDrawable) mView.getBackground();
                    // Background alpha falls from 128 at value 0 to 51 at value 100 (128 - 77).
                    background1.setAlpha((int) (128 - 0.77 * value));
                    // Text alpha falls from 255 to 127 (7f). It never drops below 127, so the hex
                    // string always has two digits and forms a valid #AARRGGBB color with ffffff.
                    String alphaValue = Integer.toHexString((int) (255 - value * 1.28));
                    String color = "#" + alphaValue + "ffffff";
                    mView.setTextColor(Color.parseColor(color));
                }
            });

            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Rotates the rows and clears the translation before the next cycle may be
                    // posted.
                    needResetView();
                    if (!isStop) {
                        //执行动画
                        VBarrageView.this.postDelayed(VBarrageView.this.mRunnable, 2600);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Captures the middle row, the one moving into the top slot, as the row that
                    // animator2 fades.
                    VBarrageView.this.mView = (TextView) VBarrageView.this.getChildAt(1);
                }
            });

            // Both animators run together and share the set's 320 ms duration and path
            // interpolator.
            animatorSet.play(animator1).with(animator2);
            animatorSet.start();
        }
    };


    public VBarrageView(Context context) {
        super(context);
        initView();
    }

    public VBarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VBarrageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void getItemView(int index) {
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_barrage_item_vnormal_layout,
                this, false);
        // Only the third row starts visible; the first two are blank slots above it.
        if (index != 2) {
            view.setVisibility(INVISIBLE);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This 8 dp top margin matches the 8 dp gap added to the scroll distance in animator1.
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 8f);
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 8f);
        addView(view, layoutParams);
    }

    private void initView() {
        setOrientation(VERTICAL);
        for (int i = 0; i < 3; i++) {
            getItemView(i);
        }
    }

    /**
     * Recycles the top row. It is detached, its background alpha is set back to 255, its text to
     * opaque white and its translation to zero. The remaining rows lose their translation too, and
     * the row is appended at the bottom with the next string. Removing it first makes the old
     * second and third rows the new first and second.
     */
    private void needResetView() {
        if (getChildCount() <= 0) {
            return;
        }
        TextView firstChild = (TextView) getChildAt(0);
        removeViewAt(0);
        firstChild.setTranslationY(0);
        GradientDrawable background = (GradientDrawable) firstChild.getBackground();
        background.setAlpha(255);
        firstChild.setTextColor(Color.parseColor("#ffffffff"));
        for (int i = 0; i < getChildCount(); i++) {
            this.getChildAt(i).setTranslationY(0);
        }
        addView(firstChild);
        // Wraps to the start; e.g. with 3 strings, after index 2 has been shown the next index is
        // 0.
        if (currIndex >= data.size()) {
            currIndex = 0;
        }
        firstChild.setText(data.get(currIndex));
        currIndex++;
        if (firstChild.getVisibility() != VISIBLE) {
            firstChild.setVisibility(VISIBLE);
        }
    }

    public void cancelAnimation() {
        // isStop is set before cancelling, so the end callback fired by the cancel does not post
        // another cycle.
        isStop = true;
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
        }
        removeCallbacks(mRunnable);
        currIndex = 0;
        // Leaves only the last row visible, showing the first string, with currIndex at 1. This is
        // the same state setData produces.
        for (int i = 0; i < getChildCount(); i++) {
            if (i == getChildCount() - 1) {
                TextView childAt = (TextView) getChildAt(i);
                childAt.setVisibility(VISIBLE);
                childAt.setText(data.get(currIndex));
                currIndex++;
            } else {
                View childAt = getChildAt(i);
                childAt.setVisibility(INVISIBLE);
            }
        }
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            // The height covers two rows plus 16 dp for their two 8 dp top margins. The third row
            // therefore lies below the measured height until it scrolls up.
            int height = getChildAt(0).getMeasuredHeight() * 2 + DensityUtils.dp2px(getContext(), 16f);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }


    public void setData(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        // Fills the bottom row only when nothing has been shown yet. Later calls just replace the
        // list, which needResetView reads on the next cycle.
        if (currIndex == 0 && !this.data.isEmpty()) {
            TextView childAt = (TextView) getChildAt(2);
            if (childAt == null) {
                return;
            }
            childAt.setVisibility(VISIBLE);
            childAt.setText(this.data.get(currIndex));
            currIndex++;
        }
    }

    public void startAnimation() {
        isStop = false;
        setVisibility(VISIBLE);
        // The first cycle starts after 500 ms; each later cycle follows 2600 ms after the previous
        // animation ends.
        postDelayed(mRunnable, 500);
    }

}
