/*
 * Decides on each layout pass whether the soft keyboard is open and keeps the answer in shared
 * static state.
 */
package beltenix.omnicomm.activity.keyboard

import android.view.View
import android.view.ViewTreeObserver

class KeyboardGlobalLayoutListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    companion object {

        private const val GAP = 0.1
        private var STATE = false

        fun isOpened(): Boolean = STATE
    }

    override fun onGlobalLayout() {
        val screenHeight = view.rootView.height
        val heightDiff = screenHeight - view.height
        // Root 2000, view 1700: a gap of 300 exceeds 200, so open.
        STATE = heightDiff > GAP * screenHeight
    }
}
