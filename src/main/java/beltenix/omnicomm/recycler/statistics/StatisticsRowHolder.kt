/*
 * Binds a statistics item by passing it to the row's StatisticsRowView.
 */
package beltenix.omnicomm.recycler.statistics

import android.view.View
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.report.statistics.StatisticsRow
import beltenix.omnicomm.view.statistics.StatisticsRowView

class StatisticsRowHolder(view: View): BaseHolder<StatisticsRow, StatisticsRowItem>(view) {

    /**
     * The cast throws ClassCastException at construction when the inflated layout root is not a
     * StatisticsRowView.
     */
    private var statisticsRowView = view as StatisticsRowView

    override fun bind(item: StatisticsRowItem) {
        statisticsRowView.update(item)
    }
}
