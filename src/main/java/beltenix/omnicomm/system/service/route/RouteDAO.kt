package beltenix.omnicomm.system.service.route

import java.io.IOException

import beltenix.omnicomm.system.service.session.credentials.login.Login

interface RouteDAO {
    /**
     * Implementations report failure, whether network or server-reported, as IOException.
     */
    @Throws(IOException::class)
    fun getRoute(
        login: Login
    ): Route
}
