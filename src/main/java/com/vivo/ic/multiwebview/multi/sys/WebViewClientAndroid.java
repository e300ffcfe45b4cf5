/*
 * Bridges the platform android.webkit.WebViewClient callbacks to a
 * com.vivo.ic.webkit.WebViewClient, so code written against the com.vivo.ic.webkit types receives
 * events from a stock Android WebView. Every override first checks two things: that a wrapped
 * client exists, and that the stock view's parent is a com.vivo.ic.webkit.WebView. When both hold,
 * platform arguments are wrapped in com.vivo.ic.webkit adapters (requests, handlers, errors,
 * details) and the call goes to the wrapped client; otherwise the platform default runs. Responses
 * coming back from shouldInterceptRequest are turned into platform WebResourceResponse objects.
 * When their status or reason phrase cannot go through the full constructor, reflection is used
 * instead.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import java.lang.reflect.Field;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * The only state kept is the wrapped client. Each callback looks up the owning view again from the
 * stock view's parent, so which path a callback takes depends on the parent at the moment of that
 * call.
 */
public class WebViewClientAndroid extends android.webkit.WebViewClient {
    /**
     * May be null. A null client sends every callback to the platform default, except
     * shouldOverrideUrlLoading(WebView, String), which then returns false.
     */
    private com.vivo.ic.webkit.WebViewClient mWebViewClient;
    public WebViewClientAndroid(com.vivo.ic.webkit.WebViewClient client) {
        mWebViewClient = client;
    }

    /**
     * Wraps a platform request in the com.vivo.ic.webkit interface, with each getter reading the
     * platform object at call time. A null request is still wrapped, and its getters give fixed
     * defaults: an empty method string, a new empty header map on every call, Uri.EMPTY, and false
     * for the gesture, main-frame and redirect flags.
     */
    private com.vivo.ic.webkit.WebResourceRequest absWebResourceRequest(final android.webkit.WebResourceRequest request) {
        return new com.vivo.ic.webkit.WebResourceRequest() {
            @Override
            public String getMethod() {
                if (request != null) {
                    return request.getMethod();
                }
                return "";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                if (request != null) {
                    return request.getRequestHeaders();
                }
                return new HashMap<>();
            }

            @Override
            public Uri getUrl() {
                if (request != null) {
                    return request.getUrl();
                }
                return Uri.EMPTY;
            }

            @Override
            public boolean hasGesture() {
                if (request != null) {
                    return request.hasGesture();
                }
                return false;
            }

            @Override
            public boolean isForMainFrame() {
                if (request != null) {
                    return request.isForMainFrame();
                }
                return false;
            }

            @Override
            public boolean isRedirect() {
                if (request != null) {
                    return request.isRedirect();
                }
                return false;
            }
        };
    }

    /**
     * Looks only at the direct parent of the stock view and returns it when it is a
     * com.vivo.ic.webkit.WebView; any other parent gives null, which makes the caller fall back to
     * the platform default. The stock view must be non-null because getParent is called on it.
     */
    private com.vivo.ic.webkit.WebView getAbsWebView(android.webkit.WebView webView) {
        if (webView.getParent() instanceof  com.vivo.ic.webkit.WebView) {
            return (com.vivo.ic.webkit.WebView)webView.getParent();
        }
        return null;
    }


    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView webView, String url, boolean isReload) {
        // This two-part gate opens every override. The owning view is looked up once for the check
        // and again for the call, rather than being stored in a local.
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            mWebViewClient.doUpdateVisitedHistory(getAbsWebView(webView),url,isReload);
        } else {
            super.doUpdateVisitedHistory(webView,url,isReload);
        }
    }

    @Override
    public void onFormResubmission(android.webkit.WebView webView, Message dontResend, Message resend) {
        // The two Message objects are passed through unwrapped, so the wrapped client receives the
        // platform's own messages.
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            mWebViewClient.onFormResubmission(getAbsWebView(webView), dontResend, resend);
        } else {
            super.onFormResubmission(webView, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(android.webkit.WebView webView, String url) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
        mWebViewClient.onLoadResource(getAbsWebView(webView),url);
        } else {
            super.onLoadResource(webView,url);
        }
    }

    @Override
    public void onPageCommitVisible(android.webkit.WebView webView, String url) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            mWebViewClient.onPageCommitVisible(getAbsWebView(webView),url);
        } else {
            super.onPageCommitVisible(webView,url);
        }
    }

    @Override
    public void onPageFinished(android.webkit.WebView webView, String url) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            mWebViewClient.onPageFinished(getAbsWebView(webView),url);
        } else {
            super.onPageFinished(webView,url);
        }
    }

    @Override
    public void onPageStarted(android.webkit.WebView webView, String url, Bitmap favicon) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            mWebViewClient.onPageStarted(getAbsWebView(webView),url,favicon);
        } else {
            super.onPageStarted(webView,url,favicon);
        }
    }

    @Override
    public void onReceivedClientCertRequest(android.webkit.WebView webView, final android.webkit.ClientCertRequest request) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            // The adapter keeps the captured platform request and forwards cancel, ignore and
            // proceed to it, so an answer given through the adapter answers the platform request
            // directly. With a null request the three actions do nothing, and the getters return
            // an empty host, empty key-type and principal arrays, and port 0.
            com.vivo.ic.webkit.ClientCertRequest request1 = new com.vivo.ic.webkit.ClientCertRequest() {
                @Override
                public void cancel() {
                    if (request != null) {
                        request.cancel();
                    }
                }

                @Override
                public String getHost() {
                    if (request != null) {
                        return request.getHost();
                    }
                    return "";
                }

                @Override
                public String[] getKeyTypes() {
                    if (request != null) {
                        return request.getKeyTypes();
                    }
                    return new String[0];
                }

                @Override
                public int getPort() {
                    if (request != null) {
                        return request.getPort();
                    }
                    return 0;
                }

                @Override
                public Principal[] getPrincipals() {
                    if (request != null) {
                        return request.getPrincipals();
                    }
                    return new Principal[0];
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
            mWebViewClient.onReceivedClientCertRequest(getAbsWebView(webView),request1);
        } else {
            super.onReceivedClientCertRequest(webView,request);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView webView, final android.webkit.HttpAuthHandler handler, String host, String realm) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            // Cancel and proceed are forwarded to the captured platform handler, and
            // useHttpAuthUsernamePassword returns its answer. With a null handler the actions do
            // nothing and the query returns false.
            com.vivo.ic.webkit.HttpAuthHandler httpAuthHandler = new com.vivo.ic.webkit.HttpAuthHandler() {

                @Override
                public void cancel() {
                    if (handler != null) {
                        handler.cancel();
                    }
                }

                @Override
                public void proceed(String username, String password) {
                    if (handler != null) {
                        handler.proceed(username,password);
                    }
                }

                @Override
                public boolean useHttpAuthUsernamePassword() {
                    if (handler != null) {
                        return handler.useHttpAuthUsernamePassword();
                    }
                    return false;
                }

            };
            mWebViewClient.onReceivedHttpAuthRequest(getAbsWebView(webView),httpAuthHandler,host,realm);
        } else {
            super.onReceivedHttpAuthRequest(webView,handler,host,realm);
        }
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView webView, android.webkit.WebResourceRequest webResourceRequest, android.webkit.WebResourceResponse webResourceResponse) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            com.vivo.ic.webkit.WebResourceRequest request = absWebResourceRequest(webResourceRequest);
            com.vivo.ic.webkit.WebResourceResponse response = null;
            // The platform response's fields are copied into a new com.vivo.ic.webkit response at
            // this point, whereas the request is read live through its adapter.
            if (webResourceResponse != null) {
                response = new com.vivo.ic.webkit.WebResourceResponse(
                        webResourceResponse.getMimeType(),
                        webResourceResponse.getEncoding(),
                        webResourceResponse.getStatusCode(),
                        webResourceResponse.getReasonPhrase(),
                        webResourceResponse.getResponseHeaders(),
                        webResourceResponse.getData());
            } else {
                // A missing platform response is replaced with one built from an empty MIME type,
                // an empty encoding and null data, so the wrapped client is always handed a
                // response object on this path.
                response = new com.vivo.ic.webkit.WebResourceResponse("","",null);
            }
            mWebViewClient.onReceivedHttpError(getAbsWebView(webView),request,response);
        } else {
            super.onReceivedHttpError(webView,webResourceRequest,webResourceResponse);
        }
    }

    @Override
    public void onReceivedLoginRequest(android.webkit.WebView webView, String realm, String account, String args) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            mWebViewClient.onReceivedLoginRequest(getAbsWebView(webView),realm,account,args);
        } else {
            super.onReceivedLoginRequest(webView,realm,account,args);
        }
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView webView, final android.webkit.SslErrorHandler handler, SslError sslError) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            // Only cancel and proceed are forwarded; a null platform handler turns both into
            // no-ops.
            com.vivo.ic.webkit.SslErrorHandler errorHandler = new com.vivo.ic.webkit.SslErrorHandler() {
                @Override
                public void cancel() {
                    if (handler != null) {
                        handler.cancel();
                    }
                }

                @Override
                public void proceed() {
                    if (handler != null) {
                        handler.proceed();
                    }
                }
            };
            mWebViewClient.onReceivedSslError(getAbsWebView(webView),errorHandler,sslError);
        } else {
            super.onReceivedSslError(webView,handler,sslError);
        }
    }


    @Override
    public boolean onRenderProcessGone(android.webkit.WebView webView, final android.webkit.RenderProcessGoneDetail detail) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            // Both getters read the captured platform detail; with a null detail they report no
            // crash and priority 0.
            com.vivo.ic.webkit.RenderProcessGoneDetail absDetail = new com.vivo.ic.webkit.RenderProcessGoneDetail() {
                @Override
                public boolean didCrash() {
                    if (detail != null) {
                        return detail.didCrash();
                    }
                    return false;
                }

                @Override
                public int rendererPriorityAtExit() {
                    if (detail != null) {
                        return detail.rendererPriorityAtExit();
                    }
                    return 0;
                }
            };
            // The wrapped client's boolean goes back to the platform unchanged; on the default
            // path the platform's own answer is returned instead.
            return mWebViewClient.onRenderProcessGone(getAbsWebView(webView),absDetail);
        }
        return super.onRenderProcessGone(webView,detail);
    }

    @Override
    public void onSafeBrowsingHit(android.webkit.WebView webView, android.webkit.WebResourceRequest webResourceRequest, int i, final android.webkit.SafeBrowsingResponse callback) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            com.vivo.ic.webkit.WebResourceRequest request = absWebResourceRequest(webResourceRequest);
            com.vivo.ic.webkit.SafeBrowsingResponse response = new com.vivo.ic.webkit.SafeBrowsingResponse() {
                @Override
                public void backToSafety(boolean b) {
                    // Forwarding requires API level 27 (O_MR1) or later. On older releases, or
                    // with a null callback, each of the three choices is dropped without reaching
                    // the platform.
                    if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)  {
                        callback.backToSafety(b);
                    }
                }

                @Override
                public void proceed(boolean b) {
                    if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)  {
                        callback.proceed(b);
                    }
                }

                @Override
                public void showInterstitial(boolean b) {
                    if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)  {
                        callback.showInterstitial(b);
                    }
                }
            };
            // The int i is passed through unchanged, and the platform callback is reachable only
            // through the adapter built above.
            mWebViewClient.onSafeBrowsingHit(getAbsWebView(webView),request,i,response);
        } else {
            super.onSafeBrowsingHit(webView,webResourceRequest,i,callback);
        }
    }

    @Override
    public void onScaleChanged(android.webkit.WebView webView, float oldScale, float newScale) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            mWebViewClient.onScaleChanged(getAbsWebView(webView),oldScale,newScale);
        } else {
            super.onScaleChanged(webView,oldScale,newScale);
        }
    }

    @Override
    public void onTooManyRedirects(android.webkit.WebView webView, Message cancelMsg, Message continueMsg) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            // As with the other callbacks, the wrapped client decides the outcome on this path.
            mWebViewClient.onTooManyRedirects(getAbsWebView(webView),cancelMsg,continueMsg);
        } else {
            super.onTooManyRedirects(webView,cancelMsg,continueMsg);
        }
    }

    @Override
    public void onUnhandledKeyEvent(android.webkit.WebView webView, KeyEvent event) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            mWebViewClient.onUnhandledKeyEvent(getAbsWebView(webView), event);
        } else {
            super.onUnhandledKeyEvent(webView, event);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(android.webkit.WebView webView, KeyEvent event) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            // The wrapped client's decision is returned as is, so the platform default is
            // consulted only when the gate fails.
            return mWebViewClient.shouldOverrideKeyEvent(getAbsWebView(webView), event);
        }
        return super.shouldOverrideKeyEvent(webView, event);
    }

    /**
     * URL-only variant. When the wrapped client returns a response, it is converted and returned.
     * The platform default is used only when the client returns null or the gate fails.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, String s) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            com.vivo.ic.webkit.WebResourceResponse webResourceResponse = mWebViewClient
                    .shouldInterceptRequest(getAbsWebView(webView), s);
            if (webResourceResponse != null) {
                WebResourceResponse response = null;
                // Example: status 200 with reason "OK" goes through the full constructor, while
                // status 302 with reason "Found" is refused by isValidWebResourceResponse and
                // handled by getReflectResponse.
                if (isValidWebResourceResponse(webResourceResponse.getStatusCode(), webResourceResponse.getReasonPhrase())){
                    response = new WebResourceResponse(webResourceResponse.getMimeType(),webResourceResponse.getEncoding(), webResourceResponse.getStatusCode(), webResourceResponse.getReasonPhrase(), webResourceResponse.getResponseHeaders(), webResourceResponse.getData());
                } else {
                    // the full constructor would reject these values, so set them by reflection
                    response = getReflectResponse(webResourceResponse);
                }
                return response;
            }
        }
        return super.shouldInterceptRequest(webView, s);
    }

    /**
     * Builds a platform response with the three-argument constructor, which takes no status or
     * reason, then writes the status code, reason phrase and headers directly into private fields.
     * Each field is written in its own try block with the exception discarded. If one field cannot
     * be found or set, the others are still written, and that one keeps the value the constructor
     * gave it.
     */
    private WebResourceResponse getReflectResponse(com.vivo.ic.webkit.WebResourceResponse webResourceResponse) {
        WebResourceResponse response = new WebResourceResponse(webResourceResponse.getMimeType(),webResourceResponse.getEncoding(),webResourceResponse.getData());
        // getClass gives the runtime class, so getDeclaredField searches only fields declared on
        // that exact class, not those inherited from a superclass.
        Class<?> sub = response.getClass();
        try {
            Field field = sub.getDeclaredField("mReasonPhrase");
            field.setAccessible(true);
            field.set(response,webResourceResponse.getReasonPhrase());
        } catch (Exception e) {

        }

        try {
            Field field = sub.getDeclaredField("mStatusCode");
            field.setAccessible(true);
            // The int status is boxed to Integer for field.set, which unboxes it again when the
            // target field is an int.
            field.set(response,webResourceResponse.getStatusCode());
        } catch (Exception e) {

        }

        try {
            Field field = sub.getDeclaredField("mResponseHeaders");
            field.setAccessible(true);
            field.set(response,webResourceResponse.getResponseHeaders());
        } catch (Exception e) {

        }
        // The response is returned whether or not any of the three writes succeeded.
        return response;
    }

    /**
     * Returns true only for values the full constructor is given. The status must be from 100 to
     * 599 and outside 300 to 399, and the reason phrase must be non-null, non-blank and contain
     * only characters with values up to 127. A false result sends the response to the reflection
     * path.
     */
    private boolean isValidWebResourceResponse(int statusCode, String reasonPhrase) {
        if (statusCode < 100) {
            // status code minimum value is 100
            return false;
        }
        if (statusCode > 599) {
            // status code maximum value is 599
            return false;
        }
        // Example: 304 passes the range checks above but is rejected here, as is every 3xx value;
        // 299 and 400 are both accepted.
        if (statusCode > 299 && statusCode < 400) {
            // status code is between 299 and 400
            return false;
        }

        // Checked before trim so that a null phrase returns false instead of throwing.
        if (reasonPhrase == null) {
            return false;
        }

        // Example: "  " trims to empty and is rejected. " OK " is accepted, and the full
        // constructor then receives it with its spaces intact.
        if (reasonPhrase.trim().isEmpty()) {
            // reason phrase must not be empty
            return false;
        }

        // reason phrase must be ASCII only
        for (int i = 0; i < reasonPhrase.length(); i++) {
            // Compares UTF-16 char values, so any character above 127 fails the check, for example
            // é with value 233 or either half of a surrogate pair.
            if (reasonPhrase.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * Legacy String variant. It returns the wrapped client's decision, and when the gate fails it
     * returns false instead of calling the superclass, so the WebView handles the load itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String s) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            return mWebViewClient.shouldOverrideUrlLoading(getAbsWebView(webView), s);
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, android.webkit.WebResourceRequest webResourceRequest) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            // A null platform request is still wrapped here, and the wrapped client then sees the
            // adapter's defaults, such as Uri.EMPTY for the URL.
            com.vivo.ic.webkit.WebResourceRequest request = absWebResourceRequest(webResourceRequest);
            return mWebViewClient.shouldOverrideUrlLoading(getAbsWebView(webView),request);
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public void onReceivedError(android.webkit.WebView webView, android.webkit.WebResourceRequest webResourceRequest, final android.webkit.WebResourceError webResourceError) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            com.vivo.ic.webkit.WebResourceRequest request = absWebResourceRequest(webResourceRequest);
            // The error is read live from the captured platform object; a null error yields an
            // empty description and error code 0.
            com.vivo.ic.webkit.WebResourceError error = new com.vivo.ic.webkit.WebResourceError() {
                @Override
                public CharSequence getDescription() {
                    if (webResourceError != null) {
                        return webResourceError.getDescription();
                    }
                    return "";
                }

                @Override
                public int getErrorCode() {
                    if (webResourceError != null) {
                        return webResourceError.getErrorCode();
                    }
                    return 0;
                }
            };
            mWebViewClient.onReceivedError(getAbsWebView(webView),request,error);
        } else {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    @Override
    public void onReceivedError(android.webkit.WebView webView, int i, String s, String s1) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            // Legacy error callback; the integer code and the two strings pass through unchanged.
            mWebViewClient.onReceivedError(getAbsWebView(webView), i, s, s1);
        } else {
            super.onReceivedError(webView, i, s, s1);
        }
    }

    /**
     * Same conversion as the URL variant, with the request wrapped first. A null from the wrapped
     * client lets the platform default run, so returning null is how the wrapped client declines
     * to intercept.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, android.webkit.WebResourceRequest webResourceRequest) {
        if (mWebViewClient != null && getAbsWebView(webView) != null) {
            com.vivo.ic.webkit.WebResourceRequest request = absWebResourceRequest(webResourceRequest);
            com.vivo.ic.webkit.WebResourceResponse response = mWebViewClient.shouldInterceptRequest(getAbsWebView(webView),request);
            if (response != null) {
                WebResourceResponse webResourceResponse = null;
                // Uses the same check as the URL variant, so a 3xx status, a blank or non-ASCII
                // reason phrase, or an out-of-range code takes the reflection path.
                if (isValidWebResourceResponse(response.getStatusCode(), response.getReasonPhrase())) {
                    webResourceResponse = new WebResourceResponse(
                            response.getMimeType(),
                            response.getEncoding(),
                            response.getStatusCode(),
                            response.getReasonPhrase(),
                            response.getResponseHeaders(),
                            response.getData());
                } else {
                    // the full constructor would reject these values, so set them by reflection
                    webResourceResponse = getReflectResponse(response);
                }
                return webResourceResponse;
            }
        }
        // Reached both when the gate fails and when the wrapped client returned null.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }
}
