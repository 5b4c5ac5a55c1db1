/*
 * A layout whose background image cross-fades between the two layers of its TransitionDrawable
 * when startTransition is called.
 */
package beltenix.omnicomm.view

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import ru.cydelio.omnicomm.R

class StartupView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun startTransition(millis: Int) {
        findViewById<ImageView>(R.id.startup_background).run {
            // The startup_background image must hold a TransitionDrawable, or this cast throws.
            val transitionDrawable = drawable as TransitionDrawable
            transitionDrawable.isCrossFadeEnabled = true
            transitionDrawable.startTransition(millis)
        }
    }

}
