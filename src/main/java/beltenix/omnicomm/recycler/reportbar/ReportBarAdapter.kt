/*
 * Builds report-tab holders by wrapping a plain ReportBarHolder in selection, click and width
 * decorators, each wrapping the one before. All tabs share one radio selection mode. Each tab's
 * width is read through lambdas, so later changes to totalWidth or the item count take effect
 * without rebuilding holders.
 */
package beltenix.omnicomm.recycler.reportbar

import android.view.View
import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.recycler.decorator.SelectHolder
import beltenix.omnicomm.recycler.decorator.WidthHolder
import beltenix.omnicomm.recycler.decorator.selection.RadioSelectionMode
import beltenix.omnicomm.system.report.reportbar.ReportTab

class ReportBarAdapter(
    lambda: () -> Iterable<ReportBarItem>
): BaseAdapter<ReportTab, ReportBarItem>(lambda) {

    companion object {

        /**
         * Kept in the companion and shared by every adapter instance. Sharing works because
         * RadioSelectionMode keeps no state of its own.
         */
        private val selectionMode = RadioSelectionMode<ReportTab>()
    }

    var totalWidth = 0

    /**
     * Must be assigned before the first holder is created. Otherwise reading it in getHolder
     * throws UninitializedPropertyAccessException.
     */
    lateinit var onReportTabClickListener: (ReportTab) -> Unit

    override fun getHolder(view: View, type: Int): BaseHolder<ReportTab, ReportBarItem> {
        val reportBarHolder = ReportBarHolder(view)

        val selectHolder = SelectHolder(reportBarHolder)
        // The lambda reads iterable on each call, so selection sees the adapter's current items
        // rather than a snapshot.
        selectHolder.setItemCollection { this@ReportBarAdapter.iterable }
        selectHolder.setSelectionMode(ReportBarAdapter.selectionMode)

        val clickHolder = ClickHolder(selectHolder)
        // The list pairs the external tab listener with the selection holder's own valueClick, so
        // a click can both report the tab and update the radio selection.
        clickHolder.clickActions = arrayListOf(onReportTabClickListener, selectHolder.valueClick)
        clickHolder.setClickItem(com.tubb.smrv.R.id.content)

        // Every tab takes an equal share of the bar width
        val widthHolder = WidthHolder(clickHolder)
        // Integer division truncates. With totalWidth 1000 and 3 tabs, each tab gets 333 and 1
        // unit is left unused.
        widthHolder.getWidth = { this@ReportBarAdapter.totalWidth / this@ReportBarAdapter.itemCount }
        return widthHolder
    }
}
