/*
 * Holds the credentials to log in with and the callback that receives the Boolean outcome.
 */
package beltenix.omnicomm.system.user.system

import beltenix.omnicomm.system.service.session.credentials.Credentials

data class LogInParam(val credentials: Credentials, val callback: (Boolean) -> Unit)
