package com.vivo.playengine.engine.util;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.PlayContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Warms up connections per host through the proxy cache manager on a dedicated handler thread,
 * skipping hosts in a filter set.
 */
public class PreConnectionManger {

    private static final String TAG = "PreConnectionManger";

    private static final int COUNT_OF_PRE_CONNECT = 2;

    private static final String HTTP_1_1_VERSION = "http/1.1";

    /**
     * 是否打开预连接功能
     */
    private static final boolean ENABLE = true;
    private PlayContext ctx;

    /**
     * Static, so only the first instance ever initialised gets a context and handler; later
     * instances' init returns early and their sends are dropped.
     */
    private static boolean isInit = false;

    private PreConnectHandler mPreConnectNewHandler;

    private static PreConnectionManger sPreConnectionManger;


    private final static int FROM_INIT = 1;

    private final static int FROM_CONN_POLL = 2;

    @IntDef(value = {FROM_INIT, FROM_CONN_POLL})
    public @interface FROM {

    }

    private Set<PreconnectEntity> mPreConnetHosts = new CopyOnWriteArraySet<>();

    private Set<String> mFilterHosts = new CopyOnWriteArraySet<>();

    private void addFilterHost(String host) {
        if (mFilterHosts.contains(host)) {
            return;
        }

        BBKLog.d(TAG, "add filter host:" + host);
        mFilterHosts.add(host);
    }

    private PreConnectionManger() {

    }

    public static PreConnectionManger create() {
        return new PreConnectionManger();
    }


    public static void notifyProtocal(PreConnectionManger manger, String url, String protocal) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(protocal) || manger == null) {
            return;
        }
        if (!url.startsWith("http")) {
            return;
        }

        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }


        // Any negotiated protocol other than http/1.1 stops preconnects for that host.
        if (!protocal.equals(HTTP_1_1_VERSION)) {
            manger.addFilterHost(host);
        }

    }


    private void preConnectByIdleCount(String schema, String host, int idleCount, @FROM int from) {
        if (this.mFilterHosts.contains(host)) {
            BBKLog.d(TAG, "filter host :" + host);
            return;
        }

        // Target is 2 minus the idle connections, e.g. 0 idle asks for 2, 1 idle asks for 1.
        sendPreconnectMsg(schema, host, (2 - idleCount), from);
    }

    private void sendPreconnectMsg(String schema, String host, int count, @FROM int from) {
        if (mPreConnectNewHandler == null) {
            return;
        }
        mPreConnectNewHandler.sendMessage(schema, host, count, from);
    }

    /**
     * 添加host
     */
    public void addHost(String schema, String host) {
        if (TextUtils.isEmpty(schema) || TextUtils.isEmpty(host)) {
            return;
        }

        PreconnectEntity item = new PreconnectEntity(schema, host);

        // Equality is by host only, so a second schema for the same host is not added.
        if (!mPreConnetHosts.contains(item)) {
            mPreConnetHosts.add(new PreconnectEntity(schema, host));

            preConnectByIdleCount(schema, host, 0, FROM_INIT);
        }

    }

    public void init(PlayContext ctx) {
        if (isInit) {
            return;
        }
        this.ctx = ctx;
        isInit = true;

        if (mPreConnectNewHandler == null) {
            HandlerThread thread = new HandlerThread("PreConnect Thread");
            thread.start();
            mPreConnectNewHandler = new PreConnectHandler(thread.getLooper());
        }

        // 不做预连接的host
        mFilterHosts.add("papi.partner-api.example");

        if (ctx.isEnableH2()) {
            mFilterHosts.add("s2-10739.cdn-host.example");
            mFilterHosts.add("cdcn01videostatic.video-cdn.example");
            mFilterHosts.add("cdcn02videostatic.video-cdn.example");
            mFilterHosts.add("cdcn09videostatic.video-cdn.example");
            mFilterHosts.add("videocodecstatic.video-cdn.example");
        }

        // Listener work is moved to the task thread; hosts with 2 or more idle connections, or a
        // negative count, are skipped.
        ctx.getVideoProxyCacheManager().addConnectionListener(item -> ThreadUtils.getTaskThread().execute(() -> {
            if (item == null || item.size() == 0) {
                return;
            }
            for (PreconnectEntity entity : mPreConnetHosts) {
                String host = entity.host;
                String schema = entity.schema;
                // A host absent from the map is treated as 0 idle, so it gets 2 preconnects.
                Integer idleCount = (Integer) item.get(host);
                int idleCount2 = 0;
                if (idleCount != null) {
                    idleCount2 = idleCount.intValue();
                }

                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(schema) || idleCount2 < 0 || idleCount2 >= 2) {
                    continue;
                }

                preConnectByIdleCount(schema, host, idleCount2, FROM_CONN_POLL);
            }

        }));


    }


    private static class PreconnectEntity {
        String schema;

        String host;

        int count;

        int from;

        public PreconnectEntity(String schema, String host) {
            this.schema = schema;
            this.host = host;
        }

        public PreconnectEntity(String schema, String host, int count, @FROM int from) {
            this.schema = schema;
            this.host = host;
            this.count = count;
            this.from = from;
        }

        /**
         * Compares host only and has no matching hashCode override, so set membership relies on
         * this equals.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof PreconnectEntity)) {
                return false;
            }

            return this.host.equals(((PreconnectEntity) obj).host);
        }
    }

    private class PreConnectHandler extends Handler {


        private Map<String, AtomicInteger> mHostConnecting = new ConcurrentHashMap<>();

        public PreConnectHandler(@NonNull Looper looper) {
            super(looper);
        }

        private void computeAndPreConnect(PreconnectEntity entity) {
            // Only the handler thread creates entries here, so the map entry exists before
            // preconnect reads it.
            AtomicInteger cur = mHostConnecting.get(entity.host);
            int count = 0;
            if (cur == null) {
                cur = new AtomicInteger(0);
                mHostConnecting.put(entity.host, cur);
            } else {
                count = cur.get();
            }

            // Subtracts connects still in flight for the host so repeated requests do not stack
            // beyond the target.
            int needConnectCount = entity.count - count;
            if (needConnectCount > 0) {
                BBKLog.d(TAG, "want to connect count : %d, host: %s,from: %d", needConnectCount, entity.host, entity.from);
                for (int i = 0; i < needConnectCount; i++) {
                    preconnect(entity.schema, entity.host, entity.from);
                }
            }

        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            computeAndPreConnect((PreconnectEntity) msg.obj);

        }

        void preconnect(String schema, String host, @FROM int from) {

            ThreadUtils.getTaskThread().execute(() -> {
                try {
                    BBKLog.d(TAG, "before preconnect host: %s, from: %d", host, from);
                    AtomicInteger atomicInteger = mHostConnecting.get(host);
                    // Counted as in flight only while the call runs; if preconnect throws, the
                    // decrement is skipped and the count stays raised.
                    atomicInteger.getAndAdd(1);
                    ctx.getVideoProxyCacheManager().preconnect(schema, host);
                    atomicInteger.addAndGet(-1);
                    BBKLog.d(TAG, "after preconnect host: %s success!", host);
                } catch (Exception e) {
                    BBKLog.d(TAG, "after preconnect host: %s failed!", host);
                    e.printStackTrace();
                }
            });
        }

        public void sendMessage(String schema, String host, int count, @FROM int from) {
            PreconnectEntity entity = new PreconnectEntity(schema, host, count, from);
            Message msg = Message.obtain(this, 0, entity);
            sendMessage(msg);
        }


    }


}
