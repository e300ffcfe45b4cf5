/*
 * Builds recoloured copies of drawables: tinted PNGs, themed vector and animated vector drawables,
 * and animated vectors whose colour animators or path colours are rewritten through reflection on
 * private platform fields and methods. The animated-vector path reads the drawable's internal
 * animator-to-target-name map, collects the matching fillColor animators into a shared static
 * list, rewrites their int values, then clears the list. Path colouring looks up each named target
 * with the vector's getTargetByName and calls setStrokeColor or setFillColor on it, choosing by
 * updateType or, in auto mode, by the key's name. Every reflective failure is logged and the
 * drawable passed in is returned.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @Description : 着色工具类
 */
public class VSvgColorUtils {
    private static final String TAG = "SvgColorUtil";

    /**
     * Scratch list shared by setAnimColor, getFillColorAnimator, checkFillColorAnimator and
     * setColorToAnimator. It is filled and emptied within a single setAnimColor call, so those
     * helpers only work when called in that order.
     */
    private static ArrayList<Animator> mAnimators = new ArrayList<Animator>();
    /**
     * Animator-to-target-name map last read from an AnimatedVectorDrawable's internal state.
     * getFillColorAnimator searches it, so it must be set before that call.
     */
    private static ArrayMap<Animator, String> mTargetNameMap = null;
    /**
     * Cached reflective handle to AnimatedVectorDrawable's private mAnimatedVectorState, looked up
     * once on first use.
     */
    private static Field sAnimatorVectorState;

    /**
     * 将指定的png资源用tint做着色处理
     * @param context
     * @param colorId
     * @param drawableId
     * @return
     */
    public static Drawable setPngColor(Context context, int colorId, int drawableId){
        // A missing resource id throws here, and a null drawable fails on the next line.
        Drawable drawable = context.getDrawable(drawableId);
        Drawable.ConstantState cs = drawable.getConstantState();
        // Copying through the constant state before mutate() keeps the tint off other drawables
        // that share the cached state. When there is no constant state, the loaded instance itself
        // is mutated.
        Drawable tintDrawable = (cs == null ? drawable : cs.newDrawable()).mutate();
        // The copy starts without bounds, so it is sized to the source's intrinsic size, ready to
        // draw or set as a compound drawable.
        tintDrawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tintDrawable.setTint(context.getColor(colorId));
        return tintDrawable;
    }


    /**
     * 将矢量动画给定生成drawable
     * @param context 用于获取主题
     * @param colorId 主题样式id
     * @param drawableId 矢量动画id
     * @return AnimatedVectorDrawable 矢量动画
     */
    @Deprecated
    public static AnimatedVectorDrawable setAnimColor(Context context, int colorId,
            int drawableId){
        // colorId is a style resource id, not a colour. It becomes the theme that the drawable's
        // theme attributes resolve against.
        return getAnimVectorDrawableByStyle(context, colorId, drawableId);
    }

    /**
     * 代替{@link #setAnimColor(Context, int, int)}
     * @param context
     * @param targetAnimFillStartColor
     * @param targetAnimFillEndColor
     * @param drawableId
     * @param targetNames
     * @param isMax1Later2 true：最后图标颜色是第一个颜色值即浅色 false：最后图标颜色是第二个颜色值即深色
     * @return
     */
    public static AnimatedVectorDrawable setAnimColor(Context context, int targetAnimFillStartColor, int targetAnimFillEndColor, int drawableId, String[] targetNames, boolean isMax1Later2){
        // Throws ClassCastException when drawableId is not an animated vector.
        AnimatedVectorDrawable vectorDrawable = (AnimatedVectorDrawable) context.getResources().getDrawable(drawableId, context.getTheme());
        // mutate() keeps the rewritten animator values from reaching other instances of the same
        // resource.
        vectorDrawable = (AnimatedVectorDrawable)vectorDrawable.mutate();
        try{
            if(sAnimatorVectorState == null) {
                sAnimatorVectorState = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
                sAnimatorVectorState.setAccessible(true);
            }
            // The animated vector's internal state object, whose private mTargetNameMap links each
            // animator to the target name it animates.
            Object o = sAnimatorVectorState.get(vectorDrawable);
            Field mTargetNameMapField = o.getClass().getDeclaredField("mTargetNameMap");
            mTargetNameMapField.setAccessible(true);
            mTargetNameMap = (ArrayMap)mTargetNameMapField.get(o);
            // When the map is null, nothing is recoloured and the mutated drawable is still
            // returned.
            if(mTargetNameMap != null) {
                for(String targetName : targetNames) {
                    getFillColorAnimator(targetName);
                }
                // Runs once after all target names are scanned, so every collected fillColor
                // animator gets the same colour pair.
                setColorToAnimator(targetAnimFillStartColor, targetAnimFillEndColor, isMax1Later2);
                //清除添加的属性值
                mAnimators.clear();
            }
        } catch(NoSuchFieldException | IllegalAccessException e){
            VLogUtils.d(TAG, "updateAnimVectorDrawableColorByPathName error:");
        }
        return vectorDrawable;
    }

    /**
     * Adds to mAnimators each fillColor animator whose target name equals targetName. A name with
     * no entry in the map adds nothing.
     */
    private static void getFillColorAnimator(String targetName){
        Set<Map.Entry<Animator, String>> entrys = mTargetNameMap.entrySet();
        for(Map.Entry<Animator, String> entry : entrys) {
            if(targetName.equals(entry.getValue())) {
                checkFillColorAnimator(entry.getKey());
            }
        }
    }
    /**
     * Recurses into AnimatorSets at any depth and keeps only ObjectAnimators that animate
     * fillColor. Other property names are skipped silently, and other Animator types are only
     * logged.
     */
    private static void checkFillColorAnimator(Animator animator){
        if(animator instanceof ObjectAnimator) {
            String propertyName = ((ObjectAnimator) animator).getPropertyName();
            if(propertyName.equals("fillColor")) {
                mAnimators.add(animator);
            }
        } else if(animator instanceof AnimatorSet) {
            ArrayList<Animator> childAnimators = ((AnimatorSet) animator).getChildAnimations();
            for(Animator an : childAnimators) {
                checkFillColorAnimator(an);
            }
        } else {
            VLogUtils.i(TAG, "unknown Animator!");
        }
    }

    /**
     * isMax1Later2 false animates sourceColor to targetColor. True reverses the pair, so the
     * animation ends on sourceColor. For example, start 0xFFFFFFFF and end 0xFF000000 with true
     * runs black to white.
     */
    private static void setColorToAnimator(int sourceColor, int targetColor, boolean isMax1Later2){
        for(Animator animator : mAnimators) {
            if(animator instanceof ObjectAnimator) {
                if(!isMax1Later2) {
                    ((ObjectAnimator)animator).setIntValues(sourceColor, targetColor);
                } else {
                    ((ObjectAnimator)animator).setIntValues(targetColor, sourceColor);
                }
            }
        }
    }

    /**
     * 复制Drawable，并且设置alpha，不影响原来的状态
     * @param drawable
     * @param alpha
     * @return
     */
    public static Drawable copyDrawableAndSetAlpha(Drawable drawable, int alpha){
        // The constant-state copy plus mutate() keeps the alpha change off the passed drawable and
        // anything sharing its state. A drawable without constant state throws here.
        Drawable mDrawable = drawable.getConstantState().newDrawable().mutate();
        mDrawable.setAlpha(alpha);
        return mDrawable;
    }

    /**
     * 当矢量图资源中需要为指定的path填充指定的颜色值
     * @param pathFillColorMap 指定path填充指定的颜色值，map存放对应填充关系
     */
    public static Drawable getVectorDrawableAfterFillColor(Drawable drawable, HashMap<String, Integer> pathFillColorMap){
        // Passes the drawable itself in auto mode, so it must already be a VectorDrawable. Keys
        // containing "STROKE" set the stroke colour and all others set the fill.
        return updateAnimVectorDrawableColorByPathNameInterNal(drawable, pathFillColorMap,UPDATE_COLOR_TYPE_AUTO);
    }

    /**
     * 当矢量图资源中需要为指定的path填充指定的颜色值
     * @param pathFillColorMap 指定path填充指定的颜色值，map存放对应填充关系
     */
    public static Drawable getAnimVectorDrawableAfterFillColorByPathName(Drawable drawable, HashMap<String, Integer> pathFillColorMap){
        // Same auto-mode colouring, but for an AnimatedVectorDrawable, whose inner vector is
        // recoloured.
        return updateAnimVectorDrawableColorByPathName(drawable, pathFillColorMap,UPDATE_COLOR_TYPE_AUTO);
    }

    /**
     * 当矢量图资源中需要为指定的path填充指定的颜色值
     * @param drawable 动画矢量图片资源
     * @param pathFillColorMap 指定path填充指定的颜色值，map存放对应填充关系
     * @param updateType 设置或更新类型：0自动更新，1:更新描边色,2:更新填充颜色
     * @return
     */
    public static Drawable updateAnimVectorDrawableColorByPathName(Drawable drawable,HashMap<String, Integer> pathFillColorMap,@UpdateColorType int updateType){
        // Any other drawable type is returned unchanged.
        if(!VViewUtils.isAnimatedvectorDrawable(drawable)){
            VLogUtils.e(TAG, "not AnimatedVectorDrawable");
            return drawable;
        }
        Drawable vectorDrawable = null;
        try{
            // The private state object of the animated vector, which holds the VectorDrawable it
            // renders.
            Object obj = VReflectionUtils.getDeclaredFieldValue(drawable,"mAnimatedVectorState");
            // If reflection fails, vectorDrawable stays null and the original drawable is returned.
            vectorDrawable = (Drawable) VReflectionUtils.getDeclaredFieldValue(obj,"mVectorDrawable");
        } catch(Exception e){
            VLogUtils.e(TAG, "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
        }
        if(vectorDrawable == null){
            return drawable;
        }
        // On success the inner VectorDrawable is returned, not the AnimatedVectorDrawable that was
        // passed in. Because the inner vector belongs to the animated drawable, the colour change
        // shows on both.
        return updateAnimVectorDrawableColorByPathNameInterNal(vectorDrawable, pathFillColorMap, updateType);
    }

    /**
     * 当矢量图资源中需要为指定的path填充指定的颜色值
     * @param targetFillColorMap 指定组件或者path填充指定的颜色值，map存放对应填充关系
     */
    public static Drawable getAnimVectorDrawableAfterFillColorByTargetName(Drawable drawable, HashMap<String, Pair<Integer, Integer>> targetFillColorMap){
        // Unlike setAnimColor, this neither mutates nor copies, so the new values apply to the
        // passed drawable's own animators.
        if(!(drawable instanceof AnimatedVectorDrawable)){
            VLogUtils.e(TAG, "not AnimatedVectorDrawable");
            return drawable;
        }
        ArrayMap<Animator, String> targetNameMap = null;
        try{
            AnimatedVectorDrawable vectorDrawable = (AnimatedVectorDrawable) drawable;
            // Looked up on every call rather than reusing the cached sAnimatorVectorState.
            Field animatorVectorState = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
            animatorVectorState.setAccessible(true);
            Object o = animatorVectorState.get(vectorDrawable);
            Field mTargetNameMapField = o.getClass().getDeclaredField("mTargetNameMap");
            mTargetNameMapField.setAccessible(true);
            targetNameMap = (ArrayMap) mTargetNameMapField.get(o);
        } catch (Exception e){
            VLogUtils.e(TAG, "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
        }
        // Every target-map entry is compared with every colour-map key. A target whose animator is
        // a bare ObjectAnimator, not an AnimatorSet, is never recoloured.
        if(targetNameMap != null && targetFillColorMap != null){
            Set<Map.Entry<Animator, String>> entrys = targetNameMap.entrySet();
            Set<Map.Entry<String, Pair<Integer,Integer>>> colorEntrys = targetFillColorMap.entrySet();
            for(Map.Entry<Animator, String> entry : entrys) {
                for(Map.Entry<String, Pair<Integer,Integer>> colorEntry : colorEntrys) {
                    try {
                        if(entry.getValue().equals(colorEntry.getKey())) {
                            Animator animator = entry.getKey();
                            if(animator instanceof AnimatorSet){
                                ArrayList<Animator> childAnimators = ((AnimatorSet)animator).getChildAnimations();
                                if(childAnimators.size()>0){
                                    // Only the first child of the set is examined and rewritten.
                                    // Later children keep their original values.
                                    Animator animatorItem = childAnimators.get(0);
                                    if(animatorItem instanceof ObjectAnimator){
                                        String propertyName = ((ObjectAnimator) animatorItem).getPropertyName();
                                        if("fillColor".equals(propertyName) || "strokeColor".equals(propertyName)){
                                            Pair<Integer,Integer> colorValuePairs = colorEntry.getValue();
                                            // Replaces the animator's values with the pair's
                                            // first-to-second colours. For example,
                                            // Pair(0xFFFF0000, 0xFF0000FF) animates red to blue on
                                            // the same property.
                                            PropertyValuesHolder holder = PropertyValuesHolder.ofInt(propertyName, colorValuePairs.first, colorValuePairs.second);
                                            // ArgbEvaluator blends each colour channel separately.
                                            // Plain int interpolation would step through unrelated
                                            // colours between the two values.
                                            holder.setEvaluator(new ArgbEvaluator());
                                            ((ObjectAnimator) animatorItem).setValues(holder);
                                        }
                                    }
                                }
                            }
                        }
                    } catch(Exception e) {
                        // A failure on one target is logged, and the remaining pairs are still
                        // processed.
                        VLogUtils.e(TAG, "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
                    }

                }
            }
        }
        return drawable;
    }

    /**
     * @param context 用于获取资源
     * @param colorId 主题样式id
     * @param drawableId 动画id
     * @return AnimatedVectorDrawable
     */
    public static AnimatedVectorDrawable getAnimVectorDrawableByStyle(Context context, int colorId,
            int drawableId){
        // Theme attributes inside the drawable resolve against the style given by colorId, on top
        // of the context's theme.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, colorId);//根据styleId获取对应颜色
        AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) context.getResources().getDrawable(drawableId, wrapper.getTheme());
        // mutate() detaches the result from the resource cache, so later changes stay on this
        // instance.
        return (AnimatedVectorDrawable) drawable.mutate();
    }

    /**
     * 根据样式主题获取矢量图
     */
    @Deprecated
    public static VectorDrawable setVecColor(Context context, int colorId, int drawableId) {
        // Delegates unchanged. colorId is a style id, as in getVectorDrawableByStyle.
        return getVectorDrawableByStyle(context, colorId, drawableId);
    }

    /**
     * @param context 用于获取资源
     * @param colorId 主题样式id
     * @param drawableId 矢量图id
     * @return VectorDrawable
     */
    public static VectorDrawable getVectorDrawableByStyle(Context context, int colorId,
            int drawableId){
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, colorId);//根据styleId获取对应颜色
        // Throws ClassCastException when the resource is not a plain VectorDrawable.
        VectorDrawable drawable = (VectorDrawable) context.getResources().getDrawable(drawableId, wrapper.getTheme());
        return (VectorDrawable) drawable.mutate();
    }

    /**
     * 当矢量图资源中需要为指定的path填充指定的颜色值
     * @param drawable 矢量图片资源
     * @param pathFillColorMap 指定path填充指定的颜色值，map存放对应填充关系
     * @param updateType 设置或更新类型：0自动更新，1:更新描边色,2:更新填充颜色
     * @return
     */
    public static Drawable updateAnimVectorDrawableColorByPathNameInterNal(Drawable drawable, HashMap<String, Integer> pathFillColorMap,@UpdateColorType int updateType){
        // Anything that is not a vector drawable is returned untouched.
        if(!VViewUtils.isVectorDrawable(drawable)){
            VLogUtils.e(TAG, "not VctorDrawable");
            return drawable;
        }
        Method method = null;
        try {
            // getTargetByName is a non-public VectorDrawable method that returns the named path or
            // group object.
            method = VReflectionUtils.getDeclaredMethod(drawable, "getTargetByName", new Class[]{String.class});
            method.setAccessible(true);
        } catch (Exception e) {
            VLogUtils.e(TAG, "getSvgAfterFillColor:" + e.getMessage());
        }
        if(method == null){
            return drawable;
        }

        // Each entry is handled on its own, so one bad key or target is logged and the loop
        // continues.
        for (Map.Entry<String, Integer> entry : pathFillColorMap.entrySet()) {
            try {
                String key = entry.getKey();
                Object element = method.invoke(drawable, new Object[]{key});
                if(updateType == UPDATE_COLOR_TYPE_STROKE){
                    VReflectionUtils.invokeMethod(element, "setStrokeColor",new Class[]{int.class}, new Object[]{entry.getValue()});
                } else if(updateType == UPDATE_COLOR_TYPE_FILL){
                    VReflectionUtils.invokeMethod(element, "setFillColor",new Class[]{int.class}, new Object[]{entry.getValue()});
                } else {
                    // Auto mode checks the key case-sensitively. For example, "ring_STROKE" sets
                    // the stroke colour, while "ring_stroke" sets the fill colour.
                    if(key.contains("STROKE")){
                        VReflectionUtils.invokeMethod(element, "setStrokeColor",new Class[]{int.class}, new Object[]{entry.getValue()});
                    }else {
                        VReflectionUtils.invokeMethod(element, "setFillColor",new Class[]{int.class}, new Object[]{entry.getValue()});
                    }
                }
            } catch (Exception e) {
                VLogUtils.e(TAG, "getSvgAfterFillColor:" + e.getMessage());
            }
        }
        return drawable;
    }

    /**
     * Marker annotation on the updateType parameters, which take the three UPDATE_COLOR_TYPE
     * constants below. Any value other than 1 or 2 behaves as auto.
     */
    public @interface UpdateColorType {
	}

    /**更新颜色类型：自动，根据path命名区分描边或填充*/
    public static final int UPDATE_COLOR_TYPE_AUTO = 0;
    /**更新颜色类型：更新描边色*/
    public static final int UPDATE_COLOR_TYPE_STROKE = 1;
    /**更新颜色类型：更新填充色*/
    public static final int UPDATE_COLOR_TYPE_FILL = 2;
}
