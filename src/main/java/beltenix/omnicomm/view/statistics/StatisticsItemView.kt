/*
 * Shows statistics rows in a RecyclerView, either as a vertical list or, in table mode, as a
 * horizontal grid whose span count is the parent's height divided by one row's measured height.
 * create must run first: it finds the RecyclerView, installs an adapter over an empty list and
 * picks the layout manager. setData then replaces that adapter with one over the given items.
 */
package beltenix.omnicomm.view.statistics

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.getWidthPixels
import beltenix.omnicomm.recycler.statistics.StatisticsRowAdapter
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.view.calendar.month.SpacesItemDecoration
import ru.cydelio.omnicomm.R

class StatisticsItemView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Right inset, in pixels, passed to SpacesItemDecoration for each table item.
         */
        private const val ITEM_RIGHT_SPACE = 15
    }

    private var rowHeight: Int = 0
    private lateinit var adapter: StatisticsRowAdapter
    private lateinit var recyclerView: RecyclerView
    private var parentHeight: Int = 0

    fun create(isTable: Boolean) {
        parentHeight = getParentHeight()
        rowHeight = getRowHeight()
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.adapter = StatisticsRowAdapter(context, isTable) { emptyList() }
        if (isTable) {
            // Column count depends on measured sizes, so set the layout manager after layout
            post {
                // Read again here because the read in create can return 0 if the parent has not
                // yet been measured.
                parentHeight = getParentHeight()
                recyclerView.layoutManager = getLayoutManager()
            }
            recyclerView.addItemDecoration(SpacesItemDecoration(Rect(0, 0, ITEM_RIGHT_SPACE, 0)))
        } else {
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recyclerView.setHasFixedSize(true)
        }
    }

    fun destroy() {
    }

    private fun getLayoutManager(): GridLayoutManager =
        GridLayoutManager(context, getColumns(), RecyclerView.HORIZONTAL, false)

    /**
     * With a horizontal grid the span count is the number of rows, so a parent of 600 and rows of
     * 120 give 5. If either height is 0, the result is 1.
     */
    private fun getColumns(): Int =
        if (parentHeight != 0 && rowHeight != 0) parentHeight / rowHeight else 1

    private fun getParentHeight(): Int = (parent as? ViewGroup)?.measuredHeight ?: 0

    /**
     * measure(0, 0) uses unspecified specs, so the detached row reports its natural height.
     */
    private fun getRowHeight(): Int = View.inflate(context, R.layout.holder_statistics_row, null).apply {
        measure(0, 0)
    }.measuredHeight

    /**
     * Must follow create, because recyclerView is lateinit and throws until create sets it.
     */
    fun setData(items: List<StatisticsRowItem>, isTable: Boolean) {
        adapter = StatisticsRowAdapter(context, isTable) { items }
        if (isTable) adapter.totalWidth = context.getWidthPixels()
        recyclerView.adapter = adapter
    }
}
