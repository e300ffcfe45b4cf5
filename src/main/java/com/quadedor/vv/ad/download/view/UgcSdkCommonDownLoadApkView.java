/*
 * A FrameLayout download button that chooses, once in its constructor, which
 * DownloadViewController draws it, based on the loading_view_mode XML attribute. It then binds
 * that controller into itself as the root. Styling attributes read from XML go to the controller's
 * builder, and unset values fall back to resources. Status, progress and content calls are
 * forwarded to the chosen controller. On first attach the view also scales its fixed width and
 * height by the font scale level and tells an optional listener about attach and detach.
 */
package com.quadedor.vv.ad.download.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.ad.download.view.doublecolumn.IconDownloadBlock;
import com.quadedor.vv.ad.download.view.doublecolumn.ProgressDownloadBlock;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.FontSizeUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

import java.util.List;

/**
 * 用于实现下载的自定义view
 */
public class UgcSdkCommonDownLoadApkView extends FrameLayout implements DownloadStatusView {
    
    /**
     * Set by the constructor to an IconDownloadBlock or a ProgressDownloadBlock. The field is
     * public and can be reassigned, so every setter except updateState and updateProgress checks
     * it for null before delegating.
     */
    public DownloadViewController downloadView;
    
    /**
     * Optional and may be null; told when the view is attached to or detached from a window.
     */
    private AttachToWindowListener attachListener;
    
    /**
     * Read from loading_view_mode with -1 as default. Only 201 (progress block) and 202 (icon
     * block) are accepted; any other value makes the constructor throw.
     */
    private int loadingViewMode;
    /**
     * Guard so the font-scale resize in scaleLayoutParams runs once per instance, even though the
     * view can be attached many times.
     */
    private boolean layoutScaled;
    
    /**
     * These attribute values default to 0 when absent. For the progress block, a stroke width or
     * frame color of 0 counts as unset and triggers a resource fallback.
     */
    private int strokeWidth;
    private int textSize;
    private int textColor;
    private int frameColor;
    /**
     * Holds the value of NightModeUtils.getNightModeSetting(), taken at construction and refreshed
     * on configuration changes.
     */
    private int screenWidth;
    private boolean nightMode;
    
    //是否使用后台配置的样式的标识
    private boolean useServerConfig;
    
    //控制字体粗体
    private int fontWeight = 70;
    
    /**
     * Construction in code delegates with null attrs, so the mode must still resolve to 201 or 202
     * or the constructor throws.
     */
    public UgcSdkCommonDownLoadApkView(@NonNull Context context) {
        this(context, null);
    }
    
    public UgcSdkCommonDownLoadApkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        
        screenWidth = NightModeUtils.getNightModeSetting();
        TypedArray typedArray = null;
        // A TypedArray must be recycled after use, so the reads sit in try and the recycle in
        // finally, which runs even if a getter throws.
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UgcSdkCommonDownLoadApkView);
            if (typedArray != null) {
                loadingViewMode = typedArray.getInteger(R.styleable.UgcSdkCommonDownLoadApkView_loading_view_mode, -1);
                
                strokeWidth = typedArray
                        .getDimensionPixelSize(R.styleable.UgcSdkCommonDownLoadApkView_strokeWidth, 0);
                
                textSize = typedArray
                        .getDimensionPixelSize(R.styleable.UgcSdkCommonDownLoadApkView_download_textSize, 0);
                textColor = typedArray
                        .getColor(R.styleable.UgcSdkCommonDownLoadApkView_download_text_color, 0);
                frameColor = typedArray
                        .getColor(R.styleable.UgcSdkCommonDownLoadApkView_download_frame_color, 0);
                nightMode = typedArray
                        .getBoolean(R.styleable.UgcSdkCommonDownLoadApkView_download_night_mode, false);
                useServerConfig = typedArray
                        .getBoolean(R.styleable.UgcSdkCommonDownLoadApkView_download_ui_use_server_config, false);
                fontWeight = typedArray.getInteger(R.styleable.UgcSdkCommonDownLoadApkView_download_font_weight, 70);
            }
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
            
        }
        // The mode picks the controller. The default branch throws, so a view cannot exist without
        // a bound controller.
        switch (loadingViewMode) {
            case 202:
                // The icon block takes only text size, text color and the server-config flag;
                // stroke width, frame color and font weight are not used in this mode.
                IconDownloadBlock.IconBlockBuilder builder = new IconDownloadBlock.IconBlockBuilder()
                        .withTextSize(textSize).withTextColor(textColor).withColorEnabled(useServerConfig);
                downloadView = new IconDownloadBlock(builder);
                break;
            case 201:
                ProgressDownloadBlock.ProgressBlockBuilder progressBuilder
                        = new ProgressDownloadBlock.ProgressBlockBuilder()
                        .withTextSize(textSize).withTextColor(textColor);
                // A color of 0, which is fully transparent, is treated as unset and replaced by
                // the frame color resource, so a transparent frame cannot be requested through
                // XML.
                if (frameColor != 0) {
                    progressBuilder.frameColor = frameColor;
                } else {
                    progressBuilder.frameColor = ContextCompat.getColor(GlobalContext.get(),
                            R.color.kxk_sdk_vv_ad_download_frame_color);
                }
                // A stroke width of 0 falls back to the btn_frame dimension only when
                // GlobalContext is available; otherwise 0 is kept.
                if (strokeWidth == 0 && GlobalContext.get() != null) {
                    progressBuilder.strokeWidth = GlobalContext.get().getResources()
                            .getDimensionPixelSize(R.dimen.kxk_sdk_ad_download_btn_frame);
                } else {
                    progressBuilder.strokeWidth = strokeWidth;
                }
                progressBuilder = progressBuilder.withColorEnabled(useServerConfig);
                //控制字体粗体
                if (fontWeight == 0 && GlobalContext.get() != null) {
                    // An explicit weight of 0 becomes 70, the same as the attribute default. For
                    // example, download_font_weight=0 gives 70 while 50 stays 50. When
                    // GlobalContext is missing, 0 is passed through unchanged.
                    progressBuilder.fontWeight = 70;
                } else {
                    progressBuilder.fontWeight = fontWeight;
                }
                downloadView = new ProgressDownloadBlock(progressBuilder);
                break;
            default:
                throw new IllegalArgumentException("when use UgcSdkCommonDownLoadApkView,you must define one type");
        }
        
        // Binding has to follow the switch because the controller builds its UI inside this
        // FrameLayout, so the view already shows that UI once construction ends.
        downloadView.bindView(getContext(), this);
    }
    
    /**
     * There is no null check here or in updateProgress because the constructor either assigns
     * downloadView or throws.
     */
    @Override
    public final void updateState(int status, String adsName, String width, String rgb) {
        downloadView.updateState(status, adsName, width, rgb);
    }
    
    @Override
    public final void updateProgress(int percent, String adsName, String rgb) {
        // The percent is passed as the controller's float progress, and adsName and rgb go into
        // its second and third parameters.
        downloadView.setProgressText(percent, adsName, rgb);
    }
    
    /**
     * Ignored when no controller is set; the other setters below behave the same way.
     */
    public final void setContentList(List<String> info) {
        if (downloadView == null) {
            return;
        }
        downloadView.setContentList(info);
    }
    
    public void setContent(String content) {
        if (downloadView == null) {
            return;
        }
        downloadView.setContent(content);
    }
    
    /**
     * The int overload calls setContentByType, so the controller resolves the text from the type
     * number.
     */
    public void setContent(int status) {
        if (downloadView == null) {
            return;
        }
        downloadView.setContentByType(status);
    }
    
    /**
     * Returns null when no controller is set.
     */
    public String getContent() {
        return downloadView == null ? null : downloadView.getContent();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach runs notifyAttached, but the resize inside it is guarded, so only the first
        // attach scales.
        notifyAttached();
    }
    
    /**
     * Public, so callers can fire the listener and the one-time resize without a window attach.
     * The view must already have layout params, which it gets once added to a parent.
     */
    public final void notifyAttached() {
        if (attachListener != null) {
            attachListener.onAttached();
        }
        scaleLayoutParams();
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the night mode setting so screenWidth follows configuration changes.
        if (screenWidth != NightModeUtils.getNightModeSetting()) {
            screenWidth = NightModeUtils.getNightModeSetting();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach is reported to the listener but does not reset layoutScaled, so a later reattach
        // does not scale again.
        if (attachListener != null) {
            attachListener.onDetached();
        }
    }
    
    /**
     * Multiplies fixed pixel sizes by the font scale level and truncates toward zero. For example,
     * height 40 at scale 1.25 becomes 50, and width 45 at scale 1.15 becomes 51.
     */
    private void scaleLayoutParams() {
        // Without this guard each reattach would compound the scale: at 1.25 a height of 40 would
        // become 50, then 62.
        if (layoutScaled) {
            return;
        }
        layoutScaled = true;
        int layoutHeight = getLayoutParams().height;
        // MATCH_PARENT and WRAP_CONTENT are negative sentinels, not sizes. Multiplying them would
        // turn them into meaningless values, so only explicit pixel sizes are scaled.
        if (layoutHeight != LayoutParams.MATCH_PARENT && layoutHeight != LayoutParams.WRAP_CONTENT) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) (layoutParams.height * FontSizeUtils.getFontScaleLevel(getContext()));
        }
        int layoutWidth = getLayoutParams().width;
        if (layoutWidth != LayoutParams.MATCH_PARENT && layoutWidth != LayoutParams.WRAP_CONTENT) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = (int) (lp.width * FontSizeUtils.getFontScaleLevel(getContext()));
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    
    /**
     * The interface default for setCanNotDownLoad does nothing, so only controllers that override
     * it react.
     */
    public void setCanNotDownLoad(boolean canNotDownLoad) {
        if (downloadView == null) {
            return;
        }
        downloadView.setCanNotDownLoad(canNotDownLoad);
    }
    
    /**
     * Passes the string to the controller's setDownloadText.
     */
    public void setDownLoadViewTextAndBgColor(String color) {
        if (downloadView == null) {
            return;
        }
        downloadView.setDownloadText(color);
    }
    
    public void setFlowButtonText(String text) {
        if (downloadView == null) {
            return;
        }
        downloadView.setFlowButtonText(text);
    }
    
    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setAttachToWindowListener(AttachToWindowListener attachListener) {
        this.attachListener = attachListener;
    }
    
    /**
     * Window attach and detach callbacks for this view; onAttached fires before the one-time
     * resize.
     */
    public interface AttachToWindowListener {
        
        void onAttached();
        
        void onDetached();
    }
    
}
