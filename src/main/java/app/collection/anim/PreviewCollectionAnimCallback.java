/*
 * Drives the preview collection animation from progress callbacks. With wallView present,
 * frontView and wallView are scaled about a shared pivot and moved together up to the collapse
 * point. Without it, frontView and backView move up by half the progress while backView fades.
 * Past the collapse point both paths continue from the last translation and follow bottom.
 * onEndAnimation restores every view, drops the references and marks the instance destroyed, so
 * later progress calls are ignored.
 */
package app.collection.anim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;

public class PreviewCollectionAnimCallback implements AnimCallback {

    /**
     * These defaults are replaced in the constructor only when the reference image is laid out. A
     * zero height, or layout parameters that are not margin parameters (the cast throws and the
     * catch logs it), leaves all three in place.
     */
    private float maxScale = 1f;
    private float pivotYRatio = 0.425f;
    private float translationRatio = 0.4f;

    private final int videoMinHeight;
    private final int screenHeight;
    private final int screenWidth;
    private final float thresholdRatio;
    private final float navRatio;

    private View frontView;
    private View backView;
    private float lastTranslationY;
    private boolean isDestroyed;
    private View wallView;

    public PreviewCollectionAnimCallback(Context context, View frontView, View backView, View wallView, View mUnSubscribeFrontImageView) {
        this.frontView = frontView;
        this.backView = backView;
        videoMinHeight = AnimLayoutUtils.getMinContentHeight(context);
        thresholdRatio = AnimLayoutUtils.getCollapseRatio(context);
        navRatio = AnimLayoutUtils.getRemainingRatio(context);
        screenHeight = AnimLayoutUtils.getScreenHeight();
        screenWidth = CommonUtil2.getScreenSize(AppContextHolder.getApplication())[0];

        this.wallView = wallView;
        if (mUnSubscribeFrontImageView != null) {
            try {
                if (mUnSubscribeFrontImageView.getHeight() != 0) {
                    int width = mUnSubscribeFrontImageView.getWidth();
                    int paddingLeft = ((ViewGroup.MarginLayoutParams) mUnSubscribeFrontImageView.getLayoutParams()).leftMargin;
                    width = width != 0 ? width : screenWidth;
                    int[] location = new int[2];
                    mUnSubscribeFrontImageView.getLocationInWindow(location);
                    // This scale stretches the image's width minus its left margin to the screen
                    // width plus two pixels: a 1080px screen, a 900px image and a 60px margin give
                    // 1082 / 840 ≈ 1.288.
                    maxScale = ((screenWidth + 2) / ((width - paddingLeft) * 1.0f));
                    pivotYRatio = (location[1] + mUnSubscribeFrontImageView.getHeight() / 2f) / (screenHeight * 1.0f);
                    // The ratio is chosen so that at delY = screenHeight - videoMinHeight, the
                    // translation -delY × ratio brings the image centre to videoMinHeight / 2.
                    translationRatio =
                            ((location[1] + mUnSubscribeFrontImageView.getHeight() / 2f) - videoMinHeight / 2f) / ((screenHeight - videoMinHeight) * 1.0f);
                }
            } catch (Exception e) {
                LogUtils2.error("PreviewCollectionAnimCa", "PreviewCollectionAnimCallback :e " + e);
            }
        }
        LogUtils2.debug("PreviewCollectionAnimCa", "PreviewCollectionAnimCallback: " + ",mUnSubscribeFrontImageViewPivotY:" + pivotYRatio + ",mUnSubscribeFrontTransPercent:"
                + translationRatio + ",mScaleMaxPercent:" + maxScale + ",mVideoMinHeight:" + videoMinHeight
                + ",collectionUnSubscribeWallView:" + wallView + ",collectionUnSubScribeFrontImageView:" + mUnSubscribeFrontImageView);
    }

    private void applyProgress(int delY, int bottom, boolean unFollow, String collectionId) {
        if (frontView == null) {
            return;
        }
        // contractRatio exceeds thresholdRatio exactly when delY exceeds screenHeight -
        // videoMinHeight.
        float contractRatio = delY / (1f * screenHeight);
        //联动背景移动效果
        if (wallView != null) {
            float scale;
            float translationY;
            if (contractRatio > thresholdRatio) {
                // Past the collapse point the scale stays at its last value and the views keep the
                // last pre-collapse offset, shifted by bottom - videoMinHeight.
                translationY = (lastTranslationY - (videoMinHeight - bottom));
            } else {
                // navRatio holds the remaining ratio, so 1 - navRatio is the navigation ratio, and
                // scale reaches maxScale when contractRatio equals it.
                scale = (contractRatio / (1 - navRatio)) * (maxScale - 1) + 1;

                translationY = -delY * translationRatio;
                lastTranslationY = translationY;

                // Both views share a pivot at the horizontal screen centre and the image's
                // vertical centre, so they scale around the same point.
                frontView.setPivotX(screenWidth / 2f);
                frontView.setPivotY(screenHeight * pivotYRatio);
                frontView.setScaleX(scale);
                frontView.setScaleY(scale);
                wallView.setPivotX(screenWidth / 2f);
                wallView.setPivotY(screenHeight * pivotYRatio);
                wallView.setScaleX(scale);
                wallView.setScaleY(scale);
            }

            wallView.setTranslationY(translationY);
            frontView.setTranslationY(translationY);
        } else {
            //移动效果
            float translationY;
            if (contractRatio > thresholdRatio) {
                translationY = (lastTranslationY - (videoMinHeight - bottom));
            } else {
                translationY = -delY / 2f;
                lastTranslationY = translationY;
            }
            frontView.setTranslationY(translationY);
            //backView随进度淡出
            if (backView != null) {
                // backView fades linearly and is fully transparent once contractRatio reaches 1/3,
                // for example at delY 800 on a 2400px screen.
                float alpha = Math.max(0, 1 - (contractRatio * 3));
                backView.setAlpha(alpha);
                backView.setTranslationY(translationY);
            }
        }
    }

    @Override
    public void onStartAnimation() {

    }

    @Override
    public void onAnimationProgress(int delY, int bottom, boolean unFollow, String collectionId) {
        if (isDestroyed) {
            return;
        }
        applyProgress(delY, bottom, unFollow, collectionId);
    }

    @Override
    public void onEndAnimation() {
        LogUtils2.info("PreviewCollectionAnimCa", "onEndAnimation:" + ",mIsDestroyed:" + isDestroyed);

        if (frontView != null) {
            frontView.setTranslationY(0);
            frontView.setScaleX(1.0f);
            frontView.setScaleY(1.0f);
        }

        if (wallView != null) {
            wallView.setTranslationY(0);
            wallView.setScaleX(1.0f);
            wallView.setScaleY(1.0f);
        }

        if (backView != null) {
            backView.setTranslationY(0);
            backView.setAlpha(1.0f);
        }
        lastTranslationY = 0f;
        // The instance is single-use: after this, onAnimationProgress returns early, and
        // applyProgress would also stop on the null frontView.
        isDestroyed = true;
        frontView = null;
        backView = null;
        wallView = null;
    }
}
