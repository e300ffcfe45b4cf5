package com.vivo.adsdk.ads.unified.nativead.view.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.vivo.adsdk.ads.unified.nativead.view.barrage.adapter.BarrageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Barrage (bullet chat) layer: each item its adapter hands in enters at the right edge on a line
 * of the view and scrolls out to the left; a finished item view is kept for reuse by layout.
 */
public class BarrageView extends RelativeLayout implements IBarrageView {
    /** Lines in the top half of the view. */
    public static final int GRAVITY_TOP = 1;
    /** Lines over the whole height. */
    public static final int GRAVITY_FULL = 0;
    /** Each item on a random line. */
    public static final int MODEL_RANDOM = 1;
    /** Items on the lines in turn. */
    public static final int MODEL_IN_TURN = 2;

    private Options options = new Options();
    private BarrageAdapter<?> adapter;
    private final SparseArray<List<View>> cacheViews = new SparseArray<>();
    private final List<Animator> animators = new ArrayList<>();
    private final Random random = new Random();
    private int nextLine;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(Options options) {
        if (options != null) {
            this.options = options;
        }
    }

    public void setAdapter(BarrageAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.destroy();
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setBarrageView(this);
        }
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
        }
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        removeAllViews();
        cacheViews.clear();
    }

    @Override
    public int getRepeat() {
        return options.repeat;
    }

    @Override
    public long getInterval() {
        return options.interval;
    }

    /**
     * Takes a finished item view of the given layout out of the cache, or null when none is kept.
     */
    @Override
    public View getCacheView(int index) {
        List<View> views = cacheViews.get(index);
        return views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
    }

    @Override
    public void addBarrageItem(final View view) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || view.getParent() != null) {
            return;
        }
        view.setClickable(options.click);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        int itemHeight = Math.max(1, view.getMeasuredHeight());
        int band = options.gravity == GRAVITY_TOP ? height / 2 : height;
        int lines = Math.max(1, band / itemHeight);
        int line = options.model == MODEL_RANDOM ? random.nextInt(lines) : nextLine++ % lines;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = line * itemHeight;
        addView(view, params);

        int speed = options.speed + (options.speedWaveValue > 0
                ? random.nextInt(2 * options.speedWaveValue + 1) - options.speedWaveValue : 0);
        int distance = width + view.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", width, -view.getMeasuredWidth());
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(distance * 1000L / Math.max(1, speed));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
                removeView(view);
                keep(view);
            }
        });
        animators.add(animator);
        animator.start();
    }

    private void keep(View view) {
        view.setTranslationX(0);
        Object holder = view.getTag();
        int key = holder instanceof BarrageAdapter.BarrageViewHolder
                ? ((BarrageAdapter.BarrageViewHolder<?>) holder).getItemLayout() : 0;
        List<View> views = cacheViews.get(key);
        if (views == null) {
            views = new ArrayList<>();
            cacheViews.put(key, views);
        }
        views.add(view);
    }

    /**
     * How the barrage runs: where its lines are (gravity), the delay between items (ms), the
     * scroll speed in px/s with a random spread, how lines are picked (model), the rounds over the
     * entries (-1: without end) and whether items take clicks.
     */
    public static class Options {
        int gravity = GRAVITY_FULL;
        long interval = 500L;
        int speed = 200;
        int speedWaveValue;
        int model = MODEL_RANDOM;
        int repeat = -1;
        boolean click = true;

        public Options setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Options setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Options setSpeed(int speed, int speedWaveValue) {
            this.speed = speed;
            this.speedWaveValue = speedWaveValue;
            return this;
        }

        public Options setModel(int model) {
            this.model = model;
            return this;
        }

        public Options setRepeat(int repeat) {
            this.repeat = repeat;
            return this;
        }

        public Options setClick(boolean click) {
            this.click = click;
            return this;
        }
    }
}
