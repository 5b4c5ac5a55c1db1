package beltenix.omnicomm.activity.startup

import beltenix.omnicomm.activity.help.HelpActivity
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.report.ReportActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {

    @Test
    fun withNobodyLoggedInTheStartupScreenLeadsToLogin() {
        TrackingServer.start()
        val first = StartApp.launch(RuntimeEnvironment.getApplication())
        assertTrue(first is StartupActivity)
        assertTrue(first.findViewById<android.view.View>(R.id.startup).isShown)
        val shown = StartApp.follow(first, 10) { it is LoginActivity }
        assertTrue(shown is LoginActivity)
    }

    @Test
    fun withAValidSavedSessionTheStartOpensTheReport() {
        TrackingServer.start()
        val app = RuntimeEnvironment.getApplication()
        val form = StartApp.loginForm(app)
        StartApp.typeAndPress(form, "https://tracking.test", "operator", "operator123")
        assertTrue(StartApp.follow(form, 15) { it is HelpActivity } is HelpActivity)

        val shown = StartApp.follow(StartApp.launch(app), 10) { it is ReportActivity }
        assertTrue(shown.javaClass.name, shown is ReportActivity)
    }
}
