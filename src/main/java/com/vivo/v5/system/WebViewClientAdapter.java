/*
 * Lets a platform web view drive an app client written against the kernel's IWebViewClient. Each
 * callback first checks the client field. When a client is set, the call goes to it with the
 * stored IWebView in place of the platform WebView. Platform handlers, requests and render details
 * are wrapped in small anonymous adapters that forward each call straight back to the platform
 * object. When there is no client, only the callbacks that need an answer reach the platform
 * default; the plain notifications do nothing.
 */
package com.vivo.v5.system;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
import java.util.Map;

/**
 * Hands the platform web view's page callbacks to the app's IWebViewClient, reporting the adapter
 * (not the platform view) as the web view, with the platform's handlers, requests and responses
 * wrapped in the kernel's interfaces. With no client the platform's defaults apply.
 */
final class WebViewClientAdapter extends WebViewClient {
    /**
     * Null when the app set no client; every callback tests it before forwarding.
     */
    private final IWebViewClient client;
    /**
     * The kernel-facing web view passed to the client as the view argument of each call, so the
     * client never receives the platform WebView.
     */
    private final IWebView view;

    /**
     * Neither argument is checked here; only client is tested later, and view is passed along as
     * given.
     */
    WebViewClientAdapter(IWebViewClient client, IWebView view) {
        this.client = client;
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // The request form collapses to its URL string and reuses the string overload, so the
        // client sees only the URL, not the main-frame, gesture, method or header details.
        return shouldOverrideUrlLoading(webView, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (client != null) {
            client.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (client != null) {
            client.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (client != null) {
            client.onLoadResource(view, url);
        }
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
        if (client != null) {
            client.onTooManyRedirects(view, cancelMsg, continueMsg);
        } else {
            // With no client the platform default handles the redirect messages.
            super.onTooManyRedirects(webView, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (client != null) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        if (client != null) {
            client.onFormResubmission(view, dontResend, resend);
        } else {
            // With no client the platform default chooses between the two messages.
            super.onFormResubmission(webView, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (client != null) {
            client.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
        // Without a client the platform default answers the SSL error, and the early return skips
        // building the wrapper.
        if (client == null) {
            super.onReceivedSslError(webView, handler, error);
            return;
        }
        // The anonymous handler forwards proceed and cancel to the captured platform handler, so
        // the client's answer reaches the pending platform request.
        client.onReceivedSslError(view, new ISslErrorHandler() {
            @Override
            public void proceed() {
                handler.proceed();
            }

            @Override
            public void cancel() {
                handler.cancel();
            }
        }, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, final HttpAuthHandler handler, String host, String realm) {
        if (client == null) {
            super.onReceivedHttpAuthRequest(webView, handler, host, realm);
            return;
        }
        // Each of the three methods calls the captured platform handler directly, so the client's
        // credentials or cancel go straight to the platform.
        client.onReceivedHttpAuthRequest(view, new IHttpAuthHandler() {
            @Override
            public boolean useHttpAuthUsernamePassword() {
                return handler.useHttpAuthUsernamePassword();
            }

            @Override
            public void cancel() {
                handler.cancel();
            }

            @Override
            public void proceed(String username, String password) {
                handler.proceed(username, password);
            }
        }, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        if (client != null) {
            client.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
        // With no client this is false, so the web view handles every key itself.
        return client != null && client.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
        if (client != null) {
            client.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public void onUnhandledInputEvent(WebView webView, InputEvent event) {
        if (client != null) {
            client.onUnhandledInputEvent(view, event);
        }
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if (client != null) {
            client.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, final ClientCertRequest request) {
        if (client == null) {
            super.onReceivedClientCertRequest(webView, request);
            return;
        }
        // Every getter and answer calls the captured platform request when it is invoked, so the
        // wrapper keeps nothing beyond that reference.
        client.onReceivedClientCertRequest(view, new IClientCertRequest() {
            @Override
            public String[] getKeyTypes() {
                return request.getKeyTypes();
            }

            @Override
            public Principal[] getPrincipals() {
                return request.getPrincipals();
            }

            @Override
            public String getHost() {
                return request.getHost();
            }

            @Override
            public int getPort() {
                return request.getPort();
            }

            @Override
            public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
                request.proceed(privateKey, chain);
            }

            @Override
            public void ignore() {
                request.ignore();
            }

            @Override
            public void cancel() {
                request.cancel();
            }
        });
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, final RenderProcessGoneDetail detail) {
        if (client == null) {
            return super.onRenderProcessGone(webView, detail);
        }
        // The client's boolean goes back to the platform unchanged; the detail wrapper reads
        // didCrash and rendererPriorityAtExit from the platform detail on each call.
        return client.onRenderProcessGone(view, new com.vivo.v5.webkit.RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return detail.didCrash();
            }

            @Override
            public int rendererPriorityAtExit() {
                return detail.rendererPriorityAtExit();
            }
        });
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // A null result lets the platform load the resource itself, so no client means no
        // interception.
        if (client == null) {
            return null;
        }
        // The platform request is wrapped before the client sees it; a null answer from the client
        // again means the platform loads normally.
        IWebResourceResponse response = client.shouldInterceptRequest(view, wrap(request));
        if (response == null) {
            return null;
        }
        // Only the mime type, encoding and data stream are carried into the platform response; for
        // example, a client answer of text/html, UTF-8 and a stream becomes new
        // WebResourceResponse("text/html", "UTF-8", stream).
        return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (client != null) {
            // A null platform error response stays null; otherwise its mime type, encoding and
            // data are handed to a ResourceResponseWrapper.
            client.onReceivedHttpError(view, wrap(request), errorResponse == null ? null
                    : new ResourceResponseWrapper(errorResponse.getMimeType(),
                            errorResponse.getEncoding(), errorResponse.getData()));
        }
    }

    /**
     * Static because it needs no adapter state: the returned wrapper answers each getter by
     * calling the platform request when asked.
     */
    private static IWebResourceRequest wrap(final WebResourceRequest request) {
        return new IWebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }
}
