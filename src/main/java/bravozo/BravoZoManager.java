/*
 * Keeps one Messenger binding to a service in the video app and sends it preload requests. warmUp
 * checks support and initialization, sets warmUpRequested and calls connect, which binds with
 * BIND_AUTO_CREATE and tracks the state 0, 1 or 2. Once the service connects, its Messenger is
 * stored and the entries in pendingVideos are sent through preloadVideo and sendPreDetail.
 * sendPreDetail sends only in state 2 and otherwise starts warmUp, and replies arrive at
 * replyMessenger.
 */
package bravozo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.base_library.light.BravoZoData;
import com.vivo.base_library.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BravoZoManager {
    private static final String TAG = "BravoZoManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile BravoZoManager sInstance;

    private ServiceConnection connection;

    private Messenger serviceMessenger;
    // 0 未连接, 1 连接中, 2 已连接
    private int connectionState = 0;
    /**
     * Public static so BravoZoConfig.init can connect for a warmUp requested earlier.
     */
    public static boolean warmUpRequested = false;
    private Map pendingVideos = new HashMap();
    /**
     * Looper.myLooper() is the looper of the thread that creates the manager, so service replies
     * are handled on that thread.
     */
    Messenger replyMessenger = new Messenger(new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only replies with arg1 1 are logged; requests go out with arg1 2.
            if (msg == null || msg.arg1 != 1) {
                return;
            }
            if (msg.getData() == null){
                return;
            }
            LogUtils2.debug(TAG, "Message from server preDetail success id = " + (String) msg.getData().get("videoId"));
        }
    });

    public static BravoZoManager getInstance() {
        if (sInstance == null) {
            synchronized (BravoZoManager.class) {
                if (sInstance == null) {
                    sInstance = new BravoZoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 预热接口 建立与视频服务端的连接
     */
    public void warmUp() {
        if (!BravoZoConfig.isUgcVideoSupported()) {
            LogUtils2.debug(TAG, "warmup service fail for not support");
            return;
        }

        if (BravoZoConfig.getAppContext() == null) {
            LogUtils2.debug(TAG, "warmup service fail for not init");
            return;
        }

        LogUtils2.debug(TAG, "warmup service");
        // Set before connect so that a later BravoZoConfig.init connects again.
        warmUpRequested = true;
        connect();
    }

    public void connect() {
        // Built once and reused, so disconnect unbinds the same object that bindService received.
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils2.debug(TAG, "onServiceConnected");
                    try {
                        // State and serviceMessenger must both be set before the flush, because
                        // sendPreDetail sends only in state 2 with a non-null messenger and would
                        // otherwise call warmUp for each entry.
                        connectionState = 2;
                        serviceMessenger = new Messenger(service);
                        sendPendingVideos(pendingVideos);

                    } catch (Throwable throwable) {
                        // 操作异常
                        LogUtils2.errorWithThrowable(TAG, "", throwable);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtils2.debug(TAG, "onServiceDisconnected");
                    // serviceMessenger is kept, but state 0 stops sendPreDetail from using it
                    // until the next connection.
                    connectionState = 0;
                }
            };
        }

        if (connectionState == 0) {
            try {
                // Set to 1 before bindService so that a second connect during the bind skips this
                // block.
                connectionState = 1;

                Intent intent = new Intent();
                intent.setAction("com.kaixinkan.ugc.video.WarmUpService");
                intent.setPackage("com.kaixinkan.ugc.video");
                // A null context throws here, and the catch resets the state so that a later
                // connect can retry.
                boolean success = BravoZoConfig.getAppContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
                LogUtils2.debug(TAG, "bindService result: " + success);
                // A false result means nothing was bound, so the state returns to 0 for a retry.
                if (!success) {
                    connectionState = 0;
                }
            } catch (Throwable throwable) {
                LogUtils2.errorWithThrowable(TAG, "", throwable);
                connectionState = 0;
            }
        }
    }

    /**
     * Keys are expected to be Strings and values BravoZoData; empty keys and null values are
     * skipped. The map is cleared afterwards, so each entry is sent at most once.
     */
    private void sendPendingVideos(Map pendingVideos) {
        if (pendingVideos == null || pendingVideos.isEmpty()) {
            return;
        }

        Set<String> keys = pendingVideos.keySet();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            BravoZoData videoData = (BravoZoData) pendingVideos.get(key);
            if (videoData == null) {
                continue;
            }

            preloadVideo(videoData.pkgName, videoData.ugcReferral, videoData.dpUrl, videoData.videoId);
        }

        // Clears the field, which is the same map that onServiceConnected passed in.
        this.pendingVideos.clear();
    }

    /**
     * 关闭与服务端的连接
     */
    public void disconnect() {
        try {
            LogUtils2.debug(TAG, "disconnectToServer");
            // Reset before unbinding so that a later connect binds again even if unbindService
            // throws.
            connectionState = 0;

            if (connection == null) {
                return;
            }
            // connection stays non-null and is reused by the next connect.
            BravoZoConfig.getAppContext().unbindService(connection);
        } catch (Throwable throwable) {
            LogUtils2.errorWithThrowable(TAG, "", throwable);
        }
    }

    /**
     * 启动小视频进行预加载
     */
    private void preloadVideo(String pkgName, String ugcReferral, String dpUrl, String videoId) {
        // 如果短视频app没有安装，直接返回
        if (!BravoZoConfig.isUgcVideoSupported()) {
            LogUtils2.debug(TAG, "doMayOpenVideo fail for not support");
            return;
        }

        if (BravoZoConfig.getAppContext() == null) {
            LogUtils2.debug(TAG, "doMayOpenVideo warmup service fail for not init");
            return;
        }

        LogUtils2.debug(TAG, String.format("doMayOpenVideo : %s, %s, %s", videoId, pkgName, ugcReferral));
        sendPreDetail(pkgName, ugcReferral, dpUrl, videoId);
    }

    /**
     * 向服务端发送消息，进行视频预加载
     */
    private void sendPreDetail(String pkgName, String ugcReferral, String dpUrl, String videoId) {
        Message msg = Message.obtain();
        // arg1 2 marks a request; the reply handler accepts only arg1 1.
        msg.arg1 = 2;

        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        // 支持上报调用端的包名
        if (!TextUtils.isEmpty(pkgName)) {
            bundle.putString("fromPkgName", pkgName);
        }

        // 支持ugcReferral
        if (!TextUtils.isEmpty(ugcReferral)) {
            bundle.putString("ugcReferral", ugcReferral);
        }

        // 支持dpUrl
        if (!TextUtils.isEmpty(dpUrl)) {
            bundle.putString("dpUrl", dpUrl);
        }

        // Sent on every request, so the service sees the configured warm-up flag.
        bundle.putBoolean("preCache", BravoZoConfig.isWarmUpEnabled());

        msg.setData(bundle);
        // replyTo lets the service answer to replyMessenger.
        msg.replyTo = replyMessenger;
        try {
            // 如果serviceMessenger不能用，则尝试重新连接
            if (serviceMessenger == null || connectionState != 2) {
                LogUtils2.debug(TAG, "preDetail fail for warm up");
                // The message built above is neither sent nor queued on this path; warmUp only
                // starts the binding.
                warmUp();
            } else {
                serviceMessenger.send(msg);
            }
        } catch (RemoteException remoteException) {
            LogUtils2.errorWithThrowable(TAG, "", remoteException);
        }
    }
}
