/*
 * Top bar for the ad patch with a back icon, a title and a CountdownView, inflated into this
 * FrameLayout. Callers choose one of two placements with setChildLayoutParams and fill the title
 * and countdown with setData. setImageProgress and setIsFeedback pass extra state on to the
 * countdown. Back taps go to a BackListener and countdown close events are relayed to a
 * CountdownListener. Both fields are read only when an event fires, so listeners can be set in any
 * order.
 */
package com.vivo.adsdk.ads.unified.patch.view.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.view.countdown.CountdownView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

/**
 * 顶部标题、关闭栏
 */
public class TopSmallShadowView extends FrameLayout {
    private ImageView mBackIv;
    private TextView mTitleTextView;
    private BackListener mBackListener;
    private CountdownView mCountdownView;
    private CountdownListener mCountdownListener;

    public TopSmallShadowView(Context context) {
        this(context, null);
    }

    public TopSmallShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSmallShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_patch_top_small_layout, this);
        // inflate with a root returns that root, so looking up through this or through view
        // searches the same tree.
        mBackIv = findViewById(R.id.iv_patch_back);
        mTitleTextView = view.findViewById(R.id.tv_title);
        mCountdownView = view.findViewById(R.id.countdownView);

        mBackIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mBackListener != null){
                    mBackListener.onBack();
                }
            }
        });
    }

    public void setBackListener(BackListener listener){
        this.mBackListener = listener;
    }

    /**
     * Rewrites the layout params of the three children in place for two arrangements. true shows
     * the back icon with larger margins and a 16 dp title; false hides it for a compact bar with a
     * 14 dp title. Each child's params are cast to RelativeLayout.LayoutParams, so the inflated
     * layout must hold them in a RelativeLayout or the casts throw ClassCastException.
     */
    public void setChildLayoutParams(boolean isClickClose) {
        if(isClickClose){
            if(mBackIv != null) {
                mBackIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) mBackIv.getLayoutParams();
                backLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 32);
                backLayoutParams.width = DensityUtils.dp2px(getContext(), 24);
                backLayoutParams.height = DensityUtils.dp2px(getContext(), 24);
                backLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 36);
                backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            // The title sits between the back icon and the countdown, so all three views are
            // needed because their ids serve as anchors. The 0 subject removes ALIGN_PARENT_LEFT,
            // so the RIGHT_OF anchor decides the title's left edge.
            if(mTitleTextView != null && mBackIv != null && mCountdownView != null) {
                RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) mTitleTextView.getLayoutParams();
                titleLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 16);
                titleLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 38);
                titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, mBackIv.getId());
                titleLayoutParams.addRule(RelativeLayout.LEFT_OF, mCountdownView.getId());
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            if(mCountdownView != null) {
                RelativeLayout.LayoutParams countdownLayoutParams = (RelativeLayout.LayoutParams) mCountdownView.getLayoutParams();
                //有否NavigationBar
                if(PatchDataProcessUtil.checkDeviceHasNavigationBar(getContext())){
                    // The navigation bar height in pixels is added to the 16 dp margin. For
                    // example, if 16 dp converts to 48 px and the bar measures 126 px, rightMargin
                    // becomes 174 px.
                    int navigationBarHeight = PatchDataProcessUtil.getNavigationBarHeight(getContext());
                    countdownLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 16) + navigationBarHeight;
                }else{
                    countdownLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 16);
                }
                countdownLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 38);
                countdownLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                countdownLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }else {
            // Rules set by the true branch, such as the title's RIGHT_OF anchor, stay in place;
            // this branch only sets visibility, margins, text size and parent alignment.
            if(mBackIv != null) {
                mBackIv.setVisibility(View.GONE);
            }

            if(mCountdownView != null) {
                RelativeLayout.LayoutParams countdownLayoutParams = (RelativeLayout.LayoutParams) mCountdownView.getLayoutParams();
                countdownLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 8);
                countdownLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 10);
                countdownLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                countdownLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            if(mTitleTextView != null) {
                RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) mTitleTextView.getLayoutParams();
                titleLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 16);
                titleLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 12);
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                titleLayoutParams.addRule(RelativeLayout.LEFT_OF, mCountdownView.getId());
                mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }
    }


    public void setCountdownListener(CountdownListener listener){
        this.mCountdownListener = listener;
    }

    /**
     * adModel must be non-null. The title changes only when at least one material exists, and it
     * uses the first material's title. Each call installs a fresh relay on the countdown that
     * forwards close types to mCountdownListener.
     */
    public void setData(ADModel adModel){

        if(adModel.getMaterials() != null && adModel.getMaterials().size() > 0){
            mTitleTextView.setText(((ADMaterial) adModel.getMaterials().get(0)).getMaterialTitle());
        }

        mCountdownView.setData(adModel);
        mCountdownView.setCountdownListener(new CountdownView.CountdownListener() {
            @Override
            public void close(int closeType) {
                if(mCountdownListener != null){
                    mCountdownListener.close(closeType);
                }
            }
        });
    }

    /**
     * Forwards the play progress listener to the countdown. Nothing happens if the countdown view
     * was not found in the layout.
     */
    public void setImageProgress(PlayProgressListener listener){
        if (mCountdownView != null) {
            mCountdownView.setPlayProgressListener(listener);
        }
    }

    /**
     * Passes the feedback flag straight to the countdown; what it changes is decided inside
     * CountdownView.
     */
    public void setIsFeedback(boolean isFeedBack) {
        if(mCountdownView != null) {
            mCountdownView.setIsFeedback(isFeedBack);
        }
    }

    /**
     * Receives back icon taps; setChildLayoutParams(false) hides the icon, so no taps arrive in
     * that arrangement.
     */
    public interface BackListener {
        void onBack();
    }

    /**
     * TopBigShadowView also uses this type for its close listener field.
     */
    public interface CountdownListener{
        void close(int closeType);
    }
}
