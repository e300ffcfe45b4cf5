/*
 * Pull-to-refresh header that plays Lottie animations for a SwipeToLoadLayout. onPrepare loads the
 * pull animation and sets refreshing, so onMove scrubs its progress by pull height relative to
 * refreshPosition. onRelease, or onMove coming to rest at height 0, switches to the looping
 * refresh animation and clears refreshing. onComplete hides the animation once, and onReset
 * reloads the pull animation and hides the area. The child views are found in onFinishInflate, so
 * they must exist in the inflated layout before any callback arrives.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.quadedor.vv.baselibrary.JsonFileConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.export.R;

/**
 * 继承SwipeToLoadLayout.RefreshTrigger接口和 SwipeToLoadLayout.SwipeTrigger接口来实现
 * 上下滑动刷新时的UI交互逻辑
 *
 */
public class VideoRefreshHeaderLayout extends FrameLayout
        implements SwipeToLoadLayout.RefreshTrigger, SwipeToLoadLayout.SwipeTrigger {

    /**
     * 刷新状态监听器
     */
    protected RefreshStatusListener refreshStatusListener;
    /**
     * 是否根据下拉距离更新动画进度
     */
    protected boolean refreshing;
    /**
     * 是否刷新完成标识
     */
    protected boolean refreshComplete;
    /**
     * 加载刷新区域View对象
     */
    protected View refreshingArea;
    /**
     * 加载动画控件对象
     */
    protected LottieAnimationView lottieView;
    /**
     * 沉浸式界面下拉刷新开始监听器
     */
    private PrepareRefreshListener prepareRefreshListener;
    /**
     * 触发刷新的位置，即刷新区域的高度
     */
    private float refreshPosition;
    /**
     * 视图的LayoutParams
     */
    private ViewGroup.MarginLayoutParams headerLayoutParams;

    /**
     * 只接收一个参数的构造函数
     *
     * @param context 上下文对象
     */
    public VideoRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    /**
     * 接收两个参数的构造函数
     *
     * @param context     上下文对象
     * @param attrs       属性值集合
     */
    public VideoRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 接收三个参数的构造函数
     *
     * @param context     上下文对象
     * @param attrs       属性值集合
     * @param defStyleAttr 默认样式属性
     */
    public VideoRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 从属性值中获取refresh_position属性，如果没有则设置默认值为150
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.UgcVideoRefreshHeaderLayout);
            if (ta != null) {
                // Defaults to 150 when the attribute is absent. onSizeChanged replaces the value
                // with the measured height only when it is 0.
                refreshPosition = ta.getFloat(
                        R.styleable.UgcVideoRefreshHeaderLayout_refresh_position, 150.0f);
            }

        } finally {
            if (ta != null) {
                // The TypedArray is recycled even if reading it fails.
                ta.recycle();
            }
        }

        // 允许执行绘制动作
        setWillNotDraw(false);
    }

    @Override
    public final void onPrepare() {
        VideoLog.debug("RefreshHeaderView", "onPrepare: ");
        showRefreshingArea();

        String fileName = JsonFileConfig.getInstance().getUgcPullFileName();
        lottieView.setAnimation(fileName);
        // Played once and scrubbed by onMove rather than run on its own.
        lottieView.setRepeatCount(0);
        refreshing = true;
        refreshingArea.setVisibility(VISIBLE);
    }

    @Override
    public final void onMove(int currentHeight, boolean shouldRefresh, boolean pureScroll) {
        // A height below 100 hides the animation, so a small pull shows nothing.
        if (currentHeight < 100) {
            lottieView.setVisibility(GONE);
        } else {
            lottieView.setVisibility(VISIBLE);
        }

        // The else branch is reached only for a pure scroll at height 0 with no refresh due. There
        // the refresh loop starts unless an animation is already playing.
        if (shouldRefresh || !pureScroll || currentHeight != 0) {
            float fraction;
            try {
                if (headerLayoutParams != null) {
                    // The pull is measured against the refresh position plus the header's top
                    // margin. Example: refreshPosition 150, topMargin 50 and height 100 give 0.5;
                    // a pull past 200 gives more than 1.
                    fraction = currentHeight / (refreshPosition + headerLayoutParams.topMargin);
                } else {
                    fraction = currentHeight / refreshPosition;
                }
            } catch (ArithmeticException e) {
                VideoLog.printStackTrace(e);
                fraction = 0;
            }

            // Progress follows the finger only until playRefreshAnimation clears refreshing.
            if (refreshing) {
                lottieView.setProgress(fraction);
            }
        } else if (!lottieView.isAnimating()) {
            VideoLog.debug("RefreshHeaderView", "onAutoRefreshing: ");
            playRefreshAnimation();
        }
    }

    @Override
    public final void onComplete(String textDes) {
        refreshing = false;
        // refreshComplete makes repeated calls do nothing until onReset clears it.
        if (refreshComplete) {
            return;
        }
        VideoLog.debug("RefreshHeaderView", "onComplete: ");
        lottieView.cancelAnimation();
        lottieView.setVisibility(GONE);
        refreshComplete = true;
    }

    /**
     * 显示加载刷新区域
     */
    private void showRefreshingArea() {
        refreshingArea.setVisibility(VISIBLE);
        lottieView.setVisibility(VISIBLE);
    }

    /**
     * 设置刷新位置
     *
     * @param refreshPosition 刷新位置
     */
    public void setRefreshPosition(int refreshPosition) {
        // Replaces the trigger position and zeroes the refreshing area's margins. The cast needs
        // FrameLayout params on that view.
        this.refreshPosition = refreshPosition;
        if (refreshingArea != null) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (LayoutParams) refreshingArea.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(0, 0, 0, 0);
                refreshingArea.setLayoutParams(layoutParams);
            }
        }
    }

    private void playRefreshAnimation() {
        // Clearing refreshing stops onMove from overwriting the looping animation's progress.
        refreshing = false;

        String fileName = JsonFileConfig.getInstance().getUgcRefreshFileName();
        lottieView.setAnimation(fileName);
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.playAnimation();
    }

    @Override
    public final void onRelease() {
        VideoLog.debug("RefreshHeaderView", "onRelease: ");
        playRefreshAnimation();
    }

    @Override
    public final void onRefresh() {
        VideoLog.debug("RefreshHeaderView", "onRefresh: ");
        showRefreshingArea();
    }

    @Override
    public final void onReset() {
        VideoLog.debug("RefreshHeaderView", "onReset: ");
        showRefreshingArea();
        // Stops the loop, reloads the pull animation for the next gesture, clears both flags and
        // hides the area.
        lottieView.cancelAnimation();
        String fileName = JsonFileConfig.getInstance().getUgcPullFileName();
        lottieView.setAnimation(fileName);
        refreshing = false;
        refreshComplete = false;
        refreshingArea.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 获取refreshingArea和lottieView
        refreshingArea = this.findViewById(R.id.refreshing_area);
        lottieView = this.findViewById(R.id.lottie_refresh_view);

        // The config sizes override the animation view's width and height only when both are
        // non-zero.
        int scrollPages = JsonFileConfig.getInstance().scrollPages;
        int scrollLimit = JsonFileConfig.getInstance().scrollLimit;
        if (scrollPages != 0 && scrollLimit != 0) {
            ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
            layoutParams.width = scrollPages;
            layoutParams.height = scrollLimit;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 获取自身的LayoutParams
        headerLayoutParams = (MarginLayoutParams) getLayoutParams();
        int marginHeight;
        if (headerLayoutParams != null) {
            marginHeight = getHeight() + headerLayoutParams.topMargin + headerLayoutParams.bottomMargin;
        } else {
            marginHeight = getHeight();
        }

        // refreshPosition为0，则设置为当前高度
        if (refreshPosition == 0) {
            // Example: a height of 120 with margins of 10 and 10 gives 140.
            refreshPosition = marginHeight;
        }
    }

    /**
     * 设置刷新状态监听器
     *
     * @param listener 刷新状态监听器
     */
    public void setOnRefreshStatusListener(RefreshStatusListener listener) {
    }

    /**
     * 刷新状态监听器
     */
    public interface RefreshStatusListener {

    }

    /**
     * 设置沉浸式界面下拉刷新开始监听器
     *
     * @param prepareRefreshListener 沉浸式界面下拉刷新开始监听器
     */
    public void setOnPrepareRefreshListener(PrepareRefreshListener prepareRefreshListener) {
    }

    /**
     * 沉浸式界面下拉刷新开始监听器接口
     */
    public interface PrepareRefreshListener {

    }
}
