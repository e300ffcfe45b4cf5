/*
 * Recolours and animates Lottie content, and falls back to the superclass behaviour whenever the
 * drawable is not a LottieDrawable. Colours are keyed by String[] layer paths. setColorMap applies
 * an explicit map, and applyColor paints every path in pathKeys with one theme colour unless
 * colorMap is already set. Starting an animation attaches a listener that leaves the drawable on
 * its last frame when the run ends or is cancelled.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import color.LayerColorUtils;
import com.airbnb.lottie.model.KeyPath;

public class BlankLottieHelper extends BlankDrawableHelper {
    private Animator.AnimatorListener endListener;

    public BlankLottieHelper(Context context, String lottieJson) {
        // The superclass is built with a null drawable, then the context and the loaded drawable
        // are set here.
        super(null);
        this.context = context;
        this.drawable = loadLottieDrawable(context, lottieJson);
    }

    public BlankLottieHelper(Context context, Drawable drawable) {
        super(null);
        this.context = context;
        this.drawable = drawable;
    }

    private void applyFillColors(HashMap hashMap) {
        if ((this.drawable instanceof LottieDrawable) && hashMap != null) {
            // Each key is a String[], and its value is read back with the same array instance
            // taken from keySet; this matters because arrays hash by identity.
            for (String[] strArr : (Set<String[]>) hashMap.keySet()) {
                KeyPath layerPath = new KeyPath(strArr);
                LayerColorUtils.setColor((LottieDrawable) this.drawable, layerPath, (Integer) hashMap.get(strArr));
            }
        }
    }

    @Override
    public void pulseAnimation() {
        if (this.drawable instanceof LottieDrawable) {
            ((LottieDrawable) this.drawable).setProgress(1.0f);
        } else {
            super.pulseAnimation();
        }
    }

    @Override
    protected void applyColor(int i2) {
        // Every element of pathKeys must be a String[], or the cast below throws
        // ClassCastException.
        if (VRomVersionUtils.isDomesticStyle16(this.context) && this.context != null && this.colorMap == null && !VCollectionUtils.isEmpty(this.pathKeys)) {
            HashMap hashMap = new HashMap();
            Iterator it = this.pathKeys.iterator();
            while (it.hasNext()) {
                hashMap.put((String[]) it.next(), Integer.valueOf(i2));
            }
            applyFillColors(hashMap);
        }
    }

    @Override // com.torviria.widget.blank.BlankDrawableHelper
    public void setColorMap(HashMap hashMap) {
        super.setColorMap(hashMap);
        applyFillColors(hashMap);
    }

    @Override
    public void startAnimation() {
        if (this.drawable instanceof LottieDrawable) {
            ((LottieDrawable) this.drawable).start();
            ((LottieDrawable) this.drawable).removeAnimatorListener(this.endListener);
            this.endListener = new AnimatorListenerAdapter() {
                // Progress 1.0 is the last frame, so a cancelled or finished run rests on its
                // final image.
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    ((LottieDrawable) BlankLottieHelper.this.drawable).setProgress(1.0f);
                }

                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    ((LottieDrawable) BlankLottieHelper.this.drawable).setProgress(1.0f);
                }
            };
            ((LottieDrawable) this.drawable).addAnimatorListener(this.endListener);
            return;
        }
        super.startAnimation();
    }

    @Override
    public void stopAnimation() {
        if (this.drawable instanceof LottieDrawable) {
            ((LottieDrawable) this.drawable).stop();
        } else {
            super.stopAnimation();
        }
    }

    public LottieDrawable loadLottieDrawable(Context context, String lottieJson) {
        // The drawable is returned at once, still empty; the composition arrives later through the
        // listener, so it may show nothing when first used.
        final LottieDrawable lottieDrawable = new LottieDrawable();
        LottieCompositionFactory.fromAsset(context, lottieJson);
        LottieComposition.Factory.fromAssetFileName(context, lottieJson, new OnCompositionLoadedListener() {
            public void onCompositionLoaded(LottieComposition composition) {
                lottieDrawable.setComposition(composition);
            }
        });
        return lottieDrawable;
    }

}
