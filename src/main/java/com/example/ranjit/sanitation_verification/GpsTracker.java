/*
 * Reads the device position once, when the object is built: it tries the GPS provider first and
 * asks the network provider only if no position was found yet. Later calls report that saved
 * position, and both coordinates are 0.0 when there was none.
 */
package com.example.ranjit.sanitation_verification;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device position as the location service last knew it, from the GPS provider or, failing
 * that, the network provider.
 */
public class GpsTracker {
    Location location;

    public GpsTracker(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // The null check keeps a GPS position from being replaced by the network one, and
                // a disabled provider is skipped.
                if (location == null && lm.isProviderEnabled(provider)) {
                    location = lm.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // no location permission: no position
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }
}
