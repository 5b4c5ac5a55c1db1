/*
 * Contract to start a session on a route with given credentials and to stop it. Stop declares
 * InvalidStateException, so Java callers must handle it.
 */
package beltenix.omnicomm.system.service.session

import beltenix.omnicomm.system.exception.InvalidStateException
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.session.credentials.Credentials

interface SessionService {

    fun Start(route: Route, credentials: Credentials)

    @Throws(InvalidStateException::class)
    fun Stop()
}
