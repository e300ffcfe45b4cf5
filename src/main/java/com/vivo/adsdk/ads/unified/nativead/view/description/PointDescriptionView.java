/*
 * Shows a label icon and text in a download box that pops in, scaling up and fading in from zero,
 * next to an animated CircleView dot. setAdData must run first: it builds the pop-in animator,
 * fills in the icon and text, and works out a delay in seconds. startAnimation then posts a
 * runnable that starts the dot at once and the pop-in 520ms later. cancelAnimation undoes both and
 * hides the box again.
 */
package com.vivo.adsdk.ads.unified.nativead.view.description;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;

import java.util.List;

public class PointDescriptionView extends FrameLayout {
    private LinearLayout downloadLayout;
    private TextView downloadTextTv;
    private ImageView iconImageView;
    private CircleView circleView;
    /**
     * Null until setAdData receives a model whose first material and style info are both non-null.
     * startAnimation and cancelAnimation treat null as nothing to run.
     */
    private ValueAnimator animator;

    /**
     * Delay in seconds before the runnable fires. It keeps its previous value (0 on a new view)
     * when the style has no button attribute info.
     */
    private int duration;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            circleView.startAnimator();
            animator.setStartDelay(520);
            animator.start();
            // The pivot sits at the bottom-right corner, so the box grows out from that corner. It
            // is set when the delayed runnable runs rather than in setAdData, when the box may not
            // be measured yet.
            downloadLayout.setPivotX(downloadLayout.getWidth());
            downloadLayout.setPivotY(downloadLayout.getHeight());
        }
    };

    public PointDescriptionView(@NonNull Context context) {
        this(context, null);
    }

    public PointDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_point_description_layout, this);
        downloadLayout = (LinearLayout) view.findViewById(R.id.ll_download);
        downloadTextTv = (TextView) view.findViewById(R.id.tv_download_text);
        iconImageView = (ImageView) view.findViewById(R.id.iv_icon);

        circleView = (CircleView) findViewById(R.id.circleView);
    }


    public void cancelAnimation() {
        // Removing the pending runnable first keeps a delayed start from firing after the cancel.
        removeCallbacks(runnable);

        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }

        circleView.stopAnimator();
        // Resets the box to hidden only when setAdData has built an animator, leaving a
        // never-configured view untouched.
        if (animator != null) {
            downloadLayout.setScaleX(0f);
            downloadLayout.setScaleY(0f);
            downloadLayout.setAlpha(0f);
        }
    }

    public void setAdData(ADModel mAdModel, boolean isNoScene) {
        // Takes the first material, so the model's material list must hold at least one entry.
        ADMaterial material = (ADMaterial) mAdModel.getMaterials().get(0);
        ADStyleInfo styleInfo = mAdModel.getStyleInfo();
        if (material != null && styleInfo != null) {
            //做动画
            animator = ValueAnimator.ofFloat(0f, 1f);
            PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
            PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
            PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            // Over 280ms the pop-in scales the box from 0 to 1 on both axes and fades it from 0 to
            // 1. The scale starts at 0, so the box stays shrunk to nothing until the runnable
            // runs.
            animator = ObjectAnimator.ofPropertyValuesHolder(downloadLayout, holderX, holderY, holderAlpha);
            downloadLayout.setScaleX(0f);
            downloadLayout.setScaleY(0f);
            PathInterpolator interpolator = new PathInterpolator(0.2f, 0, 0f, 1);
            animator.setInterpolator(interpolator);
            animator.setDuration(280);

            //填充数据
            //简介图标
            int labelIconRes = DataProcessUtil.getLabelIconRes(styleInfo.getLabelIcon());
            // A zero resource id means no icon matched, so the layout's own icon is left as it is.
            if (labelIconRes != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), labelIconRes);
                iconImageView.setImageBitmap(bitmap);
            }
            //简介文字
            List<String> labelList = styleInfo.getLabelList();
            if (labelList != null && labelList.size() > 0) {
                downloadTextTv.setText(labelList.get(0));
            }
            // The delay is based on the ad skip time, or on the material's duration when isNoScene
            // is true.
            int adSkipTime = styleInfo.getAdSkipTime();
            int time = adSkipTime;
            //按钮动画起始时间
            ADStyleInfo.ButtonAttributeInfo buttonAttributeInfo = styleInfo.getButtonAttributeInfo();
            if (buttonAttributeInfo != null) {
                if (isNoScene) {
                    time = material.getDuration();
                }
                // Scaled by the deployment progress and truncated. For example, a time of 5 and a
                // progress of 0.5 give 2, so startAnimation posts the runnable 2000ms later.
                duration = (int) (time * buttonAttributeInfo.getDeploymentProgress());
            }
        }
    }

    public void startAnimation() {
        // Ignored until setAdData has built the animator, and while it is running. duration is in
        // seconds, hence the multiplication by 1000.
        if (animator != null && !animator.isStarted()) {
            postDelayed(runnable, duration * 1000);
        }
    }
}
