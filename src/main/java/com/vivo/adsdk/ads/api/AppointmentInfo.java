/*
 * Only status and type must be implemented; every other getter has a default, so an implementer
 * overrides just the items it supplies.
 */
package com.vivo.adsdk.ads.api;

import com.vivo.adsdk.common.model.ADDeepLink;

/**
 * 预约类广告交给媒体的预约信息；未提供的项取空值。
 */
public interface AppointmentInfo {
    int getAppointmentStatus();

    int getAppointmentType();

    default int getAppointmentId() {
        return 0;
    }

    default String getAppointmentPackageName() {
        return "";
    }

    default String getAppointmentTitle() {
        return "";
    }

    default String getAppointmentImageUrl() {
        return "";
    }

    default String getAppointmentDescription() {
        return "";
    }

    default String getAppointmentLinkUrl() {
        return "";
    }

    /**
     * The deep link alone defaults to null rather than an empty value, so callers must null-check
     * it.
     */
    default ADDeepLink getAppointmentDeeplink() {
        return null;
    }

    default long getAppointmentStartDate() {
        return 0;
    }

    default long getAppointmentEndDate() {
        return 0;
    }

    default int getAppointmentReminderDate() {
        return 0;
    }

    /**
     * A no-op unless overridden.
     */
    default void reportAppointment(int lockscrnst) {
    }
}
