// Stand-in for Google Maps Android API (com.google.android.gms.maps.OnMapReadyCallback): receives
// the GoogleMap stand-in from SupportMapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
