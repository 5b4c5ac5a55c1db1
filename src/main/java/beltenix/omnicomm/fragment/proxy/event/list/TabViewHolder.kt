/*
 * Renders a single tab. `connect` attaches the adapter's click listener to the tab. `bind` sets
 * the side margins, stores the index as the tag, and marks selection. Only the selected tab shows
 * a sort arrow.
 */
package beltenix.omnicomm.fragment.proxy.event.list

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.cydelio.omnicomm.R

class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	private val  main = itemView.findViewById<View>(R.id.contentLinearLayout)
	private val  text = itemView.findViewById<TextView>(R.id.text)
	private val  image = itemView.findViewById<ImageView>(R.id.image)

	private val MAX_VISIBLE = 5
	private val MIN_PADDING = 7

	fun connect (listener: View.OnClickListener) {
		main.setOnClickListener(listener)
	}

	fun bind(index: Int, tabItem: TabItem, selected: Boolean, reversed: Boolean, width: Int, count: Int) {
		(main.layoutParams as ViewGroup.MarginLayoutParams).also {
			// Five or more tabs get a fixed margin of 7. Otherwise half the gap between the
			// allotted width and the view's current width is used, floored at 0, so width 250 and
			// view 150 gives 50 per side.
			val padding =
				if(count >= MAX_VISIBLE) MIN_PADDING
				else (if ((width - main.width) / 2 < 0) 0 else (width - main.width) / 2)
			it.setMargins(padding, 0, padding, 0)
			main.layoutParams = it
		}

		main.tag = index
		text.text = tabItem.text
		main.isSelected = selected
		text.isSelected = selected
		if(selected) {
			image.visibility = View.VISIBLE
			image.setImageResource(if(reversed) R.drawable.ic_sort_desc_white else R.drawable.ic_sort_asc_white)
		}
		else {
			// `INVISIBLE` keeps the arrow's space, so the label does not shift between states.
			image.visibility = View.INVISIBLE
		}
	}
}
