/*
 * A ProxyListener that can also report whether it has been closed.
 */
package com.vivo.popcorn.mp4;

public interface ClosableProxyListener extends ProxyListener {

    boolean isClosed();
}
