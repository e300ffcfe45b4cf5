/*
 * Computes hover hot-spot and outer rectangles for TargetView items stored in a map, each key a
 * view and each value a list of TargetView. refreshHotSpots walks the whole map. It first rebuilds
 * the lists for recognised title-bar keys through the update methods, then passes each visible
 * item to updateTargetPosition; refreshViewHotSpots does the same for one key. Hidden items,
 * meaning not VISIBLE or with alpha 0, get both rectangles emptied instead. isViewObscured and
 * isOverlapEnough are standalone checks of whether a view is fully on screen, enabled and not
 * covered by an interactive later sibling.
 */
package hover;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vivo.widget.hover.scene.SegmentScene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 悬停逻辑点更新目标对象位置抽象类
 */
public abstract class HoverTargets {

    private static int dpToPx(int dp) {
        // Rounds dp times the system display density. For example, 36 dp at density 2.75 gives 99
        // px.
        return Math.round((float) dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 判断是否足够重叠覆盖(30%)
     */
    public static boolean isOverlapEnough(Rect currentRect, Rect brotherRect) {
        // Overlap counts as enough when the intersection covers at least 30% of currentRect's
        // area, not of brotherRect's.
        boolean ret = false;

        // Rect.intersects is false for rectangles that only share an edge, so the result then
        // stays false.
        if (Rect.intersects(currentRect, brotherRect)) {
            final double PERCENTAGE_INTERSECT = 0.3;
            // The intersection is built from the larger of the near edges and the smaller of the
            // far edges.
            final Rect result = new Rect(Math.max(currentRect.left, brotherRect.left), Math.max(currentRect.top, brotherRect.top),
                    Math.min(currentRect.right, brotherRect.right), Math.min(currentRect.bottom, brotherRect.bottom));

            // For example, a 100×100 current rect with a 50×60 intersection gives 3000 ≤ 3000, so
            // the result is true. A 50×59 intersection gives 2950 and false.
            ret = currentRect.width() * currentRect.height() * PERCENTAGE_INTERSECT <= result.width() * result.height();
        }

        return ret;
    }

    /**
     * 判断控件是否被遮挡
     */
    public static boolean isViewObscured(View currentView) {
        // The view counts as obscured if it is clipped, disabled, has a hidden ancestor, or is
        // covered enough by an interactive sibling later in child order.
        Rect currentViewRect = new Rect();

        // 获取自身在屏幕坐标系中的可见部分
        boolean partVisible = currentView.getGlobalVisibleRect(currentViewRect);

        // 判断是否控件全部显示
        boolean totalHeightVisible = currentViewRect.bottom - currentViewRect.top >= currentView.getMeasuredHeight();
        // A view measured 200 px tall with only 150 px visible fails this check, so it counts as
        // obscured.
        boolean totalWidthVisible = currentViewRect.right - currentViewRect.left >= currentView.getMeasuredWidth();
        // Any clipping, or no visible part at all, decides the result at once and skips the
        // sibling checks.
        boolean totalViewVisible = partVisible && totalHeightVisible && totalWidthVisible;

        if (!totalViewVisible) {
            if (HoverLog.isEnabled()) {
                HoverLog.debug("totalViewVisible false, target = " + currentView + ", partVisible : " + partVisible +
                        ", totalHeightVisible : " + totalHeightVisible + ", totalWidthVisible : " + totalWidthVisible +
                        ", currentViewRect : " + currentViewRect + ", view.getMeasuredHeight() : " + currentView.getMeasuredHeight() +
                        ", view.getMeasuredWidth() : " + currentView.getMeasuredWidth() + ", view.getTranslationX() : " + currentView.getTranslationX() +
                        ", view.getTranslationY() : " + currentView.getTranslationY());
            }
        } else {
            // Fills a fresh Rect with the same global visible rect, for use in the sibling overlap
            // tests.
            Rect viewRect = new Rect();
            currentView.getGlobalVisibleRect(viewRect);

            // 自下向上判断,是否被上层的兄弟view覆盖
            View checkView = currentView;
            // Climbs one ancestor at a time, testing only siblings with a higher child index at
            // each level. It stops when the parent is not a ViewGroup, for example at the view
            // root.
            while (checkView.getParent() instanceof ViewGroup) {
                ViewGroup currentParent = (ViewGroup) checkView.getParent();

                if (currentParent.getVisibility() != View.VISIBLE) {
                    // 父view不可见, 视为被遮挡
                    if (HoverLog.isEnabled()) {
                        HoverLog.debug("parent not visible, target = " + currentView + ", parent = " + currentParent);
                    }

                    totalViewVisible = false;
                    break;
                }

                // Siblings are compared with this view's original rect at every level, not with
                // the current ancestor's rect.
                int startIndex = currentParent.indexOfChild(checkView);
                for (int i = startIndex + 1; i < currentParent.getChildCount(); i++) {
                    View brotherView = currentParent.getChildAt(i);

                    // 跳过不可见的兄弟view
                    if (brotherView != null && brotherView.getVisibility() != View.VISIBLE) {
                        continue;
                    }

                    Rect brotherViewRect = new Rect();
                    brotherView.getGlobalVisibleRect(brotherViewRect);

                    // The sibling must cover 30% of this view's area, and it counts only if it is
                    // clickable, long-clickable or focusable.
                    if (isOverlapEnough(viewRect, brotherViewRect)) {
                        if (brotherView.isClickable() || brotherView.isLongClickable() || brotherView.isFocusable()) {
                            // 可操作的兄弟view覆盖了自己,否则可能只是装饰view
                            totalViewVisible = false;

                            if (HoverLog.isEnabled()) {
                                String filter = "intersect, target = ";
                                HoverLog.debug(filter + currentView + ", brother = " + brotherView + ", viewRect:" + viewRect + ", otherViewRect:" + brotherViewRect);
                            }
                            break;
                        }
                    }
                }

                // Stops climbing once the view is covered. Otherwise it moves up, so the
                // ancestor's own later siblings are checked next.
                if (!totalViewVisible) {
                    break;
                }
                checkView = currentParent;
            }

            // 不可用的控件同样视为被遮挡
            if (totalViewVisible && !currentView.isEnabled()) {
                totalViewVisible = false;
                if (HoverLog.isEnabled()) {
                    HoverLog.debug("isViewCovered, isEnabled false : " + currentView);
                }
            }
        }
        // Returns true when obscured, the inverse of the visibility flag built above.
        return !totalViewVisible;
    }

    /**
     * 根据网格特征更新目标控件在布局中的整体位置信息
     *
     * @param rootViewGroup 根view容器
     * @param shouldHoverTargets 以指定view为主键的交互对象集合
     */
    public static void refreshHotSpots(ViewGroup rootViewGroup, Map shouldHoverTargets) {
        // A null root or a null or empty map is logged, and the call then returns with every entry
        // left untouched.
        if (rootViewGroup == null || shouldHoverTargets == null || shouldHoverTargets.isEmpty()) {
            HoverLog.error("Illegal params, can't compute!");
            return;
        }

        // 根容器处于不可见状态,清空这个collection的所有数据
        if (rootViewGroup.getVisibility() != View.VISIBLE || rootViewGroup.getAlpha() == 0) {
            // Empties both rectangles of every item in every list, so nothing is hoverable while
            // the root is hidden or fully transparent.
            for (Object o : shouldHoverTargets.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                List targetViews = (List) entry.getValue();
                if (null == targetViews || targetViews.isEmpty()) {
                    HoverLog.info("The collection of " + entry.getKey() + " is empty!");
                    continue;
                }

                for (Object targetView : targetViews) {
                    TargetView view = (TargetView) targetView;
                    if (null == view) {
                        continue;
                    }

                    // 设置成不可见
                    view.getHotSpot().setEmpty();
                    view.getOuterRect().setEmpty();
                    HoverLog.debug(view.getTargetView() + " shouldn't show, reset position!");
                }
            }

            return;
        }

        Rect rootRect = new Rect();
        // The root's global visible rect is the origin for every hot-spot, because
        // updateTargetPosition subtracts its left and top.
        rootViewGroup.getGlobalVisibleRect(rootRect);
        for (Object o : shouldHoverTargets.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            View key = (View) entry.getKey();
            // Null keys are skipped, since the title checks and logging below need a real view.
            if (null == key) {
                continue;
            }

            // 系统标题栏 特殊处理
            if (HoverViewChecks.isSystemTitleView(key)) {
                // The three update methods clear and refill the list already stored under the key,
                // or store a new one when it was null. That is why the list is read from the entry
                // only after these calls. A key that matches more than one check is rebuilt by
                // each matching method in turn.
                updateSystemTitleView(key, shouldHoverTargets);
            }

            // 定制标题栏 特殊处理
            if (HoverViewChecks.isCustomTitleView(key)) {
                updateCustomTitleView(key, shouldHoverTargets);
            }

            // 导航标题栏 特殊处理
            if (HoverViewChecks.isVToolbar(key)) {
                updateNavigationTitle(key, shouldHoverTargets);
            }

            List targetViews = (List) entry.getValue();
            // A key whose list is null or empty is only logged, and its entry is left as it is.
            if (null == targetViews || targetViews.isEmpty()) {
                HoverLog.debug("The collection of " + key + " is empty!");
                continue;
            }

            int indexSize = targetViews.size();
            HoverLog.debug("The collection of key is " + key);
            // Uses an index loop because updateTargetPosition writes back into the list by
            // position.
            for (int i = 0; i < indexSize; i++) {
                TargetView targetView = (TargetView) targetViews.get(i);
                if (null == targetView) {
                    continue;
                }

                View targetViewView = targetView.getTargetView();
                // Items whose wrapped view is null keep their previous rectangles.
                if (null == targetViewView) {
                    continue;
                }

                // 控件不可见, 位置置空
                if (targetViewView.getVisibility() != View.VISIBLE || targetViewView.getAlpha() == 0) {
                    ((TargetView) targetViews.get(i)).getHotSpot().setEmpty();
                    ((TargetView) targetViews.get(i)).getOuterRect().setEmpty();
                    HoverLog.debug(targetViewView + " not show, reset position!");
                    continue;
                }

                // 系统标题栏上带文字的按钮, 位置置空
                if (HoverViewChecks.isSystemTitleView(key) && targetViewView instanceof Button && !TextUtils.isEmpty(((Button) targetViewView).getText())) {
                    ((TargetView) targetViews.get(i)).getHotSpot().setEmpty();
                    ((TargetView) targetViews.get(i)).getOuterRect().setEmpty();
                    HoverLog.debug(targetViewView + " is text button, reset position!");
                    continue;
                }

                // 更新显示内容位置信息
                updateTargetPosition(targetViewView, targetViews, i, rootRect);
            }

            // Writes the same list back under the same key. Its items were already changed in
            // place.
            shouldHoverTargets.put(key, targetViews); // 更新整体map集合
        }
    }

    /**
     * 根据网格特征更新目标控件在布局中的整体位置信息(指定元素刷新)
     */
    public static void refreshViewHotSpots(ViewGroup rootViewGroup, View targetView, Map shouldHoverTargets, boolean showTarget) {
        // Besides the null and empty checks, the view must already be a key in the map, otherwise
        // nothing changes.
        if (rootViewGroup == null || targetView == null || shouldHoverTargets == null || shouldHoverTargets.isEmpty() || !shouldHoverTargets.containsKey(targetView)) {
            HoverLog.error("Illegal params, can't compute!");
            return;
        }

        List targetViews = (List) shouldHoverTargets.get(targetView);
        if (null == targetViews || targetViews.isEmpty()) {
            HoverLog.debug("The collection of " + targetView + " is empty!");
            return;
        }

        // 根容器处于不可见状态,清空这个collection的所有数据
        if (!showTarget ||
                rootViewGroup.getVisibility() != View.VISIBLE || rootViewGroup.getAlpha() == 0 ||
                !targetView.isShown()) {
            for (Object targetViewItem : targetViews) {
                TargetView view = (TargetView) targetViewItem;

                // 设置成不可见
                view.getHotSpot().setEmpty();
                view.getOuterRect().setEmpty();
                HoverLog.debug(view.getTargetView() + " shouldn't show, reset position!");
            }

            return;
        }

        Rect rootRect = new Rect();
        rootViewGroup.getGlobalVisibleRect(rootRect);

        int indexSize = targetViews.size();
        HoverLog.debug("The collection of key is " + targetView);
        // Unlike refreshHotSpots, this does not rebuild title-bar lists first, so it uses the
        // items exactly as stored.
        for (int i = 0; i < indexSize; i++) {
            TargetView scopeTargetView = (TargetView) targetViews.get(i);

            View targetViewView = scopeTargetView.getTargetView();
            if (null == targetViewView) {
                continue;
            }

            // 控件不可见, 位置置空
            if (targetViewView.getVisibility() != View.VISIBLE || targetViewView.getAlpha() == 0) {
                ((TargetView) targetViews.get(i)).getHotSpot().setEmpty();
                ((TargetView) targetViews.get(i)).getOuterRect().setEmpty();
                HoverLog.debug(targetViewView + " not show, reset position!");
                continue;
            }

            // 系统标题栏上带文字的按钮, 位置置空
            if (HoverViewChecks.isSystemTitleView(targetView) && targetViewView instanceof Button && !TextUtils.isEmpty(((Button) targetViewView).getText())) {
                ((TargetView) targetViews.get(i)).getHotSpot().setEmpty();
                ((TargetView) targetViews.get(i)).getOuterRect().setEmpty();
                HoverLog.debug(targetViewView + " is text button, reset position!");
                continue;
            }

            // 更新显示内容位置信息
            updateTargetPosition(targetViewView, targetViews, i, rootRect);
        }

        // Writes back the list that was modified in place, under the same key.
        shouldHoverTargets.put(targetView, targetViews); // 更新整体map集合
    }

    /**
     * 获取指定控件的显示区域并根据网格数为TargetView对象更新网格数据
     *
     * @param targetView        指定控件(被悬停的目标元素)
     * @param targetViews       视图目标容器
     * @param position          需要更新的索引下标
     * @param decorPosition     顶级窗口的区域
     */
    private static void updateTargetPosition(View targetView, List targetViews, int position, Rect decorPosition) {
        // 1 计算数据
        Rect out = new Rect();
        // A clipped visible rect is re-centred at full measured size. For example, a 100×100 view
        // clipped to (0,0,100,50) becomes (0,-25,100,75); an odd width such as 101 shrinks to 100
        // because of the halving.
        targetView.getGlobalVisibleRect(out); // 可见区域矩形, 坐标针对整个顶级窗口
        //keep raw out
        Rect oldOut = new Rect(out);
        // 1.1 以可见区域中心和测量尺寸得到控件区域
        out.set(out.centerX() - targetView.getMeasuredWidth() / 2,
                out.centerY() - targetView.getMeasuredHeight() / 2,
                out.centerX() + targetView.getMeasuredWidth() / 2,
                out.centerY() + targetView.getMeasuredHeight() / 2);

        // 重新计算在窗口坐标
        int hotSpotLeft = out.left - decorPosition.left;
        // Converts to root-relative coordinates by subtracting the root's global left and top.
        int hotSpotTop = out.top - decorPosition.top;
        // Right and bottom are rebuilt from the measured size rather than from out's edges, so the
        // hot-spot keeps the full odd width.
        int hotSpotRight = hotSpotLeft + targetView.getMeasuredWidth();
        int hotSpotBottom = hotSpotTop + targetView.getMeasuredHeight();

        // 2 更新数据
        // 2.1 控件的显示区域（Android SDK 坐标系统以左上角为原点），更新TargetView的网格集合的HotSpot
        ((TargetView) targetViews.get(position)).setHotSpot(Math.max(0, hotSpotLeft),
                Math.max(0, hotSpotTop), Math.max(0, hotSpotRight), Math.max(0, hotSpotBottom));
        // 2.2 若外观矩形存在, 以显示矩形中心为基准扩展/压缩
        int targetBoxWidth = ((TargetView) targetViews.get(position)).getWidth();
        // The outer rect starts from the unclamped hot-spot values. A non-zero box width or height
        // from the TargetView replaces that axis with a span of that size centred on the hot-spot.
        int targetBoxHeight = ((TargetView) targetViews.get(position)).getHeight();
        if (targetBoxWidth != 0) {
            // For example, a hot-spot spanning x 10 to 110 with box width 36 has centre 60, so the
            // outer rect spans 42 to 78.
            int centerX = (hotSpotRight - hotSpotLeft) / 2 + hotSpotLeft;
            int halfBoxWidth = targetBoxWidth / 2;
            hotSpotLeft = centerX - halfBoxWidth;
            hotSpotRight = centerX + halfBoxWidth;
        }
        // A zero box height keeps the hot-spot's own top and bottom for the outer rect.
        if (targetBoxHeight != 0) {
            int centerY = (hotSpotBottom - hotSpotTop) / 2 + hotSpotTop;
            int halfBoxHeight = targetBoxHeight / 2;
            hotSpotTop = centerY - halfBoxHeight;
            hotSpotBottom = centerY + halfBoxHeight;
        }
        // 防越界
        ((TargetView) targetViews.get(position)).setOuterRect(Math.max(0, hotSpotLeft),
                Math.max(0, hotSpotTop),
                Math.max(0, hotSpotRight),
                Math.max(0, hotSpotBottom));

        // Skips building the long debug string when logging is off.
        if (HoverLog.isEnabled()) {
            HoverLog.debug("index " + position + ", " + targetView
                    + ", hotSpot = " + ((TargetView) targetViews.get(position)).getHotSpot()
                    + ", outer = " + ((TargetView) targetViews.get(position)).getOuterRect()
                    + ", out = " + out
                    + ", decorPosition = " + decorPosition + ", oldOut = " + oldOut);
        }
    }

    /**
     * 更新当前的整体布局对象的孩子控件的悬停对象集合的目标矩阵
     * @param viewGroup 指定的布局对象
     * @param targetViews 此布局中的所有孩子控件的悬停对象集合
     * @param targetBoxWidth 外观矩形的宽度
     * @param targetBoxHeight 外观矩形的高度
     */
    public static void updateChildrenPositions(ViewGroup viewGroup, List targetViews, int targetBoxWidth, int targetBoxHeight) {
        // A hidden or fully transparent parent empties every item and returns before any position
        // work.
        if (viewGroup.getVisibility() != View.VISIBLE || viewGroup.getAlpha() == 0) {
            int targetSize = targetViews.size();
            for (int i = 0; i < targetSize; i++) {
                TargetView targetView = (TargetView) targetViews.get(i);

                targetView.getHotSpot().setEmpty();
                targetView.getOuterRect().setEmpty();
            }

            HoverLog.debug("The parent not show!");
            return;
        }

        Rect decorPosition = new Rect();
        int[] location = new int[2];
        // The reference rect is the parent's window location plus its measured size. Results are
        // therefore relative to viewGroup, not to a root's global visible rect as in
        // updateTargetPosition.
        viewGroup.getLocationInWindow(location);

        int left = location[0];
        int top = location[1];
        decorPosition.set(left, top, left + viewGroup.getMeasuredWidth(), top + viewGroup.getMeasuredHeight());

        int targetSize = targetViews.size();
        for (int i = 0; i < targetSize; i++) {
            TargetView targetView = (TargetView) targetViews.get(i);
            View target = targetView.getTargetView();
            if (target.getVisibility() != View.VISIBLE || target.getAlpha() == 0) {
                targetView.getHotSpot().setEmpty();
                targetView.getOuterRect().setEmpty();

                HoverLog.debug("The child = " + target + ", not show!");
                continue;
            }

            int[] localLocation = new int[2];
            target.getLocationInWindow(localLocation);

            // 若控件设置了缩放比例， 计算出最终的显示区域
            int scaledWidth = (int) (target.getMeasuredWidth() * target.getScaleX());
            int scaledHeight = (int) (target.getMeasuredHeight() * target.getScaleY());

            // 1 以缩放后的中心和测量尺寸得到矩形, getLocationInWindow 返回基于窗口的坐标
            int horizontalCenter = scaledWidth / 2 + localLocation[0];
            int verticalCenter = scaledHeight / 2 + localLocation[1];
            int halfMeasuredWidth = target.getMeasuredWidth() / 2;
            int halfMeasuredHeight = target.getMeasuredHeight() / 2;
            Rect outRect = new Rect();
            outRect.set(horizontalCenter - halfMeasuredWidth, verticalCenter - halfMeasuredHeight,
                    horizontalCenter + halfMeasuredWidth, verticalCenter + halfMeasuredHeight);

            // 2 换算为相对父容器的坐标
            int finalX = outRect.left - decorPosition.left;
            int finalY = outRect.top - decorPosition.top;
            int finalX2 = finalX + outRect.width();
            // Width and height come from outRect, so an odd measured size loses one pixel to the
            // halving above.
            int finalY2 = finalY + outRect.height();

            // 控件的显示区域（Android SDK 坐标系统以左上角为原点）
            targetView.setHotSpot(finalX, finalY, finalX2, finalY2);

            // 若外观矩形存在, 以热区中心为基准扩展/压缩
            if (targetBoxWidth != 0) {
                // 若外观矩形宽度有效
                finalX = targetView.getHotSpot().centerX() - targetBoxWidth / 2;
                finalX2 = targetBoxWidth / 2 + targetView.getHotSpot().centerX();
            }

            // A zero box width or height leaves that axis of the outer rect equal to the hot-spot.
            if (targetBoxHeight != 0) {
                // 若外观矩形高度有效
                finalY = targetView.getHotSpot().centerY() - targetBoxHeight / 2;
                finalY2 = targetBoxHeight / 2 + targetView.getHotSpot().centerY();
            }

            // Unlike updateTargetPosition, neither rectangle is clamped at 0 here, so parts left
            // of or above the parent stay negative.
            targetView.setOuterRect(finalX, finalY, finalX2, finalY2);

            HoverLog.debug("parent = " + viewGroup
                    + ", target = " + target
                    + ", hotSpot = " + targetView.getHotSpot()
                    + ", outer = " + targetView.getOuterRect());
        }
    }

    /**
     * 更新系统标题栏对应的数据
     * 因为原生view结构的限制需要特殊处理数据导航的数据
     *
     * @param titleView         已校验的根view
     * @param hoverTargetsMap   关于交互的配置信息
     */
    public static void updateSystemTitleView(View titleView, Map hoverTargetsMap) {
        // Acts only when the view passes the system-title check and is already a map key, so the
        // stored list can be rebuilt in place.
        boolean logicErrorCheckCondition = !HoverViewChecks.isSystemTitleView(titleView) || !hoverTargetsMap.containsKey(titleView);
        if (logicErrorCheckCondition) {
            HoverLog.error("Illegal params, can't update BbkTitleView!");
            return;
        }

        ViewGroup title = (ViewGroup) titleView;
        List targetViews = (List) hoverTargetsMap.get(titleView);
        if (targetViews == null) {
            targetViews = new ArrayList();
        }
        // Clears the existing list and refills it, discarding any previously computed positions
        // for this key.
        targetViews.clear();

        // 取第 2、3 个子容器中的控件
        ViewGroup innerPanel = (ViewGroup) title.getChildAt(1);
        // getChildAt returns null for an index past the end, so a title with fewer than three
        // children just contributes fewer targets.
        ViewGroup titleSide = (ViewGroup) title.getChildAt(2);
        // One SegmentScene is shared by every TargetView built in this call, and each TargetView
        // gets the title view as its last argument.
        SegmentScene scene = new SegmentScene();
        if (null != innerPanel) {
            for (int i = 0; i < innerPanel.getChildCount(); i++) {
                View child = innerPanel.getChildAt(i);
                TargetView targetView = new TargetView(child, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, scene, title);
                targetViews.add(targetView);
            }
        }

        if (null != titleSide) {
            for (int i = 0; i < titleSide.getChildCount(); i++) {
                View child = titleSide.getChildAt(i);
                TargetView targetView = new TargetView(child, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, scene, title);
                targetViews.add(targetView);
            }
        }

        // 放入集合
        hoverTargetsMap.put(titleView, targetViews);
        // The logged size is the number of direct children gathered from the two containers.
        HoverLog.debug("Update BbkTitleView = " + titleView + ", size is = " + targetViews.size());
    }

    /**
     * 更新VToolbar组件对应的数据
     * 因为原生view结构的限制需要特殊处理数据导航的数据
     *
     * @param toolbarView      外层view 即VToolbar
     * @param hoverTargetsMap   集合
     */
    public static void updateVToolbar(View toolbarView, Map hoverTargetsMap) {
        // Uses isVToolbarInternal, a different check from the isVToolbar that refreshHotSpots uses
        // to route to updateNavigationTitle. Nothing in this class calls this method.
        boolean logicErrorCheckCondition = !HoverViewChecks.isVToolbarInternal(toolbarView) || !hoverTargetsMap.containsKey(toolbarView);
        if (logicErrorCheckCondition) {
            HoverLog.error("Illegal params, can't update VToolbar!");
            return;
        }

        ViewGroup title = (ViewGroup) toolbarView;
        List targetViews = (List) hoverTargetsMap.get(toolbarView);
        if (targetViews == null) {
            targetViews = new ArrayList();
        }
        targetViews.clear();

        SegmentScene scene = new SegmentScene();
        View backButton = null;
        View actionMenuView = null;

        // Scans every direct child. When several children match a role, the last one found is
        // kept.
        int position = 0;
        while (position < title.getChildCount()) {
            View target = title.getChildAt(position);
            if (HoverViewChecks.isAppCompatImageButton(target)) {
                backButton = target;
            }

            if (HoverViewChecks.isVActionMenuViewInternalWidget(target)) {
                actionMenuView = target;
            }

            position++;
        }

        // The back button, if one was found, is added first, then each child of the menu view in
        // child order.
        if (null != backButton) {
            TargetView targetView =
                    new TargetView(backButton, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, title);
            targetViews.add(targetView);
        }

        // The instanceof test also rules out null, so a toolbar without a menu yields at most the
        // back button.
        if (actionMenuView instanceof ViewGroup) {
            ViewGroup actionMenuViewScope = (ViewGroup) actionMenuView;
            position = 0;
            while (position < actionMenuViewScope.getChildCount()) {
                View child = actionMenuViewScope.getChildAt(position);
                TargetView targetView = new TargetView(child, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, scene, title);
                targetViews.add(targetView);
                position++;
            }
        }

        // 放入集合
        hoverTargetsMap.put(toolbarView, targetViews);
        // The size is zero when neither a back button nor a menu view matched.
        HoverLog.debug("Update VToolbar = " + toolbarView + ", size is " + targetViews.size());
    }

    /**
     * 更新定制标题栏组件对应的数据
     * 因为原生view结构的限制, 可能需要特殊处理数据导航的数据
     *
     * @param toolbarView       外层view 即定制标题栏
     * @param hoverTargetsMap   集合
     */
    public static void updateCustomTitleView(View toolbarView, Map hoverTargetsMap) {
        // Same flow as updateVToolbar, but gated by isCustomTitleView and with the menu matched by
        // isActionMenuViewInternal.
        boolean logicErrorCheckCondition = !HoverViewChecks.isCustomTitleView(toolbarView) || !hoverTargetsMap.containsKey(toolbarView);
        if (logicErrorCheckCondition) {
            HoverLog.error("Illegal params, can't update VivoTitleView!");
            return;
        }

        ViewGroup title = (ViewGroup) toolbarView;
        List targetViews = (List) hoverTargetsMap.get(toolbarView);
        if (targetViews == null) {
            targetViews = new ArrayList();
        }
        targetViews.clear();

        SegmentScene scene = new SegmentScene();
        View backButton = null;
        View actionMenuView = null;

        // As in the other title methods, the last matching child wins for each role.
        int position = 0;
        while (position < title.getChildCount()) {
            View target = title.getChildAt(position);
            if (HoverViewChecks.isAppCompatImageButton(target)) {
                backButton = target;
            }

            // A menu view that is not a ViewGroup is ignored by the instanceof test below.
            if (HoverViewChecks.isActionMenuViewInternal(target)) {
                actionMenuView = target;
            }

            position++;
        }

        if (null != backButton) {
            TargetView targetView =
                    new TargetView(backButton, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, title);
            targetViews.add(targetView);
        }

        if (actionMenuView instanceof ViewGroup) {
            ViewGroup actionMenuViewScope = (ViewGroup) actionMenuView;
            position = 0;
            while (position < actionMenuViewScope.getChildCount()) {
                View child = actionMenuViewScope.getChildAt(position);
                TargetView targetView = new TargetView(child, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, scene, title);
                targetViews.add(targetView);
                position++;
            }
        }

        // 放入集合
        hoverTargetsMap.put(toolbarView, targetViews);
        HoverLog.debug("Update VivoTitleView = " + toolbarView + ", size is " + targetViews.size());
    }

    /**
     * 更新导航标题栏对应的数据
     * 因为原生view结构的限制需要特殊处理数据导航的数据
     *
     * @param navigationTitleView 已校验的根view
     * @param hoverTargetsMap 关于交互的配置信息
     */
    public static void updateNavigationTitle(View navigationTitleView, Map hoverTargetsMap) {
        // refreshHotSpots sends isVToolbar keys here. The menu is matched with
        // isVActionMenuViewLayout.
        boolean logicErrorCheckCondition = !HoverViewChecks.isVToolbar(navigationTitleView) || !hoverTargetsMap.containsKey(navigationTitleView);
        if (logicErrorCheckCondition) {
            HoverLog.error("Illegal params, can't update Navigation title!");
            return;
        }

        ViewGroup title = (ViewGroup) navigationTitleView;
        List targetViews = (List) hoverTargetsMap.get(navigationTitleView);
        if (targetViews == null) {
            targetViews = new ArrayList();
        }
        targetViews.clear();

        View backButton = null;
        View actionMenuView = null;

        SegmentScene scene = new SegmentScene();

        // Collects at most one back button and one menu view from the direct children, the last
        // match winning.
        int position = 0;
        while (position < title.getChildCount()) {
            View target = title.getChildAt(position);
            if (HoverViewChecks.isAppCompatImageButton(target)) {
                backButton = target;
            }

            if (HoverViewChecks.isVActionMenuViewLayout(target)) {
                actionMenuView = target;
            }

            position++;
        }

        if (null != backButton) {
            TargetView targetView =
                    new TargetView(backButton, dpToPx(36), dpToPx(36), dpToPx(8), 1f, scene, title);
            targetViews.add(targetView);
        }

        // A non-null match is cast to ViewGroup directly, and its children are added in order
        // after the back button.
        if (null != actionMenuView) {
            ViewGroup actionMenuViewScope = (ViewGroup) actionMenuView;
            position = 0;
            while (position < actionMenuViewScope.getChildCount()) {
                View child = actionMenuViewScope.getChildAt(position);
                TargetView targetView = new TargetView(child, dpToPx(36), dpToPx(36), dpToPx(8), 1.0f, scene, title);
                targetViews.add(targetView);

                position++;
            }
        }

        // 放入集合
        hoverTargetsMap.put(navigationTitleView, targetViews);
        // The list stored under the key now holds the back button first, followed by the menu
        // children.
        HoverLog.debug("Update NavigationTitle = " + navigationTitleView + ",  size is " + targetViews.size());
    }

}
