package beltenix.omnicomm.fragment.fuel

import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.fuel.FuelReports.BUS_101
import beltenix.omnicomm.fragment.fuel.FuelReports.TRUCK
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.fuel.chart.FuelChart
import com.github.mikephil.charting.data.LineDataSet
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * The fuel volume report (FuelReportFragment, phone) from the app's start, against the stand-in's
 * fuel data (stubs/server/data.json, section "fuel": a daily profile in UTC).
 */
@RunWith(RobolectricTestRunner::class)
class FuelReportFromStartTest {

    private lateinit var activity: ReportActivity
    private lateinit var chart: FuelChart

    /** Opens the fuel tab, picks [period] and [car] and waits until the chart shows data. */
    private fun show(car: Car, period: TimeRange, drawn: (FuelChart) -> Boolean = { it.isHaveData() }) {
        activity = FuelReports.reportScreen(RuntimeEnvironment.getApplication())
        FuelReports.closeDialogs(activity)
        FuelReports.period(period)
        FuelReports.select(car)
        FuelReports.openTab(activity, activity.getString(R.string.reports_tab_bar_fuel_title))
        val fragment = SignIn.find(activity, FuelReportFragment::class.java)!!
        chart = fragment.requireView().findViewById(R.id.mainTankChart)
        FuelReports.idle(activity, 20) { drawn(chart) }
    }

    /** The error dialog is one at a time app-wide (MessageDialogHandler): none is left open. */
    @After
    fun closeDialogs() {
        if (this::activity.isInitialized) FuelReports.closeDialogs(activity)
    }

    private fun sets(label: Int) = chart.data.dataSets.filter { it.label == activity.getString(label) }

    private fun levelSets() = sets(R.string.raw_label) + sets(R.string.smooth_label)

    /** Sum of squared second differences: how rough a series is. */
    private fun roughness(set: LineDataSet): Double = set.values.windowed(3).sumOf {
        val d = (it[2].y - it[1].y) - (it[1].y - it[0].y); (d * d).toDouble()
    }

    @Test
    fun aDayOfTheTwoTankTruckShowsRawAndSmoothedLevelsOfBothTanksWithIgnitionActivityAndSensorFailures() {
        val day = FuelReports.day(1)
        show(TRUCK, day) { it.isHaveData() && SignIn.find(activity, FuelReportFragment::class.java) != null &&
            it.data.dataSets.count { s -> s.label == activity.getString(R.string.raw_label) } == 2 }

        // both tanks: the raw series (labelled by the code "Smoothed": setFuelLevel) and the smoothed
        // one ("Raw": setSmoothedFuelLevel), a sample every 5 minutes of the day
        val raw = sets(R.string.smooth_label)
        val smoothed = sets(R.string.raw_label)
        assertEquals(2, raw.size)
        assertEquals(2, smoothed.size)
        // tank 1 has no samples during its sensor failure 15:00-15:20 (4 samples), tank 2 has all 288
        assertEquals(listOf(284, 288), raw.map { it.entryCount })
        assertEquals(listOf(284, 288), smoothed.map { it.entryCount })
        // x is seconds since the period's start: the samples lie at 00:00 .. 23:55
        assertEquals(0f, raw[0].values.first().x)
        assertEquals((24 * 3600 - 300).toFloat(), raw[0].values.last().x)
        // at 03:00 the truck is parked with 200 l in tank 1 and 120 l in tank 2 (noise +-1.5 / +-1.0)
        fun at(set: LineDataSet, seconds: Int) = set.values.first { it.x == seconds.toFloat() }.y
        assertEquals(200f, at(raw[0], 3 * 3600), 1.5f)
        assertEquals(120f, at(raw[1], 3 * 3600), 1.0f)
        // after the refuel 09:30-09:40 tank 1 holds about 350 l
        assertEquals(344.6f, at(smoothed[0], 9 * 3600 + 55 * 60), 3f)
        // the smoothing is real: other values, a much smoother line, the same level on average
        assertTrue(raw[0].values.zip(smoothed[0].values).any { (r, s) -> r.y != s.y })
        assertTrue(roughness(smoothed[0]) < roughness(raw[0]) / 2)
        assertEquals(raw[0].values.map { it.y }.average(), smoothed[0].values.map { it.y }.average(), 2.0)

        // ignition on 06:00 and 13:00 (green lines), off 12:00 and 18:30 (red lines): of the main tank
        val lines = sets(R.string.limit_line_label)
        assertEquals(setOf(6 * 3600f, 13 * 3600f, 12 * 3600f, 18.5f * 3600),
            lines.map { it.values.first().x }.toSet())
        // activity periods 06:00-12:00 and 13:00-18:30, and the sensor failure 15:00-15:20, shaded
        val fills = sets(R.string.fill_label).map { it.values.first().x to it.values.last().x }.toSet()
        assertEquals(setOf(6 * 3600f to 12 * 3600f, 13 * 3600f to 18.5f * 3600, 15 * 3600f to (15 * 3600f + 1200)), fills)
        assertTrue(FuelReports.dialogs(activity).isEmpty())
    }

    @Test
    fun aOneTankVehicleShowsOnlyTheMainTank() {
        show(BUS_101, FuelReports.day(1))
        FuelReports.idle(activity, 3)
        assertEquals(listOf(288, 288), levelSets().map { it.entryCount })
        // 14:00-14:15 refuel from about 90 to 250 l
        val smoothed = sets(R.string.raw_label).single()
        assertEquals(102.9f, smoothed.values.first { it.x == 13 * 3600f }.y, 3f)
        assertEquals(245.3f, smoothed.values.first { it.x == 14 * 3600f + 45 * 60 }.y, 3f)
        assertTrue(FuelReports.dialogs(activity).isEmpty())
    }

    @Test
    fun theSamplesAtBothEdgesOfThePeriodAreIncluded() {
        val start = FuelReports.day(1).start.seconds + 9 * 3600 + 30 * 60 // 09:30
        show(TRUCK, FuelReports.range(start, start + 600)) // 09:30 .. 09:40
        FuelReports.idle(activity, 3)
        assertEquals(listOf(0f, 300f, 600f), sets(R.string.smooth_label)[0].values.map { it.x })
        val raw = sets(R.string.smooth_label)[0].values.map { it.y }
        // the refuel: 150 l at 09:30, 250 l at 09:35, 350 l at 09:40
        listOf(150f, 250f, 350f).zip(raw).forEach { (expected, level) -> assertTrue(abs(expected - level) <= 1.5f) }
    }

    @Test
    fun aPeriodWithoutDataShowsAnEmptyChartAndNoError() {
        // the stand-in's vehicles send data from 2026-01-01 (fuel.from)
        show(TRUCK, FuelReports.range(1_700_000_000, 1_700_086_399)) { false }
        assertTrue(levelSets().all { it.entryCount == 0 })
        assertTrue(!chart.isHaveData())
        assertTrue(FuelReports.dialogs(activity).isEmpty())
    }

    @Test
    fun aServerErrorStatusIsShownInTheErrorDialog() {
        // the stand-in answers status=false with an error for a period longer than 31 days
        val end = FuelReports.day(1).end.seconds
        show(TRUCK, FuelReports.range(end - 40L * 24 * 3600, end)) { false }
        FuelReports.idle(activity, 10) { FuelReports.dialogs(activity).isNotEmpty() }
        assertEquals(listOf("The period is longer than 31 days"), FuelReports.dialogs(activity))
        assertTrue(!chart.isHaveData())
    }

    @Test
    fun aTapOnTheChartShowsTheTimeAndBothVolumesThere() {
        show(BUS_101, FuelReports.day(1))
        FuelReports.idle(activity, 2)
        val fragment = SignIn.find(activity, FuelReportFragment::class.java)!!
        val x = chart.width / 2f
        val y = chart.height / 2f
        val now = android.os.SystemClock.uptimeMillis()
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        FuelReports.idle(activity, 2)
        val h = chart.highlighted!!.single()
        // the value under the touch: a raw sample (the highlightable line) and the smoothed one there
        val raw = sets(R.string.smooth_label).single().values.first { it.x == h.x }.y
        val smoothed = sets(R.string.raw_label).single().values.first { it.x == h.x }.y
        val at = java.text.SimpleDateFormat("dd.MM.yyyy HH:mm:ss", java.util.Locale.getDefault())
            .format(java.util.Date((h.x.toLong() + FuelReports.day(1).start.seconds) * 1000))
        val shown = StartApp.texts(fragment.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf(
            activity.getString(R.string.auth_screen_fuel_level_main_tank), at,
            "${activity.getString(R.string.fuel_raw_volume)} ${"%.1f".format(raw)} l",
            "${activity.getString(R.string.fuel_smoothed_volume)} ${"%.1f".format(smoothed)} l")))
    }
}
