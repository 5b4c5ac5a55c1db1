/*
 * Wraps a login string; toString returns the raw value unchanged.
 */
package beltenix.omnicomm.system.service.session.credentials.login

data class Login(
    private val value: String
) {

    override fun toString(): String = value

}
