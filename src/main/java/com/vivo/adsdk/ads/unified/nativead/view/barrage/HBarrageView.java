/*
 * Scrolls text items from right to left in a set number of rows, cycling through a list of
 * strings. setData resets the flags and starts one item per row; each item is placed at the screen
 * width and animated left by the screen width plus its own width at a constant pixel speed. Once
 * an item has moved far enough to leave a gap of mLeftMargin behind it, its update listener starts
 * the next item in the same row, so each row is a chain of items. Finished items return to a cache
 * for reuse, and cancelAnimation stops every chain and clears all state.
 */
package com.vivo.adsdk.ads.unified.nativead.view.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HBarrageView extends FrameLayout {

    private List<String> mBarrageInfoList = new ArrayList<>();
    private List<ItemBarrage> mCacheViewList = new ArrayList<>();
    /**
     * Running animators keyed by their item, so cancelAnimation can reach them; each item's end
     * listener removes its entry.
     */
    private ConcurrentHashMap<ItemBarrage, ObjectAnimator> mAnimatorMap = new ConcurrentHashMap<>();

    /**
     * Horizontal gap in pixels between an item's right edge and the next item in the same row.
     */
    private int mLeftMargin = 30;
    private int mTopMargin = 10;
    private int mLines = 2;
    private int mScreenWidth = 0;
    /**
     * Index of the next string to show; wraps to 0 when it reaches the list size.
     */
    private int mCurrentPosition = 0;
    //水平速度
    private float mSpeed = DensityUtils.dp2px(getContext(), 72);
    //第二行是否已设置过首次延时
    private boolean isFirst = false;
    //是否暂停，
    private boolean isStop = false;
    private WeakReference<BarrageItemClickCallback> mBarrageItemClickCallback = null;

    public HBarrageView(Context context) {
        super(context);
    }

    public HBarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HBarrageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取屏幕的宽度
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Only this constructor reads the display width; the other two leave mScreenWidth at 0
        // until setScreenWidth is called.
        mScreenWidth = metrics.widthPixels;
    }

    /**
     * 获取发布弹幕的消息列表
     */
    public void addData(ArrayList<String> data) {
        // Appends to the cycled list without adding views; rows already scrolling pick up the new
        // strings as mCurrentPosition advances.
        mBarrageInfoList.addAll(data);
    }

    /**
     * 停止弹幕滚动，缓存数据清空
     */
    public void cancelAnimation() {
        isStop = true;
        //1.暂停所有动画
        if (!mAnimatorMap.isEmpty()) {
            // Cancelling can run an item's end listener, which removes its entry from this map
            // during the loop; ConcurrentHashMap iterators tolerate that.
            for (Map.Entry<ItemBarrage, ObjectAnimator> entry : mAnimatorMap.entrySet()) {
                ObjectAnimator value = entry.getValue();
                value.cancel();
            }
        }
        //2.移除所有view
        removeAllViews();
        //3.清空数据
        mCacheViewList.clear();
        mBarrageInfoList.clear();
        mCurrentPosition = 0;
    }

    /**
     * 开始弹幕滚动
     */
    public void setData(ArrayList<String> data) {
        isStop = false;
        isFirst = false;
        mBarrageInfoList.clear();
        mBarrageInfoList.addAll(data);
        initData();
    }

    /**
     * 初始化数据，以及view的添加
     */
    private void initData() {
        // Without this check initView would index into an empty list.
        if (mBarrageInfoList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mLines; i++) {
            initView(i);
        }
    }

    /**
     * 初始化view,传递行数
     */
    private void initView(int line) {
        //从缓存中更新子view
        ItemBarrage itemBarrage = null;
        if (!mCacheViewList.isEmpty()) {
            // Reuses the oldest cached item before inflating a new one.
            itemBarrage = mCacheViewList.get(0);
            mCacheViewList.remove(0);
        } else {
            itemBarrage = new ItemBarrage();
            itemBarrage.root = LayoutInflater.from(getContext()).
                    inflate(R.layout.view_barrage_item_normal_layout, null);
            itemBarrage.initView(getContext());
        }
        //更新数据
        if (mCurrentPosition >= mBarrageInfoList.size()) {
            mCurrentPosition = 0;
        }
        final ItemBarrage barrage = itemBarrage;
        barrage.textView.setText(mBarrageInfoList.get(mCurrentPosition));
        //测量子view的高度
        barrage.root.measure(0, 0);
        int itemHeight = barrage.root.getMeasuredHeight();
        final int itemWidth = barrage.root.getMeasuredWidth();
        LayoutParams params = new LayoutParams(itemWidth, itemHeight);
        //测量子view相对于父view的位置
        params.leftMargin = mScreenWidth;
        // Row offset example: item height 60 and top margin 10 put row 0 at 10 and row 1 at 80.
        params.topMargin = (itemHeight + mTopMargin) * line + mTopMargin;
        barrage.root.setLayoutParams(params);
        //填充view
        addView(barrage.root);
        //view 移动的动画
        int duration = mScreenWidth + itemWidth;
        ObjectAnimator animator = ObjectAnimator.ofFloat(barrage.root, "translationX", 0, -duration);
        mAnimatorMap.put(barrage, animator);// 保存动画，以便cancelAnimation停止滚动
        // Milliseconds at mSpeed px/s: 1080 + 300 = 1380 px at 216 px/s gives 6388 ms.
        animator.setDuration((int) Math.abs((duration / mSpeed) * 1000));
        animator.setInterpolator(new LinearInterpolator());
        // Only the first row-1 item after setData waits 500 ms, so the two rows do not start in
        // step; isFirst leaves later items in that row undelayed.
        if (line == 1) {
            //第二行的需要加载延时
            if (!isFirst) {
                isFirst = true;
                animator.setStartDelay(500);
            }
        }
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                // True once the item has moved left by its width plus mLeftMargin. The listener is
                // removed first so each item starts only one successor, and isStop keeps a
                // cancelled view from refilling.
                if (animatedValue + itemWidth + mLeftMargin <= 0) {
                    animator.removeAllUpdateListeners();
                    if (!isStop) {
                        initView(line);
                    }
                }
            }
        });
        final ItemBarrage finalItemBarrage = itemBarrage;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCacheViewList.add(finalItemBarrage);
                mAnimatorMap.remove(finalItemBarrage);
                removeView(finalItemBarrage.root);
            }
        });
        // Advanced after the text is taken, so the next item in any row shows the following
        // string.
        mCurrentPosition++;
    }

    public void setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.mLeftMargin = leftMargin;
    }

    /**
     * Read only by initData, so a change takes effect on the next setData.
     */
    public void setLines(int line) {
        this.mLines = line;
    }

    /**
     * Pixels per second; each duration is computed when its item starts, so the change applies
     * only to items started afterwards.
     */
    public void setScrollSpeed(float speed) {
        this.mSpeed = speed;
    }

    public void setItemClickCallback(BarrageItemClickCallback callback) {
        this.mBarrageItemClickCallback = new WeakReference<>(callback);
    }

    /**
     * Used both as each item's starting left margin and in its travel distance.
     */
    public void setScreenWidth(int screenWidth) {
        this.mScreenWidth = screenWidth;
    }

    interface BarrageItemClickCallback {
        void clickBarrageItem(String data);
    }
}
