/*
 * Binds a report-tab item by handing it to the row's ReportItemView.
 */
package beltenix.omnicomm.recycler.reportbar

import android.view.View
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.report.reportbar.ReportTab
import beltenix.omnicomm.view.report.bar.ReportItemView

class ReportBarHolder(
    view: View
): BaseHolder<ReportTab, ReportBarItem>(view) {

    /**
     * The cast throws ClassCastException at construction unless the inflated view is a
     * ReportItemView.
     */
    private var reportView = view as ReportItemView

    override fun bind(item: ReportBarItem) {
        reportView.update(item)
    }
}
