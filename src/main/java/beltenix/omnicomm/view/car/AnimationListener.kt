/*
 * Click handler that animates the clicked view using the constructor's update listeners; a null
 * view throws.
 */
package beltenix.omnicomm.view.car

import android.animation.ValueAnimator
import android.view.View
import beltenix.omnicomm.view.animation.animateWith

class AnimationListener(private vararg val animators: ValueAnimator.AnimatorUpdateListener) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        v!!.animateWith(animators.toList())
    }
}
