/*
 * Hosts the web page of a light-interaction ad above the video. The view starts hidden with its
 * inflated layout. initWebView replaces that content with a fresh transparent web view that fills
 * the view. addJavaInterface then binds the JavaScript bridge to that web view and hands back its
 * message manager, loadAdUrl loads the page, and realShow fades the whole view in.
 * addJavaInterface and loadAdUrl do nothing until initWebView has created the web view.
 */
package com.quadedor.vv.ad.lightInteraction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.view.KxkAdBaseWebView;

public class KxkAdLightInteractionView extends FrameLayout {

    private static final String TAG = "KxkAdLightInteractionView";
    private Context mContext;
    private KxkAdBaseWebView mWebView;

    public KxkAdLightInteractionView(@NonNull Context context) {
        this(context, null);
    }

    public KxkAdLightInteractionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkAdLightInteractionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Starts GONE so the ad takes no space and is not seen until realShow; the layout inflated
     * here is later removed by initWebView.
     */
    private void initView() {
        setVisibility(View.GONE);
        LayoutInflater.from(mContext).inflate(R.layout.kxk_ad_render_light_interaction_view_layout, this, true);
    }

    /**
     * Returns null when initWebView has not run yet. Otherwise the bridge is exposed to the page
     * under the name it reports, and its message manager, which posts replies back into this same
     * web view, is returned.
     */
    public NativeMessageManager addJavaInterface(LightInteractionJsCallback callback) {
        if (mWebView != null) {
            LightInteractionJsBridge bridge = new LightInteractionJsBridge(mContext, mWebView, callback);
            mWebView.addJavascriptInterface(bridge,bridge.getInterfaceName());
            return bridge.getMessageManager();
        }
        return null;
    }


    public KxkAdBaseWebView getWebView(){
        return mWebView;
    }

    /**
     * 1.创建 webview,
     * 2.设置透明背景
     */
    public void initWebView() {
        // INVISIBLE keeps the view in layout so the page can load at full size while unseen.
        // removeAllViews drops the inflated layout and any earlier web view, so each call leaves
        // exactly one web view child.
        setVisibility(View.INVISIBLE);
        removeAllViews();
        mWebView = new KxkAdBaseWebView(mContext);
        // Both the wrapper and its inner web view are made transparent so the video shows through
        // wherever the page does not paint.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        View webViewContainer = mWebView.getWebView();
        if (webViewContainer != null) {
            webViewContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mWebView, layoutParams);
        // Resumes the new web view and its timers so the page runs while it is still invisible.
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    public void loadAdUrl(String entryUrl) {
        if (mWebView != null) {
            mWebView.loadUrl(entryUrl);
            VideoLog.info(TAG, "loadAdUrl hashCode: " + mWebView.hashCode());
        }
    }

    /**
     * Fades alpha from 0 to 1 over the given milliseconds on an ease-in-out curve. Visibility
     * turns VISIBLE only when the animation starts, so the view appears at alpha 0 instead of
     * flashing at full opacity.
     */
    public void realShow(long animationDuration) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        alphaAnimator.setDuration(animationDuration);
        alphaAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.6f, 1f));
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        alphaAnimator.start();
    }

}
