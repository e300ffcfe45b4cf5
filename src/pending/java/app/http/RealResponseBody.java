/*
 * Response body that holds a media-type string, a length and an already open BufferedSource, and
 * returns them through the three overrides.
 */
package app.http;

import com.vivo.network.okhttp3.b0_2;
import com.vivo.network.okhttp3.u_2;

import okio.BufferedSource;

public final class RealResponseBody extends b0_2 {
    private final String mediaType;
    private final long length;
    private final BufferedSource body;

    public RealResponseBody(String str, long contentLength, BufferedSource bufferedSource) {
        this.mediaType = str;
        this.length = contentLength;
        this.body = bufferedSource;
    }

    @Override // com.vivo.network.okhttp3.b0_2
    public long n() {
        // BridgeInterceptor passes -1 here for decompressed bodies, meaning the length is unknown.
        return this.length;
    }

    @Override // com.vivo.network.okhttp3.b0_2
    public u_2 o() {
        // Returns null without parsing when no type string was given; otherwise the string is
        // parsed on every call.
        String str = this.mediaType;
        if (str != null) {
            return u_2.d(str);
        }
        return null;
    }

    @Override // com.vivo.network.okhttp3.b0_2
    public BufferedSource u() {
        return this.body;
    }
}
