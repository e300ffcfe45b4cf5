/*
 * Wraps a DownloadProgressButton that fills this container and passes text, progress, color,
 * typeface and state calls on to it; most of these setters do nothing while that inner button is
 * null. setData creates one AdDownloadButtonController for the ad. The controller is registered
 * when the view attaches to the window, or earlier through registerDownload, and is unregistered
 * on detach, when the inner button is also reset. Status values that reach realStateCallBack are
 * passed to the listener set with setAdImmersiveDownloadListener. setImmersiveListener must be
 * called before setData for the controller to receive that listener.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.listener.DownloadStatusListener;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdDownloadButtonController;

/**
 * 广告区域的下载按钮
 */
public class AdDownLoadButton extends AdDownLoadButtonContainer {

    private static final String TAG = "AdDownLoadButton";

    /** 是否是Ad评论区域的广告 */
    private boolean isAdCommentView = false;
    /**
     * Null until init runs, which happens after the superclass constructor returns; the null
     * checks in the setters turn calls made before then into no-ops.
     */
    private DownloadProgressButton downloadProgressButton;
    private DownloadStatusListener mDownloadListener;
    private ImmersiveAdAdapter mImmersiveListener;
    /**
     * Stays null until setData receives a non-null ad, so the lifecycle hooks and registerDownload
     * skip it until then.
     */
    private AdDownloadButtonController mAdDownloadButtonHelper;

    public AdDownLoadButton(Context context) {
        super(context);
        init(context, null);
    }

    public AdDownLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdDownLoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Builds the inner button from the same AttributeSet as this view, so XML attributes reach it
     * too. The default progress colors come from resources and are set on the inner button
     * directly, not through this class's setBackgroundColor override.
     */
    private void init(Context context, AttributeSet attributeSet) {
        // 使下载按钮充满容器
        RelativeLayout.LayoutParams mLayoutParams =
                new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The match-parent size plus both centering rules keep the inner button covering the whole
        // container.
        mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadProgressButton = new DownloadProgressButton(context, attributeSet);
        downloadProgressButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_download_progress_color));
        downloadProgressButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_download_progress_second_color));
        addView(downloadProgressButton, mLayoutParams);
    }

    /**
     * 资源id形式的文本内容不做处理
     */
    @Override
    public void setContent(int content) {

    }

    /**
     * 设置文本内容
     */
    @Override
    public void setContent(String content) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setCurrentText(content);
    }

    /**
     * 获取文本内容
     */
    @Override
    public String getContent() {
        // Returns "" rather than null when there is no inner button.
        return getCurrentText();
    }

    /**
     * 改变progressbar的进度
     */
    @Override
    public void changeProgress(float progress) {
        downloadProgressButton.changeProgress(progress);
    }

    /**
     * 获取正在显示的字符串
     * @return 正在显示的字符串
     */
    public String getCurrentText() {
        if (downloadProgressButton != null) {
            return downloadProgressButton.getCurrentText();
        } else {
            return "";
        }
    }

    /**
     * 获取下载按钮
     * @return {@link DownloadProgressButton}
     */
    public DownloadProgressButton getDownloadProgressButton() {
        return downloadProgressButton;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration only happens here if setData has already created the controller; a
        // controller created after attach is registered only through registerDownload.
        if (mAdDownloadButtonHelper != null) {
            mAdDownloadButtonHelper.register();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every detach unregisters the controller and resets the inner button, so its pause or
        // finish state does not carry over to a later attach.
        if (mAdDownloadButtonHelper != null) {
            mAdDownloadButtonHelper.unregister();
        }
        if (downloadProgressButton != null) {
            downloadProgressButton.reset();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE && mAdDownloadButtonHelper != null) {
            mAdDownloadButtonHelper.onDestroy();
        }
    }

    @Override
    public boolean isAdCommentView() {
        return isAdCommentView;
    }

    public void setAdCommentView(boolean adCommentView) {
        isAdCommentView = adCommentView;
    }

    @Override
    public void realStateCallBack(int state) {
        // State values are passed on unchanged; with no listener set they are dropped.
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadStatus(state);
        }
    }

    /**
     * Lets callers register the controller without waiting for the next attach; it does nothing
     * before setData.
     */
    public void registerDownload() {
        if (mAdDownloadButtonHelper != null) {
            mAdDownloadButtonHelper.register();
        }
    }

    public void setAdImmersiveDownloadListener(DownloadStatusListener listener) {
        mDownloadListener = listener;
    }

    /**
     * 设置按钮是否启用Shader
     * @param allowShader 是否启用
     */
    public void setAllowShader(boolean allowShader) {
        if (downloadProgressButton != null) {
            downloadProgressButton.setAllowShader(allowShader);
        }
    }

    /**
     * 设置按钮背景色
     * @param backgroundColor 背景色
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Overrides View.setBackgroundColor so the color goes to the inner button instead of this
        // container's own background, because super is never called; calls made before init are
        // ignored.
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setBackgroundColor(backgroundColor);
    }

    /**
     * 设置按钮第四背景色
     * @param backgroundColor 第四背景色
     */
    public void setBackgroundFourColor(int backgroundColor) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setBackgroundFourColor(backgroundColor);
    }

    /**
     * 设置按钮第二背景色
     * @param mSecondColor 第二背景色
     */
    public void setBackgroundSecondColor(int mSecondColor) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setBackgroundSecondColor(mSecondColor);
    }

    /**
     * 设置按钮第三背景色的透明色
     * @param mThirdColor 第三背景色的透明色
     */
    public void setBackgroundThirdAlphaColor(int mThirdColor) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setBackgroundThirdAlphaColor(mThirdColor);
    }

    /**
     * 设置按钮第三背景色
     * @param mThirdColor 第三背景色
     */
    public void setBackgroundThirdColor(int mThirdColor) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setBackgroundThirdColor(mThirdColor);
    }

    /**
     * 设置按钮圆角
     * @param buttonRadius 圆角
     */
    public void setButtonRadius(float buttonRadius) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setButtonRadius(buttonRadius);
    }

    /**
     * A null ad is ignored. The controller is only made on the first call, so later calls with
     * another ad keep the first controller and only refresh its listener. That listener is the
     * current immersive listener, which is null if setImmersiveListener has not run yet.
     */
    public void setData(AdsItem adsItem, String adPage) {
        if (adsItem == null) {
            return;
        }
        if (mAdDownloadButtonHelper == null) {
            mAdDownloadButtonHelper = new AdDownloadButtonController(adsItem, this, adPage);
        }
        mAdDownloadButtonHelper.setAdDownloadListener(mImmersiveListener);
    }

    public void setDownloadButtonMaxWidth(int maxWidth) {
        // Requires that layout params are already set and are LinearLayout params, so the parent
        // must be a LinearLayout; any other params type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        // Only shrinks the width: 300 with maxWidth 200 becomes 200, while 150 stays 150.
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so with a non-negative maxWidth
        // they are left unchanged.
        if (layoutParams.width <= maxWidth) {
            return;
        }
        layoutParams.width = maxWidth;
        setLayoutParams(layoutParams);
    }

    public void setImmersiveListener(ImmersiveAdAdapter listener) {
        // Only stored here; it reaches the controller on the next setData call.
        mImmersiveListener = listener;
    }

    /**
     * 设置下一个文字颜色
     * @param nextTextColor 下一个文字颜色
     */
    public void setNextTextColor(int nextTextColor) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setNextTextColor(nextTextColor);
    }

    /**
     * 设置上一个文字颜色
     * @param preTextColor 上一个文字颜色
     */
    public void setPreTextColor(int preTextColor) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setPreTextColor(preTextColor);
    }

    /**
     * 设置进度
     * @param progress 进度
     */
    @Override
    public void setProgress(float progress) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setProgress(progress);
    }

    /**
     * 设置进度文字颜色
     * @param color 进度文字颜色
     */
    public void setProgressTextColor(int color) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setProgressTextColor(color);
    }

    @Override
    public void setState(int state) {
        if (downloadProgressButton == null) {
            return;
        }
        // State 3 pauses, 4 finishes and 1 resets the inner button; any other value leaves it as
        // it is.
        if (state == 3) {
            downloadProgressButton.pause();
        } else if (state == 4) {
            downloadProgressButton.finish();
        } else if (state == 1) {
            downloadProgressButton.reset();
        }
    }

    /**
     * 设置文字颜色
     * @param textColor 文字颜色
     */
    public void setTextColor(int textColor) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setTextColor(textColor);
    }

    /**
     * 设置被覆盖层文字颜色
     * @param coverTextColor 被覆盖层文字颜色
     */
    public void setTextCoverColor(int coverTextColor) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setTextCoverColor(coverTextColor);
    }

    /**
     * 设置文字字号
     * @param textSize 文字字号
     */
    public void setTextSize(int textSize) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setTextSize(textSize);
    }

    /**
     * 设置文字字体
     * @param typeface 文字字体
     */
    public void setTypeface(Typeface typeface) {
        if (downloadProgressButton == null) {
            return;
        }
        downloadProgressButton.setTypeface(typeface);
    }

}
