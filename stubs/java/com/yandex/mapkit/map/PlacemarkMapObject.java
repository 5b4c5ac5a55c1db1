// Stand-in for Yandex MapKit (com.yandex.mapkit.map.PlacemarkMapObject): MapKit is not served (it is a native map renderer).
// A placemark held in memory: geometry, icon (ImageProvider), icon style, opacity; nothing is drawn.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

public class PlacemarkMapObject extends MapObject {

    private volatile Point geometry;
    private volatile ImageProvider icon;
    private volatile IconStyle iconStyle;
    private volatile float opacity = 1.0f;

    PlacemarkMapObject(MapObjectCollection parent, Point geometry, ImageProvider icon, IconStyle iconStyle) {
        super(parent);
        this.geometry = geometry;
        this.icon = icon;
        this.iconStyle = iconStyle != null ? iconStyle : new IconStyle();
    }

    public Point getGeometry() {
        return geometry;
    }

    public void setGeometry(Point geometry) {
        this.geometry = geometry;
    }

    /** Stand-in hook: the icon last set, or null. */
    public ImageProvider getIcon() {
        return icon;
    }

    public void setIcon(ImageProvider icon) {
        this.icon = icon;
    }

    public void setIcon(ImageProvider icon, IconStyle style) {
        this.icon = icon;
        this.iconStyle = style != null ? style : new IconStyle();
    }

    public IconStyle getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(IconStyle style) {
        this.iconStyle = style != null ? style : new IconStyle();
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
