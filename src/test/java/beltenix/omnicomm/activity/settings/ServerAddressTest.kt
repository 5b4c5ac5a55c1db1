package beltenix.omnicomm.activity.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.testing.SignIn
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp
import java.time.Duration

/** The server address is reached on tablets: menu Settings -> general settings -> Server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
class ServerAddressTest {

    private fun idle(seconds: Long = 1) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    private fun open(intent: Intent): SettingActivity =
        Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get().also { idle() }

    private fun rows(view: View): List<View> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aNewAddressIsSavedForTheUserAndTheAppLogsOut() {
        val report = SignIn.reportActivity()
        report.findViewById<NavigationView>(R.id.menu).menu.performIdentifierAction(R.id.menu_settings, 0)
        idle()
        val general = open(shadowOf(report).nextStartedActivity)
        rows(general.findViewById(R.id.container)).first { it is TextView && it.text == general.getString(R.string.menu_server) }
            .performClick()
        val intent = shadowOf(general).nextStartedActivity
        assertEquals("Server", intent.getStringExtra(SettingActivity.EXTRA_NAME))

        val server = open(intent)
        server.findViewById<EditText>(R.id.current_server).setText("https://fleet.example")
        server.findViewById<View>(R.id.save_server_address).performClick()
        idle()
        val dialog = server.supportFragmentManager.findFragmentByTag("dialog_save_address_server")!!
        dialog.requireView().findViewById<View>(R.id.button_dialog_save_address_server_ok).performClick()
        idle()

        assertEquals("https://fleet.example", UserModel().url.toString())
        val restart = shadowOf(server).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, restart.component!!.className)
        assertEquals("logOut", restart.getStringExtra("key"))
        assertTrue(StartApp.follow(StartApp.start(restart), 10) { it is LoginActivity } is LoginActivity)
    }
}
