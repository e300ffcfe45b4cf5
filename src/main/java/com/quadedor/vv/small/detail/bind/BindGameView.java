/*
 * Game variant of the bind activity view, adding a download button, description and recommendation
 * text, and sending the main action into a game download. The constructor fills the text from
 * bindActivityInfo with string-resource fallbacks and creates a BindGameDownloadHelper that drives
 * the button and reports back through ActionListener. Attaching registers a fresh download
 * callback with RemoteDownloadManager and detaching unregisters it, so updates flow only while the
 * view is in a window. The hasDownloaded flag, set in needsWidthChange, picks the step path and
 * button colors, and a FIRST code in anchorSteps selects the first-step layout and scene.
 */
package com.quadedor.vv.small.detail.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.vivo.game.downloader.RemoteDownloadManager;
import com.vivo.game.downloader.info.VGameInfo;

/**
 * Bind game activity view with a game download button.
 */
@SuppressLint("ViewConstructor")
public final class BindGameView extends BindActivityView implements BindGameDownloadHelper.ActionListener {
   
   /**
    * Game to download; when null, openDeeplink falls back to the base deeplink handling.
    */
   private VGameInfo gameInfo;
   
   /**
    * Created in the constructor; its downloadListener field is replaced on attach and cleared on
    * detach.
    */
   private BindGameDownloadHelper downloadController;
   
   private BindGameDownloadProgressButton downloadButton;
   private TextView descView;
   private TextView recommendView;
   private View activityTypeLayout;
   
   @Override
   protected final void initViews() {
      super.initViews();
      downloadButton = findViewById(R.id.bind_game_activity_download_button);
      descView = findViewById(R.id.bind_game_activity_download_desc);
      recommendView = findViewById(R.id.bind_activity_recommend_desc);
      activityTypeLayout = findViewById(R.id.activity_type_layout);
      startShow();
   }
   
   @Override
   protected final void loadLayout(int layout) {
      // Without a motionLayout no scene description is loaded.
      if (motionLayout == null)
         return;
      motionLayout.loadLayoutDescription(layout);
   }

   @Override
   protected final void openDeeplink(final Context context, String deeplink) {
      // A download starts instead of the deeplink only when RemoteDownloadManager is not running
      // and both context and gameInfo are present; otherwise the base class handles the deeplink.
      if (!RemoteDownloadManager.INSTANCE.isRunning() && context != null && gameInfo != null) {
         BindGameDownloadManager.startDownload(context, gameInfo);
      } else {
         super.openDeeplink(context, deeplink);
      }
   }
   
   @Override
   public final void needsWidthChange() {
      // Reports the bind activity with true and its id, then sets hasDownloaded. From then on
      // shouldUseFirstStep returns true, which changes the path taken by later step changes.
      if (bindActivityInfo != null) {
         reportBindActivity(true, bindActivityInfo.getId(), video);
      }
      if (video != null && video.bindActivityInfo != null) {
         video.bindActivityInfo.hasDownloaded = true;
      }
   }
   
   public BindGameView(Context context, OnlineVideo video, VGameInfo gameInfo) {
      super(context, video);
      
      this.gameInfo = gameInfo;
      
      // Text is filled only when the view was found and bindActivityInfo exists. An empty button
      // description falls back to the details string, and an empty editorRecommend falls back to
      // the default download text.
      if (descView != null && bindActivityInfo != null) {
         
         String txt = StringUtils2.isEmpty(bindActivityInfo.getButtonDesc())
               ? ResourceUtils.getString(R.string.kxk_bind_activity_details) : bindActivityInfo.getButtonDesc();
         descView.setText(txt);
      }
   
      if (recommendView != null && bindActivityInfo != null) {
         String recommedDesc = StringUtils2.isEmpty(bindActivityInfo.editorRecommend)
               ? ResourceUtils.getString(R.string.kxk_sdk_game_download_desc_default_txt)
               : bindActivityInfo.editorRecommend;
         recommendView.setText(recommedDesc);
      }
   
      // Reads video.bindActivityInfo directly, so video must be non-null here; downloadButton is
      // passed as found.
      downloadController = new BindGameDownloadHelper(context, this.gameInfo,
            video.bindActivityInfo, downloadButton, this);
   }
   
   @Override
   protected final void applyLayoutScene() {
      // With the FIRST code, the first-step motion scene is loaded and the download button hidden;
      // otherwise the activity type layout is hidden instead.
      if (anchorSteps.contains(BindStep.FIRST.code)) {
         loadLayout(R.xml.video_bind_game_activity_view_description);
         ViewUtils2.setViewVisibility(downloadButton, View.GONE);
      } else {
         ViewUtils2.setViewVisibility(activityTypeLayout, View.GONE);
      }
   }
   
   @Override
   protected final void adjustForFontScale() {
      // Applies only above font size level 2. Widths are fractions of screen width: on a 1080 px
      // screen the type view caps at 108 px, and the name and recommend views at 302 px (1080 ×
      // 0.28 = 302.4, truncated). Button text drops to 9 sp, and motionLayout is laid out again
      // with the new limits.
      if (FontScaleUtils.getFontSizeLevel(getContext()) > 2) {
         int screenWidth = ResourceUtils.getScreenWidth();
         if (activityTypeView != null) {
            activityTypeView.setMaxWidth((int)(screenWidth * 0.1));
         }
         if (activityNameView != null) {
            activityNameView.setMaxWidth((int)(screenWidth * 0.28));
         }
         if (buttonView != null) {
            buttonView.setTextSize(9);
         }
         if (recommendView != null) {
            recommendView.setMaxWidth((int)(screenWidth * 0.28));
         }
         if (motionLayout != null) {
            motionLayout.requestLayout();
         }
      }
   }
   
   @Override
   protected final void enterFirstStep() {
      // Once hasDownloaded is set, the base first step is skipped and the view goes straight
      // through the second and third steps, ending with a host-colored button. Otherwise the base
      // first step runs and the name is end-ellipsized.
      if (shouldUseFirstStep()) {
         enterSecondStep();
         enterThirdStep();
      } else {
         super.enterFirstStep();
         activityNameView.setEllipsize(TextUtils.TruncateAt.END);
      }
   }
   
   @Override
   protected final void enterSecondStep() {
     
      // The button color is set before the base second step: host color if already downloaded,
      // otherwise the default dark button color. The name switches to marquee after the base step.
      if(downloadButton != null) {
         //第二环节的时候，设置按钮背景色
         if (shouldUseFirstStep()){
            downloadButton.setBackgroundColor(HostColorUtils.getHostColor());
         }else {
            downloadButton.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_btn_status_common_bg_default_dark));
         }
      }
      
      super.enterSecondStep();
      activityNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
   }
   
   @Override
   protected final void enterThirdStep() {
      // The base third step runs first, then the button takes the host color whatever
      // hasDownloaded is.
      super.enterThirdStep();
      if (downloadButton != null) {
         //第三阶段的时候，设置当前UI主色调
         downloadButton.setBackgroundColor(HostColorUtils.getHostColor());
      }
   }
   
   @Override
   protected final int getLayoutId() {
     // Returns the first-step layout only when anchorSteps holds the FIRST code; a null
     // anchorSteps gets the step-2 layout.
     if(anchorSteps != null && anchorSteps.contains(BindStep.FIRST.code)){
        return R.layout.video_bind_game_activity_view;
     }
      return R.layout.video_bind_game_activity_view_step2;
   }
   
   @Override
   protected final boolean shouldUseFirstStep() {
      // True only after hasDownloaded is set on the video's bind info; a null video or null info
      // gives false.
      return video != null && video.bindActivityInfo != null && video.bindActivityInfo.hasDownloaded;
   }
   
   @Override
   protected final boolean isGameBind() {
      return true;
   }
   
   @Override
   public final void loadIcon() {
      // Simulates a click on motionLayout; nothing happens when it is null.
      if (motionLayout != null) {
         motionLayout.performClick();
      }
   }
   
   @Override
   protected final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // A listener left from an earlier attach is unregistered before a new one is registered, so
      // repeated attach and detach cycles keep at most one callback per helper with
      // RemoteDownloadManager.
      if (downloadController != null) {
         BindGameDownloadManager.initAsync();
         //重新注册下载状态监听
         if (downloadController.downloadListener != null) {
            RemoteDownloadManager.INSTANCE.unregisterCallback(downloadController.downloadListener);
            downloadController.downloadListener = null;
         }
         BindGameDownloadHelper.GameDownloadListener listener =
               new BindGameDownloadHelper.GameDownloadListener(downloadController);
         downloadController.downloadListener = listener;
         RemoteDownloadManager.INSTANCE.registerCallback(listener);
         // After registration, BindGameDownloadManager is asked to remove the entry for the game's
         // package when the package name is non-empty.
         if (downloadController.gameInfo != null
               && !TextUtils.isEmpty(downloadController.gameInfo.getPkgName())) {
            BindGameDownloadManager.removeDownload(downloadController.gameInfo.getPkgName());
         }
      }
   }
   
   @Override
   protected final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (downloadController != null) {
         // Unregistering stops a detached view from receiving download callbacks; the field is
         // cleared either way.
         if (downloadController.downloadListener != null) {
            RemoteDownloadManager.INSTANCE.unregisterCallback(downloadController.downloadListener);
         }
         downloadController.downloadListener = null;
      }
   }
   
   public final void setBindGameViewInterface(BindGameDownloadHelper.GuideCallback callback) {
      // Has no effect while downloadController is null; otherwise the callback is stored on the
      // helper.
      if (downloadController != null) {
         downloadController.guideCallback = callback;
      }
   }
}
