/*
 * Binds one tab's label and selection state to its view and sets its side margins from the tab's
 * width share. The adapter calls connect once when it creates the holder, then calls bind for each
 * position. bind stores the position in the clickable view's tag, which the shared click listener
 * reads back.
 */
package beltenix.omnicomm.fragment.monitoring.tab

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.cydelio.omnicomm.R

class TabViewHolderMonitoring(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val main = itemView.findViewById<View>(R.id.contentLinearLayout)
    private val text = itemView.findViewById<TextView>(com.tubb.smrv.R.id.text)
    private val image = itemView.findViewById<ImageView>(com.tubb.smrv.R.id.image)

    private val MAX_VISIBLE = 5
    private val MIN_PADDING = 7

    fun connect(listener: View.OnClickListener) {
        main.setOnClickListener(listener)
    }

    fun bind(index: Int, tabItem: TabItemMonitoring, selected: Boolean, reversed: Boolean, width: Int, count: Int) {

        val params = main.layoutParams as ViewGroup.MarginLayoutParams
        // With few tabs, centre the content within its share of the width
        val padding = when {
            // With five or more tabs the margins are fixed at MIN_PADDING, whatever the width.
            count >= MAX_VISIBLE -> {
                MIN_PADDING
            }
            (width - main.width) / 2 < 0 -> {
                0
            }

            else -> {
                (width - main.width) / 2
            }

        }
        // For example, a share of 300 and a content width of 200 give margins of 50 on each side.
        // Content wider than its share gets 0. main.width is the width from the last layout pass,
        // which is 0 before the first layout.
        params.setMargins(padding, 0, padding, 0)
        main.layoutParams = params

        // Must be an Int, because the adapter's listener casts the tag back to Int.
        main.tag = index
        text.text = tabItem.text
        main.isSelected = selected
        text.isSelected = selected
        if (selected) {
            image.isVisible = false
        } else {
            image.isVisible = false

        }


    }

}
