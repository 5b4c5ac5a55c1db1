package beltenix.omnicomm.system

import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.system.service.session.Session
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class AuthorizedSystemTest {

    @Test
    fun anExpiredSessionIsSignedInAgainBeforeTheCall() {
        TrackingServer.start()
        TrackingServer.setSessionLifetimeSeconds(20)
        try {
            StartApp.logIn(RuntimeEnvironment.getApplication(), "operator", "operator123")
        } finally {
            TrackingServer.setSessionLifetimeSeconds(3600)
        }
        val expired = UserModel().session!!
        assertFalse(expired.isActive(Calendar.getInstance()))

        var used: Session? = null
        object : AuthorizedSystem<Unit>(ExceptionHandlerFactory.ignoreHandler) {
            override fun call(param: Unit, session: Session) {
                used = session
            }
        }.call(Unit)

        assertTrue(used!!.isActive(Calendar.getInstance()))
        assertNotEquals(expired.sessionId.toString(), used!!.sessionId.toString())
        assertEquals(used!!.sessionId.toString(), UserModel().session!!.sessionId.toString())
    }
}
