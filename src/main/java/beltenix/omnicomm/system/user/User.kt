/*
 * Holds a single Credentials value, which can be reassigned after construction.
 */
package beltenix.omnicomm.system.user

import beltenix.omnicomm.system.service.session.credentials.Credentials

data class User(
    var credentials: Credentials
)
