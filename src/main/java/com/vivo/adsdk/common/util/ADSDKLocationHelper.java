/*
 * A lazily created singleton that keeps the context given to init and builds the location string
 * from it on each call. Before init, or with neither location permission, the result is empty.
 */
package com.vivo.adsdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location for the ad request, "longitude,latitude", when the app may read
 * it; otherwise empty. It reads what the system already holds and asks for no new fix.
 */
public class ADSDKLocationHelper {
    private static final String TAG = "ADSDKLocationHelper";
    private Context mContext;

    private ADSDKLocationHelper() {
    }

    public static ADSDKLocationHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ADSDKLocationHelper INSTANCE = new ADSDKLocationHelper();
    }

    public void init(Context context) {
        if (context != null) {
            // Keeping the application context avoids holding the caller's own context; a null
            // argument leaves any earlier context in place.
            mContext = context.getApplicationContext();
        }
    }

    public String getLocationInfo() {
        Context context = mContext;
        // Either coarse or fine permission is enough; the result is empty only when both are
        // denied.
        if (context == null
                || (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return "";
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return "";
            }
            Location best = null;
            // Only enabled providers are asked, and the fix with the latest getTime wins; for
            // example, fixes at times 1000 and 2000 pick the second.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // The two doubles are joined longitude first; for example, longitude 116.4 and
            // latitude 39.9 give "116.4,39.9".
            return best == null ? "" : best.getLongitude() + "," + best.getLatitude();
        } catch (SecurityException e) {
            VADLog.w(TAG, "no location permission");
            return "";
        }
    }
}
