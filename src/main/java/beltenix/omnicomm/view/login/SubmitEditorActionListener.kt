/*
 * Lets the keyboard's Done action on a text field submit the form exactly as the submit button
 * would.
 */
package beltenix.omnicomm.view.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import beltenix.omnicomm.fragment.login.OnSubmitClickListener

class SubmitEditorActionListener(
        private val submitClickListener: OnSubmitClickListener
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true marks the Done action as handled; any other action returns false and gets
        // default handling.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitClickListener.onClick(view)
            return true
        } else {
            false
        }
    }
}
