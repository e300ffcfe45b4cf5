/*
 * Declares abstract methods with no bodies, so all behavior comes from whatever subclass is
 * assigned to the static instance field that callers go through. The two addLenient overloads take
 * the same builder type, one with a whole line and one with a separate name and value.
 */
package network.okhttp.internal;

import com.vivo.network.okhttp3.a0_2;
import com.vivo.network.okhttp3.a_2;
import com.vivo.network.okhttp3.c0_2;
import com.vivo.network.okhttp3.d_2;
import com.vivo.network.okhttp3.i_2;
import com.vivo.network.okhttp3.j_2;
import com.vivo.network.okhttp3.o_2;
import com.vivo.network.okhttp3.r_2;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import network2.ConnectionRecord;
import network2.PooledConnection;
import network2.RouteDatabase;

/**
 * Internal connection and header hooks, reached through {@link #instance}.
 */
public abstract class OkHttpInternal {

    public abstract void addLenient(r_2.a_2 builder, String line);

    public abstract void addLenient(r_2.a_2 builder, String name, String value);

    public abstract Socket deduplicate(
            i_2 connectionPool, a_2 address, ConnectionRecord streamAllocation);

    public abstract void put(i_2 connectionPool, PooledConnection connection);

    public abstract boolean connectionBecameIdle(i_2 pool, PooledConnection connection);

    public abstract RouteDatabase getRouteDatabase(i_2 connectionPool);

    public abstract boolean equalsNonHost(a_2 a, a_2 b);

    public abstract PooledConnection get(i_2 pool,
                                                   a_2 address, ConnectionRecord streamAllocation, c0_2 NetChain, o_2 dnsTrace);

    public abstract int code(a0_2.a_2 responseBuilder);

    public abstract void apply(j_2 tlsConfiguration, SSLSocket sslSocket,
                               boolean isFallback);

    public abstract IOException timeoutExit(d_2 call, IOException e);

    /**
     * Starts as null, so any call through it throws NullPointerException until an instance is
     * assigned. Being public and not final, it can be replaced by any code.
     */
    public static OkHttpInternal instance;
}
