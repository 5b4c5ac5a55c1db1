package beltenix.omnicomm.system

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.charge.MapChargeFragment
import beltenix.omnicomm.fragment.fuel.FuelReports
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.testing.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp

/**
 * Push messages from the app's start: FbMessagingService (on the Firebase messaging stand-in, which
 * hands a started intent's extras over as the message) posts the notification, and tapping it
 * opens ReportActivity with the "push" extra, which opens that notification of the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PushFromStartTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Delivers a push titled [title] with [data]; returns the intent that its posted notification opens. */
    private fun push(title: String, vararg data: Pair<String, String>): Intent {
        val intent = Intent(app, FbMessagingService::class.java).putExtra("gcm.notification.title", title)
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        Robolectric.buildService(FbMessagingService::class.java, intent).create().startCommand(0, 1)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .last { it.extras.getString(Notification.EXTRA_TITLE) == title }
        assertEquals(app.getString(R.string.firebase_messages_channel_id), posted.channelId)
        return shadowOf(posted.contentIntent).savedIntent
    }

    private fun openedMap(intent: Intent): MapChargeFragment {
        val shown = StartApp.start(intent)
        FuelReports.idle(shown, 20) { SignIn.find(shown, MapChargeFragment::class.java)?.param?.coordinate != null }
        return SignIn.find(shown, MapChargeFragment::class.java)!!
    }

    @Test
    fun aTappedPushOpensItsNotificationOnTheMapAndReadsIt() {
        FuelReports.reportScreen(app)
        // a message without notification_id opens the report screen as it is
        val plain = push("News")
        assertFalse(plain.hasExtra("push"))
        val shown = StartApp.start(plain)
        FuelReports.idle(shown, 3)
        assertNull(SignIn.find(shown, ReportFragment::class.java))

        val intent = push("Refuelling", "notification_id" to "9001")
        assertEquals(ReportActivity::class.java.name, intent.component!!.className)
        assertEquals("9001", intent.getStringExtra("push"))
        val notification = openedMap(intent).param.notification!!
        assertEquals(9001L, notification.notificationID)
        assertEquals(true, notification.readStatus)
        // the truck at 09:30 on its route
        assertEquals(55.83, notification.marker!!.coordinate.latitude.toDouble(), 0.0001)
    }

    @Test
    fun twoPushesArrivingTogetherAreBothShown() {
        push("Refuelling", "notification_id" to "9001")
        push("Speeding", "notification_id" to "9003")
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("Refuelling", "Speeding"), shown.map { it.extras.getString(Notification.EXTRA_TITLE) }.sorted())
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun onATabletThePushOpensTheNotificationsTabWithItsNotificationChosen() {
        FuelReports.reportScreen(app)
        val map = openedMap(push("Speeding", "notification_id" to "9003"))
        // Bus 101 at 14:00 on its route
        assertEquals(55.76, map.param.coordinate!!.latitude.toDouble(), 0.0001)
        assertEquals(37.68, map.param.coordinate!!.longitude.toDouble(), 0.0001)
    }
}
