/*
 * Collects blur settings as a mutable bag of values. Callers chain setters, each of which stores
 * its argument unchecked and returns the same instance, and blur code reads the values back
 * through getters. Several int and float fields start at -1 instead of the zero default, so their
 * getters return -1 until the matching setter runs, while the boolean flags start false. Only a
 * few setters log anything, and only while VLogUtils.sIsDebugOn is true.
 */
package com.torviria.core.blur;

import android.graphics.RectF;

import com.torviria.core.utils.VLogUtils;

/**
 * No access is synchronized. VBlurRelativeLayout creates one instance per layout and passes it to
 * VBlurUtils.setBlurEffect on every blurBackground call. Changes made through its getBlurParams
 * therefore apply at the next blur.
 */
public class BlurParams {
    //模糊强度
    private float blurRadius;
    //模糊透明度
    private float blurAlpha = -1.0f;
    //模糊缩放比例
    private float blurScale = -1.0f;
    //模糊内容位置
    private float blurPosition = -1.0f;
    //模糊区域
    private RectF blurBounds;
    //Id
    private int blurId = -1;
    //flags
    private int blurFlags = -1;
    //模糊类型
    private int blurType = -1;
    //模糊结果类型
    private int contentType = -1;
    //材质类型
    private int materialType = -1;
    //模糊目标
    private BlurTarget blurTarget;
    // 模糊覆盖率
    private float blurCoverage = -1.0f;
    //模糊渲染模式
    private int blurMode = -1;
    //模糊色调
    private int blurTint = -1;
    //模糊覆盖深度
    private int blurDepth = -1;
    //模糊分组
    private int blurGroup;
    //是否强制刷新模糊时的背景渲染
    private boolean forceUpdate = false;
    //模糊渲染模式
    private int renderMode = -1;
    //Level
    private int blurLevel;
    //Mask
    private int blurMask;
    //anchor
    private int blurAnchor;
    //edge
    private int blurEdge;
    //颜色
    private int blurColor;
    //生效强度
    private float blurStrength;
    //模糊样式
    private int blurStyle;
    //模糊长宽比
    private float blurRatio;
    //模糊中心
    private float blurOffset;
    private float blurSpread;
    //是否共享模糊
    private boolean blurShared = false;
    //是否模糊取反
    private boolean blurInvert;
    //是否调用过blurInvert的设置
    private boolean invertSet = false;
    //是否开启模糊
    private boolean blurEnabled = false;

    /**
     * Logs the new value under the VBlurUtils tag when debug logging is on.
     * VBlurRelativeLayout.setBlurAlpha does not write here: the layout keeps its own alpha and
     * applies it through VBlurUtils.setMaterialAlpha.
     */
    public BlurParams setBlurAlpha(float blurAlpha) {
        this.blurAlpha = blurAlpha;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlurUtils", "setBlurAlpha:"+blurAlpha);
        }
        return this;
    }

    /**
     * No range check is made; getBlurScale returns -1 until this runs.
     */
    public BlurParams setBlurScale(float blurScale) {
        this.blurScale = blurScale;
        return this;
    }

    /**
     * Logs only that it was called, not the value.
     */
    public BlurParams setBlurType(int blurType) {
        this.blurType = blurType;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlurUtils", "setBlurType");
        }
        return this;
    }

    /**
     * Unlike the other logged setters, this writes the new value through the error-level
     * VLogUtils.e.
     */
    public BlurParams setContentType(int contentType) {
        this.contentType = contentType;

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.e("VBlurUtils", "setContentType："+contentType);
        }
        return this;
    }

    /**
     * Keeps the reference as given, null included; getBlurTarget hands back the same object.
     */
    public BlurParams setBlurTarget(BlurTarget blurTarget) {
        this.blurTarget = blurTarget;
        return this;
    }

    /**
     * blurGroup has no -1 default, so getBlurGroup returns 0 until this is called.
     */
    public BlurParams setBlurGroup(int blurGroup) {
        this.blurGroup = blurGroup;
        return this;
    }

    public BlurParams setBlurStrength(float blurStrength) {
        this.blurStrength = blurStrength;
        return this;
    }

    public BlurParams setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
        return this;
    }

    public BlurParams setBlurMask(int blurMask) {
        this.blurMask = blurMask;
        return this;
    }

    public BlurParams setBlurEdge(int blurEdge) {
        this.blurEdge = blurEdge;
        return this;
    }

    public BlurParams setBlurColor(int blurColor) {
        this.blurColor = blurColor;
        return this;
    }

    public BlurParams setBlurRatio(float blurRatio) {
        this.blurRatio = blurRatio;
        return this;
    }

    public BlurParams setBlurOffset(float blurOffset) {
        this.blurOffset = blurOffset;
        return this;
    }

    /**
     * Starts from -1 like blurType and, like setBlurType, logs only the call.
     */
    public BlurParams setMaterialType(int materialType) {
        this.materialType = materialType;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlurUtils", "setMaterialType");
        }
        return this;
    }

    /**
     * renderMode and blurMode are separate fields; this changes only renderMode, which
     * getRenderMode returns.
     */
    public BlurParams setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        return this;
    }

    public BlurParams setBlurPosition(float blurPosition) {
        this.blurPosition = blurPosition;
        return this;
    }

    public BlurParams setBlurShared(boolean blurShared) {
        this.blurShared = blurShared;
        return this;
    }

    /**
     * Also raises invertSet, because isBlurInvert alone reads false both after
     * setBlurInvert(false) and when it was never called; isInvertSet lets a reader tell the two
     * apart.
     */
    public BlurParams setBlurInvert(boolean blurInvert) {
        invertSet = true;
        this.blurInvert = blurInvert;
        return this;
    }

    public float getBlurPosition() {
        return blurPosition;
    }

    public boolean isBlurInvert() {
        return blurInvert;
    }

    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public int getRenderMode() {
        return renderMode;
    }

    /**
     * Once true it stays true, since no method resets invertSet.
     */
    public boolean isInvertSet() {
        return invertSet;
    }

    public boolean isBlurShared() {
        return blurShared;
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public int getBlurId() {
        return blurId;
    }

    public float getBlurScale() {
        return blurScale;
    }

    public RectF getBlurBounds() {
        return blurBounds;
    }

    public float getBlurRadius() {
        return blurRadius;
    }
    
    public BlurSettings getBlurSettings() {
        return null;
    }

    public int getBlurType() {
        return blurType;
    }

    public int getBlurDepth() {
        return blurDepth;
    }

    public int getContentType() {
        return contentType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public BlurTarget getBlurTarget() {
        return blurTarget;
    }

    public float getBlurCoverage() {
        return blurCoverage;
    }

    public int getBlurGroup() {
        return blurGroup;
    }

    public float getBlurStrength() {
        return blurStrength;
    }

    public int getBlurMode() {
        return blurMode;
    }

    public int getBlurFlags() {
        return blurFlags;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public int getBlurMask() {
        return blurMask;
    }

    public int getBlurAnchor() {
        return blurAnchor;
    }

    public int getBlurEdge() {
        return blurEdge;
    }

    public int getBlurColor() {
        return blurColor;
    }

    public int getBlurStyle() {
        return blurStyle;
    }

    public float getBlurRatio() {
        return blurRatio;
    }

    public float getBlurOffset() {
        return blurOffset;
    }

    public float getBlurSpread() {
        return blurSpread;
    }

    public int getBlurTint() {
        return blurTint;
    }
}
