/*
 * Creates notification channels and sets a builder's channel id entirely through reflection, so
 * the code runs where NotificationChannel or Notification.Builder.setChannelId is absent.
 * createNotificationChannel looks up the class and its (String, CharSequence, int) constructor,
 * builds a channel, then finds and calls the manager's createNotificationChannel. Each missing
 * piece or failure is logged and quietly ends the work. setChannelId does the same for the
 * builder's setChannelId(String), and neither method tells its caller whether it succeeded.
 */
package com.vivo.base_library.utils;

import android.app.Notification;
import android.app.NotificationManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class NotificationUtils {
    public static void createNotificationChannel(NotificationManager notificationManager, String channelId, CharSequence channelName, int importance) {
        // Stays null when the class is missing, which skips every later step.
        Class cls;
        Method method = null;
        // NotificationChannel is resolved by reflection so older platforms are skipped
        try {
            cls = Class.forName("android.app.NotificationChannel");
        } catch (ClassNotFoundException e) {
            LogUtils2.warn("NC", "NotificationChannel class no found");
            cls = null;
        }
        if (cls != null) {
            Constructor constructor = null;
            try {
                // The parameter types must match exactly, so Integer.TYPE is used for the
                // primitive int importance.
                constructor = cls.getConstructor(new Class[]{String.class, CharSequence.class, Integer.TYPE});
            } catch (NoSuchMethodException e) {
                LogUtils2.warn("NC", "NotificationChannel Constructor no found");
            }
            Object channel = null;
            if (constructor != null) {
                try {
                    // The boxed importance is unboxed by reflection to fit the int parameter.
                    channel = constructor.newInstance(new Object[]{channelId, channelName, Integer.valueOf(importance)});
                } catch (InstantiationException e) {
                    LogUtils2.error("NotificationCompat", "createNotificationChannel " + e);
                } catch (IllegalAccessException e) {
                    LogUtils2.error("NotificationCompat", "createNotificationChannel " + e);
                } catch (InvocationTargetException e) {
                    LogUtils2.error("NotificationCompat", "createNotificationChannel " + e);
                }
                // Reached both after success and after any constructor failure; a null channel
                // stops the work before the manager is touched.
                if (channel == null) {
                    LogUtils2.warn("NC", " new NotificationChannel failed");
                    return;
                }
                try {
                    // getDeclaredMethod searches only the runtime class's own declarations,
                    // non-public ones included, and not its superclasses.
                    method = notificationManager.getClass().getDeclaredMethod("createNotificationChannel", new Class[]{cls});
                } catch (NoSuchMethodException e) {
                    LogUtils2.warn("NC", "createNotificationChannel no found");
                }
                if (method != null) {
                    try {
                        // An exception thrown inside the platform call arrives wrapped in
                        // InvocationTargetException and is only logged.
                        method.invoke(notificationManager, new Object[]{channel});
                    } catch (IllegalAccessException e) {
                        LogUtils2.warn("NC", "createNotificationChannel failed ");
                    } catch (InvocationTargetException e) {
                        LogUtils2.warn("NC", "createNotificationChannel failed");
                    }
                }
            }
        }
    }

    public static void setChannelId(Notification.Builder builder, String channelId) {
        Method method;
        try {
            // getMethod finds public methods only, inherited ones included.
            method = builder.getClass().getMethod("setChannelId", new Class[]{String.class});
        } catch (NoSuchMethodException e) {
            LogUtils2.warn("NC", "setChannelId no found ");
            method = null;
        }
        if (method != null) {
            try {
                // Any failure inside the call is logged, and the builder is left without a channel
                // id.
                method.invoke(builder, new Object[]{channelId});
            } catch (IllegalAccessException | InvocationTargetException e) {
                LogUtils2.warn("NC", "setChannelId failed ");
            }
        }
    }
}
