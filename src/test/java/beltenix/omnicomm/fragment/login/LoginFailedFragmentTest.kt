package beltenix.omnicomm.fragment.login

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.support.Support
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class LoginFailedFragmentTest {

    /** The app's process ends with each test. */
    @After
    fun processEnds() {
        LoginActivity.isLoginError = false
    }

    private fun failedLogin(): LoginActivity {
        TrackingServer.start()
        val form = StartApp.loginForm(RuntimeEnvironment.getApplication()) as LoginActivity
        StartApp.typeAndPress(form, "https://tracking.test", "operator", "wrong")
        // both answers in: SOAP signIn refused, REST auth/login 401 (which sets isLoginError)
        StartApp.follow(form, 10) { form.findViewById<View>(R.id.retry_button) != null && LoginActivity.isLoginError }
        assertTrue(form.supportFragmentManager.findFragmentById(R.id.container) is LoginFailedFragment)
        return form
    }

    @Test
    fun retryLogsOutAndShowsTheFormAgain() {
        val failed = failedLogin()
        failed.findViewById<View>(R.id.retry_button).performClick()
        val shown = StartApp.follow(failed, 10) { it !== failed && it.findViewById<View>(R.id.submit_button) != null }
        assertTrue(failed.isFinishing)
        assertTrue(shown is LoginActivity)
        assertFalse(LoginActivity.isLoginError)
    }

    @Test
    fun callDialsSupportWhenTheDeviceHasADialer() {
        val dialer = ComponentName("org.example.dialer", "org.example.dialer.Dial")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(dialer)
            addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("tel")
            })
        }
        val failed = failedLogin()
        assertTrue(failed.findViewById<View>(R.id.call_button).isShown)
        failed.findViewById<View>(R.id.call_button).performClick()
        val dial = shadowOf(failed).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + failed.getString(R.string.phone_support), dial.data.toString())
    }

    @Test
    fun withoutADialerTheCallButtonIsHidden() {
        assertFalse(failedLogin().findViewById<View>(R.id.call_button).isShown)
    }

    @Test
    fun theEmailTextOpensSupport() {
        val failed = failedLogin()
        failed.findViewById<View>(R.id.email_text).performClick()
        val shown = StartApp.follow(failed, 5) { it is Support }
        assertTrue(shown.javaClass.name, shown is Support)
        assertTrue(shown.intent.getBooleanExtra("fromError", false))
    }
}
