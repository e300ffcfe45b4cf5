/*
 * Picks which TLS connection spec to apply to a socket and decides whether a failed attempt may be
 * retried with a later spec. configureSpec walks the list from nextIndex, applies the first spec
 * the socket supports and moves past it. shouldRetry switches later attempts to fallback mode. It
 * allows a retry only if another compatible spec remained and the failure is a TLS handshake or
 * protocol error not tied to certificates or peer verification.
 */
package network2;

import com.vivo.network.okhttp3.ConnectionSpec;

import network.okhttp.internal.OkHttpInternal;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
    private final List connectionSpecs;
    /**
     * Index of the first spec not yet tried. It only moves forward, so each spec is applied at
     * most once per instance.
     */
    private int nextIndex = 0;
    private boolean isFallback;
    private boolean hasFallbackSpec;

    public ConnectionSpecSelector(List connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Checked right after a spec is chosen, so that shouldRetry knows whether a later spec could
     * still match.
     */
    private boolean supportsRemainingSpec(SSLSocket socket) {
        for(int index = this.nextIndex; index < this.connectionSpecs.size(); ++index) {
            if (((ConnectionSpec) this.connectionSpecs.get(index)).isCompatible(socket)) {
                return true;
            }
        }

        return false;
    }

    public ConnectionSpec configureSpec(SSLSocket socket) throws IOException {
        int index = this.nextIndex;
        int size = this.connectionSpecs.size();

        ConnectionSpec spec;
        for(spec = null; index < size; ++index) {
            ConnectionSpec candidate = (ConnectionSpec)this.connectionSpecs.get(index);
            if (candidate.isCompatible(socket)) {
                spec = candidate;
                this.nextIndex = index + 1;
                break;
            }
        }

        if (spec == null) {
            // Reached when no spec from nextIndex onward matches, which includes a retry after
            // every compatible spec has been used.
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + this.isFallback + ", modes=" + this.connectionSpecs + ", supported protocols=" + Arrays.toString(socket.getEnabledProtocols()));
        } else {
            this.hasFallbackSpec = this.supportsRemainingSpec(socket);

            try {
                // isFallback is true on every call made after shouldRetry has run once, and it is
                // passed into the TLS setup.
                OkHttpInternal.instance.applyTlsConfiguration(spec, socket, this.isFallback);
                return spec;
            } catch (IllegalArgumentException e) {
                throw new IOException(e);
            }
        }
    }

    public boolean shouldRetry(IOException e) {
        // Set before any check, so the next configureSpec runs in fallback mode even when this
        // returns false.
        this.isFallback = true;
        if (!this.hasFallbackSpec) {
            return false;
        } else if (e instanceof ProtocolException) {
            return false;
        } else if (e instanceof InterruptedIOException) {
            return false;
        } else if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
            return false;
        } else if (e instanceof SSLPeerUnverifiedException) {
            return false;
        } else {
            // Example: a plain SSLHandshakeException with a compatible spec left returns true,
            // while one caused by a CertificateException returned false earlier.
            return e instanceof SSLHandshakeException || e instanceof SSLProtocolException;
        }
    }
}
