/*
 * Declares the callbacks an embedder implements to follow and steer loading in an IWebView, using
 * the method names of android.webkit.WebViewClient but this package's handler, request and
 * response types. Methods returning a boolean or an IWebResourceResponse let the implementation
 * answer back, while the void ones observe or reply through the handler or Message they are given.
 * Every method is tagged @ReflectCall(minVersion = 0).
 */
package com.vivo.v5.interfaces;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;
import com.vivo.v5.webkit.RenderProcessGoneDetail;

@Keep
public interface IWebViewClient {

    @ReflectCall(minVersion = 0)
    boolean shouldOverrideUrlLoading(IWebView view, String url);

    @ReflectCall(minVersion = 0)
    boolean onRenderProcessGone(IWebView view, RenderProcessGoneDetail detail);

    @ReflectCall(minVersion = 0)
    void onPageStarted(IWebView view, String url, Bitmap favicon);

    @ReflectCall(minVersion = 0)
    void onPageFinished(IWebView view, String url);

    @ReflectCall(minVersion = 0)
    void onLoadResource(IWebView view, String url);

    /**
     * Gives two Messages, one to cancel and one to continue, and the implementer answers by
     * sending one of them.
     */
    @ReflectCall(minVersion = 0)
    void onTooManyRedirects(IWebView view, Message cancelMsg,
                          Message continueMsg);

    @ReflectCall(minVersion = 0)
    void onReceivedError(IWebView view, int errorCode, String description,
                       String failingUrl);

    /**
     * Follows the same two-Message pattern, with dontResend and resend as the alternatives.
     */
    @ReflectCall(minVersion = 0)
    void onFormResubmission(IWebView view, Message dontResend,
                          Message resend);

    @ReflectCall(minVersion = 0)
    void doUpdateVisitedHistory(IWebView view, String url, boolean isReload);

    /**
     * The decision on the failing certificate goes through handler, an ISslErrorHandler, not
     * through a return value.
     */
    @ReflectCall(minVersion = 0)
    void onReceivedSslError(IWebView view, ISslErrorHandler handler, SslError error);

    @ReflectCall(minVersion = 0)
    void onReceivedHttpAuthRequest(IWebView view, IHttpAuthHandler handler,
                                 String host, String realm);

    @ReflectCall(minVersion = 0)
    void onReceivedLoginRequest(IWebView view, String realm, String account, String args);

    @ReflectCall(minVersion = 0)
    boolean shouldOverrideKeyEvent(IWebView view, KeyEvent event);

    @ReflectCall(minVersion = 0)
    void onUnhandledKeyEvent(IWebView view, KeyEvent event);

    @ReflectCall(minVersion = 0)
    void onScaleChanged(IWebView view, float oldScale, float newScale);

    @ReflectCall(minVersion = 0)
    void onReceivedClientCertRequest(IWebView view, IClientCertRequest request);

    @ReflectCall(minVersion = 0)
    void onUnhandledInputEvent(IWebView view, InputEvent event);

    /**
     * Returning an IWebResourceResponse supplies the resource's content; the platform method of
     * this name treats null as letting the load proceed normally.
     */
    @ReflectCall(minVersion = 0)
    IWebResourceResponse shouldInterceptRequest(IWebView view, IWebResourceRequest _request);

    @ReflectCall(minVersion = 0)
    void onReceivedHttpError(IWebView view, IWebResourceRequest _request, IWebResourceResponse _errorResponse);
}
