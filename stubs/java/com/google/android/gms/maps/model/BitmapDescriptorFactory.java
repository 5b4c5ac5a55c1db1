// Stand-in for Google Maps Android API (com.google.android.gms.maps.model.BitmapDescriptorFactory):
// makes BitmapDescriptors that only remember their source; no Google Play services involved.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private static final BitmapDescriptor DEFAULT_MARKER = new BitmapDescriptor(0, null);

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) throw new NullPointerException("image must not be null");
        return new BitmapDescriptor(0, image);
    }

    public static BitmapDescriptor defaultMarker() {
        return DEFAULT_MARKER;
    }
}
