/*
 * Image view that, once create is called, switches a supplied view between VISIBLE and GONE on
 * each click. Destroy removes the click listener again.
 */
package beltenix.omnicomm.view.car

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class FilterHideView(context: Context, attrs: AttributeSet?): AppCompatImageView(context, attrs) {

    fun create(getViewToHide: () -> View?) {
        setOnClickListener {
            // The target is fetched anew on every click, so the supplier may return a different
            // view each time.
            var viewToHide = getViewToHide()
            viewToHide?.visibility = viewToHide!!.getOppositeVisibility()
        }
    }

    fun destroy() {
        setOnClickListener(null)
    }

    /**
     * INVISIBLE and any other state are returned unchanged, so such a view is never toggled.
     */
    private fun View.getOppositeVisibility(): Int {
        return when(visibility) {
            View.VISIBLE -> View.GONE
            View.GONE -> View.VISIBLE
            else -> visibility
        }
    }
}
