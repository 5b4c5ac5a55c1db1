package beltenix.omnicomm.fragment.statistics

import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.statistics.settings.StatisticsSettings
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.statistics.settings.StatisticsSettingsToGroups
import beltenix.omnicomm.view.track.settings.Group
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.R

/**
 * The groups of StatisticsSettingsFragment (StatisticsSettings shown through
 * StatisticsSettingsToGroups) and how the report applies the choice (filterBySettings), on the
 * stand-in's answers for yesterday.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsSettingsTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun settings(): Pair<Settings<StatisticsByPeriod>, List<Group>> {
        val settings = StatisticsSettings(context.resources).get()
        return settings to StatisticsSettingsToGroups(context, false).get(settings)
    }

    private fun Group.titled(id: Int) = first { it.name.getIdentifier(context) == id }

    private fun statistics(vararg ids: Long): StatisticsByPeriod {
        SignIn.user("operator", "operator123")
        val range = TimeRange.getYesterday()
        return OmnicommApplication.appComponent.provideNetworkRepository().getStatistics(
            "v1", range.start.seconds, range.end.seconds, StatisticsReportFragment.DATA_GROUPS,
            ids.joinToString(",", "[", "]")
        ).blockingGet().data.toDomain()
    }

    @Test
    fun settingsScreenHasSixGroupsCoveringEverySetting() {
        val (settings, groups) = settings()
        assertEquals(listOf(
            R.string.auth_screen_statistics_movementAndWorkingParams, R.string.auth_screen_statistics_CANDataParams,
            R.string.auth_screen_statistics_fuelParams, R.string.auth_screen_statistics_fuelAdditionalParams,
            R.string.auth_screen_statistics_fuelMassParams, R.string.auth_screen_statistics_optionalEquipmentSettings
        ).map { context.getString(it) }, groups.map { it.name.toString() })
        assertEquals(listOf(12, 10, 18, 8, 6, 9), groups.map { it.size })
        assertEquals(settings.settings.toSet(), groups.flatten().toSet())
        assertTrue(groups.all { it.isChecked })
    }

    @Test
    fun oneVehicleHidesTheValuesAndGroupsSwitchedOff() {
        val (settings, groups) = settings()
        groups[2].forEach { it.isEnabled = false }                                   // fuel group off
        groups[0].titled(R.string.auth_screen_statistics_mileage).isEnabled = false   // one movement value off
        val truck = statistics(1004).filterBySettings(settings).vehicleDataList!!.single()
        assertNull(truck.fuel)
        assertNull(truck.movementAndWorking!!.mileage)
        assertEquals(95.0, truck.movementAndWorking!!.speedMax!!, 1e-9)
        assertNotNull(truck.fuelAdditional)
        assertNotNull(truck.fuelMass)
        assertNotNull(truck.paramsCAN)
        assertEquals("PTO", truck.optionalEquipment!!.optionalEquipment!!.single().uniName)
    }

    @Test
    fun aVehicleWithoutSomeGroupsHidesTheSameValues() {
        val (settings, groups) = settings()
        groups[2].titled(R.string.auth_screen_statistics_fuelVolumeInitial).isEnabled = false
        groups[2].titled(R.string.auth_screen_statistics_fuelConsumptionActualPer100km).isEnabled = false
        val bus = statistics(1002).filterBySettings(settings).vehicleDataList!!.single()   // no CAN data
        assertNull(bus.paramsCAN)
        assertNull(bus.fuel!!.fuelVolumeInitial)
        assertNull(bus.fuel!!.fuelConsumptionActualPer100km)
        assertEquals(150.0, bus.fuel!!.fuelVolumeFinal!!, 1e-9)
        assertEquals(30.0, bus.fuel!!.fuelConsumptionActual!!, 1e-9)
        assertEquals(30.0, bus.fuel!!.fuelConsumptionActualInMovementPer100km!!, 1e-9)
    }

    @Test
    fun oneAnswerFilteredTwiceShowsTheSame() {
        // two report inputs in a row (e.g. two vehicles ticked quickly) give two settings callbacks
        // that both filter the latest answer
        val (settings, groups) = settings()
        groups[0].titled(R.string.auth_screen_statistics_mileage).isEnabled = false
        val answer = statistics(1004)
        val first = answer.filterBySettings(settings)
        assertEquals(first, answer.filterBySettings(settings))
        assertEquals(47.5, first.vehicleDataList!!.single().movementAndWorking!!.mileageSpeeding!!, 1e-9)
    }

    @Test
    fun severalVehiclesApplyTheSameChoiceToTheTotals() {
        val (settings, groups) = settings()
        groups[2].titled(R.string.auth_screen_statistics_fuelConsumptionActual).isEnabled = false
        groups[4].forEach { it.isEnabled = false }                                   // fuel mass group off
        val totals = statistics(1001, 1004, 1007).filterBySettings(settings)
        assertNull(totals.totalFuel!!.fuelConsumptionActual)
        assertEquals(116.0 + 68.75, totals.totalFuel!!.fuellingsVolume!!, 1e-9)
        assertEquals(20.0, totals.totalFuel!!.drainingsVolume!!, 1e-9)
        assertNull(totals.totalFuelMass)
        assertEquals(94, totals.totalFuelAdditional!!.fuelConsumptionAdditional)
        assertEquals(628.75, totals.totalMovementAndWorkingTotal!!.mileage!!, 1e-9)
    }
}
