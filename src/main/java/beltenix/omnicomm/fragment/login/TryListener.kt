/*
 * Supplies fixed demo credentials from string resources to the shared login click listener. This
 * lets a user try the app without typing anything into the form.
 */
package beltenix.omnicomm.fragment.login

import android.content.Context
import android.view.View
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.service.session.credentials.login.Login
import beltenix.omnicomm.system.service.session.credentials.password.Password
import ru.cydelio.omnicomm.R

class TryListener(
    view: View,
    onCredentials: (Credentials) -> Unit,
    exceptionHandler: ExceptionHandler
) : LoginClickListener(view, onCredentials, exceptionHandler) {
    /**
     * Both values are read through the given context on each call, not from the form view. The
     * declared return type is non-null because no validation error is caught here.
     */
    override fun getCredentials(context: Context): Credentials {
        return Credentials(
            Login(context.resources.getString(R.string.demo_login)),
            Password(context.resources.getString(R.string.demo_password))
        )
    }
}
