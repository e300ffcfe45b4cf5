/*
 * Supplies ThirdPartyRequestHandler as the responder for RequestHandler, building a new one on
 * each createResponder call.
 */
package com.vivo.popcorn.proxy.direct;

import com.vivo.popcorn.proxy.RequestHandler;
import com.vivo.popcorn.proxy.StreamResponder;

public class ThirdPartyHandlerFactory extends RequestHandler {
    @Override
    protected StreamResponder createResponder() {
        StreamResponder responder = new ThirdPartyRequestHandler();
        return responder;
    }
}
