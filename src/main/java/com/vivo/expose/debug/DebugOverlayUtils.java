/*
 * Turns view-relative debug boxes into window coordinates and hands them to the shared overlay
 * view. findBounds sums offsets up the view tree. applyDebugActions shifts each action by that
 * offset, regroups stacked labels and computes the red frame of the scrolling root. The pause and
 * resume methods drop or register a root, so its frame is drawn only while it is active.
 */
package com.vivo.expose.debug;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.expose.root.ExposeRoot;
import com.vivo.expose.root.ExposeStatsSource;

import java.util.List;

public abstract class DebugOverlayUtils {

    /**
     * bounds is a zero-size rect whose top-left is an offset within the top-level view; view is
     * that top-level ancestor, not the measured view.
     */
    static class ViewBounds {
        View view;
        Rect bounds;
    }

    /**
     * Returns null for a missing, detached or zero-size view. Each ancestor adds its position
     * minus its scroll plus its translation; e.g. a child at top 40 inside a list at top 100
     * scrolled by 30 yields top 110.
     */
    private static ViewBounds findBounds(View view) {
        if (view == null) return null;
        if (view.getParent() == null) return null;
        if (view.getWidth() == 0 || view.getHeight() == 0) return null;

        int left = view.getLeft();
        int top = view.getTop();
        // Stops once the parent is no longer a View, leaving view as the topmost View ancestor.
        while (view.getParent() != null) {
            if (!(view.getParent() instanceof View)) break;
            view = (ViewGroup) view.getParent();
            left += view.getLeft() - view.getScrollX() + view.getTranslationX();
            top += view.getTop() - view.getScrollY() + view.getTranslationY();
        }

        ViewBounds result = new ViewBounds();
        result.view = view;
        Rect bounds = new Rect(left, top, left, top);
        result.bounds = bounds;

        return result;
    }

    public static void applyDebugActions(List actions, View view ,ExposeRoot node, Rect rootViewBounds) {
        HideDebugOverlayView visibleView = DebugOverlayInstance.getInstance(view.getContext()).show();
        if (visibleView == null) return;

        ViewBounds viewBounds = findBounds(view);
        Rect bounds = viewBounds == null ? null : viewBounds.bounds;
        String tip = null;

        boolean isOK = node instanceof View;
        // Without given root bounds, the root's visible area is its own size minus the padding
        // from its option, or its full size when there is no option.
        if(isOK && rootViewBounds == null){
            ExposeStatsSource option = node.getRootViewOption();
            rootViewBounds = new Rect();
            if(option != null) {
                rootViewBounds.left = option.getPaddingLeft();
                rootViewBounds.right = ((View)node).getWidth() - option.getPaddingRight();
                rootViewBounds.top = option.getPaddingTop();
                rootViewBounds.bottom = ((View)node).getHeight() - option.getPaddingBottom();
            } else {
                rootViewBounds.left = 0;
                rootViewBounds.right = ((View)node).getWidth();
                rootViewBounds.top = 0;
                rootViewBounds.bottom = ((View)node).getHeight();
            }
        }

        // A sum of both horizontal edges above twice the top-level width (e.g. above 2160 for
        // width 1080), or below zero, means the root sits off to the side.
        if (view == node && viewBounds != null && bounds != null &&  rootViewBounds != null && ((bounds.right + rootViewBounds.right + bounds.left + rootViewBounds.left) > (viewBounds.view.getWidth()*2)  || (bounds.right + rootViewBounds.right + bounds.left + rootViewBounds.left) < 0)) {
            ///直接将根元素移到他该在的位置(为了使测试好看)
            tip = "为便于测试,红色框实际位置左上角(" + (bounds.left + rootViewBounds.left) + "," + (bounds.top + rootViewBounds.top) + ")移至(" + rootViewBounds.left + "," + (bounds.top + rootViewBounds.top) + ")";
            //left移动0,top不动
            bounds.left = 0;
            bounds.right = 0;
        }


        // Actions are shifted in place by the view's offset, so each entry in the list now holds
        // window coordinates.
        for (Object action : actions) {
            DebugAction debugAction = (DebugAction) action;
            if (bounds != null) {
                debugAction.setTop(debugAction.getTop() + bounds.top);
                debugAction.setBottom(debugAction.getBottom() + bounds.top);
                debugAction.setLeft(debugAction.getLeft() + bounds.left);
                debugAction.setRight(debugAction.getRight() + bounds.left);
            }
            visibleView.putDebugAction(debugAction);
        }
        visibleView.resolveSameRectItems();

        // Only when the root is itself a View: its own offset is measured if it differs from the
        // target, then the padded area is added to give the red frame, which the overlay keeps
        // only for a root already resumed.
        if(isOK) {
            if(node != view){
                ViewBounds rootViewBounds1 = findBounds((View) node);
                bounds = rootViewBounds1 == null ? null : rootViewBounds1.bounds;
            }
            if(bounds != null) {
                bounds.top = bounds.top + rootViewBounds.top;
                bounds.left = bounds.left + rootViewBounds.left;
                bounds.bottom = bounds.bottom + rootViewBounds.bottom;
                bounds.right = bounds.right + rootViewBounds.right;
                visibleView.onExposeRootViewUpdate(node, bounds);
            }
        }
        visibleView.setHintExtra(tip);
        visibleView.invalidate();
    }

    public static void pauseExposeRoot(ExposeRoot node){
        //TODO 只支持view,如有ListView可能需要根据position进行换算
        if(node instanceof View) {
            HideDebugOverlayView visibleView = DebugOverlayInstance.getInstance(((View) node).getContext()).show();
            if (visibleView == null) return;
            visibleView.onExposeRootViewOnPause(node);
        }
    }

    public static void resumeExposeRoot(ExposeRoot node){
        if(node instanceof View) {
            HideDebugOverlayView visibleView = DebugOverlayInstance.getInstance(((View) node).getContext()).show();
            if (visibleView == null) return;
            visibleView.onExposeRootViewOnResume(node);
        }
    }
}
