/*
 * Shared base for notification dealers. It keeps the progress gap taken from UpgradeModleBuilder,
 * routes createNotification to createUpdateNotification, and re-creates the upgrade notification
 * channel only when the app already has it. It also builds the downloaded/total size text for
 * progress, and two static helpers find a declared method by reflection and read the app's label.
 */
package com.vivo.upgradelibrary.upmode.notifymode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.utils.CompatUtils;
import com.vivo.upgradelibrary.common.utils.DeviceUtils2;
import com.vivo.upgradelibrary.common.utils.StringResUtils;

import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseNotifyDealer implements NotifyDealer {
    private static final String ROM_SUBFIX = "rom_";
    private static final String TAG = "BaseNotifyDealer";
    /**
     * Evaluated once as each instance is constructed, so later changes in the builder are not seen
     * by getNotifyProgressGap unless the field is reassigned.
     */
    protected int mNotifyProgressGap = UpgradeModleBuilder.getsNotifyProgressGap();
    /**
     * getDeclaredMethod sees only methods declared on cls itself, private ones included but not
     * inherited ones, and setAccessible lets callers invoke non-public ones. It throws
     * NoSuchMethodException when the method is absent.
     */
    public static Method getObjectMethod(Class<?> cls, String str, Class<?>... clsArr) throws NoSuchMethodException {
        Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    /**
     * Reads the label from the ApplicationInfo of the context's own package, with flags 0.
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        try {
            packageManager = context.getPackageManager();
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException ignored) {}
        return (String) packageManager.getApplicationLabel(null);
    }

    @Override
    public int getNotifyProgressGap() {
        return this.mNotifyProgressGap;
    }

    @Override
    public Notification createNotification(int i, long j) {
        return createUpdateNotification(i, j);
    }

    @Override
    public void createNotificationChannel(Context context) {
        Log2.debug(TAG, "create createNotificationChannel.");
        try {
            // Without reported channel support, the method returns without calling
            // NotificationManager.
            if (CompatUtils.supportsNotificationChannels()) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
                // getNotificationChannels lists only channels this app created, so an empty list
                // means no upgrade channel exists yet, and none is created here.
                if (notificationChannels == null || notificationChannels.isEmpty()) {
                    Log2.debug(TAG, "createNotificationChannel notificationChannelList.isEmpty()");
                    return;
                }
                Log2.debug(TAG, "createNotificationChannel notificationChannelList.size()=" + notificationChannels.size());
                // Only an already existing upgrade channel is re-created, which refreshes its name and group
                for (NotificationChannel channel : notificationChannels) {
                    if (channel != null && "vivo_upgrade_channel_id".equals(channel.getId())) {
                        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("vivo_upgrade_channel_group_id", context.getString(R.string.vivo_upgrade_notification_channel_category));
                        // Importance 2 is NotificationManager.IMPORTANCE_LOW.
                        NotificationChannel notificationChannel = new NotificationChannel("vivo_upgrade_channel_id", context.getString(R.string.vivo_upgrade_notification_channel_name), 2);
                        notificationChannel.setGroup("vivo_upgrade_channel_group_id");
                        // The group is registered before the channel whose setGroup names it.
                        notificationManager.createNotificationChannelGroup(notificationChannelGroup);
                        notificationManager.createNotificationChannel(notificationChannel);
                        Log2.debug(TAG, "createNotificationChannel notificationManager.createNotificationChannel(channel);");
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any Exception is logged at debug level only, so callers never see one from this
            // method.
            Log2.debug(TAG, "createNotificationChannel notificationChannelList error", e);
        }
    }

    /**
     * i is taken as a percentage of j. With i=40 and j=5000000, i*j is computed as a long because
     * j is long, giving 2000000, and the text is formatSize(2000000) + "/" + formatSize(5000000).
     */
    protected String getCreateUpdateNotificationProgress(int i, long j) {
        if (DeviceUtils2.isSizeProgressSupported()) {
            return StringResUtils.formatSize((i * j) / 100) + "/" + StringResUtils.formatSize(j);
        } else if (DeviceUtils2.isVivoRom() && DeviceUtils2.getRomVersion() >= 6.0f) {
            return StringResUtils.formatSize((i * j) / 100) + "/" + StringResUtils.formatSize(j);
        } else {
            return "";
        }
    }
}
