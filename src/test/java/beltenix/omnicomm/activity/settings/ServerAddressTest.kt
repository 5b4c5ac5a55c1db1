package beltenix.omnicomm.activity.settings

import android.content.Intent
import android.view.View
import android.widget.EditText
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.server.Server
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.testing.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * The server address screen (fragment/server/Server through SettingActivity("Server")). Nothing in
 * the app opens it (MenuRouter.onServerSettings is private and never called; no menu item or
 * settings row leads there), so the test opens it with the intent that onServerSettings builds.
 */
@RunWith(RobolectricTestRunner::class)
class ServerAddressTest {

    @Test
    fun aNewAddressIsSavedForTheUserAndTheAppLogsOut() {
        val report = SignIn.reportActivity()
        val server = Robolectric.buildActivity(SettingActivity::class.java,
            Intent(report, SettingActivity::class.java).putExtra(SettingActivity.EXTRA_NAME, Server::class.simpleName))
            .setup().get().also { SignIn.idle() }
        server.findViewById<EditText>(R.id.current_server).setText("https://fleet.example")
        server.findViewById<View>(R.id.save_server_address).performClick()
        SignIn.idle()
        val dialog = server.supportFragmentManager.findFragmentByTag("dialog_save_address_server")!!
        dialog.requireView().findViewById<View>(R.id.button_dialog_save_address_server_ok).performClick()
        SignIn.idle()

        assertEquals("https://fleet.example", UserModel().url.toString())
        val restart = shadowOf(server).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, restart.component!!.className)
        assertEquals("logOut", restart.getStringExtra("key"))
        assertTrue(StartApp.follow(StartApp.start(restart), 10) { it is LoginActivity } is LoginActivity)
    }
}
