/*
 * Drives a row of sort tabs. Clicking a tab either selects it or, if it is already selected, flips
 * its sort direction. The adapter then reports the position and direction to `tabListener` and
 * rebinds every tab. Each tab is given an equal share of `totalWidth`.
 */
package beltenix.omnicomm.fragment.proxy.event.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.cydelio.omnicomm.R

class TabAdapter(context: Context, private val tabListener: ((pos: Int,  reversed: Boolean) -> Unit)): RecyclerView.Adapter<TabViewHolder>() {
	private val inflater: LayoutInflater
	private val listener: View.OnClickListener

	var tabs: List<TabItem>? = null

	var totalWidth = 0

	private var index: Int = 0
	private var reversed: Boolean = false
	/**
	 * For example, with index 2 selected, clicking 2 sets `reversed` to true, and clicking 0 then
	 * sets index 0 with `reversed` false.
	 */
	private fun setPosition(index: Int){
		if(this.index == index) this.reversed = !this.reversed
		else {
			this.index = index
			this.reversed = false
		}
	}

	init {
		inflater = LayoutInflater.from(context)
		listener = object: View.OnClickListener {
			override fun onClick(v: View?) {
				v?.run {
					// The position was stored in the tag by `TabViewHolder.bind`.
					val pos = v.tag as Int
					setPosition(pos)
					tabListener.invoke(pos, reversed)
					notifyDataSetChanged()
				}
			}
		}
	}

	override fun getItemCount(): Int = tabs?.size ?: 0

	override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
		// With `totalWidth` 1000 and 4 tabs, each tab gets a width of 250.
		holder.bind(position, tabs!![position], (position == index), reversed, totalWidth / tabs!!.size, tabs!!.size)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
		val view = inflater.inflate(R.layout.holder_tab_item, parent, false)
		return TabViewHolder(view).apply {
			connect(listener)
		}
	}

}
