package com.quadedor.vv.baselibrary.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * The names the module's callers use for the view helpers of {@link ViewUtils2}.
 */
public abstract class ViewUtils extends ViewUtils2 {

    public static void setVisibility(View view, int visibility) {
        setViewVisibility(view, visibility);
    }

    public static void setText(TextView textView, String content) {
        setTextSafe(textView, content);
    }

    public static void setAlpha(View view, float alpha) {
        setAlphaValue(view, alpha);
    }

    /** A click on v, with v's press fading pv, reaches the listener. */
    public static void bindClick(View v, View pv, BaseClickListener listener) {
        setPressFadeClickListener(v, pv, listener);
    }

    public static void bindViewClick(View v, View pv, BaseClickListener listener) {
        setPressFadeClickListener(v, pv, listener);
    }

    public static void setClickListener(View v, View pv, BaseClickListener listener) {
        setPressFadeClickListener(v, pv, listener);
    }

    public static void setOnClickListener(View v, View pv, BaseClickListener listener) {
        setPressFadeClickListener(v, pv, listener);
    }

    /** The divider shows once the list is scrolled away from its top. */
    public static void bindScrollDivider(RecyclerView recyclerView, LinearLayoutManager layoutManager, View divider) {
        attachScrollVisibility(recyclerView, layoutManager, divider);
    }

    public static void bindDivideLine(RecyclerView recyclerView, LinearLayoutManager layoutManager, View divider) {
        attachScrollVisibility(recyclerView, layoutManager, divider);
    }

    public static void bindDivideLineScroll(RecyclerView recyclerView, LinearLayoutManager layoutManager, View divider) {
        attachScrollVisibility(recyclerView, layoutManager, divider);
    }

    public static void setupRecyclerView(RecyclerView recyclerView, LinearLayoutManager layoutManager, View divider) {
        attachScrollVisibility(recyclerView, layoutManager, divider);
    }

    /** While the layout drags past its edge, the pager inside it is asked to leave the touch to it. */
    public static void setNestedScrollLayout(ViewGroup pager, NestedScrollLayout layout) {
        layout.addDisallowInterceptView(pager);
    }

    /** Shows the view and fades it from one alpha to another. */
    public static void animateAlphaIn(View view, float from, float to, long duration) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setAlpha(from);
        view.animate().alpha(to).setDuration(duration).start();
    }

    public static void animateAlphaOut(View view, float from, float to, long duration) {
        if (view == null) {
            return;
        }
        view.setAlpha(from);
        view.animate().alpha(to).setDuration(duration).start();
    }
}
