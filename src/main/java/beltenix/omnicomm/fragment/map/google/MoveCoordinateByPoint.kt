/*
 * Shifts a geographic coordinate by a pixel offset: it projects the coordinate to a screen point,
 * adds the offset and projects the result back.
 */
package beltenix.omnicomm.fragment.map.google

import android.graphics.Point

import beltenix.omnicomm.fragment.map.Projection
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.map.Coordinate

class MoveCoordinateByPoint(private val getProjection: () -> Projection) :
    Factory<MoveCoordinateParam, Coordinate> {

    override fun get(request: MoveCoordinateParam): Coordinate {
        val coordinate = request.coordinate
        val point = request.point
        // The projection is fetched anew on every call rather than stored.
        val projection = getProjection.invoke()
        val sourcePoint = projection.getPoint(coordinate)
        // For example, (100, 200) moved by (0, -50) gives (100, 150).
        val destinationPoint = Point(sourcePoint.x + point.x, sourcePoint.y + point.y)
        return projection.getCoordinate(destinationPoint)
    }
}
