/*
 * Fetches a fresh session for a route and credentials, stores both in the user model, and then
 * hands the session to the callback. A failure at any step goes to the exception handler.
 */
package beltenix.omnicomm.system.service.session.system

import beltenix.omnicomm.system.ISystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.service.session.dao.SessionDAO

class RefreshSession(
    private val sessionDAO: SessionDAO,
    private val exceptionHandler: ExceptionHandler
) : ISystem<RefreshSessionParam> {

    override fun call(param: RefreshSessionParam) {
        try {
            val session = sessionDAO.getSession(param.route, param.credentials)
            SaveSession(exceptionHandler).call(session)
            SaveCredentials(exceptionHandler).call(param.credentials)
            // This is reached only if the fetch and both saves return without throwing.
            param.callback(session)
        } catch (e: Exception) {
            exceptionHandler.handle(e)
        }
    }
}
