/*
 * Shows a web page inside a bottom-sheet dialog whose colours follow a light or dark mode chosen
 * at creation. newInstance packs the URL and colour mode into the fragment arguments, and
 * onCreateDialog reads them back, builds the sheet around an embedded CommonWebView and leaves
 * background, divider, close icon and title styling to a show listener. The fragment registers
 * with SixElementsHelper when the sheet appears and unregisters on cancel or dismiss; dismissal
 * also destroys the web view.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.share.VBottomSheetDialogFragment;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.ic.multiwebview.CommonWebView;

public class PrivacySheetFragment extends VBottomSheetDialogFragment {
  /**
   * Comes from getContext(), or from GlobalContext when the fragment has none, and is used to
   * build both the web view and the dialog.
   */
  private Context context;
  private String url;
  /**
   * Created anew in each onCreateDialog call, then destroyed and cleared in onDismiss.
   */
  private CommonWebView webView;
  VBottomSheetDialog dialog;

  /**
   * Reads context, colorMode and url, so it must run after getIntentData has filled them in.
   */
  private void setupWebView(View view) {
    RelativeLayout webViewContainer = view.findViewById(R.id.web_view_container);
    webView = new CommonWebView(context);
    webView.setNightMode(NightModeUtils.resolveNightMode(colorMode));
    webViewContainer.addView(webView,
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    webView.loadUrl(url);
  }

  public static PrivacySheetFragment newInstance(String url, int colorMode) {
    PrivacySheetFragment fragment = new PrivacySheetFragment();
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    bundle.putInt("colorMode", colorMode);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Context is taken before the null check. Without an arguments bundle, or with a key missing,
   * url and colorMode keep their earlier values.
   */
  private void getIntentData() {
    context = getContext();
    Bundle bundle = getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey("url")) {
      url = bundle.getString("url");
    }
    if (bundle.containsKey("colorMode")) {
      colorMode = bundle.getInt("colorMode", 0);
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // A cancel is normally followed by a dismiss, so removeFragment can be called twice for one
    // sheet.
    SixElementsHelper.removeFragment(this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    getIntentData();
    // getContext() returns null when the fragment is not attached, so the app-wide context stands
    // in for the dialog and web view.
    if(context == null) {
      context = GlobalContext.get();
    }
    View view = LayoutInflater.from(getContext()).inflate(
        R.layout.kxk_ad_render_double_column_ad_privacy_sheet, null);
    dialog = new VBottomSheetDialog(context);
    // Worked out once and captured by the show listener, so every colour picked later matches the
    // mode at creation.
    boolean isNightModeEnabled = NightModeUtils.resolveNightMode(colorMode);
    setupWebView(view);
    dialog.setContentView(view);
    dialog.setTitleWithGravity(ResourceUtils.getString(R.string.kxk_ad_render_five_item_privacy),
        Gravity.START);
    dialog.setBlurNightMode(isNightModeEnabled);
    dialog.setEdgeToEdge(true);
    dialog.disableEnterAnimation();
    dialog.setFollowNightMode(false);
    // Called only after the content, title and display flags are set.
    dialog.attachContent();
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {
        // 未开启全局模糊且系统版本不低于 35 时使用图片背景,否则使用纯色背景
        if (!VBlurUtils.getGlobalBlurEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
          setSheetBackground(dialog, ResourceUtils.getDrawable(isNightModeEnabled ?
              R.drawable.kxk_ad_render_privacy_pop_view_bg_dark :
              R.drawable.kxk_ad_render_privacy_pop_view_bg_light));
        } else {
          dialog.setSheetBackgroundColor(
              ResourceUtils.getColor(isNightModeEnabled ?
                  R.color.kxk_ad_render_six_element_pop_view_bg_color_dark :
                  R.color.kxk_ad_render_six_element_pop_view_bg_color_light));
        }
        // The sheet may have no divider. Follow-colour is switched off before the explicit light
        // or dark divider colour is applied.
        VDivider vDivider = dialog.getDivider();
        if (vDivider != null) {
          vDivider.setFollowColor(false);
          vDivider.setDividerColor(ResourceUtils.getColor(
              isNightModeEnabled ? R.color.kxk_ad_render_divider_color_dark :
                  R.color.kxk_ad_render_divider_color_light));
        }

        // Registration happens on show, not on creation, so a sheet that is never shown is never
        // added to the helper.
        SixElementsHelper.addFragment(PrivacySheetFragment.this);
        initSheetStyle(dialog);
        setCloseIcon(dialog,
            ResourceUtils.getDrawable(isNightModeEnabled ? R.drawable.kxk_ad_render_close_btn_dark :
                R.drawable.kxk_ad_render_sheet_close_btn_light));
        setTitleColor(dialog,
            ResourceUtils.getColor(
                isNightModeEnabled ? R.color.kxk_ad_render_color_sheet_title_dark :
                    R.color.kxk_ad_render_color_sheet_title_light));
      }
    });
    // Applies only when the host is an Activity and the API level is 29 or lower, and it reuses
    // the plain sheet background colour.
    if (getContext() instanceof Activity && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
      NavigationBarUtils.setNavigationBarColor((Activity) getContext(), dialog.getWindow(),
          ResourceUtils.getColor(
              isNightModeEnabled ? R.color.kxk_ad_render_six_element_pop_view_bg_color_dark :
                  R.color.kxk_ad_render_six_element_pop_view_bg_color_light));
    }

    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    SixElementsHelper.removeFragment(this);
    // The field is cleared after destroy, so a second dismiss does not destroy the same web view
    // again.
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
  }

}
