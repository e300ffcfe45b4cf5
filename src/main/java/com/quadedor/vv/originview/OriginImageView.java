/*
 * Shows a static or animated drawable chosen from styled attributes, with an optional night-mode
 * variant. The constructor reads the resource ids, loop flag and type, then calls refreshDrawable,
 * which picks the day or night id and passes it to applyDrawable. On ROM 16 or later applyDrawable
 * ignores that id and loads an icon chosen by the type and night mode instead. Animated vector
 * drawables are set, given the loop flag reflectively and started; any other drawable is just set.
 */
package com.quadedor.vv.originview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NetErrorViewUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.baselibrary.view.SafeAppCompatImageView;
import com.quadedor.vv.export.R;

public class OriginImageView extends SafeAppCompatImageView {
    private int resourceId;
    private int darkResourceId;
    private int resourceType = 0;

    private boolean loopEnabled;

    public OriginImageView(Context context) {
        this(context, null);
    }

    public OriginImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values missing from the XML fall back to 0 or false; a dark id of 0 means there is no
        // night variant.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OriginImageView, defStyleAttr, 0);
        if (null != ta) {
            resourceId = ta.getResourceId(R.styleable.OriginImageView_origin_image_view_resource, 0);
            darkResourceId = ta.getResourceId(R.styleable.OriginImageView_origin_image_view_dark_resource, 0);
            loopEnabled = ta.getBoolean(R.styleable.OriginImageView_origin_image_view_loop, false);
            resourceType = ta.getInteger(R.styleable.OriginImageView_origin_image_view_type, 0);
            ta.recycle();
        }

        refreshDrawable();
    }

    /**
     * Only stores the id and type; the view does not change until refreshDrawable runs.
     */
    public final void setResourceIds(int resId, int type) {
        this.resourceId = resId;
        this.resourceType = type;
    }

    private void applyDrawable(int resId) {
        Drawable d;
        // On ROM 16 or later resId is ignored, even when it is 0, and the icon comes from
        // getIconDrawable.
        if (RomVersionUtils.isRom16OrLater()) {
            d = getIconDrawable();
        } else {
            if (0 == resId) {
                return;
            }
            d = ResourceUtils.getDrawable(resId);
        }
        if (d instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable avd = (AnimatedVectorDrawable) d;

            // The drawable is set before the loop flag and start call; if the reflective call
            // fails, it is only logged and the animation still starts.
            setImageDrawable(avd);
            try {
                // setRepeat is not public API, so it is called reflectively
                Method m = avd.getClass().getDeclaredMethod("setRepeat", boolean.class);
                m.invoke(avd, loopEnabled);
            } catch (Exception e) {
                VideoLog.printCallStack(e.getMessage());
            }
            avd.start();
        } else {
            // Non-animated drawables, including the fixed icon on ROM 16 or later, are shown as is.
            setImageDrawable(d);
        }
    }

    public final void refreshDrawable() {
        int targetId = resourceId;
        boolean isNightMode = NightModeUtils.isNightModeEnabled();
        // Example: with night mode on and darkResourceId 0, resourceId is kept, so a view without
        // a dark variant shows its day drawable at night.
        if (isNightMode && darkResourceId != 0) {
            targetId = darkResourceId;
        }
        applyDrawable(targetId);
    }

    private Drawable getIconDrawable() {
        Drawable drawable;
        // Type 0 selects the comment-empty icon and any other value selects the blank icon, each
        // in its day or night form.
        if (resourceType == 0) {
            drawable = ResourceUtils.getDrawable(NetErrorViewUtils.getCommentEmptyIcon(NightModeUtils.isNightModeEnabled()));
        } else {
            drawable = ResourceUtils.getDrawable(NetErrorViewUtils.getBlankIcon(NightModeUtils.isNightModeEnabled()));
        }
        return drawable;
    }

    /**
     * Keeps the current type and, like setResourceIds, leaves the shown drawable unchanged.
     */
    public void setImageRes(int resId) {
        setResourceIds(resId, resourceType);
    }
}
