/*
 * Declares the callbacks through which a page's dialogs, progress, title, icons, windows, quotas,
 * permissions, console messages, video and file choosers reach the app. The nested
 * CustomViewCallback and FileChooserParams travel with onShowCustomView and onShowFileChooser.
 */
package com.vivo.v5.interfaces;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

/**
 * The web view's chrome client: dialogs, progress, title, windows, permissions and file choosers
 * of a page, as the kernel or the system web view hands them to the app.
 */
@Keep
public interface IWebChromeClient {

    /** Told when the app has hidden a custom (full-screen) view. */
    @Keep
    interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /** What a page's file input asks for. */
    @Keep
    interface FileChooserParams {
        /**
         * The kind of selection the file input asks for.
         */
        int getMode();

        String[] getAcceptTypes();

        boolean isCaptureEnabled();

        CharSequence getTitle();

        String getFilenameHint();

        /**
         * An intent for picking files as the params describe.
         */
        Intent createIntent();
    }

    void onProgressChanged(IWebView view, int newProgress);

    void onReceivedTitle(IWebView view, String title);

    void onReceivedIcon(IWebView view, Bitmap icon);

    void onReceivedTouchIconUrl(IWebView view, String url, boolean precomposed);

    /**
     * The app shows the view and calls the callback once it has hidden it.
     */
    void onShowCustomView(View view, CustomViewCallback callback);

    void onHideCustomView();

    /**
     * resultMsg is the message through which the new window is handed back when the app returns
     * true.
     */
    boolean onCreateWindow(IWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onRequestFocus(IWebView view);

    void onCloseWindow(IWebView window);

    /**
     * For this and the other dialog callbacks, the answer goes to the page through the result's
     * confirm or cancel.
     */
    boolean onJsAlert(IWebView view, String url, String message, IJsResult result);

    boolean onJsConfirm(IWebView view, String url, String message, IJsResult result);

    boolean onJsPrompt(IWebView view, String url, String message, String defaultValue,
            IJsPromptResult result);

    boolean onJsBeforeUnload(IWebView view, String url, String message, IJsResult result);

    /**
     * The app's new quota for the origin goes back through quotaUpdater.
     */
    void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
            long estimatedDatabaseSize, long totalQuota, IWebStorage.QuotaUpdater quotaUpdater);

    void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            IWebStorage.QuotaUpdater quotaUpdater);

    /**
     * The app answers through callback.invoke with the origin, allow and retain.
     */
    void onGeolocationPermissionsShowPrompt(String origin, IGeolocationPermissions.Callback callback);

    void onGeolocationPermissionsHidePrompt();

    void onPermissionRequest(IPermissionRequest request);

    void onPermissionRequestCanceled(IPermissionRequest request);

    boolean onJsTimeout();

    /**
     * This takes the message as plain fields; the overload below takes it as an IConsoleMessage
     * and returns a boolean.
     */
    void onConsoleMessage(String message, int lineNumber, String sourceId);

    boolean onConsoleMessage(IConsoleMessage consoleMessage);

    Bitmap getDefaultVideoPoster();

    View getVideoLoadingProgressView();

    void getVisitedHistory(ValueCallback<String[]> callback);

    /**
     * The chosen files go back through filePathCallback.
     */
    boolean onShowFileChooser(IWebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams);

    /**
     * Takes the chosen file as a single Uri, unlike onShowFileChooser, which takes an array.
     */
    void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

    void setupAutoFill(Message msg);
}
