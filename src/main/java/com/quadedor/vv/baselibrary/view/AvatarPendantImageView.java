/*
 * Image view for an avatar pendant that can register itself with ViewCallbackRegistry while
 * attached. needObserver comes from the ap_iv_need_observer XML attribute or from setNeedObserver,
 * and it is checked on each attach. Detach always unregisters. The constructor also builds display
 * options with transparent placeholder and error drawables.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.utils.ViewCallbackRegistry;
import com.quadedor.vv.export.R;

/**
 * 头像挂件
 */
public class AvatarPendantImageView extends SafeAppCompatImageView implements Marker {

    /**
     * 是否需要注册观察
     */
    private boolean needObserver = false;

    private final DisplayOptions displayOptions;

    public AvatarPendantImageView(Context context) {
        this(context, null);
    }

    public AvatarPendantImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarPendantImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.errorResId = R.drawable.kxk_sdk_shape_bg_transparent;
        builder.skipDiskCache = true;
        builder.placeholderResId = R.drawable.kxk_sdk_shape_bg_transparent;

        displayOptions = builder.build();

        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.AvatarPendantImageView, defStyleAttr, 0);
        if (ta != null) {
            // defStyleAttr is passed through, so a theme style can supply the value; without
            // either source, the flag stays false.
            needObserver = ta.getBoolean(R.styleable.AvatarPendantImageView_ap_iv_need_observer, false);
            ta.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (needObserver) {
            ViewCallbackRegistry.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering is unconditional, so clearing needObserver while attached still removes
        // the view on detach.
        ViewCallbackRegistry.unregister(this);
    }

    public void setNeedObserver(boolean needObserver) {
        // Takes effect at the next attach; it neither registers nor unregisters immediately.
        this.needObserver = needObserver;
    }

}
