/*
 * Callback interface for server-pushed HTTP/2 streams, with request headers, response headers,
 * data and reset each delivered with the stream id. EMPTY answers true to every query, and in
 * onData it skips the announced byte count from the source so the unread pushed data is consumed;
 * an IOException while skipping is rethrown unchecked.
 */
package http2;

import com.vivo.network.okhttp3.internal.http2.ErrorCode;

import java.io.IOException;
import java.util.List;

import okio.BufferedSource;

public interface PushObserver {
    public static final PushObserver EMPTY = new PushObserver() {
        @Override
        public boolean onRequest(int streamId, List requestHeaders) {
            return true;
        }

        @Override
        public boolean onHeaders(int streamId, List responseHeaders, boolean last) {
            return true;
        }

        @Override
        public boolean onData(int streamId, BufferedSource source, int byteCount, boolean last) {
            try {
                // Consumes exactly byteCount bytes so that whatever follows in the source starts
                // after this frame's data.
                source.skip(byteCount);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return true;
        }

        @Override
        public void onReset(int streamId, ErrorCode errorCode) {
        }
    };

    void onReset(int i, ErrorCode errorCode);

    boolean onRequest(int i, List list);

    boolean onHeaders(int i, List list, boolean last);

    boolean onData(int i, BufferedSource source, int byteCount, boolean last);
}
