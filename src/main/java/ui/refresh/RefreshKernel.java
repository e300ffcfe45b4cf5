package ui.refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.torviria.widget.smartrefresh.constant.RefreshState;

/**
 * 刷新 Kernel 接口
 */
public interface RefreshKernel {
    /**
     * 初始化刷新状态
     *
     * @return kernel -------------------方便链式编程----------------------
     */
    RefreshKernel requestDefaultState();

    /**
     * 设置状态
     *
     * @return kernel -------------------方便链式编程----------------------
     */
    RefreshKernel setState(RefreshState state);

    /**
     * 执行滚动动画
     *
     * @return 动画
     */
    ValueAnimator animateSpinner(int targetPulling);

    /**
     * @return kernel -------------------方便链式编程----------------------
     */
    RefreshKernel animateFinish(final Animator animator, boolean success);

    /**
     * Returns the kernel so calls can be chained, like the other methods of this interface.
     */
    RefreshKernel animateReset(final Animator animator, boolean needAnimator);

    /**
     * @return 刷新布局
     */
    RefreshProperties getRefreshLayout();

    /**
     * Returns the kernel for chaining. noMoreData is passed along with the animator being started.
     */
    RefreshKernel startAnimator(final Animator animator, boolean noMoreData);

    /**
     * @return kernel -------------------方便链式编程----------------------
     */
    RefreshKernel finishAnimator(final Animator animator, boolean noMoreData);

    /**
     * Returns the kernel for chaining. The success flag is an int here, not a boolean as in
     * animateFinish.
     */
    RefreshKernel setLoadMoreFinished(int success, boolean fixedContentViewAnimator);

    /**
     * @param header 替换新的Header
     * @return kernel -------------------方便链式编程----------------------
     */
    RefreshKernel setRefreshComponent(RefreshComponent header, int extra);
}
