/*
 * Turns a lambda that takes a fraction into an update listener for the platform ValueAnimator.
 */
package beltenix.omnicomm.view.animation

class ValueAnimator(private val callback: (fraction: Float) -> Unit) : android.animation.ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: android.animation.ValueAnimator) {
        callback(animation.animatedFraction)
    }
}
