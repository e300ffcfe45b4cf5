/*
 * Top bar with a back icon, a title and a countdown, inflated into this FrameLayout. Taps on the
 * back icon go to a BackExitFullScreenListener. setData fills the title from the first material
 * and hands the ad model to the CountdownView, whose close events are relayed to a listener of
 * type TopSmallShadowView.CountdownListener. Both listener fields are read only when an event
 * fires, so they may be set before or after setData.
 */
package com.vivo.adsdk.ads.unified.patch.view.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.patch.view.countdown.CountdownView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 顶部标题、关闭栏
 */
public class TopBigShadowView extends FrameLayout {
    private TextView mTitleTextView;
    private CountdownView mCountdownView;
    /**
     * Typed as TopSmallShadowView's listener, not the nested one below; while null, close events
     * from the countdown are dropped.
     */
    private TopSmallShadowView.CountdownListener mCountdownListener;
    private BackExitFullScreenListener mBackExitFullScreenListener;

    public TopBigShadowView(Context context) {
        this(context, null);
    }

    public TopBigShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBigShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views directly to this FrameLayout, so
        // the lookups below search that inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_patch_top_big_layout, this);
        ImageView backIv = view.findViewById(R.id.iv_patch_back);
        mTitleTextView = view.findViewById(R.id.tv_patch_title);
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mBackExitFullScreenListener != null){
                    mBackExitFullScreenListener.onBackExitFullScreen();
                }
            }
        });

        mCountdownView = view.findViewById(R.id.countdownView);
    }

    public void setBackExitFullScreenListener(BackExitFullScreenListener backExitFullScreenListener){
        this.mBackExitFullScreenListener = backExitFullScreenListener;
    }

    public void setCountdownListener(TopSmallShadowView.CountdownListener listener){
        this.mCountdownListener = listener;
    }

    /**
     * adModel must be non-null. The title is set only when at least one material exists; otherwise
     * the previous text stays. Each call installs a fresh relay listener on the countdown.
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

    public interface BackExitFullScreenListener{
        void onBackExitFullScreen();
    }

    public interface CountdownListener{
        void close(int closeType);
    }
}
