/*
 * Carries one tracking request to an android.os.Handler. A bean is taken from the shared POOL with
 * obtain, filled through chained setters, and attached as the obj of a Message whose what is the
 * bean's message code. The receiving side reads the fields back through the getters. Because beans
 * are reused, reset must restore every field to the same defaults a new bean starts with. A bean
 * given back with recycle may be handed out again by the next obtain.
 */
package com.vivo.analytics.tracker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.analytics.Callback;
import com.vivo.analytics.Interceptor;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.params.identifier.ExternalIdentifier;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.List;

public class MessageBean extends ObjectPool.PoolableObject<MessageBean> {
    /**
     * Shared by every caller of obtain; the factory is the only user of the private constructor,
     * so each bean in circulation comes from this pool.
     */
    public final static ObjectPool<MessageBean> POOL = new ObjectPool<MessageBean>(1, 4, "MessageBean", new ObjectPool.PoolFactory<MessageBean>() {
        @Override
        public MessageBean create() {
            return new MessageBean();
        }
    });

    /**
     * Starting value until setAppId is called; reset writes the same value back, so a fresh bean
     * and a reused one agree.
     */
    private String appId = "@none@";

    private String versionName = "";

    private List<Event> events;

    private Callback callback;

    private Config config;

    private String userTag;

    private int sceneId;

    private int mode = 0;

    /**
     * -1 is the starting value for new and reset beans alike.
     */
    private int subType = -1;

    private Context context;

    private boolean fromSdk = false;

    private Interceptor interceptor;

    /**
     * Copied into Message.what by the send methods; only obtain and reset assign it, so a bean
     * keeps its code while in use.
     */
    private int what;

    private String appKey;

    private PierceParamsCallback pierceParamsCallback;

    private TraceIdCallback traceIdCallback;

    private ExternalIdentifier externalIdentifier;

    private int flags = 0;

    private String tag;

    /**
     * Untyped payload; Tracker2.init stores a non-empty package name String here.
     */
    private Object extra = null;

    /**
     * Sets only what; every other field keeps the value reset left, so callers set just what their
     * message needs. Example: obtain(Tracker2.MSG_INIT) gives a bean whose send posts a Message
     * with what = 5.
     */
    public static MessageBean obtain(int msg) {
        MessageBean messageBean = POOL.obtain();
        messageBean.what = msg;
        return messageBean;
    }

    public static void clearPool(int perMaxSize) {
        POOL.trim(perMaxSize);
    }

    private MessageBean() {
    }

    /**
     * Setters return this, so a bean can be filled and sent in one chain, as Tracker2 does.
     */
    public MessageBean setContext(Context c) {
        context = c;
        return this;
    }

    public MessageBean setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public MessageBean setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public MessageBean setUserTag(String tag) {
        userTag = tag;
        return this;
    }

    public MessageBean setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public MessageBean setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public MessageBean setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public MessageBean setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public MessageBean setSceneId(int sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public MessageBean setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public MessageBean setEvents(List<Event> events) {
        this.events = events;
        return this;
    }

    /**
     * Clears state so a reused bean carries nothing over, including sceneId, externalIdentifier
     * and extra.
     */
    @Override
    protected void reset() {
        // These values must match the field initializers above; a field given a new default needs
        // the same value here, or a reused bean would differ from a new one.
        what = 0;
        context = null;
        appId = "@none@";
        versionName = "";
        events = null;
        config = null;
        callback = null;
        userTag = null;
        subType = -1;
        fromSdk = false;
        pierceParamsCallback = null;
        traceIdCallback = null;
        tag = null;
        appKey = null;
        interceptor = null;
        mode = 0;
        flags = 0;
        sceneId = 0;
        externalIdentifier = null;
        extra = null;
    }

    public String getAppId() {
        return appId;
    }

    public int getMode() {
        return mode;
    }

    public Callback getCallback() {
        return callback;
    }

    public Config getConfig() {
        return config;
    }

    public MessageBean setConfig(Config config) {
        this.config = config;
        return this;
    }

    public MessageBean setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public MessageBean setFromSdk(boolean fromSdk) {
        this.fromSdk = fromSdk;
        return this;
    }

    public MessageBean setPierceParamsCallback(PierceParamsCallback callback) {
        this.pierceParamsCallback = callback;
        return this;
    }

    public MessageBean setTraceIdCallback(TraceIdCallback callback) {
        this.traceIdCallback = callback;
        return this;
    }

    public MessageBean setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public MessageBean setExternalIdentifier(ExternalIdentifier externalIdentifier) {
        this.externalIdentifier = externalIdentifier;
        return this;
    }


    /**
     * Returns void, unlike the other setters, so it cannot be chained; Tracker2.init keeps the
     * bean in a variable to call it.
     */
    public void setExtra(Object msg) {
        this.extra = msg;
    }

    public void send(Handler handler) {
        sendWithPriority(handler, false);
    }

    /**
     * obtainMessage targets the Message at this handler. msg.obj holds the bean itself, so the
     * receiver sees every field set before the send. When atFrontOfQueue is true, the message goes
     * ahead of those already queued instead of after them.
     */
    public void sendWithPriority(Handler handler, boolean atFrontOfQueue) {
        Message msg = handler.obtainMessage(what);
        msg.obj = this;
        if (!atFrontOfQueue) {
            msg.sendToTarget();
        } else {
            handler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * Same as send, but Handler.sendMessageDelayed holds the message back by delayMillis; for
     * example, 500 posts it half a second after the call.
     */
    public void sendDelayed(Handler handler, long delayMillis) {
        Message msg = handler.obtainMessage(what);
        msg.obj = this;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public static void clearAllPools() {
        POOL.clearAll();
    }

    public String getAppKey() {
        return appKey;
    }

    public int getSubType() {
        return subType;
    }

    public List<Event> getEvents() {
        return events;
    }

    public ExternalIdentifier getExternalIdentifier() {
        return externalIdentifier;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public int getSceneId() {
        return sceneId;
    }

    public String getTag() {
        return tag;
    }

    public PierceParamsCallback getPierceParamsCallback() {
        return pierceParamsCallback;
    }

    public Object getExtra() {
        return extra;
    }

    public TraceIdCallback getTraceIdCallback() {
        return traceIdCallback;
    }

    public int getFlags() {
        return flags;
    }

    public String getUserTag() {
        return userTag;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isFromSdk() {
        return fromSdk;
    }

    /**
     * After this call the bean may be handed to another obtain and refilled, so no reference to it
     * should be used again.
     */
    public void recycle() {
        POOL.release(this);
    }
}
