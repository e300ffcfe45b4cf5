/*
 * Holds one view that takes part in a hover effect, together with its geometry and tuning values.
 * Each constructor records the view's alpha, or a supplied alpha, and its translations as the
 * originals that clearTarget later restores. setAlpha, setScale and setTranslationX/Y change the
 * live view, while the origin setters move that restore baseline. Callers fill the hot spot, inner
 * and outer rectangles, and compareTo sorts on the hot spot alone. The up and down AnimatorSets
 * are kept so they can be cancelled when replaced or when the target is cleared.
 */
package com.vivo.widget.hover.view;

import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.Scene;

import hover.HoverLog;

public class TargetView implements Comparable<TargetView> {
    /**
     * Default for scaleCoefficient, used by every constructor except the one that takes its own
     * scale coefficient.
     */
    public static final float SCALE_COEFFICIENT = 1.08f;
    /**
     * 源view
     */
    private final View mTargetView;
    /**
     * 原始alpha值.
     */
    private final float mOriginAlpha;
    /**
     * 原始translation x 值.
     */
    private float mOriginTranslationX;
    /**
     * 原始translation y 值.
     */
    private float mOriginTranslationY;
    /**
     * view宽度
     */
    private int mWidth;
    /**
     * view高度
     */
    private int mHeight;
    /**
     * view圆角
     */
    private int mRadius;
    /**
     * 判定矩形
     */
    private final Rect mHotSpot = new Rect();
    /**
     * 内矩形
     */
    private final Rect mInnerRect = new Rect();
    /**
     * 外矩形
     */
    private final Rect mOuterRect = new Rect();
    /**
     * view父布局
     */
    private View mParent;
    /**
     * Scene
     */
    private Scene mScene;
    /**
     * x方向上的参考移动系数.
     */
    private float moveCoefficientX = 0.05f;
    /**
     * y方向上的参考移动系数.
     */
    private float moveCoefficientY = 0.05f;

    /**
     * Kept only so clearTarget and the setters can cancel them; replacing one through its setter
     * cancels the previously stored set.
     */
    private AnimatorSet mUpAnimatorSet;
    private AnimatorSet mDownAnimatorSet;
    /**
     * 比例系数
     */
    private float scaleCoefficient = SCALE_COEFFICIENT;
    /**
     * 透明度系数
     */
    private float alphaCoefficient = 0.3f;
    /**
     * 跟随参数1
     */
    private float followParam1 = 1.5f;

    /**
     * 跟随参数2
     */
    private float followParam2 = 1100f;
    /**
     * view是否处于按下状态
     */
    private boolean down;
    /**
     * 是否禁止退出动画
     */
    private boolean forbidExitAnim;
    /**
     * The four hover alphas start at -1, a value setHoverViewAlpha never stores, so a getter
     * returning -1 means no value in (0, 1] has been set for it.
     */
    private float mNormalAlphaStart = -1f;
    private float mNormalAlphaEnd = -1f;
    private float mDarkAlphaStart = -1f;
    private float mDarkAlphaEnd = -1f;

    /**
     * @param targetView 动效view
     */
    public TargetView(final View targetView) {
        // Origins come from the view's current state, so a view caught mid-animation fixes that
        // state as the restore point; this constructor leaves width, height and radius at 0 and
        // scene and parent null.
        mTargetView = targetView;
        mOriginAlpha = targetView.getAlpha();
        mOriginTranslationX = targetView.getTranslationX();
        mOriginTranslationY = targetView.getTranslationY();
    }

    /**
     * @param targetView 动效view
     * @param width      动效view的宽度
     * @param height     动效view的高度
     * @param radius     动效view的圆角
     */
    public TargetView(final View targetView, int width, int height, int radius) {
        mTargetView = targetView;
        mWidth = width;
        mHeight = height;
        mRadius = radius;
        // targetView is dereferenced here and in every other constructor, so it must not be null
        // when a TargetView is built.
        mOriginAlpha = targetView.getAlpha();
        mOriginTranslationX = targetView.getTranslationX();
        mOriginTranslationY = targetView.getTranslationY();
    }

    /**
     * @param targetView 动效view
     * @param width      动效view的宽度
     * @param height     动效view的高度
     * @param radius     动效view的圆角
     * @param scene      动效的场景
     * @param parent     动效view的父布局
     */
    public TargetView(final View targetView, int width, int height, int radius,
            Scene scene, View parent) {
        mTargetView = targetView;
        mWidth = width;
        mHeight = height;
        mRadius = radius;
        mOriginAlpha = targetView.getAlpha();
        mScene = scene;
        mParent = parent;
        mOriginTranslationX = targetView.getTranslationX();
        mOriginTranslationY = targetView.getTranslationY();
    }

    /**
     * @param targetView       动效view
     * @param width            动效view的宽度
     * @param height           动效view的高度
     * @param radius           动效view的圆角
     * @param scene            动效的场景
     * @param parent           动效view的父布局
     * @param scaleCoefficient 动效view的缩放系数
     */
    public TargetView(final View targetView, int width, int height, int radius,
            Scene scene, View parent, float scaleCoefficient) {
        mTargetView = targetView;
        mWidth = width;
        mHeight = height;
        mRadius = radius;
        mOriginAlpha = targetView.getAlpha();
        mScene = scene;
        mParent = parent;
        mOriginTranslationX = targetView.getTranslationX();
        mOriginTranslationY = targetView.getTranslationY();
        // Replaces the 1.08 default from SCALE_COEFFICIENT for this target only.
        this.scaleCoefficient = scaleCoefficient;
    }

    /**
     * 指定原始alpha的targetView
     *
     * @param targetView 动效view
     * @param width      动效view的宽度
     * @param height     动效view的高度
     * @param radius     动效view的圆角
     * @param alpha      动效view的原始alpha
     */
    public TargetView(final View targetView, int width, int height, int radius,
            float alpha) {
        mTargetView = targetView;
        mWidth = width;
        mHeight = height;
        mRadius = radius;
        // The supplied alpha, not the view's current one, becomes the value clearTarget restores.
        mOriginAlpha = alpha;
        mOriginTranslationX = targetView.getTranslationX();
        mOriginTranslationY = targetView.getTranslationY();
    }

    /**
     * @param targetView 动效view
     * @param width      动效view的宽度
     * @param height     动效view的高度
     * @param radius     动效view的圆角
     * @param alpha      动效view的原始alpha
     * @param scene      动效的场景
     * @param parent     动效view的父布局
     */
    public TargetView(final View targetView, int width, int height, int radius, float alpha,
            Scene scene, View parent) {
        mTargetView = targetView;
        mWidth = width;
        mHeight = height;
        mRadius = radius;
        // Same as the constructor above, plus scene and parent; the view's current alpha is again
        // ignored.
        mOriginAlpha = alpha;
        mScene = scene;
        mParent = parent;
        mOriginTranslationX = targetView.getTranslationX();
        mOriginTranslationY = targetView.getTranslationY();
    }

    /**
     * Defaults to 0.3 until setAlphaCoefficient changes it.
     */
    public float getAlphaCoefficient() {
        return alphaCoefficient;
    }

    public float getDarkAlphaEnd() {
        return mDarkAlphaEnd;
    }

    public float getDarkAlphaStart() {
        return mDarkAlphaStart;
    }

    /**
     * followParam1 defaults to 1.5 and followParam2 to 1100; both are only stored and returned
     * here.
     */
    public float getFollowParam1() {
        return followParam1;
    }

    public float getFollowParam2() {
        return followParam2;
    }

    /**
     * 获取view对应的高.
     *
     * @return view高
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * Returns the stored Rect itself, so edits made through it also change this target's order in
     * compareTo.
     */
    public Rect getHotSpot() {
        return mHotSpot;
    }

    /**
     * Returns the stored Rect itself, not a copy; the same holds for getOuterRect.
     */
    public Rect getInnerRect() {
        return mInnerRect;
    }

    /**
     * Both movement coefficients default to 0.05.
     */
    public float getMoveCoefficientX() {
        return moveCoefficientX;
    }

    public float getMoveCoefficientY() {
        return moveCoefficientY;
    }

    public float getNormalAlphaEnd() {
        return mNormalAlphaEnd;
    }

    public float getNormalAlphaStart() {
        return mNormalAlphaStart;
    }

    public float getOriginAlpha() {
        return mOriginAlpha;
    }

    public float getOriginTranslationX() {
        return mOriginTranslationX;
    }

    public float getOriginTranslationY() {
        return mOriginTranslationY;
    }

    public Rect getOuterRect() {
        return mOuterRect;
    }

    public View getParent() {
        // Null for targets built without a parent; the same holds for getScene.
        return mParent;
    }

    public int getRadius() {
        return mRadius;
    }

    public float getScaleCoefficient() {
        return scaleCoefficient;
    }

    /**
     * 获取动效对应的场景.
     *
     * @return 动效场景
     */
    public Scene getScene() {
        return mScene;
    }

    /**
     * 获取源view.
     *
     * @return 源view
     */
    public View getTargetView() {
        return mTargetView;
    }

    /**
     * 获取view对应的宽度.
     *
     * @return view宽度
     */
    public int getWidth() {
        return mWidth;
    }

    public boolean isDown() {
        return down;
    }

    public boolean isForbidAnim() {
        return forbidExitAnim;
    }

    public void setAlpha(float alpha) {
        if (mTargetView != null) {
            // Changes only the live view; mOriginAlpha is final and keeps the value clearTarget
            // restores.
            mTargetView.setAlpha(alpha);
        }
    }

    /**
     * 设置alpha的系数.
     *
     * @param alphaCoefficient alpha系数
     */
    public void setAlphaCoefficient(float alphaCoefficient) {
        this.alphaCoefficient = alphaCoefficient;
    }

    public void setDown(boolean down) {
        // Only records the flag; nothing here touches the view.
        this.down = down;
    }

    /**
     * The incoming set is cancelled before being stored, so it is never left running when handed
     * over; the previously stored set is cancelled too.
     */
    public void setDownAnimatorSet(AnimatorSet animatorSet) {
        if (mDownAnimatorSet != null && mDownAnimatorSet != animatorSet) {
            mDownAnimatorSet.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        mDownAnimatorSet = animatorSet;
    }

    /**
     * @param followParam1 跟随参数1
     */
    public void setFollowParam1(float followParam1) {
        this.followParam1 = followParam1;
    }

    /**
     * @param followParam2 跟随参数2
     */
    public void setFollowParam2(float followParam2) {
        this.followParam2 = followParam2;
    }

    /**
     * 设置是否禁止退出动画.
     *
     * @param forbidExitAnim true:禁止退出动画
     */
    public void setForbidAnim(boolean forbidExitAnim) {
        // The flag is only stored here and read back through isForbidAnim.
        this.forbidExitAnim = forbidExitAnim;
    }

    /**
     * 设置view对应的高度.
     *
     * @param height view高度
     */
    public void setHeight(int height) {
        // Only the stored height changes; the view's own layout is not touched, and setWidth and
        // setRadius work the same way.
        this.mHeight = height;
    }

    /**
     * 设置热点区域.
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    public void setHotSpot(int left, int top, int right, int bottom) {
        // The coordinates are stored as given, with no check that left <= right or top <= bottom.
        mHotSpot.set(left, top, right, bottom);
    }

    /**
     * 设置悬浮窗对应的四个alpha，仅接受(0, 1]范围内的值.
     *
     * @param normalAlphaStart normalAlphaStart
     * @param normalAlphaEnd   normalAlphaEnd
     * @param darkAlphaStart   darkAlphastart
     * @param darkAlphaEnd     darkAlphaEnd
     */
    public void setHoverViewAlpha(float normalAlphaStart, float normalAlphaEnd,
            float darkAlphaStart, float darkAlphaEnd) {
        // Each value is checked on its own: setHoverViewAlpha(0.5f, 0f, 1.2f, 1f) stores 0.5 and 1
        // and leaves normal end and dark start at their previous values, -1 if they were never
        // set.
        if ((normalAlphaStart > 0) && (normalAlphaStart <= 1)) {
            mNormalAlphaStart = normalAlphaStart;
        }
        if ((normalAlphaEnd > 0) && (normalAlphaEnd <= 1)) {
            mNormalAlphaEnd = normalAlphaEnd;
        }
        if ((darkAlphaStart > 0) && (darkAlphaStart <= 1)) {
            mDarkAlphaStart = darkAlphaStart;
        }
        if ((darkAlphaEnd > 0) && (darkAlphaEnd <= 1)) {
            mDarkAlphaEnd = darkAlphaEnd;
        }
    }

    public void setInnerRect(int left, int top, int right, int bottom) {
        mInnerRect.set(left, top, right, bottom);
    }

    /**
     * 设置x方向上的参考移动系数.
     *
     * @param moveCoefficientX x系数
     */
    public void setMoveCoefficientX(float moveCoefficientX) {
        this.moveCoefficientX = moveCoefficientX;
    }

    /**
     * 设置y方向上的参考移动系数.
     *
     * @param moveCoefficientY y系数
     */
    public void setMoveCoefficientY(float moveCoefficientY) {
        this.moveCoefficientY = moveCoefficientY;
    }

    public void setOriginTranslationX(float originTranslationX) {
        // Moves the restore baseline used by clearTarget without moving the view;
        // setOriginTranslationY does the same for y.
        this.mOriginTranslationX = originTranslationX;
    }

    public void setOriginTranslationY(float originTranslationY) {
        this.mOriginTranslationY = originTranslationY;
    }

    public void setOuterRect(int left, int top, int right, int bottom) {
        mOuterRect.set(left, top, right, bottom);
    }

    /**
     * 设置view圆角.
     *
     * @param radius 圆角
     */
    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    /**
     * 设置缩放.
     *
     * @param scale 缩放系数
     */
    public void setScale(float scale) {
        if (mTargetView != null) {
            // Both axes get the same factor, so the view scales uniformly.
            mTargetView.setScaleX(scale);
            mTargetView.setScaleY(scale);
        }
    }

    /**
     * 设置view的缩放系数.
     *
     * @param scaleCoefficient 缩放系数
     */
    public void setScaleCoefficient(float scaleCoefficient) {
        // Only stores the factor; the view's actual scale changes through setScale.
        this.scaleCoefficient = scaleCoefficient;
    }

    /**
     * 设置translationX.
     *
     * @param translationX translationX
     */
    public void setTranslationX(float translationX) {
        if (mTargetView != null) {
            // Moves the live view only; clearTarget later returns it to mOriginTranslationX when
            // isFollowMoveX is true.
            mTargetView.setTranslationX(translationX);
        }
    }

    /**
     * 设置translationY.
     *
     * @param translationY translationY
     */
    public void setTranslationY(float translationY) {
        if (mTargetView != null) {
            mTargetView.setTranslationY(translationY);
        }
    }

    /**
     * Mirrors setDownAnimatorSet: a different old set is cancelled, the new set is cancelled
     * before it is kept, and passing null cancels the old set and drops it.
     */
    public void setUpAnimatorSet(AnimatorSet animatorSet) {
        if (mUpAnimatorSet != null && mUpAnimatorSet != animatorSet) {
            mUpAnimatorSet.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        mUpAnimatorSet = animatorSet;
    }

    /**
     * 设置view宽度.
     *
     * @param width view宽度
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * 先比较左边，其次右边，top，bottom.
     */
    @Override
    public int compareTo(TargetView o) {
        // For example, hot spots (10, 0, 50, 20) and (10, 5, 60, 20) tie on left, and 50 - 60 =
        // -10 puts the first one earlier.
        int leftDiff = mHotSpot.left - o.getHotSpot().left;
        if (leftDiff != 0) {
            return leftDiff;
        }

        int rightDiff = mHotSpot.right - o.getHotSpot().right;
        if (rightDiff != 0) {
            return rightDiff;
        }

        int topDiff = mHotSpot.top - o.getHotSpot().top;
        if (topDiff != 0) {
            return topDiff;
        }

        // Returns 0 only when all four edges match, so targets with equal hot spots compare equal
        // whatever views they hold.
        return mHotSpot.bottom - o.getHotSpot().bottom;
    }

    /**
     * 清除动画信息
     */
    public void clearTarget() {
        // Restores alpha and both translations.
        clearTarget(true, true, true);
    }

    /**
     * 清除动画信息，并按需恢复原始alpha和translation
     */
    public void clearTarget(boolean isFollowAlpha, boolean isFollowMoveX, boolean isFollowMoveY) {
        if (mTargetView != null) {
            // Clears any view Animation and cancels both animator sets before restoring, so a
            // running animator cannot keep writing properties after the originals are put back.
            mTargetView.clearAnimation();
            if (mUpAnimatorSet != null) {
                mUpAnimatorSet.cancel();
            }

            if (mDownAnimatorSet != null) {
                mDownAnimatorSet.cancel();
            }

            // 查看下是否跟参数一致，如果不一致就记录log看看
            if (isFollowAlpha && mTargetView.getAlpha() != mOriginAlpha) {
                HoverLog.info("clearTarget originAlpha : " + mOriginAlpha + "，"
                        + " getAlpha : " + mTargetView.getAlpha() + "，"
                        + " target : " + mTargetView);
                // Reset only under isFollowAlpha; the translation checks below work the same way,
                // so clearTarget(true, false, false) restores alpha alone and leaves both
                // translations as they are.
                mTargetView.setAlpha(mOriginAlpha);
            }
            if (isFollowMoveX && mTargetView.getTranslationX() != mOriginTranslationX) {
                HoverLog.info("clearTarget originTranslationX : " + mOriginTranslationX + "，"
                        + " getTranslationX : " + mTargetView.getTranslationX() + "，"
                        + " target : " + mTargetView);
                // A translation that already equals its origin is neither logged nor set again.
                mTargetView.setTranslationX(mOriginTranslationX);
            }
            if (isFollowMoveY && mTargetView.getTranslationY() != mOriginTranslationY) {
                HoverLog.info("clearTarget originTranslationY : " + mOriginTranslationY + "，"
                        + " getTranslationY : " + mTargetView.getTranslationY() + "，"
                        + " target : " + mTargetView);
                mTargetView.setTranslationY(mOriginTranslationY);
            }
        }
    }
}
