/*
 * Keeps the submit button enabled only while both the login and password fields contain at least
 * one character, re-checking after every text change.
 */
package beltenix.omnicomm.fragment.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import ru.cydelio.omnicomm.R

class LoginFormTextWatcher(private val view: View) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The changed text in s is ignored and both fields are re-read from the root view, so the
        // same watcher works on either field. For example, typing a login while the password is
        // empty leaves the button disabled.
        view.findViewById<AppCompatButton>(R.id.submit_button).isEnabled =
            view.findViewById<AppCompatEditText>(R.id.login_edit).text!!.isNotEmpty()
                    && view.findViewById<AppCompatEditText>(R.id.password_edit).text!!.isNotEmpty()
    }
}
