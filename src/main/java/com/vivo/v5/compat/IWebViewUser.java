/*
 * Exposes to SDK users the container and content views, the extension objects, the SDK properties
 * and a replaceable interceptor.
 */
package com.vivo.v5.compat;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.vivo.v5.compat.property.IWebViewSdkProperties;
import com.vivo.v5.interfaces.extension.IExtensionWebVideoView;
import com.vivo.v5.interfaces.extension.IExtensionWebView;

@Keep
public interface IWebViewUser extends IWebViewSdkProperties {
    
    ViewGroup getContainerView();
    
    ViewGroup getContentView();
    
    IExtensionWebView getWebViewEx();
    
    IExtensionWebVideoView getWebVideoViewEx();
    
    Interceptor getInterceptor();
    
    /**
     * In WebViewProxyImpl, null restores the core interceptor.
     */
    void setInterceptor(InterceptorAdapter interceptor);
}
