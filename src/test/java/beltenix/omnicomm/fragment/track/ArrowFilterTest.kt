package beltenix.omnicomm.fragment.track

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The arrows along a track (ArrowFilter, as the track wrappers use it with their arrow radius). */
class ArrowFilterTest {

    /** An arrow [at] units along a meridian; the radius below is 10 units. */
    private fun arrow(at: Double) = Coordinate(Latitude(at), Longitude(37.0)).let { CoordinateRotationTag(it, 0f, Marker(Id(1), it)) }

    private val filter = ArrowFilter { a, b -> abs(a.latitude.toDouble() - b.latitude.toDouble()) < 10 }

    @Test
    fun anArrowWithinTheRadiusOfAnArrowKeptBeforeIsDroppedAndALoneArrowIsNotDrawn() {
        val arrows = listOf(0.0, 4.0, 12.0, 15.0, 21.0, 30.0).map(::arrow)
        // 4 is near 0; 15 is near 12; 21 is 9 from 12 (kept 0 and 12 before it); 30 is 18 from 12
        assertEquals(listOf(arrows[0], arrows[2], arrows[5]), filter.get(arrows.toMutableList()).toList())
        assertTrue(filter.get(mutableListOf(arrow(0.0))).isEmpty())
    }
}
