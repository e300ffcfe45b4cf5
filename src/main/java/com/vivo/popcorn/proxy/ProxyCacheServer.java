/*
 * Runs a local HTTP proxy on the loopback interface. A single instance, created on first use,
 * binds a free port, accepts connections on its own thread and passes each socket to a fixed pool
 * of eight workers. Callers build proxy URLs with buildProxyUrl, register a RequestHandler and
 * optionally an exception listener under the request's unique key. Each incoming request is
 * parsed, its auth token is verified against that key, and it is routed to the matching handler,
 * or to a third-party handler. Start times and failures are recorded in the ListenerRegistry, so
 * registered listeners hear of server-side exceptions.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import com.vivo.mediabase.trace.TraceManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.proxy.auth.TokenSigner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProxyCacheServer {
    private int port;
    private ServerSocket serverSocket;
    private Thread serverThread;
    private ThreadPoolExecutor executor;
    private String proxyAddress;
    /**
     * Guards the handlers map in findHandler, releaseHandler and registerHandler.
     */
    private Object lock = new Object();
    private Map<String, RequestHandler> handlers = new HashMap<>();
    private ListenerRegistry listeners = new ListenerRegistry();

    public String getProxyUrl(HttpRequest request) {
        return Utils.formatUrl(request.toUrlString(), "127.0.0.1", port);
    }

    /**
     * i sets both the fixed pool size and the accept backlog. The pool queue is unbounded, so
     * connections beyond i wait rather than being rejected. Port 0 lets the system pick a free
     * port. Failures are only logged, which can leave these fields unset.
     */
    private ProxyCacheServer(int i) {
        try {
            executor = new ThreadPoolExecutor(i, i, 0L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            InetAddress address = InetAddress.getByName("127.0.0.1");
            serverSocket = new ServerSocket(0, i, address);
            port = serverSocket.getLocalPort();
            proxyAddress = Utils.formatUrl("", "127.0.0.1", port);
            // The latch makes the constructor return only after the accept thread has started
            // running.
            CountDownLatch latch = new CountDownLatch(1);
            serverThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    latch.countDown();
                    acceptLoop();
                }
            });
            serverThread.start();
            latch.await();
        } catch (Exception e) {
            Logger.log("ProxyCacheServer", e.getMessage(), e);
        }
    }

    /**
     * Returns src unchanged unless it begins with this server's own address, in which case that
     * prefix is removed.
     */
    public String stripProxyPrefix(String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        } else if (TextUtils.isEmpty(proxyAddress)) {
            return src;
        } else if (!src.startsWith(proxyAddress)) {
            return src;
        }
        return src.substring(proxyAddress.length());
    }

    public static ProxyCacheServer getInstance() {
        return InstanceHolder.INSTANCE.getServer();
    }

    /**
     * Loops until the socket closes. Any exception, including the one accept throws on close, ends
     * the loop after logging, and the server then stops taking connections.
     */
    private void acceptLoop() {
        try {
            while (!this.serverSocket.isClosed()) {
                final Socket socket = this.serverSocket.accept();
                if (this.executor.getQueue() != null) {
                    Logger.log("ProxyCacheServer", "activeCount " + this.executor.getActiveCount() + " maxCount " + this.executor.getMaximumPoolSize() + " queueSize " + this.executor.getQueue().size());
                } else {
                    Logger.log("ProxyCacheServer", "activeCount " + this.executor.getActiveCount() + " maxCount " + this.executor.getMaximumPoolSize());
                }
                this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleSocket(socket);
                    }
                });
            }
        } catch (Exception e) {
            Logger.log("ProxyCacheServer", e.getMessage(), e);
        }
    }

    /**
     * A third-party request gets a new handler on each call, and that handler is never stored in
     * the map. Other requests get the handler registered under their unique key, or null.
     */
    public RequestHandler findHandler(HttpRequest request) {
        if (request == null) {
            return null;
        }
        if (TextUtils.equals(RequestParams.getThirdParty(request), "1")) {
            return new com.vivo.popcorn.proxy.direct.ThirdPartyHandlerFactory();
        }
        String str = RequestParams.getUniqueKey(request);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        synchronized (this.lock) {
            return this.handlers.get(str);
        }
    }

    /**
     * Closing the removed handler also closes its current responder.
     */
    public void releaseHandler(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        synchronized (this.lock) {
            RequestHandler handler = this.handlers.remove(uri);
            if (handler != null) {
                handler.close();
            }
        }
    }

    public void notifyServerException(String uri, long s, long e, Exception ex) {
        this.listeners.notifyException(uri, s, e, ex);
    }

    public String buildProxyUrl(String appId, String url,
                                Map<String, String> headers,
                                Map<String, Object> params) {
        HttpRequest request = HttpRequest.create(appId, url, headers, params);
        return getProxyUrl(request);
    }

    /**
     * Order matters here: the request is parsed, its start time is recorded under the key, the
     * auth is verified, and then the handler responds. A failed auth or a missing handler just
     * closes the socket without writing any response.
     */
    private void handleSocket(Socket socket) {
        HttpRequest request = null;
        String str = null;
        long l = -1;
        try {
            request = HttpRequest.parse(socket.getInputStream());
            str = RequestParams.getUniqueKey(request);
            l = System.currentTimeMillis();
            updateStatus(str, l, -1, null);
            String auth = RequestParams.getAuth(request);
            if (TokenSigner.getInstance().verify(str, auth)) {
                TraceManager.getInstance().addPlaybackPathTrace(str, "s_rv");
                RequestHandler handler = findHandler(request);
                if (handler == null) {
                    return;
                }
                handler.respond(request, socket);
            } else {
                Logger.log("ProxyCacheServer", " author failed");
            }
        } catch (Exception e) {
            Logger.log("ProxyCacheServer", e.getMessage() + " " + str, e);
            if (!TextUtils.isEmpty(str)) {
                // An error is recorded only if no newer request for the same key has replaced the
                // start time. For example, if request A starts at 1000 and B at 1200, and A then
                // fails, getStart returns 1200, so A's error is dropped.
                if (l == listeners.getStart(str)) {
                    updateStatus(str, l, System.currentTimeMillis(), e);
                }
            }
        } finally {
            TraceManager.getInstance().addPlaybackPathTrace(str, "s_fi");
            // Each shutdown step is caught separately, so one failure does not stop the socket
            // from being closed.
            try {
                socket.shutdownInput();
            } catch (Exception e) {
                Logger.log("ProxyCacheServer", e.getMessage(), e);
            }
            try {
                socket.shutdownOutput();
            } catch (Exception e) {
                Logger.log("ProxyCacheServer", e.getMessage(), e);
            }
            try {
                socket.close();
            } catch (Exception e) {
                Logger.log("ProxyCacheServer", e.getMessage(), e);
            }
        }
    }

    public void registerListener(String str, ListenerRegistry.ServerExceptionListener serverExceptionListener) {
        this.listeners.setListener(str, serverExceptionListener);
    }

    public void updateStatus(String s, long l, long l1, Exception e) {
        listeners.updateStatus(s, l, l1, e);
    }

    /**
     * Returns true only when the key's status holds an exception, not merely when a listener is
     * registered.
     */
    public boolean hasListenerFor(String uri) {
        return this.listeners.hasException(uri);
    }

    public void registerHandler(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        synchronized (this.lock) {
            // releaseHandler takes the same lock again. Java locks are reentrant, so this does not
            // block, and the old handler is closed before it is replaced.
            releaseHandler(uri);
            RequestHandler handler = new RequestHandler();
            this.handlers.put(uri, handler);
        }
    }

    public void unregisterListener(String uri) {
        listeners.remove(uri);
    }

    private enum InstanceHolder {
        INSTANCE;

        private ProxyCacheServer server = new ProxyCacheServer(8);

        private ProxyCacheServer getServer() {
            return server;
        }
    }
}
