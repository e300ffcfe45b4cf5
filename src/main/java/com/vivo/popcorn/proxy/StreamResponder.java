/*
 * Defines how a proxied response is written: RequestHandler calls writeResponse with the parsed
 * request and the socket's output stream, and calls close when the handler is released.
 */
package com.vivo.popcorn.proxy;

import java.io.IOException;
import java.io.OutputStream;

public abstract class StreamResponder {

    public abstract void writeResponse(HttpRequest request, OutputStream outputStream) throws IOException;

    public abstract void close();
}
