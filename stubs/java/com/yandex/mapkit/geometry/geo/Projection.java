// Stand-in for Yandex MapKit (com.yandex.mapkit.geometry.geo.Projection): MapKit is not served (it is a native map renderer).
// Conversion between geographic points and world pixels (256 px per tile; the world is 256 * 2^zoom px wide).
package com.yandex.mapkit.geometry.geo;

import com.yandex.mapkit.geometry.Point;

public interface Projection {

    XYPoint worldToXY(Point point, int zoom);

    Point xyToWorld(XYPoint xyPoint, int zoom);
}
