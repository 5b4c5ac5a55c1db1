package beltenix.omnicomm.fragment.new_map

import beltenix.omnicomm.fragment.fuel.SingleFilter
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The vehicle limits of the maps: the Track tab of the NEW MAP takes up to 10 vehicles without
 * asking (FilterNewMap); the Location map and Monitoring take 1 to 100 on a phone
 * (filterForCountCarMap) and up to 100 on a tablet (filterForCountCarMapTablet), saying why not.
 */
@RunWith(RobolectricTestRunner::class)
class CarLimitsTest {

    private val messages = mutableListOf<String>()
    private val handler = object : ExceptionHandler {
        override fun handle(exception: Exception) { messages += exception.message!! }
    }
    private fun cars(n: Int) = (1..n).toList()

    @Test
    fun tenVehiclesForTheTrackAndOneToAHundredForTheMap() {
        val filter = FilterNewMap(handler, RuntimeEnvironment.getApplication().resources)
        assertTrue(filter.filterForTenCar(cars(10)))
        assertFalse(filter.filterForTenCar(cars(11)))

        val map = SingleFilter(handler, RuntimeEnvironment.getApplication().resources)
        assertTrue(map.filterForCountCarMap(cars(1), 100))
        assertTrue(map.filterForCountCarMap(cars(100), 100))
        assertFalse(map.filterForCountCarMap(cars(101), 100))
        assertFalse(map.filterForCountCarMap(cars(0), 100))
        assertTrue(map.filterForCountCarMapTablet(cars(0), 100))
        assertFalse(map.filterForCountCarMapTablet(cars(101), 100))
        assertEquals(listOf("Too many items selected. Maximum: 100", "No vehicles selected",
            "Too many items selected. Maximum: 100"), messages)
    }
}
