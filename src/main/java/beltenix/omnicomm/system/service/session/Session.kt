/*
 * Bundles a session's id, expiry and route; it is active while the calendar's time is before the
 * expiry cutoff.
 */
package beltenix.omnicomm.system.service.session

import java.util.Calendar

import beltenix.omnicomm.system.service.route.Route

data class Session(val sessionId: SessionId, val expires: Expires, val route: Route) {

    fun isActive(calendar: Calendar): Boolean =
        !expires.isExpired(calendar.timeInMillis)
}
