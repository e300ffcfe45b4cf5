package com.vivo.v5.compat;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IWebView;

/**
 * Engine web view contract with hooks linking it to the SDK view wrapper.
 */
@Keep
public interface IWebViewComplete extends IWebView {
    /**
     * Get the caller of the view's super methods
     */
    IViewSupperCaller getViewSuperCaller();
    
    /**
     * set webviewproxy
     *
     * @param proxy webviewproxy
     */
    void setWebViewProxy(IWebViewProxy proxy);
    
    /**
     * Scroll checks against the engine view itself, without any wrapper involvement.
     */
    boolean canScrollHorizontallySelf(int direction);
    
    boolean canScrollVerticallySelf(int direction);
}
