/*
 * Writes a statistics row's name and value into its two text views.
 */
package beltenix.omnicomm.view.statistics

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import ru.cydelio.omnicomm.R

class StatisticsRowView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs) {

    /**
     * Looks up both views by id on every call, so the layout must contain R.id.name and
     * R.id.value.
     */
    fun update(item: StatisticsRowItem) {
        with(item.item) {
            findViewById<AppCompatTextView>(R.id.name).text = name
            findViewById<AppCompatTextView>(R.id.value).text = value
        }
    }
}
