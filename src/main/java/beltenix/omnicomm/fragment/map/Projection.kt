/*
 * Converts between geographic coordinates and screen points in both directions.
 */
package beltenix.omnicomm.fragment.map

import android.graphics.Point
import beltenix.omnicomm.system.report.map.Coordinate

interface Projection {
    fun getPoint(coordinate: Coordinate): Point
    fun getCoordinate(point: Point): Coordinate
}
