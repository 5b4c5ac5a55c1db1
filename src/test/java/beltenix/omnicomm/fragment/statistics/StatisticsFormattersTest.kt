package beltenix.omnicomm.fragment.statistics

import beltenix.omnicomm.domain.models.statistics.Fuel
import beltenix.omnicomm.domain.models.statistics.MovementAndWorking
import beltenix.omnicomm.fragment.statistics.factories.fuel.FuelPhoneFactory
import beltenix.omnicomm.fragment.statistics.factories.movement.MovementPhoneFactory
import beltenix.omnicomm.fragment.statistics.formatters.MotorTimeFormatter
import beltenix.omnicomm.fragment.statistics.formatters.NumberFormatter
import beltenix.omnicomm.fragment.statistics.formatters.TimeFormatter
import beltenix.omnicomm.fragment.statistics.formatters.UnitsFormatter
import beltenix.omnicomm.system.time.CalendarExtensions
import beltenix.omnicomm.system.time.Time
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.R

/** The statistics formatters, alone and as the row builders use them. */
@RunWith(RobolectricTestRunner::class)
class StatisticsFormattersTest {

    private fun seconds(s: Long) = Time(CalendarExtensions.getCalendarFromSeconds(s))

    @Test
    fun timeFormatterShowsHoursPastADay() {
        assertEquals("25:01:01", TimeFormatter().get(seconds(90061)))
        assertEquals("0:00:00", TimeFormatter().get(seconds(0)))
        assertEquals("4:00:00", TimeFormatter().get(seconds(14400)))
    }

    @Test
    fun motorTimeFormatterFoldsHoursIntoMinutes() {
        assertEquals("62:05", MotorTimeFormatter().get(seconds(3725)))
        assertEquals("1,200,750:00", MotorTimeFormatter().get(seconds(72045000)))
    }

    @Test
    fun numberFormatterGroupsWithSpacesAndShowsTwoDecimals() {
        val formatter = NumberFormatter<Number>("###,##0.00")
        assertEquals("1 234 567.89", formatter.get(1234567.891))
        assertEquals("0.50", formatter.get(0.5))
        assertEquals("237.00", formatter.get(237))
        assertEquals("0.00", formatter.get(Double.NaN))
    }

    @Test
    fun unitsFormatterAddsUnitsAndShowsNegativeAsZero() {
        val km = UnitsFormatter("km", "###,##0.00", "%s %s")
        assertEquals("277.50 km", km.get(277.5))
        assertEquals("0.00 km", km.get(-3.0))
        assertEquals("1 200.00 km", km.get(1200))
        assertEquals("16.67 (%)", UnitsFormatter("%", "###,##0.00", "%s (%s)").get(16.667))
    }

    @Test
    fun rowsOfOneVehicleUseTheFormattersAndSkipMissingValues() {
        val context = RuntimeEnvironment.getApplication()
        val rows = MovementPhoneFactory(context, false).get(MovementAndWorking(
            mileage = 277.5, speedAverage = 69.375, movementTime = seconds(14400), movementTimePercent = 16.667,
            engineOffTime = seconds(65640)
        )).map { it.item.key to it.item.value }
        assertEquals(listOf(
            context.getString(R.string.auth_screen_statistics_mileage) to "277.50 km",
            context.getString(R.string.auth_screen_statistics_speedAverage) to "69.38 km/h",
            context.getString(R.string.auth_screen_statistics_movementTime) to "4:00:00 (16.67 %)",
            // a time without its percent still shows, the percent as "-"
            context.getString(R.string.auth_screen_statistics_engineOffTime) to "18:14:00 (-)"
        ), rows)
        val fuel = FuelPhoneFactory(context, false).get(Fuel(fuelVolumeInitial = 300.0, fuelConsumptionActual = 96.0))
            .map { it.item.key to it.item.value }
        assertEquals(listOf(
            context.getString(R.string.auth_screen_statistics_fuelVolumeInitial) to "300.00 l",
            context.getString(R.string.auth_screen_statistics_fuelConsumptionActual) to "96.00 l"
        ), fuel)
    }
}
