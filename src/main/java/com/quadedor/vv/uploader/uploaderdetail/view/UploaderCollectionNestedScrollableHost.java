/*
 * A frame layout that wraps a horizontally scrolling child nested inside a RecyclerView. It
 * decides, from the direction of each finger move, whether the RecyclerView's parent may take over
 * the gesture. The RecyclerView is found lazily, just before the first draw, by walking up the
 * parent chain. Until that lookup has run, or if no RecyclerView ancestor exists, touches pass
 * through unchanged.
 */
package com.quadedor.vv.uploader.uploaderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class UploaderCollectionNestedScrollableHost extends FrameLayout {

    private int lastX = 0;
    private int lastY = 0;
    private RecyclerView recyclerView;

    public UploaderCollectionNestedScrollableHost(@NonNull Context context) {
        super(context);
        findParentRecyclerView();
    }

    /**
     * The lookup is deferred to a pre-draw pass because the view has no parents yet while its
     * constructor runs.
     */
    private void findParentRecyclerView(){
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                View view;
                // This loop has no body. It climbs the ancestors until it reaches a RecyclerView
                // or a parent that is not a View, which leaves view null.
                for (view = getParent() instanceof View ? (View) getParent() : null;view != null && !(view instanceof RecyclerView); view = view.getParent() instanceof View ? (View) view.getParent() : null){

                }
                // The cast of a null view yields null, so the field stays null when no
                // RecyclerView ancestor is found.
                recyclerView = (RecyclerView) view;
                // The listener removes itself so the search runs only once. Returning false
                // cancels this one draw pass.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    public UploaderCollectionNestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        findParentRecyclerView();
    }

    public UploaderCollectionNestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findParentRecyclerView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no RecyclerView the host behaves like a plain FrameLayout.
        if(recyclerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts by blocking interception, so the first moves reach this
                // view.
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // Ties count as horizontal. For example, a move from (10,10) to (30,15) gives
                // deltaX 20 and deltaY 5, so the result is true and interception stays blocked. A
                // move from (10,10) to (12,30) gives false and lets the parent take over.
                boolean b = Math.abs(deltaX) >= Math.abs(deltaY);
                //为true表示禁止recyclerView的父容器拦截触摸事件，为false表示允许其拦截
                recyclerView.getParent().requestDisallowInterceptTouchEvent(b);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger hands interception back to the parent for later gestures.
                recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The coordinates are stored after every event, including the down event, so the first
        // move is measured from the touch-down point.
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }
}
