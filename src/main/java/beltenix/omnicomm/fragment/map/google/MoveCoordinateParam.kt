/*
 * Carries a coordinate and the pixel offset to shift it by.
 */
package beltenix.omnicomm.fragment.map.google

import android.graphics.Point

import beltenix.omnicomm.system.report.map.Coordinate

data class MoveCoordinateParam(
    val coordinate: Coordinate,
    val point: Point
)
