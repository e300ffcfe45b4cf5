/*
 * Drives the lock-screen collection animation from progress callbacks, scaling frontView and
 * moving it together with wallView. Screen geometry is fixed in the constructor. The translation
 * end point is measured from frontView's window position on the first progress frame that comes
 * before the collapse point. onEndAnimation clears that measurement and the scale, so the next
 * gesture measures again.
 */
package app.collection.anim;

import android.content.Context;
import android.view.View;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;

public class LockCollectionAnimCallback  implements AnimCallback {

    private float scaleRatio = 1.0f;
    private float translationY;

    /**
     * 移动的总长度
     */
    private float scrollRange = 0;
    private float viewHeight = 0;
    private float baseTranslationY;
    private int[] location = new int[2];
    private float windowTopY = Float.MAX_VALUE;
    private float maxTranslationY = 0;
    private float offsetRatio = 0.30f;
    /**
     * 缩放距离
     */
    private float scaleDistance = 0;

    private View frontView;
    private View backView;
    /**
     * 底图(封面图层)的View
     */
    private View wallView;

    //是否销毁
    private boolean isDestroyed;


    private final float videoMinHeight;
    private final float thresholdRatio;
    private final float screenHeight;
    private final float screenWidth;

    public LockCollectionAnimCallback(Context context, View frontView, View backView, View wallView) {
        this.frontView = frontView;
        this.backView = backView;
        this.wallView = wallView;
        videoMinHeight = AnimLayoutUtils.getMinContentHeight(context);
        thresholdRatio = AnimLayoutUtils.getCollapseRatio(context);
        screenHeight = AnimLayoutUtils.getScreenHeight();
        screenWidth = CommonUtil2.getScreenSize(AppContextHolder.getApplication())[0];
        scaleDistance = DimenUtil2.dpToRawPx(frontView.getContext(), 93);
        // The 93dp distance in pixels sets the largest scale, at which the width minus that
        // distance fills the screen: 1080px wide with 279px gives 1080 / 801 ≈ 1.348.
        scaleRatio = screenWidth / (screenWidth - scaleDistance);//缩放最大倍数
        scrollRange = (screenHeight - videoMinHeight);
        viewHeight = frontView.getMeasuredHeight() * 1;
    }

    private void applyScale(float scale) {
        frontView.setScaleX(scale);
        frontView.setScaleY(scale);
    }

    /**
     * 移动模糊背景和图标
     */
    private void applyTranslation(float translationY) {
        if (wallView == null) {
            return;
        }
        frontView.setTranslationY(translationY);
        wallView.setTranslationY(translationY);
    }

    /**
     * 刷新Collection状态
     */
    private void updateProgress(int delY, int bottom, boolean unFollow, String collectionId) {
        if (frontView == null) {
            return ;
        }
        //收缩比例
        float contractRatio = delY / screenHeight;
        //联动背景移动效果
        float scale;
        // Scale rises linearly from 1 at delY 0 to that same maximum at delY equal to scrollRange,
        // so the two branches meet; halfway it is 1 + 279/801 × 0.5 ≈ 1.174. A negative delY gives
        // less than 1 and is clamped below.
        if (delY > scrollRange) {//移动超过总长度时使用最大缩放倍数
            scale = (screenWidth / (screenWidth - scaleDistance));
        } else {
            scale = ((scaleDistance / (screenWidth - scaleDistance)) * delY / (scrollRange)) + 1;
        }
        if (scale > 1) {
            applyScale(scale);
        } else {
            applyScale(1);
        }
        // thresholdRatio is (screenHeight - videoMinHeight) / screenHeight, so this holds exactly
        // when delY exceeds scrollRange.
        if (contractRatio > thresholdRatio) {
            translationY =
                    baseTranslationY + (-(videoMinHeight - bottom));
        } else {
            // Float.MAX_VALUE means the position has not been measured yet. It is taken only once,
            // because later readings would include the translation already applied.
            if (windowTopY == Float.MAX_VALUE){
                recordWindowTop();
            }
            translationY = (delY / scrollRange) * maxTranslationY;
            applyTranslation(translationY);
        }
    }

    private void recordWindowTop() {
        frontView.getLocationInWindow(location);
        windowTopY = location[1];
        // Moves the view up by 30% of its height plus its distance from the window top: a height
        // of 2000 and a top of 100 give -700.
        maxTranslationY = -viewHeight * offsetRatio - windowTopY;
    }

    private void resetScale() {
        //恢复缩放
        frontView.setScaleX(1);
        frontView.setScaleY(1);
    }


    @Override
    public void onStartAnimation() {

    }

    @Override
    public void onAnimationProgress(int delY, int bottom, boolean unFollow, String collectionId) {
        if (isDestroyed) {
            return;
        }
        updateProgress(delY, bottom, unFollow, collectionId);
    }

    @Override
    public void onEndAnimation() {
        LogUtils2.info("LockCollectionAnimCallback", "onEndAnimation:" + ",mIsDestroyed:" + isDestroyed);

        if (windowTopY != Float.MAX_VALUE) {
            // Resetting the marker makes recordWindowTop run again on the next gesture; the
            // translation itself is not reset here.
            windowTopY = Float.MAX_VALUE;
        }

        resetScale();
    }
}
