/*
 * Shows the report tabs in a RecyclerView and tracks which tab is selected. create must run first:
 * it sets the callback and the tab list, and builds the adapter that all other methods use. A tab
 * click sets a global press flag and forwards the tab to the callback, and select does the same
 * selection work from code. scrollTo centres a tab, and clearSelection rebuilds the items so none
 * of the old selection state remains.
 */
package beltenix.omnicomm.view.report.bar

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.recycler.reportbar.ReportBarAdapter
import beltenix.omnicomm.recycler.reportbar.ReportBarItem
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.reportbar.ReportTab

import ru.cydelio.omnicomm.R

class ReportBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var adapter: ReportBarAdapter
    private lateinit var onReportTabChange: (ReportTab) -> Unit

    /**
     * lateinit fields: calling select, scrollTo or clearSelection before create throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var reports: Iterable<ReportTab>
    private lateinit var reportItems: Iterable<ReportBarItem>

    private val recycler: RecyclerView
        get() = findViewById(R.id.recycler)

    fun create(
            onReportTabChange: (ReportTab) -> Unit,
            reports: Iterable<ReportTab>,
            layoutManager: RecyclerView.LayoutManager
    ) {
        this.onReportTabChange = onReportTabChange
        this.reports = reports
        reportItems = getReportTabItems()
        // The adapter reads items through a lambda, so replacing reportItems in clearSelection
        // reaches it without a new adapter.
        adapter = ReportBarAdapter { reportItems }
        adapter.onReportTabClickListener = {
            Log.d("logAmplitude", "!!!!!! onReportTabClickListener")
            if (ApplicationActivity.isTablet(OmnicommApplication.applicationContext.resources)) {
                Log.d("logAmplitude", "!!!!!! ПЛАНШЕТ")
                // Global flag: set false on tablets and true on phones before the callback runs.
                OmnicommApplication.reportBarViewPressed = false
            } else {
                Log.d("logAmplitude", "!!!!!! ТЕЛЕФОН")
                OmnicommApplication.reportBarViewPressed = true
            }
            onReportTabChange(it)
            adapter.notifyDataSetChanged()
        }

        recycler.layoutManager = layoutManager
        recycler.setHasFixedSize(false)
        recycler.adapter = adapter
        // The recycler's measured width is known only after layout, so it is passed to the adapter
        // in a posted runnable.
        recycler.post {
            adapter.totalWidth = recycler.measuredWidth
            adapter.notifyDataSetChanged()
        }
    }

    private fun getReportTabItems(): List<ReportBarItem> = reports.map { ReportBarItem(it) }

    /**
     * position indexes reportItems; a value out of range makes elementAt throw. Only the chosen
     * item stays selected, and the callback receives its tab.
     */
    fun select(position: Int) {
        reportItems.forEach { it.selection.clear() }
        reportItems.elementAt(position).also {
            it.selection.select()
            adapter.notifyDataSetChanged()
            onReportTabChange(it.item)
        }
    }

    /**
     * Runs after the next layout. An unknown tab gives index -1 and a tab without a bound holder
     * gives null, and in both cases nothing scrolls.
     */
    fun scrollTo(reportTab: ReportTab) = post {
        val reportTabIndex = reports.indexOf(reportTab)
        val viewHolder = recycler.findViewHolderForAdapterPosition(reportTabIndex)
        viewHolder?.let {
            val decoratedLeft = recycler.layoutManager!!.getDecoratedLeft(it.itemView)
            val decoratedWidth = recycler.layoutManager!!.getDecoratedMeasuredWidth(it.itemView)
            val childCenterX = decoratedLeft + decoratedWidth / 2
            val parentCenterX = recycler.measuredWidthAndState / 2
            // Example: parent centre 500, child left 700 and width 200 give a centre of 800, so
            // the strip scrolls by 300 to centre that child.
            recycler.smoothScrollBy(-(parentCenterX - childCenterX), 0)
        }
    }

    fun clearSelection() {
        // Fresh wrappers replace the old items, so their selection objects are dropped along with
        // the old list.
        reportItems = getReportTabItems()
        adapter.refreshAndNotify()
    }
}
