/*
 * Posts a guide notification after an upgrade that opens the preview activity when tapped.
 * checkFirstAccessAfterUpgrade is the entry point. It reads a first-enter flag from the default
 * shared preferences of the storage context, checks the keyguard theme and an elapsed-hours
 * condition, then sends the notification and clears the flag. Sending is further gated by the
 * allowed notification hours and reports a display event. On Android 8 and later it builds a
 * channel-based notification, and on older versions a plain one.
 */
package app.config;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.NotificationUtils;
import com.vivo.magazine.service_module.notification.ActiveNotificationManager;
import com.vivo.service_module.R;

import app.report2.DataReporter;

public class UpgradeGuideNotifier {
    private Context context;

    /**
     * Preferences are read and written through the context from StorageContextUtils, so the flag
     * lives in that context's default shared preferences.
     */
    private Context prefsContext;

    public UpgradeGuideNotifier(Context context) {
        this.context = context;
        this.prefsContext = StorageContextUtils.getStorageContext(context);
    }

    /**
     * Joins the two strings as first + newline + second + ">>" and greys everything after the
     * first message. For example, a 10-character first message gives a span from index 10 to the
     * end, which also covers the newline.
     */
    private SpannableString buildGuideMessage() {
        String firstMessage = context.getString(R.string.vivo_magazine_update_guide_notification_message);
        String secondMessage = context.getString(R.string.vivo_magazine_click_to_check);
        String finalMessage = firstMessage + '\n' + secondMessage + ">>";

        SpannableString spannable = new SpannableString(finalMessage);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#7C7D80"));
        spannable.setSpan(span, firstMessage.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * A missing key defaults to true, so empty storage counts as a first enter. A null preferences
     * object yields false and suppresses the guide.
     */
    private boolean isFirstEnterAfterUpgrade() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(prefsContext);
        if (preferences != null) {
            return preferences.getBoolean("is_first_enter_after_upgrade", true);
        }
        return false;
    }

    private void reportGuideShown() {
        DataReporter.getInstance().reportNotification("009|001|02|008", 1);
    }

    private void sendUpgradeGuideNotification() {

        // Outside the allowed notification hours nothing is reported or posted. The caller still
        // clears the first-enter flag afterwards, so the guide is not retried.
        boolean updateNotificationTime = CommonUtil2.isNotificationTimeAllowed();
        if (!updateNotificationTime) {
            LogUtils2.debug("FUChecker",
                    "sendUpgradeGuideNotification,current time not in 07:00-23:00,forbid send notification,return");
            return;
        }

        reportGuideShown();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancel and notify share the fixed id 1096, so any earlier guide is removed before the
        // new one is posted.
        notificationManager.cancel(1096);

        Intent guideIntent = new Intent();
        guideIntent.setComponent(new ComponentName("com.vivo.magazine",
                "com.vivo.preview_module.pager.view.PreviewActivity"));
        guideIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        guideIntent.putExtra("isAfterUpdate", true);
        // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of an existing matching
        // PendingIntent. FLAG_IMMUTABLE supplies the mutability flag that newer Android versions
        // require.
        PendingIntent guideIntents = PendingIntent.getActivity(context, 0, guideIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.BigTextStyle textStyle = new Notification.BigTextStyle();
        textStyle.bigText(buildGuideMessage());

        Notification.Builder builder;
        Notification updateGuidNotification;

        // Android 8 and later need a notification channel, so the channel is created with high
        // importance and its id is set on the builder. The older branch omits the channel and the
        // summary extras and uses a different small icon.
        if (VersionUtils.isAtLeastAndroid8()) {
            Bundle extras = ActiveNotificationManager.createSummaryBundle();
            NotificationUtils.createNotificationChannel(notificationManager,
                    "magazine_check_update",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.vivo_magazine_status_bar_app_icon)
                    .setContentIntent(guideIntents)
                    .setExtras(extras)
                    .setContentTitle(context.getString(R.string.vivo_magazine_text_setting))
                    .setContentText(buildGuideMessage())
                    .setStyle(textStyle)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(context.getString(R.string.vivo_magazine_notification_title))
                    .setAutoCancel(true);
            NotificationUtils.setChannelId(builder, "magazine_check_update");
            updateGuidNotification = builder.build();
        } else {
            updateGuidNotification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.vivo_push_icon)
                    .setStyle(textStyle)
                    .setContentIntent(guideIntents)
                    .setContentTitle(context.getString(R.string.vivo_magazine_text_setting))
                    .setContentText(buildGuideMessage())
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(context.getString(R.string.vivo_magazine_notification_title))
                    .setAutoCancel(true).build();
        }

        notificationManager.notify(1096, updateGuidNotification);
    }

    private void setFirstEnterAfterUpgrade(boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(prefsContext);
        if (preferences != null) {
            preferences.edit().putBoolean("is_first_enter_after_upgrade", value)
                    .apply();
        }
    }

    public void checkFirstAccessAfterUpgrade() {
        LogUtils2.info("FUChecker", "checkFirstAccessAfterUpgrade: "
                + isFirstEnterAfterUpgrade() + " , " + KeyguardThemeManager2.isMagazineTheme(context));
        // All three conditions must hold: the flag is still set, the keyguard theme is not the
        // magazine theme, and CommonUtil2.isElapsedHoursOver(3) passes. Otherwise the flag stays
        // set and the check repeats on the next call.
        if (isFirstEnterAfterUpgrade() && !KeyguardThemeManager2.isMagazineTheme(context) && CommonUtil2.isElapsedHoursOver(3)) {
            sendUpgradeGuideNotification();
            setFirstEnterAfterUpgrade(false);
        }
    }

}
