/*
 * Implements RouteService by starting RouteIntentService with the login. The route is not returned
 * here but arrives later as a broadcast matching the companion's filter.
 */
package beltenix.omnicomm.system.service.route.service

import android.content.Context

import beltenix.omnicomm.system.service.route.RouteService
import beltenix.omnicomm.system.service.session.credentials.login.Login

class RouteServiceBridge(private val context: Context) : RouteService {

    override fun getRoute(login: Login) {
        context.startService(
            RouteIntentService.getIntent(context, login)
        )
    }
}
