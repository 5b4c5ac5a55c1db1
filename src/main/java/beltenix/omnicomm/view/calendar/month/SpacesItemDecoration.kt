package beltenix.omnicomm.view.calendar.month

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every item the same spacing, in pixels, on each side: left, top, right, bottom of spaces.
 */
class SpacesItemDecoration(private val spaces: Rect) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spaces)
    }
}
