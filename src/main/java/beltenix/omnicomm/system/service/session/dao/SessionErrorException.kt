/*
 * IOException subtype carrying a service-reported failure message, which may be null.
 */
package beltenix.omnicomm.system.service.session.dao

import java.io.IOException

class SessionErrorException(
    message: String?
) : IOException(
    message
)
