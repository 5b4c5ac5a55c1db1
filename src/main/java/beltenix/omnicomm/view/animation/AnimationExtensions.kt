/*
 * Runs a 300 ms animation of a fraction from 0 to 1 on a view and passes each frame to the given
 * update listeners.
 */
package beltenix.omnicomm.view.animation

import android.animation.ValueAnimator
import android.view.View

fun View.animateWith(listeners: Collection<ValueAnimator.AnimatorUpdateListener>) {
    ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 300
        setTarget(this@animateWith)
        listeners.forEach { animatorUpdateListener ->
            addUpdateListener(animatorUpdateListener)
        }
    }.start()
}
