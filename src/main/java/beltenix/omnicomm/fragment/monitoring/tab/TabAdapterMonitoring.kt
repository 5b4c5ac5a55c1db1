/*
 * Shows a row of tabs in a RecyclerView and tracks which tab is selected and whether its direction
 * is reversed. Every view holder gets the same click listener. It reads the tab position from the
 * clicked view's tag, updates the selection, reports the position and direction to the callback
 * given to the constructor, then rebinds every tab. Each tab gets an equal share of totalWidth, so
 * set totalWidth and tabs before binding.
 */
package beltenix.omnicomm.fragment.monitoring.tab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.cydelio.omnicomm.R

class TabAdapterMonitoring(context: Context, tabListener: (index: Int, reversed: Boolean) -> Unit) :
        RecyclerView.Adapter<TabViewHolderMonitoring>() {

    private val tabListener = tabListener

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var tabs: MutableList<TabItemMonitoring>? = null
    /**
     * Starts at 0, so the first tab shows as selected before any click.
     */
    private var index: Int = 0
    private var reversed = false
    var totalWidth: Int = 0

    override fun getItemCount(): Int = if (tabs == null) 0 else tabs!!.size

    // Clicking the selected tab again toggles the sort direction
    private fun setPosition(index: Int) {
        if (this.index == index) {
            reversed = reversed.not()
        } else {
            this.index = index
            reversed = false
        }
    }

    override fun onBindViewHolder(holder: TabViewHolderMonitoring, position: Int) {
        // The width share uses integer division, so totalWidth 1000 with 3 tabs gives 333 per tab.
        holder.bind(position, tabs!![position], position == index, reversed, totalWidth / tabs!!.size, tabs!!.size)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolderMonitoring {
        return TabViewHolderMonitoring(inflater.inflate(R.layout.holder_tab_item, parent, false)).apply {
            this.connect(listener)
        }
    }

    private val listener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            view?.let { v ->
                val i = v.tag as Int
                setPosition(i)
                // Runs after setPosition, so the callback receives the updated direction.
                tabListener(i, reversed)
                // Rebinds everything because both the old and the new selected tab change
                // appearance.
                notifyDataSetChanged()
            }

        }
    }

}
