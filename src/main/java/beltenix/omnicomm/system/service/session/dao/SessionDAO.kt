/*
 * Contract for opening a session against a route with credentials and for closing it again;
 * implementations report service refusals as SessionErrorException.
 */
package beltenix.omnicomm.system.service.session.dao

import java.io.IOException

import beltenix.omnicomm.system.exception.FormatInvalidException
import beltenix.omnicomm.system.exception.InvalidStateException
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.session.Session
import beltenix.omnicomm.system.service.session.credentials.Credentials

interface SessionDAO {
    /**
     * Returns a session bound to the given route, or throws; it does not return null.
     */
    @Throws(SessionErrorException::class, FormatInvalidException::class, IOException::class)
    fun getSession(route: Route, credentials: Credentials): Session

    /**
     * Catch SessionErrorException before IOException, since it is a subclass of it.
     */
    @Throws(SessionErrorException::class, InvalidStateException::class, IOException::class)
    fun closeSession(session: Session)
}
