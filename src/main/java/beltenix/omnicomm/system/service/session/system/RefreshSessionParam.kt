/*
 * Inputs for a session refresh: the route and credentials used to request the session, and the
 * callback that receives the new session.
 */
package beltenix.omnicomm.system.service.session.system

import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.session.Session
import beltenix.omnicomm.system.service.session.credentials.Credentials

data class RefreshSessionParam(
    val route: Route,
    val credentials: Credentials,
    val callback: (session: Session) -> Unit
)
