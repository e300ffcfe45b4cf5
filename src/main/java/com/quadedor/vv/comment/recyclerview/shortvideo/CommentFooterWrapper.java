/*
 * Wraps a multi-item adapter with one optional footer whose layout a subclass supplies and whose
 * taps go to a settable listener. The constructor installs a footer delegate that accepts every
 * item and position and takes its layout from getFooterLayoutRes. On each bind, the delegate sets
 * the root click handler and then calls onBindFooter for subclass work. Visibility lives in a
 * Boolean tag, so getFooterCnt reports one footer only while that tag holds true, as set by
 * setShowFooter(true).
 */
package com.quadedor.vv.comment.recyclerview.shortvideo;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.comment.recyclerview.listener.CommentClickListener;

/**
 * 底部widget的包装类, 可以增加点击事件
 */
public class CommentFooterWrapper extends HeaderAndFooterWrapper {
    /**
     * Read at tap time rather than at bind time, so a listener set after the footer is bound still
     * receives clicks; while it is null, taps are ignored.
     */
    protected CommentClickListener footerClickListener; //点击

    public CommentFooterWrapper(Context context, MultiItemTypeAdapter adapter) {
        super(context, adapter);

        setFooterDelegate(new FooterDelegate() {
            @Override
            public boolean isForViewType(Object item, int position) {
                return true;
            }

            @Override
            public int getFooterLayoutId() {
                return getFooterLayoutRes();
            }

            // 点击
            private void onFooterClick(View view) {
                // Copied to a local so the null check and the call use the same reference.
                CommentClickListener listener = footerClickListener;
                if (listener != null) {
                    listener.onTriggered();
                }
            }

            @Override
            public void convert(AdapterViewHolder holder, Object data, int position) {
                holder.rootView.setOnClickListener(v -> onFooterClick(v));
                onBindFooter(holder);
            }
        });
    }

    /**
     * Empty hook that runs on every footer bind, after the click handler is attached.
     */
    protected void onBindFooter(AdapterViewHolder holder) {

    }

    // 设置点击的监听
    public final void setFooterClickListener(CommentClickListener l) {
        this.footerClickListener = l;
    }

    /**
     * 设置是否在底部显示footer
     */
    public final void setShowFooter(boolean show) {
        setTag("SHOW_FOOTER_KEY", show);
    }

    @Override
    public int getFooterCnt() {
        // 保证只有一个
        if (getTag("SHOW_FOOTER_KEY") != null
            && getTag("SHOW_FOOTER_KEY") != null
            && (Boolean) getTag("SHOW_FOOTER_KEY")) {
            return 1;
        }

        return 0;
    }

    @Override
    public void removeData(int position) {
        super.removeData(position);
    }

    // 获取布局, 子类重写改变
    protected int getFooterLayoutRes() {
        DebugUtils2.logDebug("you need to impl this method");
        return -1;
    }
}
