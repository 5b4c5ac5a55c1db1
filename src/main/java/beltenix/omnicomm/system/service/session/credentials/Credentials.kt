/*
 * Pairs a login with a password so both travel together into session sign-in.
 */
package beltenix.omnicomm.system.service.session.credentials

import beltenix.omnicomm.system.service.session.credentials.login.Login
import beltenix.omnicomm.system.service.session.credentials.password.Password

data class Credentials(
    val login: Login,
    val password: Password
)
