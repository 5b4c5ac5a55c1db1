/*
 * Wraps a password string; toString yields the raw text that sign-in sends to the service.
 */
package beltenix.omnicomm.system.service.session.credentials.password

import beltenix.omnicomm.system.exception.FormatInvalidException

data class Password @Throws(FormatInvalidException::class) constructor(
    private val value: String
) {

    override fun toString(): String = value

}
