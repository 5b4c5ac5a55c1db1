// Stand-in for Yandex MapKit (com.yandex.runtime.image.ImageProvider): MapKit is not served (it is a native map renderer).
// Holds the given bitmap or drawable resource id in memory; nothing is decoded or drawn.
package com.yandex.runtime.image;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageProvider {

    private final Bitmap bitmap;
    private final int resourceId;

    private ImageProvider(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public static ImageProvider fromBitmap(Bitmap bitmap) {
        return new ImageProvider(bitmap, 0);
    }

    public static ImageProvider fromResource(Context context, int resourceId) {
        return new ImageProvider(null, resourceId);
    }

    /** The bitmap given to fromBitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The resource id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }
}
