package beltenix.omnicomm.fragment.settings

import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.fragment.fuel.FuelReports
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

/**
 * Push settings from the app's start: the drawer's push item opens SettingActivity("PushApi"); the
 * switch comes from auth/me, the rules from getActiveNotificationRules; leaving the screen saves the
 * switch (auth/me/mobile_settings) and the chosen rules for the device's token, which the login
 * form stored (setDeviceIdToNotificationRules).
 */
@RunWith(RobolectricTestRunner::class)
class PushSettingsFromStartTest {

    private lateinit var report: ReportActivity

    private fun open(until: (SettingActivity) -> Boolean): ActivityController<SettingActivity> {
        report.findViewById<NavigationView>(R.id.menu).menu.performIdentifierAction(R.id.menu_push, 0)
        val intent = shadowOf(report).nextStartedActivity
        assertEquals("PushApi", intent.getStringExtra(SettingActivity.EXTRA_NAME))
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup().also { c ->
            FuelReports.idle(c.get(), 15) { rules(c.get()).size == 4 && until(c.get()) }
            FuelReports.idle(c.get(), 1)
        }
    }

    private fun switch(a: SettingActivity) = a.findViewById<CompoundButton>(R.id.setting_push)

    /** The rule check boxes by their names, as listed. */
    private fun rules(a: SettingActivity): Map<String, CheckBox> {
        val list = a.findViewById<RecyclerView>(R.id.notification_rule_recycler_view) ?: return emptyMap()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<CheckBox>(R.id.checkBox) }.associateBy { it.text.toString() }
    }

    private fun leave(c: ActivityController<SettingActivity>) {
        c.pause().stop().destroy()
        FuelReports.idle(report, 3)
    }

    @Test
    fun theSwitchAndTheChosenRulesAreSavedAndReadBack() {
        TrackingServer.start()
        val app = RuntimeEnvironment.getApplication()
        StartApp.logIn(app, "operator", "operator123")
        report = StartApp.follow(StartApp.launch(app), 15) { it is ReportActivity } as ReportActivity

        // the operator's pushes are on; the rules by name, none chosen for this device yet
        val first = open { switch(it).isChecked }
        assertEquals(listOf("Fuel", "Geozones", "Service", "Speeding"), rules(first.get()).keys.toList())
        assertTrue(rules(first.get()).values.none { it.isChecked })
        rules(first.get()).getValue("Speeding").performClick()
        leave(first)

        val second = open { rules(it)["Speeding"]?.isChecked == true }
        assertEquals(listOf("Speeding"), rules(second.get()).filterValues { it.isChecked }.keys.toList())
        assertTrue(switch(second.get()).isChecked)
        // pushes off: saved, and the device leaves every rule
        switch(second.get()).performClick()
        leave(second)

        val third = open { true }
        FuelReports.idle(third.get(), 2)
        assertEquals(false, switch(third.get()).isChecked)
        assertTrue(rules(third.get()).values.none { it.isChecked })
    }
}
