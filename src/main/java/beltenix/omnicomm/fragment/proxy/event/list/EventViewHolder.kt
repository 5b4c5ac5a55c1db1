/*
 * Shows one event record in a list cell that may have a swipe-out menu. The constructor chooses
 * click targets based on which swipe views the inflated layout contains. `bind` fills the texts
 * and tags the views with the item, and it tags the slider with the holder itself. `bind` also
 * closes the menu for unselected rows and resets the slide offset. `open` toggles the right-side
 * menu.
 */
package beltenix.omnicomm.fragment.proxy.event.list

import android.view.View
import android.widget.TextView
import com.tubb.smrv.SwipeHorizontalMenuLayout
import java.text.SimpleDateFormat
import java.util.Date
import beltenix.omnicomm.fragment.proxy.event.EventsMatcher
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import ru.cydelio.omnicomm.R

class EventViewHolder(view: View, onCellClickListener: View.OnClickListener, onOpenClickListener: View.OnClickListener) : BaseHolder<EventsObjectEvent, EventsObjectEvent>(view) {

	val name = view.findViewById<TextView>(R.id.name)
	val event = view.findViewById<TextView>(R.id.event)
	val date = view.findViewById<TextView>(R.id.date)
	val content = view.findViewById<View>(R.id.content)

	/**
	 * Null when `content` is not a swipe layout, so every swipe call below is skipped for plain
	 * cells.
	 */
	private val swipe = content as? SwipeHorizontalMenuLayout
	val params = view.findViewById<TextView>(R.id.params)

	private val sliderLayout = view.findViewById<View>(R.id.smContentView)
	val location = view.findViewById<View>(R.id.smMenuViewRight)

	init {
		// Without swipe menu views the whole cell handles clicks
		if(location == null && sliderLayout == null) content.setOnClickListener(onCellClickListener)
		else {
			location?.setOnClickListener(onCellClickListener)
			sliderLayout?.setOnClickListener(onOpenClickListener)
		}
	}

	fun bind(item: EventsObjectEvent, vehicleMap: Map<Long, String>, eventsMatcher: EventsMatcher, simpleDateFormat: SimpleDateFormat) {
		name.text = vehicleMap[item.vehicleId]
		event.text = eventsMatcher.getEventName(item.type, item.parameters.values)
		// `timeStamp` is taken as seconds, so 60 becomes 60000 ms for `Date`.
		date.text = simpleDateFormat.format(Date(item.timeStamp * 1000))
		params?.text = eventsMatcher.getEventDescription(item.type, item.parameters.values)
		content.tag = item
		location?.tag = item
		sliderLayout?.tag = this
		if(!item.selected) swipe?.smoothCloseEndMenu()
		// Resets any slide offset a recycled cell kept from an earlier row.
		sliderLayout?.x = 0f
		setSelected(item.selected)
	}

	private fun setSelected(selected: Boolean) {
		content.isSelected = selected
	}

	/**
	 * Does nothing; cells are filled through the four-argument `bind`.
	 */
	override fun bind(item: EventsObjectEvent) {
	}

	fun open() {
		// Only layouts with a right menu view toggle, closing an open menu or opening a closed
		// one.
		if (location != null) {
			if (swipe?.isMenuOpen!!) swipe?.smoothCloseEndMenu()
			else swipe?.smoothOpenEndMenu()
		}
	}

}
