package beltenix.omnicomm.fragment.statistics

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.domain.models.statistics.StatisticsByPeriod
import beltenix.omnicomm.fragment.statistics.StatisticsFromStart.BUS
import beltenix.omnicomm.fragment.statistics.StatisticsFromStart.TRUCK
import beltenix.omnicomm.fragment.statistics.StatisticsFromStart.VAN
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportFragment
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportLandscapeFragment
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportPortraitFragment
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.model.SettingsModel
import beltenix.omnicomm.system.report.map.system.SaveSettings
import beltenix.omnicomm.system.report.map.system.SaveSettingsParam
import beltenix.omnicomm.system.report.statistics.settings.StatisticsSettings
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.testing.SignIn
import beltenix.omnicomm.view.statistics.settings.StatisticsSettingsToGroups
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * The statistics report from the app's start: signed in, the report screen, vehicles and period
 * chosen, the Statistics tab tapped; the stand-in computes yesterday's figures (each vehicle's day
 * repeats, so they are fixed).
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsReportTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun report(vararg cars: beltenix.omnicomm.system.car.Car, expect: String): Activity {
        val activity = SignIn.reportActivity(seconds = 30)
        StatisticsFromStart.select(*cars)
        StatisticsFromStart.period(activity, TimeRange.getYesterday())
        StatisticsFromStart.tapStatistics(activity)
        StartApp.follow(activity, 30) { StartApp.texts(it.window.decorView).contains(expect) }
        StartApp.texts(activity.window.decorView).forEach { println("  text: $it") }
        return activity
    }

    private fun texts(activity: Activity) = StartApp.texts(activity.window.decorView)

    private fun s(id: Int) = app.getString(id)

    @Test
    fun phoneShowsOneVehiclesGroupsAsPagesWithItsFigures() {
        val activity = report(TRUCK, expect = "277.50 km")
        val report = SignIn.find(activity, StatisticsReportPortraitFragment::class.java)!!
        assertEquals(6, report.fragmentsWithData.size)
        val shown = texts(activity)
        listOf(
            R.string.auth_screen_statistics_movementAndWorkingParams, R.string.auth_screen_statistics_CANDataParams,
            R.string.auth_screen_statistics_fuelParams, R.string.auth_screen_statistics_fuelAdditionalParams,
            R.string.auth_screen_statistics_fuelMassParams
        ).forEach { assertTrue(s(it), shown.contains(s(it))) }
        assertTrue(shown.contains(s(R.string.auth_screen_statistics_optionalEquipmentParams) + " PTO"))
        // first page: the movement rows of the truck
        val rows = shown.dropWhile { it != s(R.string.auth_screen_statistics_mileage) }
        assertEquals(listOf(
            s(R.string.auth_screen_statistics_mileage), "277.50 km",
            s(R.string.auth_screen_statistics_mileageSpeeding), "47.50 km",
            s(R.string.auth_screen_statistics_speedAverage), "69.38 km/h",
            s(R.string.auth_screen_statistics_speedMax), "95.00 km/h",
            s(R.string.auth_screen_statistics_movementTime), "4:00:00 (16.68 %)"
        ), rows.take(10))
        // the second page (CAN data) gets its rows when the pager turns to it
        activity.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        StartApp.follow(activity, 3) { texts(it).contains(s(R.string.auth_screen_statistics_engineTotalHoursOfOperation)) }
        val can = texts(activity).dropWhile { it != s(R.string.auth_screen_statistics_engineTotalHoursOfOperation) }
        assertTrue(can.toString(), can.size > 1 && Regex("[0-9,]+:00").matches(can[1]))   // motor hours as minutes
        assertEquals(10, report.fragmentsWithData.values.elementAt(1).size)
    }

    @Test
    fun phoneShowsTheEngineOperatingTimeOfTheCanPageAsATime() {
        val activity = report(TRUCK, expect = "277.50 km")
        val report = SignIn.find(activity, StatisticsReportPortraitFragment::class.java)!!
        // the CAN page's rows (its last ones are below the fold)
        val row = report.fragmentsWithData.values.elementAt(1).map { it.item }
            .first { it.key == s(R.string.auth_screen_statistics_engineOperationMin) }
        // a time, like the engine hours above, not metres
        assertTrue(row.value, Regex("[0-9,]+(:[0-5][0-9]){1,2}").matches(row.value))
    }

    @Test
    fun phoneShowsOnlyTheTotalsForSeveralVehicles() {
        val activity = report(BUS, TRUCK, VAN, expect = "628.75 km")
        val shown = texts(activity)
        assertTrue(shown.contains(s(R.string.auth_screen_statistics_mileage_multiple)))
        assertFalse(shown.contains(s(R.string.auth_screen_statistics_mileage)))
        assertFalse(shown.contains(s(R.string.auth_screen_statistics_CANDataParams)))   // no CAN totals
        assertTrue(shown.contains(s(R.string.auth_screen_statistics_optionalEquipmentParams)))
        assertEquals(5, SignIn.find(activity, StatisticsReportPortraitFragment::class.java)!!.fragmentsWithData.size)
    }

    @Test
    fun phoneLeavesOutTheGroupsAVehicleHasNoDataFor() {
        val activity = report(VAN, expect = "145.00 km")
        val shown = texts(activity)
        assertTrue(shown.contains(s(R.string.auth_screen_statistics_movementAndWorkingParams)))
        assertFalse(shown.contains(s(R.string.auth_screen_statistics_fuelParams)))
        assertEquals(1, SignIn.find(activity, StatisticsReportPortraitFragment::class.java)!!.fragmentsWithData.size)
    }

    @Test
    fun phoneAppliesTheGroupsChosenInSettings() {
        val activity = SignIn.reportActivity(seconds = 30)
        // what StatisticsSettingsFragment saves when it pauses: here the fuel group and mileage off
        val settings = StatisticsSettings(app.resources).get()
        val groups = StatisticsSettingsToGroups(app, false).get(settings)
        groups[2].forEach { it.isEnabled = false }
        groups[0].first { it.name.getIdentifier(app) == R.string.auth_screen_statistics_mileage }.isEnabled = false
        activity.commandQueue.put(SystemToCommand(SaveSettings(ExceptionHandlerFactory.ignoreHandler),
            SaveSettingsParam(Name(StatisticsReportFragment.simpleName!!), settings)))
        StatisticsFromStart.select(TRUCK)
        StatisticsFromStart.period(activity, TimeRange.getYesterday())
        StatisticsFromStart.tapStatistics(activity)
        StartApp.follow(activity, 30) { texts(it).contains("47.50 km") }
        val shown = texts(activity)
        assertFalse(shown.contains(s(R.string.auth_screen_statistics_fuelParams)))
        assertFalse(shown.contains(s(R.string.auth_screen_statistics_mileage)))
        assertTrue(shown.contains(s(R.string.auth_screen_statistics_fuelAdditionalParams)))
        assertEquals(5, SignIn.find(activity, StatisticsReportPortraitFragment::class.java)!!.fragmentsWithData.size)
    }

    @Test
    fun settingsScreenOfTheReportShowsTheGroupsAndKeepsTheChoice() {
        val activity = report(TRUCK, expect = "277.50 km")
        // the settings icon of the report screen opens SettingActivity for the shown report
        activity.findViewById<View>(R.id.search_view)!!.findViewById<View>(R.id.icon)!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(SettingActivity::class.java, intent).setup()
        val screen = controller.get()
        StartApp.follow(screen, 10) { texts(it).contains(s(R.string.auth_screen_statistics_mileage)) }
        assertTrue(texts(screen).contains(s(R.string.auth_screen_statistics_movementAndWorkingParams)))
        assertEquals(6, screen.findViewById<RecyclerView>(R.id.list)!!.adapter!!.itemCount)   // the six groups
        // untick "Mileage"; leaving the screen saves the choice for the report
        StatisticsFromStart.views(screen.window.decorView).filterIsInstance<CheckBox>()
            .first { it.text.toString() == s(R.string.auth_screen_statistics_mileage) }.performClick()
        controller.pause()
        StartApp.follow(screen, 2)
        val saved = (Omnicomm.database.getModel(SettingsModel::class) as SettingsModel)
            .getSettingsByName<StatisticsByPeriod>(Name(StatisticsReportFragment.simpleName!!))
        assertFalse(saved.isSettingEnabled(Id(0)))          // mileage
        assertTrue(saved.isSettingEnabled(Id(1)))           // mileage speeding
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun tabletShowsTheReportInTabs() {
        val activity = report(TRUCK, expect = "277.50 km")
        val report = SignIn.find(activity, StatisticsReportLandscapeFragment::class.java)!!
        assertEquals(6, report.fragmentsWithData.size)
        assertTrue(texts(activity).contains(s(R.string.auth_screen_statistics_fuelParams)))
    }
}
