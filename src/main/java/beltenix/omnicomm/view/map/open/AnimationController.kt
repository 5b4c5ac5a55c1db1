/*
 * Extends the osmdroid map controller so that other code can follow the start and end of map
 * animations. Each callback runs after the base handling and reaches listeners in the order they
 * were added.
 */
package beltenix.omnicomm.view.map.open

import android.view.animation.Animation
import org.osmdroid.views.MapController
import org.osmdroid.views.MapView

class AnimationController(view: MapView) : MapController(view) {

    private val listeners = mutableListOf<Animation.AnimationListener>()

    fun addAnimationListener(listener: Animation.AnimationListener) {
        listeners.add(listener)
    }

    fun removeAnimationListener(listener: Animation.AnimationListener) {
        listeners.remove(listener)
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
        // No Animation object exists here, so listeners receive null and must not rely on the
        // argument.
        listeners.forEach { it.onAnimationStart(null) }
    }

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        listeners.forEach { it.onAnimationEnd(null) }
    }
}
