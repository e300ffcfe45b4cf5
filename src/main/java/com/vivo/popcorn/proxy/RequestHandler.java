/*
 * A per-key handler that creates a fresh StreamResponder for each respond call and writes the
 * response to the socket's output stream. close shuts the most recent responder.
 */
package com.vivo.popcorn.proxy;

import com.vivo.popcorn.proxy.local.CacheRequestHandler;

import java.io.IOException;
import java.net.Socket;

public class RequestHandler {
    private StreamResponder responder = null;

    public void respond(HttpRequest request, Socket socket) throws IOException {
        // Only the latest responder is kept, so close reaches just that one.
        this.responder = createResponder();
        this.responder.writeResponse(request, socket.getOutputStream());
    }

    public void close() {
        if (this.responder != null) {
            this.responder.close();
            this.responder = null;
        }
    }

    /**
     * Subclasses override this to choose how responses are produced.
     */
    protected StreamResponder createResponder() {
        return new CacheRequestHandler();
    }
}
