/*
 * Receiver contract whose callback gets a route, an error, or both, each possibly null.
 */
package beltenix.omnicomm.system.service.route.broadcast

import beltenix.omnicomm.system.service.Receiver
import beltenix.omnicomm.system.service.route.Route

interface RouteReceiver : Receiver {
    fun onRouteReceived(callback: (response: Route?, exception: Exception?) -> Unit)
}
