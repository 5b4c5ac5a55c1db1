/*
 * Turns horizontal flings into swipe callbacks: a fling faster than the threshold reports
 * FOCUS_RIGHT or FOCUS_LEFT to onSwipe, always with isSwiped true, while slower or vertical flings
 * report nothing.
 */
package beltenix.omnicomm.view.time.timebar

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class TimeBarGestureListener(
    private val onSwipe: (direction: Int, isSwiped: Boolean) -> Unit
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onFling(
        e1: MotionEvent, e2: MotionEvent,
        velocityX: Float, velocityY: Float
    ): Boolean {
        when {
            velocityX > SWIPE_TRESHOLD -> {
                onSwipe.invoke(View.FOCUS_RIGHT, true)
            }
            velocityX < -SWIPE_TRESHOLD -> {
                onSwipe.invoke(View.FOCUS_LEFT, true)
            }
        }
        return true
    }

    companion object {
        /**
         * Measured in pixels per second, so a velocityX of -1500 swipes left and 800 does nothing.
         */
        private const val SWIPE_TRESHOLD = 1000
    }
}
