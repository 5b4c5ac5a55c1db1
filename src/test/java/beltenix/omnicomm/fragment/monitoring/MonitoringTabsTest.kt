package beltenix.omnicomm.fragment.monitoring

import beltenix.omnicomm.fragment.monitoring.adapter.MonitoringAdapter
import beltenix.omnicomm.fragment.monitoring.adapter.MonitoringAdapter.TypeSpeed
import beltenix.omnicomm.fragment.monitoring.model.CarMonitoring
import beltenix.omnicomm.fragment.monitoring.model.CarWSMonitoring
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Monitoring tabs by status: moving is speed 3 km/h or more with the ignition on; parked is
 * below 3 km/h or the ignition off; a vehicle with unknown ignition at speed shows only under All.
 */
@RunWith(RobolectricTestRunner::class)
class MonitoringTabsTest {

    @Test
    fun movingAndParkedFollowSpeedAndIgnition() {
        val adapter = MonitoringAdapter { _, _, _ -> }
        fun car(id: Long, speed: Double, ignition: String) = CarMonitoring(id, "$id", speed, ignition, "", 0, 0)
        adapter.setValueList(CopyOnWriteArrayList(listOf(
            car(1, 3.0, "true"), car(2, 2.9, "true"), car(3, 60.0, "false"), car(4, 60.0, "falseInfo"), car(5, 0.0, "falseInfo"))))
        fun shown(type: TypeSpeed) = adapter.apply { setSpeed(type, true) }.carListShow.map { it.id }.sorted()

        assertEquals(listOf(1L), shown(TypeSpeed.MOVE))
        assertEquals(listOf(2L, 3L, 5L), shown(TypeSpeed.PARC))
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), shown(TypeSpeed.ALL))
        adapter.onDestroyAdapter()
    }

    @Test
    fun aParkedVehicleThatStartsMovingJoinsTheMovingTab() {
        val adapter = MonitoringAdapter { _, _, _ -> }
        adapter.setValueList(CopyOnWriteArrayList(listOf(
            CarMonitoring(1, "1", 40.0, "true", "", 0, 0), CarMonitoring(2, "2", 0.0, "false", "", 0, 0))))
        adapter.setSpeed(TypeSpeed.MOVE)
        adapter.setWsDate(CarWSMonitoring(2, 40.0, "true", 0, System.currentTimeMillis() / 1000, "Depot", 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1L, 2L), adapter.carListShow.map { it.id }.sorted())
        adapter.onDestroyAdapter()
    }
}
