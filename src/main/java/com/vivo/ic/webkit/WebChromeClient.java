/*
 * Gives an app overridable hooks for what a page asks of the browser around it. The defaults
 * mostly do nothing, return false so the request stays with the caller, or return null for the
 * video poster and progress view. The two nested types carry what the page passes in: a callback
 * that ends full-screen mode and the details of a file input. Only the console and permission
 * hooks act on their argument.
 */
package com.vivo.ic.webkit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

/**
 * The page's browser-side callbacks (dialogs, progress, title, full-screen video, file choosers),
 * told by the kernel's chrome adapter. Each default does what the platform's own client does.
 */
public class WebChromeClient {
    /** Tells the page that the full-screen view it asked for is gone. */
    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /** What a page's file input asks for. */
    public abstract static class FileChooserParams {
        public abstract boolean isCaptureEnabled();

        public abstract Intent createIntent();

        public abstract int getMode();

        public abstract String[] getAcceptTypes();

        public abstract String getFilenameHint();

        public abstract CharSequence getTitle();
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {
    }

    public void onCloseWindow(WebView window) {
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Splits the message into its text, line and source, so an app that overrides only the
        // three-argument form still sees console output; returns false, leaving the message
        // unhandled.
        onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        return false;
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * Returns false, as the other JS dialog hooks do, and leaves result unanswered; in the
     * platform's terms an override that returns true takes on answering it with confirm or cancel.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    /**
     * The only default in this class that returns true.
     */
    public boolean onJsTimeout() {
        return true;
    }

    public void onPermissionRequest(PermissionRequest request) {
        // Denies the whole request, so no resource is granted unless an override calls grant.
        request.deny();
    }

    public void onPermissionRequestCanceled(PermissionRequest request) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    public void onRequestFocus(WebView view) {
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
    }

    /**
     * Returns false without calling filePathCallback; in the platform's terms an override that
     * opens a chooser returns true and later passes the chosen Uris, or null, to it.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }
}
