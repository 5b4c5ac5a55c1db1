package beltenix.omnicomm.activity.startup

import beltenix.omnicomm.activity.help.HelpActivity
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.model.UserModel
import java.util.Calendar
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
        assertTrue(StartApp.logIn(app, "operator", "operator123") is HelpActivity)
        val preferences = OmnicommApplication.appComponent.provideLocalRepository()
        val tokens = preferences.loadToken()!!
        preferences.savePermission(emptyList())

        val shown = StartApp.follow(StartApp.launch(app), 10) {
            it is ReportActivity && preferences.loadToken()!!.jwtToken != tokens.jwtToken
        }
        assertTrue(shown.javaClass.name, shown is ReportActivity)
        // the start refreshed the tokens (AuthRefreshUseCase) and saved the allowed reports again
        assertNotEquals(tokens.refreshToken, preferences.loadToken()!!.refreshToken)
        assertTrue(preferences.getPermission().isNotEmpty())
    }

    @Test
    fun withAnExpiredSavedSessionTheStartSignsInAgainAndOpensTheReport() {
        TrackingServer.start()
        val app = RuntimeEnvironment.getApplication()
        // the session ends within the app's 30 s margin: saved, but no longer active
        TrackingServer.setSessionLifetimeSeconds(20)
        try {
            assertTrue(StartApp.logIn(app, "operator", "operator123") is HelpActivity)
        } finally {
            TrackingServer.setSessionLifetimeSeconds(3600)
        }
        val expired = UserModel().session!!
        assertFalse(expired.isActive(Calendar.getInstance()))

        val shown = StartApp.follow(StartApp.launch(app), 10) { it is ReportActivity }
        assertTrue(shown.javaClass.name, shown is ReportActivity)
        val restored = UserModel().session!!
        assertTrue(restored.isActive(Calendar.getInstance()))
        assertNotEquals(expired.sessionId.toString(), restored.sessionId.toString())
    }
}
