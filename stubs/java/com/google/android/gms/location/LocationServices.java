// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices):
// hands out FusedLocationProviderClient stand-ins backed by android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
