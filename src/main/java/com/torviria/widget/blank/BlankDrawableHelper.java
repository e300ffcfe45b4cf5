/*
 * Wraps a single Drawable and drives its animation and recolouring. The static factories choose
 * the class: a non-empty name ending in ".json" gives the Lottie subclass, otherwise a positive
 * resource id loads and mutates that drawable, and anything else leaves the drawable null.
 * Animation and callback methods act only on an AnimatedVectorDrawable and otherwise do nothing.
 * setNightMode passes this object to VThemeIconUtils.setSystemColorOS4 as its colour target. The
 * five interface methods at the end each pick a colour and send it to applyColor, so setPathNames
 * must come before setNightMode for theme colours to reach the paths.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BlankDrawableHelper implements VThemeIconUtils.ISystemColorRom14 {
    protected Context context;
    protected boolean nightMode = true;
    /**
     * Only stored here; the Lottie subclass applies it and tests it for null in its applyColor.
     */
    protected HashMap colorMap;
    public Drawable drawable;
    private Animatable2.AnimationCallback animationCallback;
    /**
     * Once non-null, applyColor stops painting theme colours, so a map set through setFillColorMap
     * wins over later night-mode changes.
     */
    protected HashMap fillColorMap;
    protected List pathKeys;
    /**
     * Path names that applyColor paints with one shared colour; an empty list turns theme
     * recolouring off.
     */
    protected List pathNames;

    public BlankDrawableHelper(Drawable drawable) {
        this(null, drawable);
    }

    public BlankDrawableHelper(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
    }

    /**
     * The JSON name is checked first, so passing both a ".json" name and a resource id gives the
     * Lottie helper, while a name like "empty.png" falls through to the id.
     */
    public static BlankDrawableHelper create(Context context, int drawableId, String lottieJson) {
        if (!TextUtils.isEmpty(lottieJson) && lottieJson.endsWith(".json")) {
            return new BlankLottieHelper(context, lottieJson);
        }
        if (drawableId > 0) {
            // mutate() gives this helper its own drawable state, so recolouring it does not change
            // other drawables loaded from the same resource.
            return new BlankDrawableHelper(context, context.getDrawable(drawableId).mutate());
        }
        // With no usable id the drawable is null, so every instanceof test below fails and the
        // helper does nothing.
        return new BlankDrawableHelper(context, null);
    }

    /**
     * The flag picks the Lottie subclass for an already loaded drawable.
     */
    public static BlankDrawableHelper createForDrawable(Context context, Drawable drawable, boolean z2) {
        if (z2) {
            return new BlankLottieHelper(context, drawable);
        }
        return new BlankDrawableHelper(context, drawable);
    }

    private void applyFillColor(HashMap hashMap) {
        Drawable drawable = this.drawable;
        if (drawable instanceof AnimatedVectorDrawable) {
            VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(drawable, hashMap);
        } else if (drawable instanceof VectorDrawable) {
            VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, hashMap);
        }
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    public void registerCallback(Animatable2.AnimationCallback animationCallback) {
        if (this.drawable instanceof AnimatedVectorDrawable) {
            // Detaches the callback this helper registered earlier, so at most one of its
            // callbacks stays attached.
            unregisterCallback();
            this.animationCallback = animationCallback;
            ((AnimatedVectorDrawable) drawable).registerAnimationCallback(animationCallback);
        }
    }

    public void pulseAnimation() {
        if (this.drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) this.drawable).start();
            ((AnimatedVectorDrawable) this.drawable).stop();
        }
    }

    public void setNightMode(boolean z2) {
        this.nightMode = z2;
        VThemeIconUtils.setSystemColorOS4(this.context, z2, this);
    }

    protected void applyColor(int i2) {
        // All four conditions must hold. For example, pathNames ["bg", "line"] and colour
        // 0xFF2060FF build {bg: 0xFF2060FF, line: 0xFF2060FF}, and both paths get that one colour.
        if (VRomVersionUtils.isDomesticStyle16(this.context) && this.context != null && this.fillColorMap == null && !VCollectionUtils.isEmpty(this.pathNames)) {
            HashMap hashMap = new HashMap();
            Iterator it = this.pathNames.iterator();
            while (it.hasNext()) {
                hashMap.put((String) it.next(), Integer.valueOf(i2));
            }
            applyFillColor(hashMap);
        }
    }

    public void setColorMap(HashMap hashMap) {
        this.colorMap = hashMap;
    }

    public void setPathKeys(List list) {
        this.pathKeys = list;
    }

    public void setFillColorMap(HashMap hashMap) {
        this.fillColorMap = hashMap;
        // The map is applied at once and kept, and keeping it blocks later applyColor calls.
        applyFillColor(hashMap);
    }

    public void setPathNames(List list) {
        this.pathNames = list;
    }

    public void startAnimation() {
        if (this.drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) this.drawable).start();
        }
    }

    public void stopAnimation() {
        if (this.drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) this.drawable).stop();
            unregisterCallback();
        }
    }

    public void unregisterCallback() {
        if ((this.drawable instanceof AnimatedVectorDrawable) && this.animationCallback != null) {
            ((AnimatedVectorDrawable) this.drawable).unregisterAnimationCallback(this.animationCallback);
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColor() {
        applyColor(VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColorNightMode() {
        applyColor(VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] iArr) {
        // Uses the second element, so the array must hold at least two.
        applyColor(iArr[1]);
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorNightModeRom14(int[] iArr) {
        // Uses the third element, passed through overlayColorWhite, so the array must hold at
        // least three.
        applyColor(VThemeIconUtils.overlayColorWhite(iArr[2]));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setViewDefaultColor() {
        applyColor(VThemeIconUtils.getThemeMainColor(this.context));
    }

}
