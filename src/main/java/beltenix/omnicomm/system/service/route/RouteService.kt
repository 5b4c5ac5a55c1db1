package beltenix.omnicomm.system.service.route

import beltenix.omnicomm.system.service.session.credentials.login.Login

interface RouteService {
    /**
     * Returns Unit, unlike RouteDAO.getRoute, so no Route reaches the caller.
     */
    fun getRoute(
        login: Login
    )
}
