/*
 * Bridges engine callbacks declared by IWebChromeClient to the app-facing WebChromeClient in
 * client, so the app sees its own WebView instead of the engine's IWebView. Each forwarding method
 * first checks client for null. It then substitutes the webView captured at construction and wraps
 * engine-side callbacks (value callbacks, quota updaters, permission requests, JS results, file
 * chooser params) in this package's types, whose methods call back into the engine objects. With
 * no client, methods that return a value give null or false and the rest do nothing. Only
 * onCreateWindow uses handler, to build the message it hands to the client.
 */
package com.vivo.v5.webkit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.vivo.v5.interfaces.IConsoleMessage;
import com.vivo.v5.interfaces.IGeolocationPermissions;
import com.vivo.v5.interfaces.IJsPromptResult;
import com.vivo.v5.interfaces.IJsResult;
import com.vivo.v5.interfaces.IPermissionRequest;
import com.vivo.v5.interfaces.IWebChromeClient;
import com.vivo.v5.interfaces.IWebStorage;
import com.vivo.v5.interfaces.IWebView;

final class WebChromeClientAdapter implements IWebChromeClient {
    /**
     * May be null; the forwarding methods test it before every call, and the permission wrappers
     * test it again when deny or grant runs.
     */
    WebChromeClient client;
    /**
     * Passed to the client in place of whatever IWebView the engine supplies, so every callback
     * reports this same view.
     */
    WebView webView;
    /**
     * Used only by onCreateWindow to obtain the message given to the client; it must be non-null
     * whenever that method runs with a client set.
     */
    Handler handler;

    /**
     * Stores the three references as given; a null chromeClient turns every callback into a no-op
     * with a default result.
     */
    protected WebChromeClientAdapter(WebChromeClient chromeClient, WebView webView, Handler handler) {
        this.client = chromeClient;
        this.webView = webView;
        this.handler = handler;
    }

    /**
     * Returns null when no client is set, as does getVideoLoadingProgressView below.
     */
    @Override
    public final Bitmap getDefaultVideoPoster() {
        if (client != null) {
            return client.getDefaultVideoPoster();
        }
        return null;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        if (client != null) {
            return client.getVideoLoadingProgressView();
        }
        return null;
    }

    /**
     * The wrapper tolerates a null valueCallback by dropping the value; without a client,
     * valueCallback is never called.
     */
    @Override
    public final void getVisitedHistory(final ValueCallback<String[]> valueCallback) {
        if (client != null) {
            client.getVisitedHistory(new ValueCallback<String[]>() {
                @Override
                public void onReceiveValue(String[] value) {
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(value);
                    }
                }
            });
        }
    }

    /**
     * The window argument is ignored; the client always receives this adapter's webView.
     */
    @Override
    public final void onCloseWindow(IWebView window) {
        if (client != null) {
            client.onCloseWindow(this.webView);
        }
    }

    /**
     * resultMsg must be non-null and its obj must be an IWebView.WebViewTransport, or the cast and
     * dereference throw. The engine's transport is wrapped in this package's
     * WebView.WebViewTransport, and the client gets a new message from handler carrying that
     * wrapper instead of resultMsg.
     */
    @Override
    public final boolean onCreateWindow(IWebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        if (client != null) {
            WebView.WebViewTransport webViewTransport =
                    new WebView.WebViewTransport((IWebView.WebViewTransport) resultMsg.obj);
            // Keeps the engine's original message on the wrapper so it travels with the message
            // obtained below.
            webViewTransport.setWebViewV5Message(resultMsg);
            // what = 100: create-window message handled by the WebView's handler
            Message msg = handler.obtainMessage(100, webViewTransport);
            return client.onCreateWindow(this.webView, isDialog, isUserGesture, msg);
        }
        return false;
    }

    /**
     * The wrapper passes the client's chosen quota straight to quotaUpdater with no null check, so
     * quotaUpdater must be non-null if the client calls updateQuota.
     */
    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, final long quota,
            long estimatedDatabaseSize, long totalQuota, final IWebStorage.QuotaUpdater quotaUpdater) {
        if (client != null) {
            client.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                    new WebStorage.QuotaUpdater() {
                        @Override
                        public void updateQuota(long quota) {
                            quotaUpdater.updateQuota(quota);
                        }
                    });
        }
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        if (client != null) {
            client.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * As with the quota wrapper, callback is not null-checked and must be present if the client
     * invokes the permission decision.
     */
    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, final IGeolocationPermissions.Callback callback) {
        if (client != null) {
            client.onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissions.Callback() {
                @Override
                public void invoke(String origin, boolean allow, boolean retain) {
                    callback.invoke(origin, allow, retain);
                }
            });
        }
    }

    @Override
    public final void onHideCustomView() {
        if (client != null) {
            client.onHideCustomView();
        }
    }

    /**
     * The engine result is wrapped in JsResult; the client's boolean is returned unchanged, and
     * false is returned when no client is set.
     */
    @Override
    public final boolean onJsAlert(IWebView view, String url, String message, IJsResult result) {
        if (client != null) {
            return client.onJsAlert(webView, url, message, new JsResult(result));
        }
        return false;
    }

    @Override
    public final boolean onJsBeforeUnload(IWebView view, String url, String message, IJsResult result) {
        if (client != null) {
            return client.onJsBeforeUnload(webView, url, message, new JsResult(result));
        }
        return false;
    }

    @Override
    public final boolean onJsConfirm(IWebView view, String url, String message, IJsResult result) {
        if (client != null) {
            return client.onJsConfirm(webView, url, message, new JsResult(result));
        }
        return false;
    }

    /**
     * Same as the other JS dialogs, but defaultValue is passed through and the result is wrapped
     * in JsPromptResult.
     */
    @Override
    public final boolean onJsPrompt(IWebView view, String url, String message, String defaultValue,
            IJsPromptResult result) {
        if (client != null) {
            return client.onJsPrompt(webView, url, message, defaultValue, new JsPromptResult(result));
        }
        return false;
    }

    /**
     * Takes no view argument, so nothing is substituted; false without a client.
     */
    @Override
    public final boolean onJsTimeout() {
        if (client != null) {
            return client.onJsTimeout();
        }
        return false;
    }

    /**
     * The getters guard request and return null when it is missing. deny and grant instead test
     * the enclosing adapter's client field before calling request directly.
     */
    @Override
    public final void onPermissionRequest(final IPermissionRequest request) {
        if (client != null) {
            client.onPermissionRequest(new PermissionRequest() {
                @Override
                public void deny() {
                    if (client != null) {
                        request.deny();
                    }
                }

                @Override
                public Uri getOrigin() {
                    if (request != null) {
                        return request.getOrigin();
                    }
                    return null;
                }

                @Override
                public String[] getResources() {
                    if (request != null) {
                        return request.getResources();
                    }
                    return null;
                }

                @Override
                public void grant(String[] resources) {
                    if (client != null) {
                        request.grant(resources);
                    }
                }
            });
        }
    }

    /**
     * Builds a new wrapper of the same shape as onPermissionRequest, so the client receives a
     * different object from the one it was given for the original request.
     */
    @Override
    public final void onPermissionRequestCanceled(final IPermissionRequest request) {
        if (client != null) {
            client.onPermissionRequestCanceled(new PermissionRequest() {
                @Override
                public void deny() {
                    if (client != null) {
                        request.deny();
                    }
                }

                @Override
                public Uri getOrigin() {
                    if (request != null) {
                        return request.getOrigin();
                    }
                    return null;
                }

                @Override
                public String[] getResources() {
                    if (request != null) {
                        return request.getResources();
                    }
                    return null;
                }

                @Override
                public void grant(String[] resources) {
                    if (client != null) {
                        request.grant(resources);
                    }
                }
            });
        }
    }

    @Override
    public final void onProgressChanged(IWebView view, int newProgress) {
        if (client != null) {
            client.onProgressChanged(this.webView, newProgress);
        }
    }

    /**
     * Same forwarding as onExceededDatabaseQuota; quotaUpdater must be non-null if the client
     * calls updateQuota.
     */
    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            final IWebStorage.QuotaUpdater quotaUpdater) {
        if (client != null) {
            client.onReachedMaxAppCacheSize(requiredStorage, quota, new WebStorage.QuotaUpdater() {
                @Override
                public void updateQuota(long quota) {
                    quotaUpdater.updateQuota(quota);
                }
            });
        }
    }

    @Override
    public final void onReceivedIcon(IWebView view, Bitmap icon) {
        if (client != null) {
            client.onReceivedIcon(this.webView, icon);
        }
    }

    @Override
    public final void onReceivedTitle(IWebView view, String title) {
        if (client != null) {
            client.onReceivedTitle(this.webView, title);
        }
    }

    @Override
    public final void onReceivedTouchIconUrl(IWebView view, String url, boolean precomposed) {
        if (client != null) {
            client.onReceivedTouchIconUrl(this.webView, url, precomposed);
        }
    }

    @Override
    public final void onRequestFocus(IWebView view) {
        if (client != null) {
            client.onRequestFocus(this.webView);
        }
    }

    /**
     * The custom view is passed unchanged; only the callback is wrapped, and a null callback is
     * tolerated when the client reports the view hidden.
     */
    @Override
    public final void onShowCustomView(View view, final CustomViewCallback callback) {
        if (client != null) {
            client.onShowCustomView(view, new WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    if (callback != null) {
                        callback.onCustomViewHidden();
                    }
                }
            });
        }
    }

    /**
     * Wraps both the result callback and the params. With null params the getters return null,
     * mode 0 and capture false, so the client never has to null-check the params object.
     */
    @Override
    public final boolean onShowFileChooser(IWebView view, final ValueCallback<Uri[]> filePathCallback,
            final FileChooserParams params) {
        if (client != null) {
            ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(value);
                    }
                }
            };

            WebChromeClient.FileChooserParams fileChooserParams = new WebChromeClient.FileChooserParams() {
                @Override
                public Intent createIntent() {
                    if (params != null) {
                        return params.createIntent();
                    }
                    return null;
                }

                @Override
                public String[] getAcceptTypes() {
                    if (params != null) {
                        return params.getAcceptTypes();
                    }
                    return null;
                }

                @Override
                public String getFilenameHint() {
                    if (params != null) {
                        return params.getFilenameHint();
                    }
                    return null;
                }

                // 0 is returned when params is null.
                @Override
                public int getMode() {
                    if (params != null) {
                        return params.getMode();
                    }
                    return 0;
                }

                @Override
                public CharSequence getTitle() {
                    if (params != null) {
                        return params.getTitle();
                    }
                    return null;
                }

                @Override
                public boolean isCaptureEnabled() {
                    if (params != null) {
                        return params.isCaptureEnabled();
                    }
                    return false;
                }
            };

            // The client's boolean tells the engine whether it took over the chooser; false is
            // returned when no client is set.
            return client.onShowFileChooser(this.webView, callback, fileChooserParams);
        }
        return false;
    }

    /**
     * The body is empty, so this legacy entry point never calls uploadFile and the client is not
     * consulted.
     */
    @Override
    public final void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }

    /**
     * The three-argument form is forwarded as is; the overload below wraps the engine message in
     * ConsoleMessage instead.
     */
    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceId) {
        if (client != null) {
            client.onConsoleMessage(message, lineNumber, sourceId);
        }
    }

    @Override
    public final boolean onConsoleMessage(IConsoleMessage consoleMessage) {
        if (client != null) {
            return client.onConsoleMessage(new ConsoleMessage(consoleMessage));
        }
        return false;
    }

    /**
     * The message is forwarded unchanged, with no wrapping.
     */
    @Override
    public final void setupAutoFill(Message msg) {
        if (client != null) {
            client.setupAutoFill(msg);
        }
    }
}
