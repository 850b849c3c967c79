package com.vellaza.baselib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The device's last known location, read when a screen creates the helper (with location
 * permission granted).
 */
public class LocationHelper {
    /**
     * Shared by every instance and kept across screens. Null until a provider returns a fix while
     * permission is granted.
     */
    private static Location lastLocation;

    public LocationHelper(Activity activity) {
        // Without fine location permission the constructor reads nothing and leaves the stored
        // location as it was.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked. A fix replaces the stored one only when its time is
        // later, so an older fix never wins.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                lastLocation = location;
            }
        }
    }

    /**
     * Null until some screen has created a helper with permission granted and a provider had a
     * fix.
     */
    public static Location getLocation() {
        return lastLocation;
    }

    /** A screen's answer to fetchLocation: the current last known location, null when none. */
    public interface LocationCallback {
        void onLocationResult(Location location);
    }

    public static boolean isLocationEnabled() {
        // Uses the application context, so no screen is needed. GPS or network alone counts as
        // enabled.
        LocationManager manager = (LocationManager) AppUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Opens the location settings; the screen hears back under this request code. */
    public static void enableLocation(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /** Reads the last known location again and hands it to the screen. */
    public static void fetchLocation(LocationCallback callback, Activity activity) {
        // The constructor does the reading and the instance is dropped. The callback runs at once
        // and may get null.
        new LocationHelper(activity);
        callback.onLocationResult(lastLocation);
    }
}
