package beltenix.omnicomm.data.network

import beltenix.omnicomm.system.application.OmnicommApplication
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

@RunWith(RobolectricTestRunner::class)
class RestAuthenticatorTest {

    @Test
    fun a401GetsFreshTokensByRefreshElseByLoginWithTheSavedCredentials() {
        TrackingServer.start()
        StartApp.logIn(RuntimeEnvironment.getApplication(), "operator", "operator123")
        val preferences = OmnicommApplication.appComponent.provideLocalRepository()
        val authenticator = RestAuthenticator(preferences)
        val refused = Response.Builder()
            .request(Request.Builder().url("https://tracking.test/auth/me").build())
            .protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").build()
        val login = preferences.loadToken()!!

        // the refresh token is good: auth/refresh
        val retry = authenticator.authenticate(null, refused)!!
        val refreshed = preferences.loadToken()!!
        assertNotEquals(login.jwtToken, refreshed.jwtToken)
        assertEquals("JWT ${refreshed.jwtToken}", retry.header("Authorization"))

        // a refresh token already used is refused: auth/login with the saved login and password
        preferences.saveToken(login)
        val again = authenticator.authenticate(null, refused)!!
        assertEquals("JWT ${preferences.loadToken()!!.jwtToken}", again.header("Authorization"))
        assertNotEquals(login.jwtToken, preferences.loadToken()!!.jwtToken)

        // neither works: the 401 goes back to the caller
        preferences.saveToken(login)
        preferences.savePassword("wrong")
        assertNull(authenticator.authenticate(null, refused))
    }
}
