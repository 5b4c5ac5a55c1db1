// Stand-in for Google Maps Android API (com.google.android.gms.maps.model.BitmapDescriptor): keeps
// the icon source (a drawable resource id, a Bitmap, or the default marker); no rendering.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Stand-in extra: the drawable resource id, or 0 when made from a bitmap or the default marker. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in extra: the bitmap, or null when made from a resource or the default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
