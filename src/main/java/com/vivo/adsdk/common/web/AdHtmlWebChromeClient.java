/*
 * Extends the shared HTML chrome client to give an ad web page its own UI. It builds a
 * bottom-anchored dialog that asks to allow geolocation, and swaps the page's JS alert, confirm
 * and prompt for custom dialogs. It forwards load progress to an optional listener and copies page
 * titles into a TextView. It also runs video full screen: onShowCustomView puts the video on the
 * window's decor frame and, unless the V5 kernel is in use, hides the tagged page views and
 * detaches the web view. onHideCustomView undoes those steps through the shared fields
 * mCustomView, webView, webViewParent and useV5Webview, so each hide belongs to the show before
 * it.
 */
package com.vivo.adsdk.common.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.api.IProgressListener;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.web.dialog.JsAlertDialog;
import com.vivo.adsdk.common.web.dialog.JsConfirmDialog;
import com.vivo.adsdk.common.web.dialog.JsPromptDialog;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebChromeClient;
import com.vivo.ic.webkit.GeolocationPermissions;
import com.vivo.ic.webkit.JsPromptResult;
import com.vivo.ic.webkit.JsResult;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebView;
import com.vivo.v5.webkit.V5Loader;

public class AdHtmlWebChromeClient extends HtmlWebChromeClient {
    private static final String TAG = "AdHtmlWebChromeClient";

    /**
     * Optional; while it is null, progress goes only to the superclass.
     */
    private IProgressListener progressListener;
    /**
     * May be null, which turns off title updates.
     */
    private TextView titleView;

    /**
     * The dialogs and full screen below act only when mContext is an Activity, so they need an
     * Activity context to appear.
     */
    public AdHtmlWebChromeClient(Context mContext, TextView titleView) {
        super(mContext);
        this.titleView = titleView;
    }

    public void setProgressListener(IProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Any exception while building or showing the dialog is only logged, and the callback is
        // then never invoked.
        try {
            // Without an Activity no dialog can be shown, and returning leaves the request
            // unanswered.
            if (!(mContext instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) mContext;
            // A dialog on a finishing or destroyed Activity cannot attach to its window.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            Resources resources = activity.getResources();
            // Masks uiMode down to its night bits; with no resources the light theme is assumed.
            // The result picks the palette applied near the end.
            int currentMode = resources != null ? resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK : Configuration.UI_MODE_NIGHT_NO;

            Dialog dialog = new Dialog(activity);
            LinearLayout contentView = new LinearLayout(activity);
            contentView.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            // White card with 10 dp rounded corners; its color is replaced later in night mode.
            background.setCornerRadius(DensityUtils.dp2px(activity, 10.0f));
            background.setColor(Color.parseColor("#FFFFFF"));
            contentView.setBackground(background);

            // The title row has a fixed 20 dp height, with margins of 20 dp above, 14 dp below and
            // 16 dp at each side.
            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(activity, 20.0f));
            contentLayoutParams.gravity = Gravity.CENTER;
            contentLayoutParams.topMargin = DensityUtils.dp2px(activity, 20.0f);
            contentLayoutParams.bottomMargin = DensityUtils.dp2px(activity, 14.0f);
            contentLayoutParams.leftMargin = DensityUtils.dp2px(activity, 16.0f);
            contentLayoutParams.rightMargin = DensityUtils.dp2px(activity, 16.0f);

            TextView title = new TextView(activity);
            title.setText("获取地理位置信息");
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.parseColor("#FF000000"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            contentView.addView(title, contentLayoutParams);

            LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            messageLayoutParams.leftMargin = DensityUtils.dp2px(activity, 16.0f);
            messageLayoutParams.rightMargin = DensityUtils.dp2px(activity, 16.0f);

            TextView message = new TextView(activity);
            // The origin goes into the text as it is, between quotes.
            message.setText(String.format("允许\"%s\"获取您的地理位置信息。", origin));
            message.setTextColor(Color.parseColor("#FF000000"));
            message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            contentView.addView(message, messageLayoutParams);

            LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout buttons = new LinearLayout(activity);
            contentView.addView(buttons, buttonsLayoutParams);

            // Cancel and allow both use MATCH_PARENT with weight 1, so the row's width is split
            // evenly between them around the divider.
            LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            cancelLayoutParams.topMargin = DensityUtils.dp2px(activity, 17.0f);
            cancelLayoutParams.bottomMargin = DensityUtils.dp2px(activity, 17.0f);
            cancelLayoutParams.weight = 1;

            TextView cancelTV = new TextView(activity);
            cancelTV.setText("取消");
            cancelTV.setGravity(Gravity.CENTER);
            cancelTV.setTextColor(Color.parseColor("#FF456FFF"));
            cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Denies for this request only; the final false means the choice is not
                    // remembered for the origin.
                    callback.invoke(origin, false, false);
                    dialog.dismiss();
                }
            });
            buttons.addView(cancelTV, cancelLayoutParams);

            // The width is 2 raw pixels, not dp; the height is 20 dp, centered vertically between
            // the buttons.
            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(2, DensityUtils.dp2px(activity, 20.0f));
            lineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            View line = new View(activity);
            line.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
            buttons.addView(line, lineLayoutParams);

            LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            confirmLayoutParams.topMargin = DensityUtils.dp2px(activity, 17.0f);
            confirmLayoutParams.bottomMargin = DensityUtils.dp2px(activity, 17.0f);
            confirmLayoutParams.weight = 1;
            TextView confirm = new TextView(activity);
            confirm.setText("允许");
            confirm.setGravity(Gravity.CENTER);
            confirm.setTextColor(Color.parseColor("#FF456FFF"));
            confirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grants access without remembering it, so the origin is asked again next
                    // time.
                    callback.invoke(origin, true, false);
                    dialog.dismiss();
                }
            });
            buttons.addView(confirm, confirmLayoutParams);
            // This must come before setContentView, because Android refuses window features
            // requested after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            // A transparent window background lets the card's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            // Back and outside touches are ignored, so only a button closes the dialog and answers
            // the callback.
            dialog.setCancelable(false);
            dialog.setContentView(contentView);

            // The content view has layout params only after setContentView. The margins keep the
            // card 16 dp from each side and 58 dp above the bottom.
            ViewGroup.MarginLayoutParams vLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            if (vLayoutParams != null) {
                vLayoutParams.leftMargin = DensityUtils.dp2px(activity, 16.0f);
                vLayoutParams.rightMargin = DensityUtils.dp2px(activity, 16.0f);
                vLayoutParams.bottomMargin = DensityUtils.dp2px(activity, 58.0f);
                contentView.setLayoutParams(vLayoutParams);
            }

            // Anchors the window to the bottom and makes it as wide as the screen.
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            windowLayoutParams.gravity = Gravity.BOTTOM;
            windowLayoutParams.width = DensityUtils.getScreenWidth(mContext);
            window.setGravity(Gravity.BOTTOM);
            // The night palette is applied after everything is built, so one build path serves
            // both themes.
            if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
                background.setColor(Color.parseColor("#1C1C1C"));
                title.setTextColor(Color.parseColor("#FFDEDEDE"));
                message.setTextColor(Color.parseColor("#FFDEDEDE"));
                confirm.setTextColor(Color.parseColor("#FF5985FF"));
                line.setBackgroundColor(Color.parseColor("#262626"));
                cancelTV.setTextColor(Color.parseColor("#FF5985FF"));
            }
            dialog.show();
        } catch (Exception e) {
            VOpenLog.d(TAG, "onGeolocationPermissionsShowPrompt exception" + e.getMessage());
        }
    }

    /**
     * Where the web view was detached on entering full screen, so that onHideCustomView can put it
     * back.
     */
    private ViewGroup webViewParent;

    /**
     * The web view removed from its parent while the video plays; it is kept until the next show
     * replaces it.
     */
    private WebView webView;

    /**
     * Set from V5Loader.useV5 in onShowCustomView. When true, no page views are hidden, detached
     * or restored.
     */
    boolean useV5Webview = false;

    @Override
    public void onHideCustomView() {
        try {
            // Nothing is showing. This also guards the Activity cast below, because mCustomView is
            // set only after onShowCustomView has checked for an Activity.
            if (mCustomView == null) {
                return;
            }

            Activity activity = (Activity) mContext;
            FrameLayout vFullscreenContainer = getCustomView();
            if (!useV5Webview) {
                // Shows again the views hidden on entry, found by the same tag.
                ViewGroup contentView = (ViewGroup) vFullscreenContainer.findViewWithTag("contentView");
                contentView.setVisibility(View.VISIBLE);
                if (webView != null && webView instanceof CommonWebView && webViewParent!= null) {
                    // Re-adds the view only if it is not already a child, because adding a view
                    // that already has a parent throws.
                    if (webViewParent.indexOfChild((CommonWebView) webView) == -1) {
                        webViewParent.addView((CommonWebView) webView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }
            // The video leaves the decor frame and full-screen flags are cleared. mCustomView is
            // nulled before the page is told, so the next onShowCustomView is accepted.
            vFullscreenContainer.removeView(mCustomView);
            fullScreen(activity, false, mCustomView);
            mCustomView = null;
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
            }
            // Always returns to portrait, whatever the orientation was before full screen.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            // A failure partway is only logged, and the steps already run stay in effect.
            VOpenLog.d(TAG, "onShowCustomView exception" + e.getMessage());
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Only an Activity can host the custom dialog; otherwise the superclass handles the alert.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // The page title heads the dialog, or an empty title when there is no view.
            String title = view != null ? view.getTitle() : "";
            JsAlertDialog alertDialog = new JsAlertDialog(activity,
                    title, message);
            // The click confirms the result so the page's alert() call returns. Returning true
            // tells the WebView the alert is handled here.
            alertDialog.setListener(new JsAlertDialog.AlertClickListener() {
                @Override
                public void onClick(View v) {
                    if (result != null) {
                        result.confirm();
                    }
                }
            });
            alertDialog.show();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            String title = view != null ? view.getTitle() : "";
            JsConfirmDialog confirmDialog =
                    new JsConfirmDialog(activity, title, message);
            // onConfirm makes the page's confirm() return true, and cancel makes it return false.
            confirmDialog.setListener(
                    new JsConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (result != null) {
                                result.confirm();
                            }
                        }

                        @Override
                        public void cancel() {
                            if (result != null) {
                                result.cancel();
                            }
                        }
                    });
            confirmDialog.show();
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, final JsPromptResult result) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // The dialog has no message line, so the question takes the title's place.
            String title = !TextUtils.isEmpty(message) ? message : view != null ? view.getTitle() : "";
            JsPromptDialog promptDialog =
                    new JsPromptDialog(activity, title, defaultValue);
            promptDialog.setListener(
                    new JsPromptDialog.PromptListener() {
                        // The entered text becomes the return value of the page's prompt(); cancel
                        // makes it return null.
                        @Override
                        public void onConfirm(String text) {
                            if (result != null) {
                                result.confirm(text);
                            }
                        }

                        @Override
                        public void cancel() {
                            if (result != null) {
                                result.cancel();
                            }
                        }
                    });
            promptDialog.show();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The listener hears first, then the superclass; progress runs from 0 to 100.
        if (progressListener != null) {
            progressListener.onProgressChanged(view, progress);
        }
        super.onProgressChanged(view, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView != null && title != null && !title.startsWith("http://")
                && !title.startsWith("https://")) {
            titleView.setText(title);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        try {
            // While a video is already showing, a new one is refused at once by telling the page
            // its view is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Returns without calling the callback, so the page gets no answer.
            if (!(mContext instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) mContext;
            // 隐藏键盘
            View focusView = activity.getCurrentFocus();
            // Clearing focus and hiding the keyboard by the focused view's window token stops the
            // keyboard from covering the video.
            if (focusView != null) {
                focusView.clearFocus();
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(
                            focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            FrameLayout vFullscreenContainer = getCustomView();
            // The video fills the whole decor frame, above the page.
            vFullscreenContainer.addView(view, HtmlWebChromeClient.COVER_SCREEN_PARAMS);
            try {
                // Calls the static useV5 by reflection. If that fails, the earlier value stays,
                // which is false on first use.
                useV5Webview = (Boolean) V5Loader.class.getMethod("useV5").invoke(null);
            } catch (Exception e) {
                VOpenLog.d(TAG, "onShowCustomView exception" + e.getMessage());
            }
            if (!useV5Webview) {
                // Looks views up by tags set on the layout: "contentView" under the decor frame,
                // "webViewRoot" inside it, and "vWebView" inside that. A missing tag gives null,
                // and the exception is caught below before mCustomView is set.
                ViewGroup contentView = (ViewGroup) vFullscreenContainer.findViewWithTag("contentView");
                contentView.setVisibility(View.GONE);

                ViewGroup webViewRoot = (ViewGroup) contentView.findViewWithTag("webViewRoot");
                View aaaWebView = webViewRoot.findViewWithTag("vWebView");
                // Only a CommonWebView is detached, and its parent is kept so it can be put back.
                if (aaaWebView instanceof CommonWebView) {
                    webView = (CommonWebView) aaaWebView;
                    ViewParent parent = aaaWebView.getParent();
                    if (parent instanceof ViewGroup) {
                        webViewParent = (ViewGroup) parent;
                        // Removed from the layout while the video plays; webView keeps the
                        // reference.
                        webViewParent.removeView((CommonWebView) webView);
                    }
                }
            }
            // Set only after all the steps above, so onHideCustomView treats the show as complete.
            mCustomView = view;
            mCustomViewCallback = callback;

            fullScreen(activity, true, view);
            // Landscape for the video; onHideCustomView forces portrait afterwards.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            VOpenLog.d(TAG, "onShowCustomView exception" + e.getMessage());
        }
    }

    /**
     * The full-screen container: the window's decor frame, over the page's content.
     */
    private FrameLayout getCustomView() {
        // The cast assumes mContext is an Activity whose decor view is a FrameLayout. Both callers
        // run only after the Activity check.
        return (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
    }

    /**
     * Turns the window's full screen (no status or navigation bar) on or off around the view.
     */
    private void fullScreen(Activity activity, boolean enable, View view) {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they hide again.
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            // Exiting clears the window flag, and SYSTEM_UI_FLAG_VISIBLE, which is zero, resets
            // all of the view's system UI flags.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
