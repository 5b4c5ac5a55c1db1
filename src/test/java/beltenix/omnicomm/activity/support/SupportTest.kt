package beltenix.omnicomm.activity.support

import android.view.View
import android.widget.EditText
import android.widget.TextView
import beltenix.omnicomm.testing.SignIn
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.R
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class SupportTest {

    /** From the report screen's drawer menu: Support. */
    private fun openSupport(): Support {
        val report = SignIn.reportActivity()
        report.findViewById<NavigationView>(R.id.menu).menu.performIdentifierAction(R.id.menu_support, 0)
        SignIn.idle(1)
        val intent = shadowOf(report).nextStartedActivity
        assertEquals(Support::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(Support::class.java, intent).setup().get()
    }

    @Test
    fun aMessageIsPostedToTheServerAndTheOutcomeShown() {
        val support = openSupport()
        val before = TrackingServer.getSupportMessages().size
        val shown = send(support, "The fuel chart is empty")

        val sent = TrackingServer.getSupportMessages()
        assertEquals(before + 1, sent.size)
        assertEquals("The fuel chart is empty", sent.last().get("message").asString)
        assertEquals("operator", sent.last().get("login").asString)
        assertEquals("driver@fleet.example", sent.last().get("send").asString)
        assertEquals(support.getString(R.string.send_ok), shown)
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        val support = openSupport()
        val before = TrackingServer.getSupportMessages().size
        support.findViewById<EditText>(R.id.email).setText("driver@fleet.example")
        support.findViewById<View>(R.id.send_message).performClick()
        SignIn.idle(2)
        assertEquals(before, TrackingServer.getSupportMessages().size)
        assertEquals(support.getString(R.string.message_is_empty),
            support.findViewById<TextInputLayout>(R.id.wr_mes).error.toString())
    }

    companion object {
        /** Types an address and [message] on the Support screen, sends it and returns the outcome shown. */
        fun send(support: Support, message: String): String {
            support.findViewById<EditText>(R.id.email).setText("driver@fleet.example")
            support.findViewById<EditText>(R.id.message_trouble).setText(message)
            support.findViewById<View>(R.id.send_message).performClick()
            SignIn.idle(4)
            val dialog = support.supportFragmentManager.findFragmentByTag("dialog_feedback")!!
            return dialog.requireView().findViewById<TextView>(R.id.feedback_text).text.toString()
        }
    }
}
