package beltenix.omnicomm.activity.login

import android.content.Intent
import beltenix.omnicomm.activity.help.HelpActivity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.activity.support.Support
import beltenix.omnicomm.activity.support.SupportTest
import beltenix.omnicomm.fragment.login.LoginFailedFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.model.UserModel
import org.junit.After
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The app's process ends with each test. */
    @After
    fun processEnds() {
        LoginActivity.isLoginError = false
    }

    @Test
    fun firstLoginSavesSessionAndTokensThenOpensHelp() {
        TrackingServer.start()
        val form = StartApp.loginForm(app)
        StartApp.typeAndPress(form, "https://tracking.test", "operator", "operator123")
        val preferences = OmnicommApplication.appComponent.provideLocalRepository()
        val shown = StartApp.follow(form, 15) { it is HelpActivity && preferences.getPermission().isNotEmpty() }
        assertTrue(shown.javaClass.name, shown is HelpActivity)
        assertTrue(preferences.getPermission().isNotEmpty())
        assertEquals("tracking.test", preferences.getHttpHost())
        val user = UserModel()
        assertTrue(user.isSaved())
        assertEquals("https://tracking.test", user.url.toString())
    }

    @Test
    fun laterLoginsOpenTheReport() {
        TrackingServer.start()
        assertTrue(StartApp.logIn(app, "operator", "operator123") is HelpActivity)
        val form = StartApp.follow(StartApp.start(Intent(app, LoginActivity::class.java)), 5) {
            it.findViewById<EditText>(R.id.address_edit)?.text?.isNotEmpty() == true
        }
        StartApp.typeAndPress(form, "https://tracking.test", "operator", "operator123")
        val shown = StartApp.follow(form, 15) { it !is LoginActivity }
        assertTrue(shown.javaClass.name, shown is ReportActivity)
        assertTrue(form.isFinishing)
    }

    @Test
    fun wrongPasswordShowsLoginFailedWhereSupportTakesAMessage() {
        TrackingServer.start()
        val form = StartApp.loginForm(app) as LoginActivity
        StartApp.typeAndPress(form, "https://tracking.test", "operator", "wrong")
        StartApp.follow(form, 10) { form.findViewById<android.view.View>(R.id.retry_button) != null }
        assertTrue(form.supportFragmentManager.findFragmentById(R.id.container) is LoginFailedFragment)
        assertTrue(!UserModel().isSaved())

        form.findViewById<android.view.View>(R.id.email_text).performClick()
        val support = StartApp.follow(form, 2) { it is Support } as Support
        val shown = SupportTest.send(support, "I cannot log in")
        assertEquals("I cannot log in", TrackingServer.getSupportMessages().last().get("message").asString)
        assertEquals(support.getString(R.string.send_ok), shown)
    }

    @Test
    fun submitIsEnabledOnlyWithLoginAndPassword() {
        TrackingServer.start()
        val form = StartApp.loginForm(app)
        val submit = form.findViewById<android.view.View>(R.id.submit_button)
        form.findViewById<EditText>(R.id.login_edit).setText("")
        form.findViewById<EditText>(R.id.password_edit).setText("operator123")
        assertFalse(submit.isEnabled)
        form.findViewById<EditText>(R.id.login_edit).setText("operator")
        assertTrue(submit.isEnabled)
    }

    @Test
    fun demoTryLogsInAsTheDemoUser() {
        TrackingServer.start()
        val form = StartApp.loginForm(app)
        assertTrue(form.findViewById<android.view.View>(R.id.try_text).isShown)
        StartApp.typeAndPress(form, "https://tracking.test", "", "", R.id.try_text)
        val shown = StartApp.follow(form, 15) { it is HelpActivity }
        assertTrue(shown.javaClass.name, shown is HelpActivity)
        assertEquals("demo", UserModel().user?.credentials?.login.toString())
    }
}
