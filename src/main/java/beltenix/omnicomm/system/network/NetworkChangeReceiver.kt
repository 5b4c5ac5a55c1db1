/*
 * Reads the NetworkInfo extra from connectivity-change broadcasts and, when the network has just
 * dropped, sends an exception with a localized message to the injected handler. The last state
 * seen is kept in the companion, so every instance shares it.
 */
package beltenix.omnicomm.system.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.NetworkInfo.DetailedState
import android.os.Bundle

import beltenix.omnicomm.system.exception.handler.ExceptionHandler

import ru.cydelio.omnicomm.R

class NetworkChangeReceiver (private val exceptionHandler: ExceptionHandler) : BroadcastReceiver() {

    companion object {
        private const val BROADCAST_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
        private const val NETWORK_INFO = "networkInfo"

        /**
         * Shared across instances, so a disconnect is reported once until a different state is
         * received.
         */
        private var currentState = DetailedState.IDLE

        val intentFilter: IntentFilter get() = IntentFilter(BROADCAST_ACTION)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // True only when extras exist but lack the key; a null intent or null extras gets past
        // here and is stopped by the next line.
        if (isIntentInvalid(intent)) return

        val bundle = intent?.extras ?: return
        val networkInfo = getNetworkInfo(bundle)
        if (isDisconnected(networkInfo) && currentState != DetailedState.DISCONNECTED) {
            exceptionHandler.handle(Exception(context.getString(R.string.common_error_inet)))
        }
        // Updated after the check, so the comparison above sees the previous state.
        currentState = networkInfo.detailedState
    }

    private fun isIntentInvalid(intent: Intent?)
        = intent?.extras?.containsKey(NETWORK_INFO) == false

    private fun getNetworkInfo(bundle: Bundle)
        = bundle[NETWORK_INFO] as NetworkInfo

    private fun isDisconnected(networkInfo: NetworkInfo)
        = networkInfo.detailedState == DetailedState.DISCONNECTED

}
