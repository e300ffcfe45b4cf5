/*
 * Adapts engine callbacks from the com.vivo.v5.webkit client API to a wrapped
 * com.vivo.ic.webkit.WebViewClient, so application code written against the ic types receives the
 * page events. Each override first resolves the ic WebView by checking whether the engine
 * WebView's direct parent is one. If a wrapped client exists and that lookup succeeds, it forwards
 * the call, wrapping engine handler and request objects in ic adapters as needed. Otherwise it
 * falls back to the superclass behaviour. The only state is the wrapped client passed in at
 * construction.
 */
package com.vivo.ic.multiwebview.multi.qd;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewParent;

import com.vivo.v5.webkit.ClientCertRequest;
import com.vivo.v5.webkit.HttpAuthHandler;
import com.vivo.v5.webkit.RenderProcessGoneDetail;
import com.vivo.v5.webkit.SslErrorHandler;
import com.vivo.v5.webkit.WebResourceRequest;
import com.vivo.v5.webkit.WebResourceResponse;
import com.vivo.v5.webkit.WebView;
import com.vivo.v5.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * Both paths need to hold for delegation: a non-null wrapped client and a parent view of the ic
 * WebView type. If either fails, the engine superclass handles the event, except in
 * shouldOverrideUrlLoading, which returns false directly.
 */
public class WebViewClientQd extends WebViewClient {
    /**
     * Set once in the constructor and never reassigned here, so a null passed in makes every
     * callback take the superclass path.
     */
    private com.vivo.ic.webkit.WebViewClient mWebViewClient;

    /**
     * Accepts null; every override checks for it before forwarding.
     */
    public WebViewClientQd(com.vivo.ic.webkit.WebViewClient webViewClient) {
        mWebViewClient = webViewClient;
    }

    /**
     * If the wrapped client returns an ic response, its mime type, encoding, status code, reason
     * phrase, headers and data are copied into a new engine response. A null response falls
     * through to the engine default, so the request loads normally.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null) {
                com.vivo.ic.webkit.WebResourceResponse response = mWebViewClient.shouldInterceptRequest(v5WebView, url);
                if (response != null) {
                    return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                            response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
                }
            }
        }
        // Also reached when the parent is not an ic WebView or when the wrapped client declines by
        // returning null.
        return super.shouldInterceptRequest(webView, url);
    }

    /**
     * Same flow as the URL overload, except the engine request is first wrapped by
     * absWebResourceRequest so the ic client sees method, URL, headers and frame flags.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, final WebResourceRequest request) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null) {
                com.vivo.ic.webkit.WebResourceResponse response = mWebViewClient.shouldInterceptRequest(v5WebView, absWebResourceRequest(request));
                if (response != null) {
                    return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                            response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
                }
            }
        }
        return super.shouldInterceptRequest(webView, request);
    }

    /**
     * Builds an anonymous ic request that reads from the captured engine request on every call
     * rather than copying values up front. When the engine request is null, each getter returns a
     * neutral default: an empty method string, Uri.EMPTY, an empty header map, and false for both
     * flags.
     */
    private com.vivo.ic.webkit.WebResourceRequest absWebResourceRequest(final WebResourceRequest v5Request) {
        com.vivo.ic.webkit.WebResourceRequest request = new com.vivo.ic.webkit.WebResourceRequest() {
            @Override
            public boolean isRedirect() {
                // Constant false regardless of the engine request, so ic clients cannot detect
                // redirects through this adapter.
                return false;
            }

            @Override
            public String getMethod() {
                String method = "";
                if (v5Request != null) {
                    method = v5Request.getMethod();
                }
                return method;
            }

            @Override
            public Uri getUrl() {
                Uri uri = Uri.EMPTY;
                if (v5Request != null) {
                    uri = v5Request.getUrl();
                }
                return uri;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                // A fresh empty map is the default, so callers get a non-null map when the engine
                // request is null. When it is not null, the engine's own map is returned instead.
                Map<String, String> headers = new HashMap<>();
                if (v5Request != null) {
                    headers = v5Request.getRequestHeaders();
                }
                return headers;
            }

            // Main-frame and gesture flags follow the same pattern: false when there is no engine
            // request, otherwise the engine's value.
            public boolean isForMainFrame() {
                boolean is = false;
                if (v5Request != null) {
                    is = v5Request.isForMainFrame();
                }
                return is;
            }

            public boolean hasGesture() {
                boolean has = false;
                if (v5Request != null) {
                    has = v5Request.hasGesture();
                }
                return has;
            }
        };
        return request;
    }

    /**
     * Relies on the ic WebView being the engine view's immediate parent in the view hierarchy. A
     * deeper nesting or any other parent type yields null, which sends the calling callback to its
     * superclass fallback.
     */
    private com.vivo.ic.webkit.WebView getAbsWebView(WebView webView) {
        ViewParent parent = webView.getParent();
        com.vivo.ic.webkit.WebView v5WebView = null;
        // instanceof is false for a null parent, so a view that is not attached also yields null
        // without a separate check.
        if (parent instanceof com.vivo.ic.webkit.WebView) {
            v5WebView = (com.vivo.ic.webkit.WebView) parent;
        }
        return v5WebView;
    }

    /**
     * Template for the void callbacks below: forward with the resolved ic WebView and return, so
     * the superclass default runs only when delegation is not possible.
     */
    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                mWebViewClient.doUpdateVisitedHistory(v5WebView, url, isReload);
                // Returning here keeps the engine default from running after the wrapped client
                // has handled the event.
                return;
            }
        }
        // Reached when there is no wrapped client or no ic parent view.
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message1) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                mWebViewClient.onFormResubmission(v5WebView, message, message1);
                return;
            }
        }
        super.onFormResubmission(webView, message, message1);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                mWebViewClient.onLoadResource(v5WebView, url);
                return;
            }
        }
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                mWebViewClient.onPageFinished(v5WebView, url);
                return;
            }
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                mWebViewClient.onPageStarted(v5WebView, url, bitmap);
                return;
            }
        }
        super.onPageStarted(webView, url, bitmap);
    }

    /**
     * Wraps the engine certificate request so the ic client can answer it. Its cancel, ignore and
     * proceed calls go straight back to the engine object captured here.
     */
    @Override
    public void onReceivedClientCertRequest(WebView webView, final ClientCertRequest request) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                // Each method guards against a null engine request: actions become no-ops, and
                // queries return an empty host, an empty key-type array, port 0 or an empty
                // principal array.
                com.vivo.ic.webkit.ClientCertRequest v5Request = new com.vivo.ic.webkit.ClientCertRequest() {
                    @Override
                    public void cancel() {
                        if (request != null) {
                            request.cancel();
                        }
                    }

                    @Override
                    public String getHost() {
                        String host = "";
                        if (request != null) {
                            host = request.getHost();
                        }
                        return host;
                    }

                    @Override
                    public String[] getKeyTypes() {
                        String[] keyTypes = new String[0];
                        if (request != null) {
                            keyTypes = request.getKeyTypes();
                        }
                        return keyTypes;
                    }

                    @Override
                    public int getPort() {
                        int port = 0;
                        if (request != null) {
                            port = request.getPort();
                        }
                        return port;
                    }

                    @Override
                    public Principal[] getPrincipals() {
                        Principal[] principals = new Principal[0];
                        if (request != null) {
                            principals = request.getPrincipals();
                        }
                        return principals;
                    }

                    @Override
                    public void ignore() {
                        if (request != null) {
                            request.ignore();
                        }
                    }

                    @Override
                    public void proceed(PrivateKey privateKey, X509Certificate[] x509Certificates) {
                        if (request != null) {
                            request.proceed(privateKey, x509Certificates);
                        }
                    }
                };
                // The wrapped client owns the decision from here. The superclass is not called, so
                // the request stays pending until the client invokes cancel, ignore or proceed on
                // the adapter.
                mWebViewClient.onReceivedClientCertRequest(v5WebView, v5Request);
                return;
            }
        }
        super.onReceivedClientCertRequest(webView, request);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                mWebViewClient.onReceivedError(v5WebView, i, s, s1);
                return;
            }
        }
        super.onReceivedError(webView, i, s, s1);
    }

    /**
     * The auth handler adapter forwards cancel and proceed with the client's username and password
     * strings to the engine handler. useHttpAuthUsernamePassword reports false if no engine
     * handler was given.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView webView, final HttpAuthHandler handler, String s, String s1) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                com.vivo.ic.webkit.HttpAuthHandler v5Handler = new com.vivo.ic.webkit.HttpAuthHandler() {
                    @Override
                    public void cancel() {
                        if (handler != null) {
                            handler.cancel();
                        }
                    }

                    @Override
                    public void proceed(String s, String s1) {
                        if (handler != null) {
                            handler.proceed(s, s1);
                        }
                    }

                    @Override
                    public boolean useHttpAuthUsernamePassword() {
                        boolean isUse = false;
                        if (handler != null) {
                            isUse = handler.useHttpAuthUsernamePassword();
                        }
                        return isUse;
                    }
                };
                // As with the certificate request, resolving the auth challenge is left to the
                // wrapped client through the adapter.
                mWebViewClient.onReceivedHttpAuthRequest(v5WebView, v5Handler, s, s1);
                return;
            }
        }
        super.onReceivedHttpAuthRequest(webView, handler, s, s1);
    }

    /**
     * Converts both request and response for the ic client. The response conversion has a plain
     * fallback in case the richer fields cannot be read.
     */
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                com.vivo.ic.webkit.WebResourceRequest v5Request = absWebResourceRequest(request);
                // Placeholder with empty mime type and encoding and null data, passed on when the
                // engine response is null so the ic client still receives a non-null response
                // object.
                com.vivo.ic.webkit.WebResourceResponse v5Response = new com.vivo.ic.webkit.WebResourceResponse("", "", null);
                if (response != null) {
                    // Minimal copy built before the reflective reads, so it remains in place if
                    // any of them throws.
                    v5Response = new com.vivo.ic.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
                    // Status code, reason phrase and headers are read reflectively by public
                    // method name on the runtime class. getMethod throws NoSuchMethodException if
                    // one is absent, and that lands in the catch below.
                    try {
                        Method method = response.getClass().getMethod("getStatusCode");
                        int statusCode = (int) method.invoke(response);

                        method = response.getClass().getMethod("getReasonPhrase");
                        String reasonPhrase = (String) method.invoke(response);

                        method = response.getClass().getMethod("getResponseHeaders");
                        Map responseHeader = (Map) method.invoke(response);

                        // Replaces the minimal copy only after all three reflective reads have
                        // succeeded, so the client never sees a partly filled response.
                        v5Response = new com.vivo.ic.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(),
                                statusCode, reasonPhrase, responseHeader, response.getData());
                    } catch (Exception e) {
                        // Failure is only printed. The client still receives the mime, encoding
                        // and data copy, without status, reason or headers.
                        e.printStackTrace();
                    }
                }
                mWebViewClient.onReceivedHttpError(v5WebView, v5Request, v5Response);
                return;
            }
        }
        super.onReceivedHttpError(webView, request, response);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String s, String s1, String s2) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                mWebViewClient.onReceivedLoginRequest(v5WebView, s, s1, s2);
                return;
            }
        }
        super.onReceivedLoginRequest(webView, s, s1, s2);
    }

    /**
     * The SSL error object itself is passed through unchanged. Only the handler is wrapped, so the
     * ic client's cancel or proceed reaches the engine handler.
     */
    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                // Both actions are no-ops when the engine handler is null, leaving the error
                // unresolved.
                com.vivo.ic.webkit.SslErrorHandler v5Error = new com.vivo.ic.webkit.SslErrorHandler() {
                    @Override
                    public void cancel() {
                        if (sslErrorHandler != null) {
                            sslErrorHandler.cancel();
                        }
                    }

                    @Override
                    public void proceed() {
                        if (sslErrorHandler != null) {
                            sslErrorHandler.proceed();
                        }
                    }
                };
                // The superclass is skipped here as well, so the outcome depends entirely on the
                // wrapped client calling cancel or proceed.
                mWebViewClient.onReceivedSslError(v5WebView, v5Error, sslError);
                return;
            }
        }
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    /**
     * The boolean returned to the engine is whatever the wrapped client returns, so the ic client
     * decides whether the loss of the render process counts as handled.
     */
    @Override
    public boolean onRenderProcessGone(WebView webView, final RenderProcessGoneDetail renderProcessGoneDetail) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                // With a null engine detail, didCrash reports false and rendererPriorityAtExit
                // reports 0.
                com.vivo.ic.webkit.RenderProcessGoneDetail v5Detail = new com.vivo.ic.webkit.RenderProcessGoneDetail() {
                    @Override
                    public boolean didCrash() {
                        boolean isCrash = false;
                        if (renderProcessGoneDetail != null) {
                            isCrash = renderProcessGoneDetail.didCrash();
                        }
                        return isCrash;
                    }

                    @Override
                    public int rendererPriorityAtExit() {
                        int exit = 0;
                        if (renderProcessGoneDetail != null) {
                            exit = renderProcessGoneDetail.rendererPriorityAtExit();
                        }
                        return exit;
                    }
                };
                return mWebViewClient.onRenderProcessGone(v5WebView, v5Detail);
            }
        }
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    /**
     * Passes the old and new scale factors through unchanged.
     */
    @Override
    public void onScaleChanged(WebView webView, float from, float to) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                mWebViewClient.onScaleChanged(v5WebView, from, to);
                return;
            }
        }
        super.onScaleChanged(webView, from, to);
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message message, Message message1) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                // This callback returns after forwarding, so the engine default does not also run,
                // as with the other void callbacks.
                mWebViewClient.onTooManyRedirects(v5WebView, message,message1);
                return;
            }
        }
        super.onTooManyRedirects(webView, message,message1);
    }

    /**
     * Forwarded key events skip the engine default, as with the other void callbacks.
     */
    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                mWebViewClient.onUnhandledKeyEvent(v5WebView, keyEvent);
                return;
            }
        }
        super.onUnhandledKeyEvent(webView, keyEvent);
    }

    /**
     * The wrapped client's answer is returned to the engine as is. When delegation is not
     * possible, the superclass result is used instead.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                return mWebViewClient.shouldOverrideKeyEvent(v5WebView, keyEvent);
            }
        }
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    /**
     * Only the URL string form of this callback is overridden. The wrapped client's boolean
     * decides whether the engine cancels the navigation.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        if (mWebViewClient != null) {
            com.vivo.ic.webkit.WebView v5WebView = getAbsWebView(webView);
            if (v5WebView != null ) {
                return mWebViewClient.shouldOverrideUrlLoading(v5WebView, s);
            }
        }
        // Without delegation the method returns false directly instead of calling the superclass,
        // so the engine proceeds with loading the URL.
        return false;
    }
}
