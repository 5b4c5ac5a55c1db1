/*
 * Wraps a ReportTab as a selectable list item that uses the report-tab layout as its view type.
 */
package beltenix.omnicomm.recycler.reportbar

import beltenix.omnicomm.fragment.proxy.notification.list.Selection
import beltenix.omnicomm.recycler.SelectItem
import beltenix.omnicomm.system.report.reportbar.ReportTab
import ru.cydelio.omnicomm.R

class ReportBarItem(private val reportTab: ReportTab):
    SelectItem<ReportTab> {

    override val item: ReportTab
        get() = reportTab

    /**
     * Each item owns a fresh Selection, so selection modes change state per item and never share
     * it.
     */
    override val selection = Selection()
    override val viewType: Int
        get() = R.layout.holder_report
}
