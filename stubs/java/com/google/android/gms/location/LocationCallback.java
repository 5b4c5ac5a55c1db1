// Stand-in for Google Play services location (com.google.android.gms.location.LocationCallback):
// receives the fixes that the FusedLocationProviderClient stand-in gets from LocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public LocationCallback() {
    }

    public void onLocationResult(LocationResult result) {
    }
}
