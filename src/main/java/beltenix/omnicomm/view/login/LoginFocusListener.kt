/*
 * One listener is shared by several fields: the keyboard stays open while any watched view has
 * focus and closes once none does, whichever field fired.
 */
package beltenix.omnicomm.view.login

import android.view.View

import beltenix.omnicomm.activity.keyboard.KeyboardWrapper

/**
 * listener for closing or opening keyboard.
 */
class LoginFocusListener(private val views: Collection<View>) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, state: Boolean) {
        if(views.any { it.isFocused }) {
            KeyboardWrapper.openKeyboard(view)
        }
        else {
            KeyboardWrapper.closeKeyboard(view)
        }
    }
}
