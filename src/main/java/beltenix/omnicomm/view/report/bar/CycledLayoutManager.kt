/*
 * Lays out every adapter item side by side in one horizontal strip that wraps around, so scrolling
 * never reaches an end. Item 0 is measured once during the auto-measure pass, and its width and
 * height are then used as the size of every item. Each scroll moves all children, and fillData
 * then jumps any child that has left the strip to the other end. After that it detaches the
 * children and reattaches them by adapter position, laying out only the positions that lack a
 * view. scrollOffset tracks the total scroll, taken modulo maxOffset.
 */
package beltenix.omnicomm.view.report.bar

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class CycledLayoutManager : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /**
     * Scroll distance kept within 0..maxOffset; it is reapplied after a data change so the strip
     * stays where it was.
     */
    private var scrollOffset: Int = 0
    /**
     * Length of one full cycle, item width times item count, set only while measuring.
     */
    private var maxOffset: Int = 0

    private var holderWidth: Int = 0
    private var holderHeight: Int = 0

    /**
     * Maps adapter position to the attached child during a fill. Whatever is left after refilling
     * belongs to positions that no longer exist and is recycled.
     */
    private val viewCache = SparseArray<View>()

    /**
     * Set when a layout pass finds children already present, so the next fillData shifts the fresh
     * children by scrollOffset.
     */
    private var dataSetChanged: Boolean = false

    override fun canScrollHorizontally(): Boolean = true

    override fun canScrollVertically(): Boolean = false

    init {
        // Auto-measure makes RecyclerView run onLayoutChildren during its measure pass with
        // state.isMeasuring true, which is where item 0 is sized.
        isAutoMeasureEnabled = true
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // No pre-layout pass is done, so item change animations get no predicted positions.
        if (state.isPreLayout) {
            return
        }
        // Without items there is no item 0 to size the strip by.
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        // Item 0's size stands for every item. Example: 5 items
        // 120px wide give maxOffset 600.
        if (state.isMeasuring) {
            val view = recycler.getViewForPosition(0)
            measureChildWithMargins(view, 0, 0)
            holderWidth = getDecoratedMeasuredWidth(view)
            holderHeight = getDecoratedMeasuredHeight(view)
            maxOffset = holderWidth * itemCount
        }
        if (childCount != 0) {
            dataSetChanged = true
        }
        // Every child goes to scrap, so fillData starts from zero children and lays out item 0 at
        // left 0.
        detachAndScrapAttachedViews(recycler)
        fillData(recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State?): Int {
        // Example: maxOffset 600, scrollOffset 580, dx 50 gives 630, which wraps to 30.
        scrollOffset += dx
        // Wrap the offset back into the range [0, maxOffset]
        while (scrollOffset < 0) scrollOffset += maxOffset
        while (scrollOffset > maxOffset) scrollOffset -= maxOffset
        scrollOffset -= dx
        if (dx != 0) {
            scrollOffset += dx
        }
        // All requested distance is applied and returned as consumed, so a fling never stops at an
        // edge.
        offsetChildrenHorizontal(-dx)
        fillData(recycler, state)
        return dx
    }

    private fun fillData(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        if (childCount == 0) {
            val view = bindChild(0, recycler)
            layoutDecorated(view, 0, getDecoratedTop(view), holderWidth, holderHeight)
        }
        viewCache.clear()
        if (dataSetChanged) {
            offsetChildrenHorizontal(-scrollOffset)
            dataSetChanged = false
            // With dx 0 this re-enters fillData only to normalise the offset; the flag is already
            // cleared, so the nesting is one level deep.
            scrollHorizontallyBy(0, recycler, state)
        }
        // Each child is first wrapped by fixOffsetAfterScroll and then cached under its adapter
        // position, so each position keeps a single view.
        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            val pos = getPosition(child)
            fixOffsetAfterScroll(child)
            viewCache.put(pos, child)
        }
        for (i in 0 until viewCache.size()) {
            detachView(viewCache.valueAt(i))
        }
        // Cached views are reattached where they already sit, so scrolled positions survive the
        // fill.
        fillDataHorizontal(recycler)
        for (i in 0 until viewCache.size()) {
            val removingView = viewCache.valueAt(i)
            recycler.recycleView(removingView)
        }
    }

    private fun fillDataHorizontal(recycler: RecyclerView.Recycler) {
        // Each new view starts at the right edge of the previous position. Example: holderWidth
        // 120 puts item 1 at 120 when item 0 was created at 0.
        var offsetX = 0
        for (i in 0 until itemCount) {
            var view: View? = viewCache.get(i)
            if (view == null) {
                view = bindChild(i, recycler)
                // The view is placed at offsetX with holderWidth and holderHeight, not at its own
                // measured size.
                layoutDecorated(view, offsetX, getDecoratedTop(view), holderWidth + offsetX, holderHeight)
            } else {
                attachView(view)
                viewCache.remove(i)
            }
            offsetX = getDecoratedRight(view)
        }
    }

    /**
     * Past the threshold of minus half of holderWidth, a child jumps by maxOffset to the other
     * end. Example: holderWidth 40, maxOffset 600, left -30 moves to 570.
     */
    private fun fixOffsetAfterScroll(view: View) {
        val left = getDecoratedLeft(view)
        if (left < -holderWidth / 2) {
            view.offsetLeftAndRight(maxOffset)
        } else if (left > (-holderWidth / 2 + maxOffset)) {
            view.offsetLeftAndRight(-maxOffset)
        }
    }

    /**
     * The view is added and measured but not laid out; callers must place it with layoutDecorated.
     */
    private fun bindChild(pos: Int, recycler: RecyclerView.Recycler): View {
        val view = recycler.getViewForPosition(pos)
        addView(view)
        measureChildWithMargins(view, 0, 0)
        return view
    }
}
