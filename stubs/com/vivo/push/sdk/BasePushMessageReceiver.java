package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone maker's push SDK (com.vivo.push), which no registry serves and whose push
 * service this machine lacks. The app's push receiver base: an Intent with the extra "message" is
 * handed on as a pass-through message (id from the long extra "msg_id", each other string extra a
 * parameter); one with "title" is handed on as an arrived notification, or as a clicked one when
 * the boolean extra "clicked" is set. The other callbacks do nothing unless the app overrides them.
 */
public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String message = intent.getStringExtra("message");
        if (message != null) {
            Map<String, String> params = new HashMap<>();
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                if (!"message".equals(key) && value instanceof String) {
                    params.put(key, (String) value);
                }
            }
            onTransmissionMessage(context, new UnvarnishedMessage(intent.getLongExtra("msg_id", 0L), message, params));
            return;
        }
        String title = intent.getStringExtra("title");
        if (title != null) {
            UPSNotificationMessage notification = new UPSNotificationMessage(title, intent.getStringExtra("skip_content"));
            if (intent.getBooleanExtra("clicked", false)) {
                onNotificationMessageClicked(context, notification);
            } else {
                onNotificationMessageArrived(context, notification);
            }
        }
    }

    public void onBind(Context context, int code, String appId) {
    }

    public void onUnBind(Context context, int code, String appId) {
    }

    public void onDelAlias(Context context, int code, List<String> success, List<String> failed, String requestId) {
    }

    public void onDelTags(Context context, int code, List<String> success, List<String> failed, String requestId) {
    }

    public void onListTags(Context context, int code, List<String> tags, String requestId) {
    }

    public void onLog(Context context, String log, int level, boolean debug) {
    }

    public NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        return null;
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onPublish(Context context, int code, String requestId) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onSetAlias(Context context, int code, List<String> success, List<String> failed, String requestId) {
    }

    public void onSetTags(Context context, int code, List<String> success, List<String> failed, String requestId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }
}
