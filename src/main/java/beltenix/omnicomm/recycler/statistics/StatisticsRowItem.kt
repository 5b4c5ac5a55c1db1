/*
 * Wraps a StatisticsRow as a list item without selection state. Its view type is the
 * statistics-row layout resource id.
 */
package beltenix.omnicomm.recycler.statistics

import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.system.report.statistics.StatisticsRow
import ru.cydelio.omnicomm.R

class StatisticsRowItem(private val statisticsRow: StatisticsRow):
    BaseItem<StatisticsRow> {
    override val item: StatisticsRow
        get() = statisticsRow
    override val viewType: Int
        get() = R.layout.holder_statistics_row
}
