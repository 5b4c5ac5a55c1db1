/*
 * Turns a route broadcast into a callback call. Extras keyed by the simple names Route and
 * Exception become a Route and an Exception, and each is null when its key is absent.
 */
package beltenix.omnicomm.system.service.route.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import beltenix.omnicomm.system.service.route.Route

class RouteBroadcastReceiver : BroadcastReceiver() {

    /**
     * Must be assigned before the first broadcast arrives, because reading an unset lateinit
     * throws.
     */
    lateinit var callback: (response: Route?, exception: Exception?) -> Unit

    override fun onReceive(context: Context?, intent: Intent?) {

        // Intents without extras never reach the callback.
        intent?.extras?.run {
            val response = if (containsKey(Route::class.simpleName)) {
                Route(getString(Route::class.simpleName) ?: "")
            } else {
                null
            }

            val exception = if (containsKey(Exception::class.simpleName)) {
                Exception(getString(Exception::class.simpleName))
            } else {
                null
            }

            callback(response, exception)
        }
    }
}
