/*
 * Creates statistics-row holders whose decoration depends on isTable. Table rows get grey and
 * white backgrounds and are wrapped for a fixed half width. Other rows get white-blue and white
 * backgrounds and no width wrapper. Colours are resolved once from the Context at construction.
 */
package beltenix.omnicomm.recycler.statistics

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.BackgroundHolder
import beltenix.omnicomm.recycler.decorator.WidthHolder
import beltenix.omnicomm.system.report.statistics.StatisticsRow
import ru.cydelio.omnicomm.R

class StatisticsRowAdapter(
    context: Context,
    private val isTable: Boolean,
    lambda: () -> Iterable<StatisticsRowItem>
): BaseAdapter<StatisticsRow, StatisticsRowItem>(lambda) {

    /**
     * Resolving the colours here avoids querying resources for each new holder.
     */
    private val colorGrey = ContextCompat.getColor(context, R.color.colorGrey)
    private val colorWhite = ContextCompat.getColor(context, R.color.colorWhite)
    private val colorWhiteBlue = ContextCompat.getColor(context, R.color.colorWhiteBlue)

    /**
     * Only table holders read this value, and their width lambda picks up its current value each
     * time it runs.
     */
    var totalWidth = 0

    override fun getHolder(view: View, type: Int): BaseHolder<StatisticsRow, StatisticsRowItem> {
        val holder = StatisticsRowHolder(view)
        return if (isTable) {
            // Table rows are split into two equal columns
            val widthHolder = WidthHolder(BackgroundHolder(holder, colorGrey, colorWhite, isTable))
            // For example, totalWidth 801 gives each column 400, dropping the odd unit.
            widthHolder.getWidth = { this@StatisticsRowAdapter.totalWidth / 2 }
            widthHolder
        } else {
            BackgroundHolder(holder, colorWhiteBlue, colorWhite, isTable)
        }
    }
}
