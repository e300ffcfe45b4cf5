/*
 * FrameLayout that only inflates the resource-not-found layout into itself. Subclasses can swap
 * that layout by overriding getContentLayout, which the constructor calls.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

public class PlayerResourceNotFoundFloatView extends FrameLayout {

    public PlayerResourceNotFoundFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerResourceNotFoundFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), getContentLayout(), this);
    }

    /**
     * Read during construction, so an override must not depend on subclass fields, which are not
     * yet set at that point.
     */
    @LayoutRes
    protected int getContentLayout() {
        return R.layout.vv_player_resource_not_found_view;
    }

}
