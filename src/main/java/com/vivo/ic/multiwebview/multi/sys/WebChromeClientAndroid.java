/*
 * Adapts the platform android.webkit.WebChromeClient callbacks to a
 * com.vivo.ic.webkit.WebChromeClient supplied at construction. Each override first checks whether
 * that delegate is set. If it is, the override converts the platform arguments into their
 * com.vivo.ic.webkit counterparts and forwards the call. The platform view becomes the
 * com.vivo.ic.webkit.WebView found as its parent, the console message is rebuilt, and result,
 * permission, geolocation, custom-view and file-chooser objects are wrapped in anonymous adapters.
 * When the delegate is null, or a view-bearing callback finds no such parent, the platform
 * superclass default runs instead, so one of the two paths always handles the event.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.vivo.ic.webkit.WebView;

/**
 * Stateless apart from the delegate, so one instance can serve repeated callbacks without
 * resetting anything between them.
 */
public class WebChromeClientAndroid extends WebChromeClient {

    /**
     * Package-private and not final, so code in the same package may replace or clear it. Every
     * override reads it at call time, so a null value at that moment sends that single callback to
     * the platform default.
     */
    com.vivo.ic.webkit.WebChromeClient mWebChromeClient;

    /**
     * A null client is accepted and simply makes every override fall through to the superclass
     * behaviour.
     */
    public WebChromeClientAndroid(com.vivo.ic.webkit.WebChromeClient client) {
        mWebChromeClient = client;
    }


    /**
     * Looks only at the immediate parent of the platform view and returns it when it is a
     * com.vivo.ic.webkit.WebView. A view nested deeper, or one whose parent is null, yields null,
     * and callers then fall back to super. For example, a platform view added directly inside the
     * wrapper view resolves to that view.
     */
    private WebView getAbsWebView(android.webkit.WebView view) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof WebView) {
            return (WebView) viewParent;
        }
        return null;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Whatever the delegate returns, including null, goes to the platform as-is; the
        // superclass poster is not consulted once a delegate exists.
        if (mWebChromeClient != null) {
            return mWebChromeClient.getDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // As with the poster, the delegate's view is returned unchanged and super is used only
        // when there is no delegate.
        if (mWebChromeClient != null) {
            return mWebChromeClient.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (mWebChromeClient != null) {
            // ValueCallback is the platform type on both sides, so the callback is handed over
            // without wrapping and the delegate answers the platform directly.
            mWebChromeClient.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    @Override
    public void onCloseWindow(android.webkit.WebView window) {
        if (mWebChromeClient != null) {
            // Closing needs the wrapper view as its argument. When the platform view is not hosted
            // in one, super handles the close, so the delegate never receives a null view.
            WebView tempWebView = getAbsWebView(window);
            if (tempWebView != null) {
                mWebChromeClient.onCloseWindow(tempWebView);
            }else {
                super.onCloseWindow(window);
            }
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (mWebChromeClient != null) {
            // The early return keeps the superclass default from also running after the delegate
            // has handled the message.
            mWebChromeClient.onConsoleMessage(message, lineNumber, sourceID);
            return;
        }
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        if (mWebChromeClient != null) {
            String message = consoleMessage.message();
            String sourceId = consoleMessage.sourceId();
            int iLineNumber = consoleMessage.lineNumber();
            // LOG is the starting value, so a platform LOG level and any level not matched below
            // both reach the delegate as LOG. For example, a WARNING message maps to WARNING,
            // while a LOG message stays LOG through the default branch.
            com.vivo.ic.webkit.ConsoleMessage.MessageLevel level = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.LOG;
            switch (consoleMessage.messageLevel()) {
                case TIP:
                    level = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.TIP;
                    break;
                case DEBUG:
                    level = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.DEBUG;
                    break;
                case ERROR:
                    level = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.ERROR;
                    break;
                case WARNING:
                    level = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.WARNING;
                    break;
                default:
                    break;
            }

            // The constructor takes the source id before the line number, which is a different
            // order from the getters read above. Swapping the two would compile only for the
            // string, so the order matters.
            com.vivo.ic.webkit.ConsoleMessage vivoConsoleMessage =
                    new com.vivo.ic.webkit.ConsoleMessage(message, sourceId, iLineNumber, level);
            // The delegate's boolean is returned to the platform unchanged, so the delegate alone
            // decides whether the message counts as handled.
            return mWebChromeClient.onConsoleMessage(vivoConsoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        if (mWebChromeClient != null) {
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                // resultMsg is forwarded untouched, so the delegate receives the same Message
                // object the platform created for the new window.
                return mWebChromeClient.onCreateWindow(tempWebView, isDialog, isUserGesture, resultMsg);
            } else {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mWebChromeClient != null) {
            // The adapter forwards the origin, allow and retain values that the delegate passes to
            // invoke, not the origin captured from this call. A null platform callback makes
            // invoke a silent no-op.
            com.vivo.ic.webkit.GeolocationPermissions.Callback tempCallback = new com.vivo.ic.webkit.GeolocationPermissions.Callback() {
                @Override
                public void invoke(String origin, boolean allow, boolean retain) {
                    if (callback != null) {
                        callback.invoke(origin, allow, retain);
                    }
                }
            };

            // The prompt is shown or answered only through the adapter, so the platform callback
            // is reached only when the delegate calls invoke.
            mWebChromeClient.onGeolocationPermissionsShowPrompt(origin, tempCallback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mWebChromeClient != null) {
            // Takes no arguments, so it is forwarded directly with no conversion.
            mWebChromeClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView view, String url,
                             String message, android.webkit.JsResult result) {

        if (mWebChromeClient != null) {
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                // Each call builds a fresh adapter around the captured platform result. confirm
                // and cancel go straight through, and a null result makes both no-ops. Under the
                // platform contract, returning true means the dialog is being handled and one of
                // these must eventually be called.
                com.vivo.ic.webkit.JsResult tempResult = new com.vivo.ic.webkit.JsResult() {
                    @Override
                    public void cancel() {
                        if (result != null) {
                            result.cancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        if (result != null) {
                            result.confirm();
                        }
                    }
                };
                // The returned boolean tells the platform whether the delegate took over the
                // dialog; false lets the platform run its default alert.
                return mWebChromeClient.onJsAlert(tempWebView, url, message, tempResult);
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(android.webkit.WebView view, String url,
                                    String message, android.webkit.JsResult result) {

        if (mWebChromeClient != null) {
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                // Same adapter shape as for alerts. The delegate's choice between confirm and
                // cancel decides whether the page is allowed to unload.
                com.vivo.ic.webkit.JsResult tempResult = new com.vivo.ic.webkit.JsResult() {
                    @Override
                    public void cancel() {
                        if (result != null) {
                            result.cancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        if (result != null) {
                            result.confirm();
                        }
                    }
                };
                // The delegate's return value passes straight back, so the platform applies its
                // default unload handling only when the delegate returns false.
                return mWebChromeClient.onJsBeforeUnload(tempWebView, url, message, tempResult);
            } else {
                return super.onJsBeforeUnload(view, url, message, result);
            }
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(android.webkit.WebView view, String url,
                               String message, android.webkit.JsResult result) {

        if (mWebChromeClient != null) {
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                // Same adapter shape as for alerts and unload, mapping the user's yes or no to
                // confirm or cancel on the platform result.
                com.vivo.ic.webkit.JsResult tempResult = new com.vivo.ic.webkit.JsResult() {
                    @Override
                    public void cancel() {
                        if (result != null) {
                            result.cancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        if (result != null) {
                            result.confirm();
                        }
                    }
                };
                // If the delegate returns true without ever calling confirm or cancel, the page's
                // confirm call is left waiting on the platform result.
                return mWebChromeClient.onJsConfirm(tempWebView, url, message, tempResult);
            } else {
                return super.onJsConfirm(view, url, message, result);
            }
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(android.webkit.WebView view, String url,
                              String message, String defaultValue, android.webkit.JsPromptResult result) {

        if (mWebChromeClient != null) {
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                // Adds confirm(String) to the usual pair so the text the delegate supplies becomes
                // the value the page's prompt receives. The no-argument confirm is forwarded as
                // the platform's own no-argument confirm.
                com.vivo.ic.webkit.JsPromptResult tempResult = new com.vivo.ic.webkit.JsPromptResult() {
                    @Override
                    public void confirm(String value) {
                        if (result != null) {
                            result.confirm(value);
                        }
                    }

                    @Override
                    public void confirm() {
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
                };
                // defaultValue is passed as received, so the delegate decides whether to show it
                // as the initial text.
                return mWebChromeClient.onJsPrompt(tempWebView, url, message, defaultValue, tempResult);
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }

        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        if (mWebChromeClient != null) {
            // The delegate's answer is returned without adjustment.
            return mWebChromeClient.onJsTimeout();
        }
        return super.onJsTimeout();
    }

    @Override
    public void onPermissionRequest(android.webkit.PermissionRequest request) {
        if (mWebChromeClient != null) {
            // The adapter keeps reads on the request usable even when the request is null. In that
            // case getOrigin yields Uri.EMPTY and getResources an empty array, so the delegate can
            // read both without null checks, while grant and deny do nothing.
            com.vivo.ic.webkit.PermissionRequest tempPermissionRequest =
                    new com.vivo.ic.webkit.PermissionRequest() {
                @Override
                public void deny() {
                    if (request != null) {
                        request.deny();
                    }
                }

                @Override
                public Uri getOrigin() {
                    if (request != null) {
                        return request.getOrigin();
                    }
                    return Uri.EMPTY;
                }

                @Override
                public String[] getResources() {
                    if (request != null) {
                        return request.getResources();
                    }
                    return new String[]{};
                }

                @Override
                public void grant(String[] resources) {
                    if (request != null) {
                        // The resources array the delegate passes is granted as-is, so granting a
                        // subset is possible by passing fewer entries than getResources returned.
                        request.grant(resources);
                    }
                }
            };
            mWebChromeClient.onPermissionRequest(tempPermissionRequest);
        } else {
            super.onPermissionRequest(request);
        }
    }

    @Override
    public void onPermissionRequestCanceled(android.webkit.PermissionRequest request) {
        if (mWebChromeClient != null) {
            // A new adapter is built here, so it is never the same object the delegate received in
            // onPermissionRequest. A delegate that tracks pending requests by reference must match
            // them some other way, such as by origin and resources.
            com.vivo.ic.webkit.PermissionRequest tempPermissionRequest =
                    new com.vivo.ic.webkit.PermissionRequest() {
                        @Override
                        public void deny() {
                            if (request != null) {
                                request.deny();
                            }
                        }

                        @Override
                        public Uri getOrigin() {
                            if (request != null) {
                                return request.getOrigin();
                            }
                            return Uri.EMPTY;
                        }

                        @Override
                        public String[] getResources() {
                            if (request != null) {
                                return request.getResources();
                            }
                            return new String[]{};
                        }

                        @Override
                        public void grant(String[] resources) {
                            if (request != null) {
                                request.grant(resources);
                            }
                        }
                    };
            mWebChromeClient.onPermissionRequestCanceled(tempPermissionRequest);
        }else {
            super.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view,
                                  int newProgress) {
        if (mWebChromeClient != null) {
            // Progress is forwarded only when a wrapper parent exists; otherwise super receives it
            // with the platform view.
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                mWebChromeClient.onProgressChanged(tempWebView, newProgress);
            }else {
                super.onProgressChanged(view, newProgress);
            }
        }else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
        if (mWebChromeClient != null) {
            // Same parent lookup and fallback as for progress; the icon bitmap is passed without
            // copying.
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                mWebChromeClient.onReceivedIcon(tempWebView, icon);
            } else {
                super.onReceivedIcon(view, icon);
            }
        }else {
            super.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (mWebChromeClient != null) {
            // The title is forwarded unchanged, including null or empty values.
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                mWebChromeClient.onReceivedTitle(tempWebView, title);
            } else {
                super.onReceivedTitle(view, title);
            }
        }else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(android.webkit.WebView view,
                                       String url, boolean precomposed) {
        if (mWebChromeClient != null) {
            // Both the URL and the precomposed flag pass through unchanged to whichever side
            // handles the call.
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                mWebChromeClient.onReceivedTouchIconUrl(tempWebView, url, precomposed);
            } else {
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }
        }else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(android.webkit.WebView view) {
        if (mWebChromeClient != null) {
            // Only the focus request is forwarded. Moving focus is left to whichever client
            // handles the call.
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                mWebChromeClient.onRequestFocus(tempWebView);
            } else {
                super.onRequestFocus(view);
            }
        }else {
            super.onRequestFocus(view);
        }
    }

    @Override
    public void onShowCustomView(View view,
                                 android.webkit.WebChromeClient.CustomViewCallback callback) {
        if (mWebChromeClient != null) {

            // The custom view itself is passed unwrapped. Only the callback is adapted, so the
            // delegate's onCustomViewHidden reaches the platform, and a null platform callback
            // makes it a no-op.
            com.vivo.ic.webkit.WebChromeClient.CustomViewCallback customViewCallback =
                    new com.vivo.ic.webkit.WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    if (callback != null) {
                        callback.onCustomViewHidden();
                    }
                }
            };

            // This path never needs the wrapper view, so it works even when the platform view has
            // no wrapper parent.
            mWebChromeClient.onShowCustomView(view, customViewCallback);

        }else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation,
                                 android.webkit.WebChromeClient.CustomViewCallback callback) {

        if (mWebChromeClient != null) {

            // Identical adapter to the two-argument variant; the requested orientation is passed
            // through without checking.
            com.vivo.ic.webkit.WebChromeClient.CustomViewCallback customViewCallback =
                    new com.vivo.ic.webkit.WebChromeClient.CustomViewCallback() {
                        @Override
                        public void onCustomViewHidden() {
                            if (callback != null) {
                                callback.onCustomViewHidden();
                            }
                        }
                    };

            mWebChromeClient.onShowCustomView(view, requestedOrientation, customViewCallback);

        }else {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback,
                                     android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {

        if (mWebChromeClient != null) {
            WebView tempWebView = getAbsWebView(view);
            if (tempWebView != null) {
                // Exposes the platform parameters with defaults when they are null. Those defaults
                // are capture off, a null intent, mode 0 (the platform's single-file open mode),
                // an empty accept-type array, and empty strings for both the filename hint and the
                // title. createIntent can therefore still return null to the delegate.
                com.vivo.ic.webkit.WebChromeClient.FileChooserParams params = new com.vivo.ic.webkit.WebChromeClient.FileChooserParams() {
                    @Override
                    public boolean isCaptureEnabled() {
                        if (fileChooserParams != null) {
                            return fileChooserParams.isCaptureEnabled();
                        }
                        return false;
                    }

                    @Override
                    public Intent createIntent() {
                        if (fileChooserParams != null) {
                            return fileChooserParams.createIntent();
                        }
                        return null;
                    }

                    @Override
                    public int getMode() {
                        if (fileChooserParams != null) {
                            return fileChooserParams.getMode();
                        }
                        // Values are returned exactly as the platform reports them, so any
                        // platform mode constant, including save or multiple-file modes, reaches
                        // the delegate unchanged.
                        return 0;
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        if (fileChooserParams != null) {
                            return fileChooserParams.getAcceptTypes();
                        }
                        return new String[0];
                    }

                    @Override
                    public String getFilenameHint() {
                        if (fileChooserParams != null) {
                            return fileChooserParams.getFilenameHint();
                        }
                        return "";
                    }

                    @Override
                    public CharSequence getTitle() {
                        if (fileChooserParams != null) {
                            return fileChooserParams.getTitle();
                        }
                        return "";
                    }
                };
                // filePathCallback is the platform ValueCallback and is forwarded unwrapped.
                // Whatever Uri array the delegate delivers goes straight to the page, and
                // returning true commits the delegate to eventually invoking it.
                return mWebChromeClient.onShowFileChooser(tempWebView, filePathCallback, params);
            }
            else {
                // Without a wrapper parent, the platform default decides, which normally declines
                // to show a chooser.
                return super.onShowFileChooser(view, filePathCallback, fileChooserParams);
            }
        }

        return super.onShowFileChooser(view, filePathCallback, fileChooserParams);
    }

}
