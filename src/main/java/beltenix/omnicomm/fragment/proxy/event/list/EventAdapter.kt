/*
 * Binds event records to list rows, formatting dates with a localized pattern and resolving
 * vehicle names from a supplied map. A row click toggles a single selected event: the previous
 * selection is cleared, the clicked one is flipped, the listener is notified and the whole list is
 * redrawn. The vehicle-name map is fetched anew on each refresh before the base class refresh
 * runs, so rows bound afterwards use the fresh names.
 */
package beltenix.omnicomm.fragment.proxy.event.list

import android.content.Context
import android.view.View

import java.text.SimpleDateFormat
import java.util.Locale

import beltenix.omnicomm.fragment.proxy.event.EventsMatcher
import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

import ru.cydelio.omnicomm.R

class EventAdapter(
    context: Context,
    lambda: () -> Iterable<EventsObjectEvent>,
    private val vehicleLambda: () -> HashMap<Long, String>,
    private val eventsMatcher: EventsMatcher,
    private val onEventClickListener: OnEventClickListener?
) : BaseAdapter<EventsObjectEvent, EventsObjectEvent>(lambda) {

    /**
     * Tracks the one event shown as selected; binding restores it from an item's selected flag
     * after the list is rebuilt.
     */
    private var currentSelected: EventsObjectEvent? = null

    interface OnEventClickListener {
        fun onEventClick(humanReadableEvent: EventsObjectEvent)
    }

    private val simpleDateFormat = SimpleDateFormat(
            context.getString(R.string.marker_date_full_format),
            Locale.getDefault()
    )

    private val onCellClickListener = View.OnClickListener {
        if (it != null && it.tag is EventsObjectEvent) {
            val obj = (it.tag as EventsObjectEvent)

            if (obj != currentSelected) {
                currentSelected?.selected = false
            }

            // Flips rather than sets, so clicking the selected event again deselects it while it
            // still stays in currentSelected.
            obj.selected = !obj.selected
            currentSelected = obj
            onEventClickListener?.onEventClick(obj)
            this.notifyDataSetChanged()
        }
    }

    private val onOpenClickListener = View.OnClickListener {
        if (it != null && it.tag is EventViewHolder) {
            (it.tag as EventViewHolder).open()
        }
    }

    private var carNames: HashMap<Long, String> = HashMap()

    override fun onBindViewHolder(holder: BaseHolder<EventsObjectEvent, in EventsObjectEvent>, position: Int, payloads: MutableList<Any>) {
        with(holder as EventViewHolder) {
            bind(iterable.elementAt(position), carNames, eventsMatcher, simpleDateFormat)
            if (iterable.elementAt(position).selected){
                currentSelected = iterable.elementAt(position)
            }
        }
    }

    override fun refreshAndNotify() {
        // Reload names first so the rebinding started by the base refresh sees the new map.
        carNames = vehicleLambda.invoke()
        super.refreshAndNotify()
    }

    override fun getHolder(view: View, type: Int): BaseHolder<EventsObjectEvent, EventsObjectEvent> {
        return EventViewHolder(view, onCellClickListener, onOpenClickListener)
    }
}
