package beltenix.omnicomm.system.service.route

import beltenix.omnicomm.activity.help.HelpActivity
import beltenix.omnicomm.system.model.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class RouteRestDAOTest {

    @Test
    fun aRouteWithoutVersionGetsV1() {
        TrackingServer.start()
        // the server routes this user to https://tracking.test/soap/
        assertTrue(StartApp.logIn(RuntimeEnvironment.getApplication(), "dispatcher", "dispatch123") is HelpActivity)
        assertEquals("https://tracking.test/soap/v1/", UserModel().session!!.route.toString())
    }

    @Test
    fun aVersionedRouteIsKept() {
        TrackingServer.start()
        assertTrue(StartApp.logIn(RuntimeEnvironment.getApplication(), "operator", "operator123") is HelpActivity)
        assertEquals("https://tracking.test/soap/v1/", UserModel().session!!.route.toString())
        assertEquals("/soap/v1/", RouteToBaseUrl.getHttpUrl(UserModel().session!!.route).encodedPath)
    }
}
