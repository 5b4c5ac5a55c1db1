package beltenix.omnicomm.activity.login

import android.app.Activity
import android.widget.EditText
import beltenix.omnicomm.activity.help.HelpActivity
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

    private fun loginScreen(): Activity {
        TrackingServer.start()
        return StartApp.follow(StartApp.launch(RuntimeEnvironment.getApplication()), 10) {
            it is LoginActivity && it.findViewById<EditText>(R.id.address_edit)?.text?.isNotEmpty() == true
        }
    }

    private fun submit(activity: Activity, address: String, login: String, password: String) {
        activity.findViewById<EditText>(R.id.address_edit).setText(address)
        activity.findViewById<EditText>(R.id.login_edit).setText(login)
        activity.findViewById<EditText>(R.id.password_edit).setText(password)
        activity.findViewById<android.view.View>(R.id.submit_button).performClick()
    }

    @Test
    fun firstLoginOpensHelp() {
        val form = loginScreen()
        submit(form, "https://tracking.test", "operator", "operator123")
        val shown = StartApp.follow(form, 15) { it is HelpActivity }
        assertTrue(shown.javaClass.name, shown is HelpActivity)
    }
}
