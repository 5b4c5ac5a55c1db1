package beltenix.omnicomm.activity.menu

import android.widget.TextView
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.system.model.UserModel
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
}
