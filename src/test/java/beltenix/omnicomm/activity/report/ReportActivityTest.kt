package beltenix.omnicomm.activity.report

import android.content.Intent
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.system.model.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {

    @Test
    fun theLogOutKeyEndsTheSessionAndOpensLogin() {
        TrackingServer.start()
        val app = RuntimeEnvironment.getApplication()
        StartApp.logIn(app, "operator", "operator123")
        val signOuts = TrackingServer.getSignOutCount()

        // as DialogSaveAddressServer restarts the report after a new server address
        val report = StartApp.start(Intent(app, ReportActivity::class.java).putExtra("key", "logOut"))
        val shown = StartApp.follow(report, 10) { it is LoginActivity }

        assertTrue(shown.javaClass.name, shown is LoginActivity)
        assertEquals(signOuts + 1, TrackingServer.getSignOutCount())
        assertFalse(UserModel().isSaved())
    }
}
