/*
 * Computes the top and bottom edge-blur alpha values for a RecyclerView and reports them through a
 * ScrollBlurCallback. The top side derives topOffset in one of two ways: from the
 * window-coordinate gap between the first item (plus its decoration offset) and the top view's
 * bottom, or from the top fixed height minus the vertical scroll offset. updateTopPercent then
 * maps topOffset onto a 0 to 1 ramp over edgeThreshold. The bottom side looks up the adapter's
 * last position and, when that item is laid out, turns its distance to the bottom view into
 * bottomOffset and bottomPercent. The layout manager is cached from the first public call.
 * calculateScroll reports clamped values directly, while calculateNestedScroll hands the stored
 * offsets and percents to ScrollBlurUtils.dispatchScrollBlur.
 */
package com.torviria.core.blur;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.R;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * 处理 RecyclerView 滚动时相关计算的辅助类。
 *
 */
public class RecycleViewScrollBlur {
    // 默认距离，以DP为单位并转换为像素
    public static final int defaultDistance = VPixelUtils.dp2Px(12f);
    // 初始距离，与默认距离相同
    public static final int initialDistance = defaultDistance;
    // 默认偏移量，以DP为单位并转换为像素
    public static final int defaultOffset = VPixelUtils.dp2Px(12f);

    // 模糊距离，默认值为初始距离
    private float blurDistance = initialDistance;
    // 边缘模糊的阈值距离（模糊距离的一半）
    private float edgeThreshold = VResUtils.dp2Px(6);
    // 记录RecyclerView的LayoutManager
    private RecyclerView.LayoutManager layoutManager;
    // 判断是否为旧版本的 ROM
    private final boolean isOldRom = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());
    // 底部偏移量
    private float bottomOffset = 0f;
    // 存储上一次的滚动位置
    private int scrollOffset;
    private DisplayMetrics displayMetrics;

    // 是否使用窗口坐标上的位置
    private boolean useLocationInWindow = false;
    // 顶部偏移量，初始值为0
    private float topOffset = 0f;
    // 顶部透明度，初始值为0
    private float topPercent = 0f;
    // 底部透明度，初始值为1
    private float bottomPercent = 1f;

    /**
     * 构造函数，初始化DisplayMetrics
     */
    public RecycleViewScrollBlur() {
        displayMetrics = new DisplayMetrics();
    }

    /**
     * 更新顶部透明度
     */
    private void updateTopPercent() {
        // Maps topOffset to an alpha. Example with edgeThreshold 18: an offset of 9 gives (18 - 9)
        // / 18 = 0.5. A negative offset means the first item has passed the top view, so the
        // result is opaque; an offset beyond the threshold is transparent.
        if (0 <= topOffset && topOffset <= edgeThreshold) {
            topPercent = (float) (Math.round(((edgeThreshold - topOffset) / edgeThreshold * 100.0)) / 100.0);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecycleViewScrollBlur", "The distance between RecyclerView and topView is 0-6dp, topPercent:" + topPercent);
            }
        } else if (topOffset < 0) {
            topPercent = 1f;
        } else {
            topPercent = 0f;
        }
    }

    /**
     * 更新底部透明度
     * @param bottomNavigationHeight 底部导航的高度
     * @param recyclerView RecyclerView 对象
     * @param bottomView 底部视图对象
     * @param isNestedScroll 是否为嵌套滚动的计算
     */
    private void updateBottomPercent(int bottomNavigationHeight, RecyclerView recyclerView, View bottomView, boolean isNestedScroll) {
        // Requires a public method to have cached the layout manager first. Returning here leaves
        // bottomPercent and bottomOffset at their previous values.
        if (layoutManager == null) {
            VLogUtils.d("VRecycleViewScrollBlur", "LayoutManager is null");
            return;
        }
        // With no items there is nothing under the bottom view, so it becomes transparent.
        if(recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0){
            bottomPercent = 0f;
            return;
        }
        // Uses the adapter's final position. findViewByPosition returns null when that item is not
        // currently laid out, and both branches below then report 1 (opaque).
        int lastVisibleItem = recyclerView.getAdapter().getItemCount() - 1;
        // getTop is relative to the bottom view's parent, so the non-window comparison only
        // matches up when that parent shares the RecyclerView's coordinate space.
        int childTopPosition = bottomView.getTop();

        View childView = layoutManager.findViewByPosition(lastVisibleItem);
        int childViewPosition = -1;
        int lastChildViewPosition = 0;
        int bottomViewLocationY = 0;
        if (useLocationInWindow) {
            if (childView == null) {
                bottomPercent = 1f;
                return;
            }
            int[] parentViewLocation = new int[2];
            childView.getLocationInWindow(parentViewLocation);
            int lastChildViewTop = parentViewLocation[1];
            int lastChildViewHeight = childView.getHeight();
            lastChildViewPosition = lastChildViewTop + lastChildViewHeight;

            int[] childViewLocation = new int[2];
            bottomView.getLocationInWindow(childViewLocation);
            bottomViewLocationY = childViewLocation[1];
        } else {
            if (childView == null) {
                bottomPercent = 1f;
                return;
            }
            // Both callers pass 0 for bottomNavigationHeight, so childViewPosition is simply the
            // last item's bottom.
            childViewPosition = childView.getBottom() - bottomNavigationHeight;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecycleViewScrollBlur", "bottomPosition:" + childViewPosition + ", lastChild.getBottom():" + childView.getBottom() + ", toolbarHeight:" + bottomNavigationHeight);
            }
        }

        // In nested mode the window gap is floored at 0 and a non-window overlap gives 0. Overlap
        // therefore maps to exactly 1 through the ramp rather than through the negative branch.
        if (isNestedScroll) {
            if (useLocationInWindow) {
                bottomOffset = Math.max(bottomViewLocationY - lastChildViewPosition, 0);
            } else if (childViewPosition < childTopPosition) {
                bottomOffset = childTopPosition - childViewPosition;
            } else {
                bottomOffset = 0;
            }
        } else if (useLocationInWindow) {
            bottomOffset = bottomViewLocationY - lastChildViewPosition;
        } else {
            bottomOffset = childTopPosition - childViewPosition;
        }
        // For example, a gap of 4 with a threshold of 18 gives 14 / 18 = 0.78 after rounding. A
        // negative gap (possible only in non-nested mode) is opaque.
        if (0 <= bottomOffset && bottomOffset <= edgeThreshold) {
            bottomPercent = (float) (Math.round(((edgeThreshold - bottomOffset) / edgeThreshold * 100.0)) / 100.0);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecycleViewScrollBlur", "The distance between RecyclerView and bottomView is 0-" + "12" + "dp, bottomPercent:" + bottomPercent);
            }
        } else if (bottomOffset < 0) {
            bottomPercent = 1f;
        } else {
            bottomPercent = 0f;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VRecycleViewScrollBlur", "calculateNestedScroll: lastChildBottom:" + lastChildViewPosition + ", bottomViewTop:" + bottomViewLocationY + ", bottomDistance = " + bottomOffset + ", bottomPercent=" + bottomPercent);
        }
    }

    /**
     * 获取RecyclerView的第一个子视图。
     *
     * @param recyclerView 要查找子视图的RecyclerView。
     * @return 第一个子视图，如果未找到则返回null。
     */
    private View findFirstChild(RecyclerView recyclerView) {
        // Returns null when no layout manager is cached, which callers treat as "no first child".
        if (layoutManager == null) {
            VLogUtils.d("VRecycleViewScrollBlur", "RecyclerView.LayoutManager is null");
            return null;
        }
        // Prefers adapter position 0. If it is not laid out, falls back to the first attached
        // child, whatever its adapter position.
        View childView = layoutManager.findViewByPosition(0);
        if (childView == null) {
            if (recyclerView != null) {
                childView = recyclerView.getChildAt(0);
            }
        }
        return childView;
    }

    /**
     * 获取itemDecoration的偏移量
     *
     * @param recyclerView 列表控制器
     * @param view item布局
     * @return 返回偏移量
     */
    private Rect getItemDecorationOffsets(RecyclerView recyclerView, View view) {
        // Every early exit returns an empty Rect, so height() adds 0 to the first child's top.
        Rect itemOffset = new Rect();
        if (view == null || recyclerView == null) {
            return itemOffset;
        }
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        if (itemDecorationCount <= 0) {
            return itemOffset;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return itemOffset;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
        // Only when this tag on the RecyclerView unboxes to true is the last decoration queried. A
        // missing or non-Boolean tag defaults to false.
        Object itemDecoration = VViewUtils.getTag(recyclerView, R.id.torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0);
        boolean isContain = VStringUtils.safeUnboxBoolean(itemDecoration, false);
        if (isContain) {
            RecyclerView.ItemDecoration lastDecoration = recyclerView.getItemDecorationAt(itemDecorationCount - 1);
            // Fills itemOffset using the item's layout position. Its height (top plus bottom
            // inset) is added to the first child's window top.
            lastDecoration.getItemOffsets(itemOffset, params.getViewLayoutPosition(), recyclerView);
        }
        return itemOffset;
    }

    /**
     * 计算嵌套滚动的顶部和底部透明度。
     *
     * @param recyclerView 需要监听的 RecyclerView 实例。
     * @param inWindowTopWindowHeight 窗口顶部的固定高度。
     * @param inWindowBottomWindowHeight 窗口底部的固定高度
     * @param topView 需要设置透明度的顶部视图。
     * @param bottomView 需要设置透明度的底部视图。
     * @param scrollYDelta 当前Y轴滚动的增量。
     * @param scrollTopBottomCallback 结果回调接口，用于传递计算出的顶部和底部的透明度。
     */
    public void calculateNestedScroll(RecyclerView recyclerView, int inWindowTopWindowHeight, int inWindowBottomWindowHeight, View topView, View bottomView
            , float scrollYDelta, ScrollBlurCallback scrollTopBottomCallback ) {
        // Unlike calculateScroll, this method requires a callback. Without one nothing is computed
        // or reported.
        if (recyclerView == null || scrollTopBottomCallback == null) {
            VLogUtils.e("VRecycleViewScrollBlur", "recyclerView is null");
            return;
        }
        if (layoutManager == null) {
            // Cached only once, so a layout manager set on the RecyclerView later is not picked
            // up.
            layoutManager = recyclerView.getLayoutManager();
        }
        // In window mode only topOffset is refreshed here, and updateTopPercent is not called.
        // Outside window mode topOffset keeps whatever the last calculateScroll stored.
        if (useLocationInWindow) {
            if (recyclerView.getAdapter() == null) {
                topPercent = 0f;
            } else if (recyclerView.getAdapter().getItemCount() <= 0 || !VViewUtils.isVisibilityAttach(recyclerView)) {
                topPercent = 0f;
            } else {
                View childView = findFirstChild(recyclerView);
                if (childView != null) {
                    int[] parentViewLocation = new int[2];
                    childView.getLocationInWindow(parentViewLocation);
                    int firstChildViewTop = parentViewLocation[1];
                    int offset = getItemDecorationOffsets(recyclerView, childView).height();
                    firstChildViewTop += offset;

                    int[] toolbarLocation = new int[2];
                    topView.getLocationInWindow(toolbarLocation);
                    int toolbarTop = toolbarLocation[1];
                    int toolbarHeight = topView.getMeasuredHeight();
                    int toolbarBottom = toolbarTop + toolbarHeight;

                    topOffset = firstChildViewTop - toolbarBottom;
                } else {
                    topPercent = 1f;
                }
            }
        }
        // With no adapter or no items, both edges are reported transparent directly and the
        // dispatch helper is skipped.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            topPercent = 0f;
            bottomPercent = 0f;
            scrollTopBottomCallback.onScrollTopCalculated(0f);
            scrollTopBottomCallback.onScrollBottomCalculated(bottomPercent);
        } else {
            if (bottomView != null) {
                // Refreshes bottomOffset and bottomPercent so the dispatch below sees current
                // bottom values.
                updateBottomPercent(0, recyclerView, bottomView, true);
            }
            // Passes the stored offsets, the pending delta, the threshold and the last computed
            // percents. Which values reach the callback is decided inside ScrollBlurUtils.
            ScrollBlurUtils.dispatchScrollBlur(useLocationInWindow, topOffset, bottomOffset, scrollYDelta, edgeThreshold, topPercent, bottomPercent, scrollTopBottomCallback);
        }
    }

    /**
     * 本方法用于计算 RecyclerView 滚动时的顶部和底部透明度。
     *
     * @param recyclerView 需要监听的 RecyclerView 实例。
     * @param topWindowFixedHeight 窗口顶部的固定高度。
     * @param bottomWindowFixedHeight 窗口底部的固定高度
     * @param topView 需要设置透明度的顶部视图。
     * @param bottomView 需要设置透明度的底部视图。
     * @param scrollTopBottomCallback 结果回调接口，用于传递计算出的顶部和底部视图的透明度。
     */
    public void calculateScroll(RecyclerView recyclerView, int topWindowFixedHeight, int bottomWindowFixedHeight, View topView, View bottomView,
                                ScrollBlurCallback scrollTopBottomCallback) {
        if (recyclerView == null) {
            VLogUtils.e("VRecycleViewScrollBlur", "recyclerView is null");
            return;
        }
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }

        if (topView != null) {
            // Total vertical scroll distance of the list from its start, stored in the field.
            scrollOffset = recyclerView.computeVerticalScrollOffset();
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecycleViewScrollBlur", "Scroll offset：" + scrollOffset);
            }

            if (recyclerView.getAdapter() == null) {
                topPercent = 0f;
            } else if (recyclerView.getAdapter().getItemCount() <= 0 || !VViewUtils.isVisibilityAttach(recyclerView)) {
                topPercent = 0f;
            } else {
                if (useLocationInWindow) {
                    View childView = findFirstChild(recyclerView);
                    if (childView != null) {
                        int[] parentViewLocation = new int[2];
                        childView.getLocationInWindow(parentViewLocation);
                        int firstChildViewTop = parentViewLocation[1];
                        int offset = getItemDecorationOffsets(recyclerView, childView).height();
                        firstChildViewTop += offset;

                        int[] toolbarLocation = new int[2];
                        topView.getLocationInWindow(toolbarLocation);
                        int toolbarTop = toolbarLocation[1];
                        int toolbarHeight = topView.getMeasuredHeight();
                        int toolbarBottom = toolbarTop + toolbarHeight;

                        // Example: first item window top 300 with no decoration offset, and a
                        // toolbar at 100 with height 190 (bottom 290). That gives an offset of 10,
                        // which maps to (18 - 10) / 18 = 0.44.
                        topOffset = firstChildViewTop - toolbarBottom;
                        updateTopPercent();
                    } else {
                        topPercent = 1f;
                    }
                } else {
                    //列表距离头部的偏移（计算打底值滑动过程中）
                    topOffset = topWindowFixedHeight - scrollOffset;
                    // Example: a top fixed height of 200 and a scroll offset of 195 give topOffset
                    // 5, which maps to 13 / 18 = 0.72. Once the offset exceeds 200, topOffset is
                    // negative and the top becomes opaque.
                    updateTopPercent();
                }
            }

            //更新透明值
            if(scrollTopBottomCallback != null){
                // The clamp and old-ROM snap overwrite the stored topPercent, and they run only
                // with a callback.
                topPercent = Math.min(topPercent, 1f);
                if(isOldRom){
                    topPercent = topPercent < 1f ? 0 :1f;
                }
                scrollTopBottomCallback.onScrollTopCalculated(topPercent);
            }

        }

        if (bottomView != null) {
            // Non-nested mode keeps negative bottom gaps, so overlap reaches the opaque branch
            // directly.
            updateBottomPercent(0, recyclerView, bottomView, false);
            if(scrollTopBottomCallback != null){
                // Clamped and snapped like the top; the stored bottomPercent holds the reported
                // value.
                bottomPercent = Math.min(bottomPercent, 1f);
                if(isOldRom){
                    bottomPercent = bottomPercent < 1f ? 0 :1f;
                }
                scrollTopBottomCallback.onScrollBottomCalculated(bottomPercent);
            }
        }
    }
}
