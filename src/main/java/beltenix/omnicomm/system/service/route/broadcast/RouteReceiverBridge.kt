/*
 * Adapts a RouteBroadcastReceiver to RouteReceiver. register binds it to the filter from
 * RouteIntentService, onRouteReceived sets its callback, and unregister detaches it from the same
 * context.
 */
package beltenix.omnicomm.system.service.route.broadcast

import android.content.Context
import android.os.Build

import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.service.RouteIntentService

class RouteReceiverBridge(private val receiver: RouteBroadcastReceiver) : RouteReceiver {

    /**
     * Only register sets this, so calling unregister before register throws.
     */
    private lateinit var context: Context

    override fun register(context: Context) {
        this.context = context
        // From Android 13 the receiver is registered as not exported, so only this app's
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, RouteIntentService.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, RouteIntentService.getIntentFilter())
        }
    }

    override fun onRouteReceived(callback: (response: Route?, exception: Exception?) -> Unit) {
        receiver.callback = callback
    }

    override fun unregister() {
        context.unregisterReceiver(receiver)
    }

}
