package beltenix.omnicomm.activity.menu

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import beltenix.omnicomm.activity.about.AboutActivity
import beltenix.omnicomm.activity.help.HelpActivity
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.fragment.settings.OmnicommAboutFragment
import beltenix.omnicomm.fragment.settings.OmnicommMapSettingsFragment
import beltenix.omnicomm.fragment.settings.OmnicommSettingsFragment
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.testing.SignIn
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class MenuRouterTest {

    @Test
    fun logOutFromTheMenuEndsTheSessionAndOpensLogin() {
        TrackingServer.start()
        val app = RuntimeEnvironment.getApplication()
        StartApp.logIn(app, "operator", "operator123")
        val report = StartApp.follow(StartApp.launch(app), 10) { it is ReportActivity }
        assertTrue(report.javaClass.name, report is ReportActivity)
        val signOuts = TrackingServer.getSignOutCount()

        report.findViewById<NavigationView>(R.id.menu).menu.performIdentifierAction(R.id.menu_logout, 0)
        val shown = StartApp.follow(report, 10) {
            it is LoginActivity && it.findViewById<TextView>(R.id.login_edit)?.text?.isNotEmpty() == true
        }

        assertTrue(shown.javaClass.name, shown is LoginActivity)
        assertTrue(report.isFinishing)
        assertEquals(signOuts + 1, TrackingServer.getSignOutCount())
        assertTrue(UserModel().session == null && !UserModel().isSaved())
        // the saved login stays for the form
        assertEquals("operator", shown.findViewById<TextView>(R.id.login_edit).text.toString())
    }

    /** Picks an item of the report screen's drawer menu; returns the intent it started. */
    private fun pick(activity: ReportActivity, item: Int): Intent? {
        activity.findViewById<NavigationView>(R.id.menu).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return shadowOf(activity).nextStartedActivity
    }

    private fun <A : Activity> open(intent: Intent): ActivityController<A> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().also { StartApp.follow(it.get(), 2) }
    }

    private fun shown(activity: AppCompatActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun aboutOpensAboutActivityWithItsFragment() {
        val intent = pick(SignIn.reportActivity(), R.id.menu_about)!!
        assertEquals(AboutActivity::class.java.name, intent.component!!.className)
        assertTrue(shown(open<AboutActivity>(intent).get()) is OmnicommAboutFragment)
    }

    @Test
    fun helpOpensTheHelpScreenNotAsTheFirstRun() {
        val intent = pick(SignIn.reportActivity(), R.id.menu_help)!!
        assertEquals(HelpActivity::class.java.name, intent.component!!.className)
        assertFalse(intent.getBooleanExtra("isFirst", true))
        assertTrue(open<HelpActivity>(intent).get().window.decorView.isShown)
    }

    @Test
    fun mapTypeIsChosenSavedAndReadBack() {
        val report = SignIn.reportActivity()
        val intent = pick(report, R.id.menu_map_type)!!
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        assertEquals("MapWrapper", intent.getStringExtra(SettingActivity.EXTRA_NAME))

        val first = open<SettingActivity>(intent)
        assertTrue(shown(first.get()) is OmnicommMapSettingsFragment)
        assertFalse(first.get().findViewById<CompoundButton>(R.id.setting_2).isChecked)
        first.get().findViewById<CompoundButton>(R.id.setting_2).performClick()   // Google: hybrid
        first.pause().stop().destroy()
        StartApp.follow(report, 2)

        val again = open<SettingActivity>(intent).get()
        assertTrue(again.findViewById<CompoundButton>(R.id.setting_2).isChecked)
        assertFalse(again.findViewById<CompoundButton>(R.id.setting_1).isChecked)
    }

    @Test
    fun shareOffersTheShareTextThroughAChooser() {
        val report = SignIn.reportActivity()
        val chooser = pick(report, R.id.menu_share)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(report.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun settingsDoNothingOnAPhone() {
        assertNull(pick(SignIn.reportActivity(), R.id.menu_settings))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun settingsOpenTheGeneralSettingsOnATablet() {
        val intent = pick(SignIn.reportActivity(), R.id.menu_settings)!!
        assertEquals("Omnicomm", intent.getStringExtra(SettingActivity.EXTRA_NAME))
        assertTrue(shown(open<SettingActivity>(intent).get()) is OmnicommSettingsFragment)
    }
}
