/*
 * Tracks and drives the soft keyboard. A registered instance measures the visible window frame on
 * every layout, updating the shared isOpen flag and the single callback. The static calls use
 * InputMethodManager.
 */
package beltenix.omnicomm.activity.keyboard

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class KeyboardWrapper(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    companion object {

        /**
         * Only one callback is held; each setStateChange call replaces the previous one.
         */
        private var onStateChange: ((Boolean) -> Unit)? = null
        private var isOpen = false

        fun setStateChange(onStateChange: ((Boolean) -> Unit)?) {
            this.onStateChange = onStateChange
        }

        fun openKeyboard(view: View) {
            // Relies on isOpen, which only onGlobalLayout of a registered instance refreshes.
            if (!isOpen) {
                getInputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_FORCED)
            }
        }

        fun closeKeyboard(view: View) {
            getInputMethodManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
            onStateChange?.invoke(false)
        }

        fun getIsOpen(): Boolean = isOpen

        private fun getInputMethodManager(context: Context): InputMethodManager {
            return context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)

        val screenHeight = view.rootView.height
        val keypadHeight = screenHeight - rect.bottom

        // Root 2000, frame bottom 1500: a keypad height of 500 exceeds 300, so open.
        isOpen = keypadHeight > screenHeight * 0.15
        onStateChange?.invoke(isOpen)
    }
}
