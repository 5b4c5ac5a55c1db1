package beltenix.omnicomm.fragment.statistics

import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod
import beltenix.omnicomm.fragment.statistics.factories.movement.MovementPhoneFactory
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.testing.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.R

/**
 * Totals versus one vehicle: the app's REST call (RestApi through the network repository) against
 * the stand-in, for yesterday (each vehicle's day repeats, so yesterday's figures are fixed).
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsTotalsTest {

    private fun statistics(vararg ids: Long): StatisticsByPeriod {
        SignIn.user("operator", "operator123")
        val range = TimeRange.getYesterday()
        val response = OmnicommApplication.appComponent.provideNetworkRepository().getStatistics(
            "v1", range.start.seconds, range.end.seconds, StatisticsReportFragment.DATA_GROUPS,
            ids.joinToString(",", "[", "]")
        ).blockingGet()
        assertEquals(0, response.code)
        return response.data.toDomain()
    }

    @Test
    fun oneVehicleShowsItsOwnFiguresWithTheAverageSpeedOfTheTotals() {
        val s = statistics(1004)
        val truck = s.vehicleDataList!!.single()
        assertEquals("Truck Volvo A123", truck.name)
        assertEquals(277.5, truck.movementAndWorking!!.mileage!!, 1e-9)
        assertEquals(47.5, truck.movementAndWorking!!.mileageSpeeding!!, 1e-9)
        assertEquals(69.375, truck.movementAndWorking!!.speedAverage!!, 1e-9)
        assertEquals(14400_000L, truck.movementAndWorking!!.movementTime!!.getMillis())
        assertEquals(96.0, truck.fuel!!.fuelConsumptionActual!!, 1e-9)   // sent in tenths
        assertEquals(20.0, truck.fuel!!.drainingsVolume!!, 1e-9)
        assertEquals(116.0, truck.fuel!!.fuellingsVolume!!, 1e-9)
        assertEquals(94, truck.fuelAdditional!!.fuelConsumptionAdditional)   // 946 tenths, whole litres
        assertEquals(252.0, truck.fuelMass!!.startMass!!, 1e-9)   // 300 l at 0.84 kg/l
        assertEquals("PTO", truck.optionalEquipment!!.optionalEquipment!!.single().uniName)
        assertEquals(277.5, truck.paramsCAN!!.distance!!, 1e-9)
        assertNull(s.totalMovementAndWorkingTotal)
        assertNull(s.totalFuel)
    }

    @Test
    fun aVehicleWithoutSensorsHasOnlyItsMovementGroup() {
        val van = statistics(1007).vehicleDataList!!.single()
        assertEquals(145.0, van.movementAndWorking!!.mileage!!, 1e-9)
        assertNull(van.movementAndWorking!!.engineIdlingTime)    // no rpm: no rpm bands
        assertNull(van.fuel)
        assertNull(van.fuelMass)
        assertNull(van.paramsCAN)
        assertTrue(van.optionalEquipment!!.isNull())
    }

    @Test
    fun severalVehiclesShowOnlyTheTotals() {
        val s = statistics(1001, 1004, 1007)
        assertNull(s.vehicleDataList)
        val mw = s.totalMovementAndWorkingTotal!!
        assertEquals(277.5 + 206.25 + 145.0, mw.mileage!!, 1e-9)
        assertEquals(47.5 + 16.25, mw.mileageSpeeding!!, 1e-9)
        assertEquals(95.0, mw.speedMax!!, 1e-9)
        assertEquals((240 + 435 + 180) * 60 * 1000L, mw.movementTime!!.getMillis())
        assertEquals(96.0 + 68.75, s.totalFuel!!.fuelConsumptionActual!!, 1e-9)
        assertEquals(20.0, s.totalFuel!!.drainingsVolume!!, 1e-9)
        assertNull(s.totalFuel!!.fuelVolumeInitial)   // no start volume over several vehicles
        assertEquals(3600_000L, s.totalOptionalEquipment!!.operationTime!!.getMillis())

        // the rows for several vehicles: "(all vehicles)" labels, no movement time row
        val context = RuntimeEnvironment.getApplication()
        val rows = MovementPhoneFactory(context, true).get(mw).map { it.item.key }
        assertEquals(context.getString(R.string.auth_screen_statistics_mileage_multiple), rows.first())
        assertFalse(rows.contains(context.getString(R.string.auth_screen_statistics_movementTime)))
        assertFalse(rows.contains(context.getString(R.string.auth_screen_statistics_mileage)))
    }
}
