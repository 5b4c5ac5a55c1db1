/*
 * Adapts Animation.AnimationListener to three constructor lambdas, each defaulting to a no-op.
 * Subclasses pass only the callbacks they need, and the final overrides make these lambdas the
 * only way to change behaviour.
 */
package beltenix.omnicomm.fragment.map.open

import android.view.animation.Animation

open class OpenStreetAnimationListener(
        private val onAnimationStart: (animation: Animation?) -> Unit = {},
        private val onAnimationEnd: (animation: Animation?) -> Unit = {},
        private val onAnimationRepeat: (animation: Animation?) -> Unit = {}
) : Animation.AnimationListener {

    final override fun onAnimationStart(animation: Animation?) = onAnimationStart.invoke(animation)

    final override fun onAnimationEnd(animation: Animation?) = onAnimationEnd.invoke(animation)

    final override fun onAnimationRepeat(animation: Animation?) = onAnimationRepeat.invoke(animation)
}
