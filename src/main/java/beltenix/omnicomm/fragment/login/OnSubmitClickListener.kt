/*
 * Builds credentials from what the user typed into the login and password fields. It supplies them
 * to the shared login click listener, and reports format errors to the exception handler instead
 * of letting them propagate.
 */
package beltenix.omnicomm.fragment.login

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import beltenix.omnicomm.system.exception.FormatInvalidException
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.service.session.credentials.login.Login
import beltenix.omnicomm.system.service.session.credentials.password.Password
import ru.cydelio.omnicomm.R

class OnSubmitClickListener(
    private val view: View,
    onCredentials: (Credentials) -> Unit,
    private val exceptionHandler: ExceptionHandler
) : LoginClickListener(view, onCredentials, exceptionHandler) {
    override fun getCredentials(context: Context): Credentials? {
        var credentials: Credentials? = null

        try {
            // Constructing Login or Password may throw FormatInvalidException. When it does, the
            // assignment never happens and credentials stays null.
            credentials = Credentials(
                Login("${view.findViewById<AppCompatEditText>(R.id.login_edit).text}"),
                Password("${view.findViewById<AppCompatEditText>(R.id.password_edit).text}")
            )
        } catch (exception: FormatInvalidException) {
            // The error goes to the handler and is not rethrown, so the method returns null to the
            // base listener instead of credentials.
            exceptionHandler.handle(exception)
        }

        return credentials
    }
}
