/*
 * Draws one report tab as a horizontal layout. update copies the tab's upper-cased name and its
 * icon into the child views. It then tints both with the accent colour if the item's selection is
 * set, or with the primary colour if not. It also sets the view's selected state. The init block
 * picks one of two backgrounds depending on whether the device is a tablet.
 */
package beltenix.omnicomm.view.report.bar

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.recycler.reportbar.ReportBarItem

import ru.cydelio.omnicomm.R

open class ReportItemView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {

    /**
     * Both colours are resolved once when the view is constructed, not on each update.
     */
    private val colorNormal = ContextCompat.getColor(context, R.color.colorPrimary)
    private val colorSelected = ContextCompat.getColor(context, R.color.colorAccent)

    fun update(item: ReportBarItem) {
        val tab = item.item
        // toUpperCase() with no argument uses the default locale, so the result can differ between
        // device languages.
        findViewById<AppCompatTextView>(R.id.name).text = tab.name.toString().toUpperCase()
        findViewById<AppCompatImageView>(R.id.icon).setImageResource(tab.icon.resId)
        if (item.selection.isSelected) {
            select()
        } else {
            deselect()
        }
    }

    private fun select() {
        findViewById<AppCompatTextView>(R.id.name).setTextColor(colorSelected)
        findViewById<AppCompatImageView>(R.id.icon).setColorFilter(colorSelected)
        // isSelected also reaches child views and updates drawable state, so any state-list
        // background shows the selection too.
        isSelected = true
    }

    private fun deselect() {
        findViewById<AppCompatTextView>(R.id.name).setTextColor(colorNormal)
        findViewById<AppCompatImageView>(R.id.icon).setColorFilter(colorNormal)
        isSelected = false
    }

    /**
     * Runs once during construction, so the background does not change after a configuration
     * change unless the view is created again.
     */
    init {
        if (ApplicationActivity.isTablet(resources)) {
            findViewById<ReportItemView>(R.id.content).setBackgroundResource(R.drawable.report_item_view_background)
        } else {
            findViewById<ReportItemView>(R.id.content).setBackgroundResource(R.drawable.top_report_item_view_background)
        }
    }
}
