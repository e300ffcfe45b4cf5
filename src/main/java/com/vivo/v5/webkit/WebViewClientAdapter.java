/*
 * Bridges engine callbacks declared by IWebViewClient to the app's WebViewClient in client, always
 * reporting the webView captured at construction instead of the engine's IWebView. Each method
 * returns early with no effect (or false or null) when client is null. Otherwise it forwards the
 * call, wrapping engine request and handler objects in this package's types whose methods delegate
 * back with null guards. shouldInterceptRequest also converts the client's response back into an
 * engine response through ServiceProvider.
 */
package com.vivo.v5.webkit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.vivo.v5.interfaces.IClientCertRequest;
import com.vivo.v5.interfaces.IHttpAuthHandler;
import com.vivo.v5.interfaces.ISslErrorHandler;
import com.vivo.v5.interfaces.IWebResourceRequest;
import com.vivo.v5.interfaces.IWebResourceResponse;
import com.vivo.v5.interfaces.IWebView;
import com.vivo.v5.interfaces.IWebViewClient;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

final class WebViewClientAdapter implements IWebViewClient {

    /**
     * May be null; every method checks it before forwarding.
     */
    private WebViewClient client;
    /**
     * Given to the client in every callback in place of the engine's view argument.
     */
    private WebView webView;

    /**
     * Keeps both references as given; with a null client every callback becomes a no-op returning
     * its default.
     */
    WebViewClientAdapter(WebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public final void doUpdateVisitedHistory(IWebView view, String url, boolean isReload) {
        if (client != null) {
            client.doUpdateVisitedHistory(this.webView, url, isReload);
        }
    }

    /**
     * Both messages are passed unchanged, so whichever one the client sends goes straight back to
     * the engine.
     */
    @Override
    public final void onFormResubmission(IWebView view, Message dontResend, Message resend) {
        if (client != null) {
            client.onFormResubmission(this.webView, dontResend, resend);
        }
    }

    @Override
    public final void onLoadResource(IWebView view, String url) {
        if (client != null) {
            client.onLoadResource(this.webView, url);
        }
    }

    @Override
    public final void onPageFinished(IWebView view, String url) {
        if (client != null) {
            client.onPageFinished(this.webView, url);
        }
    }

    @Override
    public final void onPageStarted(IWebView view, String url, Bitmap icon) {
        if (client != null) {
            client.onPageStarted(this.webView, url, icon);
        }
    }

    /**
     * Every wrapper method guards request. The getters return null, or 0 for the port, and cancel,
     * ignore and proceed do nothing when request is null.
     */
    @Override
    public final void onReceivedClientCertRequest(IWebView view, final IClientCertRequest request) {
        if (client != null) {
            client.onReceivedClientCertRequest(this.webView, new ClientCertRequest() {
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
                    return null;
                }

                @Override
                public String[] getKeyTypes() {
                    if (request != null) {
                        return request.getKeyTypes();
                    }
                    return null;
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
                    return null;
                }

                @Override
                public void ignore() {
                    if (request != null) {
                        request.ignore();
                    }
                }

                @Override
                public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
                    if (request != null) {
                        request.proceed(privateKey, chain);
                    }
                }
            });
        }
    }

    @Override
    public final void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {
        if (client != null) {
            client.onReceivedError(this.webView, errorCode, description, failingUrl);
        }
    }

    /**
     * The engine handler is wrapped in HttpAuthHandler; host and realm are passed unchanged.
     */
    @Override
    public final void onReceivedHttpAuthRequest(IWebView view, IHttpAuthHandler handler, String host, String realm) {
        if (client != null) {
            client.onReceivedHttpAuthRequest(this.webView, new HttpAuthHandler(handler), host, realm);
        }
    }

    /**
     * The engine response is rebuilt from only its MIME type, encoding and data, so the client
     * always receives a non-null response object.
     */
    @Override
    public final void onReceivedHttpError(IWebView view, final IWebResourceRequest request, IWebResourceResponse errorResponse) {
        if (client != null) {
            WebResourceResponse response;
            if (errorResponse != null) {
                response = new WebResourceResponse(errorResponse.getMimeType(),
                        errorResponse.getEncoding(), errorResponse.getData());
            } else {
                // With no error response, empty MIME type and encoding and null data are used.
                response = new WebResourceResponse("", "", null);
            }

            // With a null request, this wrapper returns an empty method string and an empty header
            // map. The shouldInterceptRequest wrapper returns null for both in the same case.
            client.onReceivedHttpError(this.webView, new WebResourceRequest() {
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
                    // A new map is created on each call, so changes the client makes to it are not
                    // kept.
                    return new HashMap<>();
                }

                @Override
                public Uri getUrl() {
                    if (request != null) {
                        return request.getUrl();
                    }
                    return null;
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
            }, response);
        }
    }

    @Override
    public final void onReceivedLoginRequest(IWebView view, String realm, String account, String args) {
        if (client != null) {
            client.onReceivedLoginRequest(this.webView, realm, account, args);
        }
    }

    /**
     * Suppresses the HandlerLeak lint warning; the SslError itself is passed unchanged, and only
     * the handler is wrapped with null guards.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public final void onReceivedSslError(IWebView view, final ISslErrorHandler handler, SslError error) {
        if (client != null) {
            client.onReceivedSslError(this.webView, new SslErrorHandler() {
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
            }, error);
        }
    }

    /**
     * detail is passed unchanged, and the client's boolean is returned; false when no client is
     * set.
     */
    @Override
    public final boolean onRenderProcessGone(IWebView view, RenderProcessGoneDetail detail) {
        if (client != null) {
            return client.onRenderProcessGone(this.webView, detail);
        }
        return false;
    }

    @Override
    public final void onScaleChanged(IWebView view, float oldScale, float newScale) {
        if (client != null) {
            client.onScaleChanged(this.webView, oldScale, newScale);
        }
    }

    @Override
    public final void onTooManyRedirects(IWebView view, Message cancelMsg, Message continueMsg) {
        if (client != null) {
            client.onTooManyRedirects(this.webView, cancelMsg, continueMsg);
        }
    }

    @Override
    public final void onUnhandledInputEvent(IWebView view, InputEvent event) {
        if (client != null) {
            client.onUnhandledInputEvent(this.webView, event);
        }
    }

    @Override
    public final void onUnhandledKeyEvent(IWebView view, KeyEvent event) {
        if (client != null) {
            client.onUnhandledKeyEvent(this.webView, event);
        }
    }

    /**
     * The request wrapper returns null or false for every getter when request is missing.
     */
    @Override
    public final IWebResourceResponse shouldInterceptRequest(IWebView view, final IWebResourceRequest request) {
        if (client != null) {
            WebResourceResponse response = client.shouldInterceptRequest(this.webView,
                    new WebResourceRequest() {
                        @Override
                        public String getMethod() {
                            if (request != null) {
                                return request.getMethod();
                            }
                            return null;
                        }

                        @Override
                        public Map<String, String> getRequestHeaders() {
                            if (request != null) {
                                return request.getRequestHeaders();
                            }
                            return null;
                        }

                        @Override
                        public Uri getUrl() {
                            if (request != null) {
                                return request.getUrl();
                            }
                            return null;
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
                    }
            );

            // Only the MIME type, encoding and data of the client's response are handed to
            // ServiceProvider. A null response from the client, or no client at all, yields null.
            if (response != null) {
                return ServiceProvider.createWebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
            }
        }
        return null;
    }

    @Override
    public final boolean shouldOverrideKeyEvent(IWebView view, KeyEvent event) {
        if (client != null) {
            return client.shouldOverrideKeyEvent(this.webView, event);
        }
        return false;
    }

    /**
     * The client's decision is returned unchanged, and false is returned without a client.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(IWebView view, String url) {
        if (client != null) {
            return client.shouldOverrideUrlLoading(this.webView, url);
        }
        return false;
    }
}
