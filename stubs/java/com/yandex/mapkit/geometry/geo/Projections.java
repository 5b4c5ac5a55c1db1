// Stand-in for Yandex MapKit (com.yandex.mapkit.geometry.geo.Projections): MapKit is not served (it is a native map renderer).
// Creates the Mercator projection on the WGS84 ellipsoid; the maths is in MercatorProjection.
package com.yandex.mapkit.geometry.geo;

public final class Projections {

    /** First eccentricity of the WGS84 ellipsoid. */
    private static final double WGS84_ECCENTRICITY = 0.0818191908426215;

    private Projections() {
    }

    public static Projection createWgs84Mercator() {
        return new MercatorProjection(WGS84_ECCENTRICITY);
    }
}
