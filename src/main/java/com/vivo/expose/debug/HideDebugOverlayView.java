/*
 * Draws the exposure debug picture over the screen. Each active scrolling root gets a thick red
 * frame, each item currently reported visible gets a thin blue frame with a clipped description,
 * and a count summary plus an optional hint sit near the top. The two maps are the shared state:
 * DebugOverlayUtils fills them, calls resolveSameRectItems so labels on identical boxes stack
 * instead of overlapping, then calls invalidate. When both maps are empty at invalidate, removal
 * through the remove-self listener is scheduled five seconds later, and any non-empty invalidate
 * cancels it.
 */
package com.vivo.expose.debug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.root.ExposeRoot;

import util.DnsCacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HideDebugOverlayView extends View {

    interface  RemoveSelfListener{
        void onRemoveSelf();
    }

    private static final int AUTO_REMOVE_DEBUG_VIEW_TIME = 5000;

    private Paint mStrokePaint;
    private Paint mThinStrokePaint;
    TextPaint mTextPaint;
    TextPaint mDebugDescriptionPaint;
    int mTextPaintTextHeight;
    int mDebugDescriptionTextHeight;

    /**
     * Roots map to null until their first bounds arrive; null entries are kept but not drawn.
     */
    HashMap<ExposeRoot, Rect> exposeRootViewList = new HashMap<>();
    /**
     * Holds only items last reported visible, one action per data object.
     */
    HashMap<ExposeAppData, DebugAction> debugActionHashMap = new HashMap<>();


    private RemoveSelfListener mOnRemoveSelfListener;

    private static final int STROKE_WIDTH_EXPOSE_ROOT_VIEW = 6;
    private static final int STROKE_WIDTH_EXPOSE_ITEM_VIEW = 3;
    private static final int MARGIN = 2;

    private String mHintExtra;

    public HideDebugOverlayView(Context context) {
        super(context);
        init();
    }

    public HideDebugOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HideDebugOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Text heights come from the bounds of a mixed Latin and Chinese sample, so one line height
     * covers both scripts; onDraw multiplies them to place text lines.
     */
    private void init() {
        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.RED);
        mStrokePaint.setStrokeWidth(STROKE_WIDTH_EXPOSE_ROOT_VIEW);

        mThinStrokePaint = new Paint();
        mThinStrokePaint.setStyle(Paint.Style.STROKE);
        mThinStrokePaint.setStrokeWidth(STROKE_WIDTH_EXPOSE_ITEM_VIEW);
        mThinStrokePaint.setColor(Color.BLUE);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextSize(sp2px(getContext(), 14));

        mDebugDescriptionPaint = new TextPaint();
        mDebugDescriptionPaint.setColor(Color.BLUE);
        mDebugDescriptionPaint.setTextSize(sp2px(getContext(), 10));

        Rect rect = new Rect();
        String text="test测试";
        mDebugDescriptionPaint.getTextBounds(text,0,text.length(), rect);
        mDebugDescriptionTextHeight = rect.bottom - rect.top;

        mTextPaint.getTextBounds(text,0,text.length(), rect);
        mTextPaintTextHeight = rect.bottom - rect.top;
    }

    /**
     * Converts sp to pixels with round-half-up; e.g. 14 sp at scaled density 2.75 gives 38.5 + 0.5
     * = 39.
     */
    private static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Each redraw request also drives auto-removal: an empty overlay restarts the five-second
     * timer, and a non-empty one cancels it.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if(exposeRootViewList.isEmpty() && debugActionHashMap.isEmpty()){
            DnsCacheManager.getHandler().removeCallbacks(mRemoveSelfRunnable);
            DnsCacheManager.postDelayed(mRemoveSelfRunnable, AUTO_REMOVE_DEBUG_VIEW_TIME);
        } else {
            DnsCacheManager.getHandler().removeCallbacks(mRemoveSelfRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Set<Map.Entry<ExposeRoot, Rect>> entrySet1 = exposeRootViewList.entrySet();

        for (Map.Entry<ExposeRoot, Rect> exposeRoot : entrySet1) {
            ExposeRoot Key = exposeRoot.getKey();
            Rect value = exposeRoot.getValue();
            if(Key != null && value != null){
                // Inset by half the stroke width, 3 px, so the whole 6 px line stays inside the
                // root's bounds.
                canvas.drawRect(value.left + STROKE_WIDTH_EXPOSE_ROOT_VIEW / 2, value.top + STROKE_WIDTH_EXPOSE_ROOT_VIEW / 2, value.right - STROKE_WIDTH_EXPOSE_ROOT_VIEW / 2, value.bottom - STROKE_WIDTH_EXPOSE_ROOT_VIEW / 2, mStrokePaint);
            }
        }

        Set<Map.Entry<ExposeAppData, DebugAction>> entrySet2 = debugActionHashMap.entrySet();

        for (Map.Entry<ExposeAppData, DebugAction> Item : entrySet2) {
            ExposeAppData Key = Item.getKey();
            DebugAction value = Item.getValue();
            if(Key != null && value != null){
                // The item frame is inset by MARGIN plus the action's offset, so boxes with larger
                // offsets nest inside others on the same area.
                canvas.drawRect(value.getLeft() + MARGIN + value.getOffset(), value.getTop() + MARGIN + value.getOffset(), value.getRight() - MARGIN -value.getOffset(), value.getBottom() - MARGIN - value.getOffset(), mThinStrokePaint);
                //裁剪，不然描述文字会把框框撑开
                canvas.save();
                canvas.clipRect(value.getLeft() + MARGIN + value.getOffset(), value.getTop() + MARGIN + value.getOffset(), value.getRight() - MARGIN -value.getOffset(), value.getBottom() - MARGIN - value.getOffset());
                //先往下画,描述文字
                canvas.drawText(Key.getDebugDescribe(), value.getLeft() + MARGIN + value.getOffset(), value.getTop() + (mDebugDescriptionTextHeight * value.getStackIndex()) + MARGIN + value.getOffset(), mDebugDescriptionPaint);
                canvas.restore();
            }
        }


        String tip = "";
        if(exposeRootViewList.size() != 0){
            tip += ("滚动容器可见:" + exposeRootViewList.size() + "个  ");
        }
        if (debugActionHashMap.size() != 0){
            tip += ("正在曝光的元素:" + debugActionHashMap.size() + "个");
        }
        if (!TextUtils.isEmpty(tip)) {
            // The summary sits on the third text line from the top and the extra hint on the
            // fourth, both 20 px from the left.
            canvas.drawText(tip, 20, mTextPaintTextHeight * 3, mTextPaint);
        }
        if (!TextUtils.isEmpty(mHintExtra)) {
            canvas.drawText(mHintExtra, 20, mTextPaintTextHeight * 4, mTextPaint);
        }
    }

    public void onExposeRootViewOnPause(ExposeRoot exposeRoot) {
        exposeRootViewList.remove(exposeRoot);
        invalidate();
    }

    public void onExposeRootViewOnResume(ExposeRoot exposeRoot) {
        // Registering with null keeps the root undrawn until onExposeRootViewUpdate supplies
        // bounds.
        exposeRootViewList.put(exposeRoot,null);
        invalidate();
    }

    public void onExposeRootViewUpdate(ExposeRoot exposeRoot,Rect rootViewBounds) {
        // Bounds for a root that was never resumed, or was paused, are ignored.
        if(exposeRootViewList.containsKey(exposeRoot)){
            exposeRootViewList.put(exposeRoot,rootViewBounds);
        }
    }

    public void putDebugAction(DebugAction debugAction) {
        // A hidden report removes the item, so the map shrinks as items leave view.
        if(debugAction.isVisible()){
            debugActionHashMap.put(debugAction.getData(), debugAction);
        } else {
            debugActionHashMap.remove(debugAction.getData());
        }
    }

    /**
     * Groups items by exact edges, using their four coordinates joined into a string key, then
     * numbers each group from 1 in ascending offset order; a lone item gets index 1. E.g. two
     * boxes at 0,0,100,50 with offsets 4 and 0 get indexes 2 and 1.
     */
    public void resolveSameRectItems() {
        Map<String, List<DebugAction>> result = new HashMap<>();

        Set<Map.Entry<ExposeAppData, DebugAction>> entrySet = debugActionHashMap.entrySet();

        for (Map.Entry<ExposeAppData, DebugAction> Item : entrySet) {
            ExposeAppData Key = Item.getKey();
            DebugAction value = Item.getValue();
            if(Key != null && value != null) {
                String key = "" + value.getLeft() + "," + value.getTop() + "," + value.getRight() + ","
                        + value.getBottom();

                     List<DebugAction> reasons = result.get(key);

                 if (reasons == null) {
                    reasons = new ArrayList<>();
                    result.put(key, reasons);
                 }
                reasons.add(value);
                 }
        }

        Set<Map.Entry<String, List<DebugAction>>> entrySet2 = result.entrySet();
        for (Map.Entry<String, List<DebugAction>> entry : entrySet2) {

            String key = entry.getKey();
            List<DebugAction> value = entry.getValue();

            if(value.size() > 1){
                Collections.sort(value, new Comparator<DebugAction>() {
                    @Override
                    public int compare(DebugAction o1, DebugAction o2) {
                        return o1.getOffset() - o2.getOffset();
                    }
                });
            }
            for(int i = 0; i < value.size(); i++) {
                DebugAction reason = value.get(i);
                reason.setStackIndex(i + 1);
            }
        }
    }

    public void setHintExtra(String hintExtra) {
        mHintExtra = hintExtra;
    }

    public void setOnRemoveSelfListener(RemoveSelfListener onRemoveSelfListener) {
        mOnRemoveSelfListener = onRemoveSelfListener;
    }

    /**
     * Posted with a five-second delay from invalidate; it does nothing without a listener.
     */
    private Runnable mRemoveSelfRunnable = new Runnable() {
        @Override
        public void run() {
            if(mOnRemoveSelfListener != null){
                mOnRemoveSelfListener.onRemoveSelf();
            }
        }
    };

}
