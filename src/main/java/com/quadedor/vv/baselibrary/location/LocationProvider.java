/*
 * Singleton that gives latitude and longitude from a stored Location, or from separate fallback
 * coordinates when no Location is held. If reading throws, the exception goes to VideoLog at WARN
 * level and the fallback value is returned.
 */
package com.quadedor.vv.baselibrary.location;

import android.location.Location;

import com.quadedor.vv.baselibrary.log.VideoLog;

public final class LocationProvider {

    private static LocationProvider instance = new LocationProvider();

    private Location location;

    private double fallbackLongitude;

    private double fallbackLatitude;

    public static synchronized LocationProvider getInstance() {
        return instance;
    }

    public final double getLatitude() {

        // The fallback is a double field with no initializer, so it is 0.0 unless assigned.
        double latitude = fallbackLatitude;

        try {

            if (location != null) {

                latitude = location.getLatitude();

            }

        } catch (Exception e) {

            VideoLog.printStackTrace(e);

        }

        return latitude;

    }

    public final double getLongitude() {

        double longitude = fallbackLongitude;

        try {

            if (location != null) {

                longitude = location.getLongitude();

            }

        } catch (Exception e) {

            VideoLog.printStackTrace(e);

        }

        return longitude;

    }
}
