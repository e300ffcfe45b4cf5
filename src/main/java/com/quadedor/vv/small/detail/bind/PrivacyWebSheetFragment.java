/*
 * Bottom sheet that shows a web page under a title, used here for the privacy and permission
 * links. newInstance stores the url and title as arguments; onCreateDialog reads them and builds a
 * VBottomSheetDialog holding a CommonWebView that loads the url. Theming is deferred to the
 * dialog's show listener, which registers the fragment with SixElementsHelper and styles it for
 * the night mode captured at creation. Cancel and dismiss remove that registration, and dismiss
 * also destroys the web view.
 */
package com.quadedor.vv.small.detail.bind;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.quadedor.vv.share.VBottomSheetDialogFragment;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.ic.multiwebview.CommonWebView;

public final class PrivacyWebSheetFragment extends VBottomSheetDialogFragment {
   
   /**
    * Built in onCreateDialog and used again by applyTheme when the sheet is shown.
    */
   VBottomSheetDialog sheetDialog;
   
   private String pageTitle;
   private String pageUrl;
   
   private CommonWebView webView;
   
   /**
    * Context for the dialog and web view; falls back to GlobalContext when the fragment has none.
    */
   private Context hostContext;
   
   public static PrivacyWebSheetFragment newInstance(String pageUrl, String pageTitle) {
      PrivacyWebSheetFragment fragment = new PrivacyWebSheetFragment();
      Bundle args = new Bundle();
      // These keys must match the ones read in onCreateDialog.
      args.putString("url", pageUrl);
      args.putString("title", pageTitle);
      fragment.setArguments(args);
      return fragment;
   }
   
   @Override
   public final void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      SixElementsHelper.removeFragment(this);

      // The web view is destroyed and dropped only here, so each dismissal frees it; a later
      // onCreateDialog makes a new one.
      if (webView != null) {
         webView.destroy();
         webView = null;
      }
   }
   
   @Override
   public final void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      // Only unregisters; the web view is released in onDismiss.
      SixElementsHelper.removeFragment(this);
   }
   
   private void applyTheme(boolean isNightMode, DialogInterface dialog) {
      
      // The drawable background is set only when global blur is off; with blur on, the dialog's
      // own background is left as is.
      if (!VBlurUtils.getGlobalBlurEnabled(hostContext)) {
         setSheetBackground(sheetDialog, ResourceUtils.getDrawable(
               R.drawable.kxk_ad_render_privacy_pop_view_bg));
      }
      
      // Registration happens on show, paired with removal in onCancel and onDismiss.
      SixElementsHelper.addFragment(this);
      initSheetStyle(sheetDialog);
      
      setCloseIcon(sheetDialog, ResourceUtils.getDrawable(
            isNightMode ? R.drawable.kxk_ad_render_close_btn_dark : R.drawable.kxk_ad_render_sheet_close_btn_light));
      setTitleColor(sheetDialog, ResourceUtils.getColor(
            isNightMode ? R.color.kxk_ad_render_color_sheet_title_dark : R.color.kxk_ad_render_color_sheet_title_light));
   }
   
   
   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      
      hostContext = getContext();
      Bundle args = getArguments();
      // The title is read only when a url key exists; otherwise both fields stay unset.
      if (args != null && args.containsKey("url")) {
         pageUrl = args.getString("url");
         pageTitle = args.getString("title");
      }
      if (hostContext == null) {
         hostContext = GlobalContext.get();
      }
      
      View view = LayoutInflater.from(getContext())
            .inflate(R.layout.kxk_ad_render_double_column_ad_privacy_sheet, null);
      sheetDialog = new VBottomSheetDialog(hostContext);
      // Night mode is sampled once here and passed to applyTheme, so a mode change before the
      // sheet shows does not affect the close icon or title color.
      boolean isNightMode = NightModeUtils.isNightModeOn();
      
      final RelativeLayout webViewContainer = view.findViewById(R.id.web_view_container);
      webView = new CommonWebView(hostContext);
      webViewContainer.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      webView.loadUrl(pageUrl);
      sheetDialog.setContentView(view);
      
      //显示标题
      sheetDialog.setTitleWithGravity(pageTitle, Gravity.START);
      
      // adapt night mode
      sheetDialog.setBlurNightMode(NightModeUtils.isNightModeOn());
      
      sheetDialog.setEdgeToEdge(true);
      sheetDialog.disableEnterAnimation();
      sheetDialog.attachContent();
      // Theming and registration run when the dialog is shown, not when it is created.
      sheetDialog.setOnShowListener(dialog -> {
         applyTheme(isNightMode, dialog);
      });
      return sheetDialog;
   }
}
