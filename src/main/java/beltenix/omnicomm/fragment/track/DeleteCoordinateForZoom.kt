/*
 * Declares one operation over all coordinates and nested LatLng point lists that returns no value.
 */
package beltenix.omnicomm.fragment.track

import com.google.android.gms.maps.model.LatLng

import beltenix.omnicomm.system.report.map.Coordinate

interface DeleteCoordinateForZoom {
    fun getCoordinate(allCoordinate: MutableCollection<Coordinate>, pointsList: ArrayList<java.util.ArrayList<LatLng>>)
}
