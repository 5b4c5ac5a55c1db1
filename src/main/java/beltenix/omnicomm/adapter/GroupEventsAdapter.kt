/*
 * Shows events in a RecyclerView, one row per Event with its marker's name and the icon drawable
 * the event carries. Although it extends ListAdapter, rows come from the collection given to
 * setValueList, which replaces the data and redraws every row. getItemCount, binding and clicks
 * all index that collection by position, and a tap reports the Event at the tapped row to the
 * listener set through setOnItemClickListener.
 */
package beltenix.omnicomm.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.system.report.events.Event
import ru.cydelio.omnicomm.R
import java.util.concurrent.CopyOnWriteArrayList

class GroupEventsAdapter : ListAdapter<Event, GroupEventsAdapter.GroupEventsViewHolder>(DiffCallback) {
    private var groupEventsList: Collection<Event> = CopyOnWriteArrayList()

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClickMarkerEvents(marker: Event)
    }

    companion object {
        /**
         * Items match by equality, and contents are judged by icon resource id alone, so two
         * events with the same resId count as unchanged whatever their other fields hold.
         */
        private val DiffCallback = object : DiffUtil.ItemCallback<Event>() {
            override fun areItemsTheSame(oldItem: Event, newItem: Event): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Event, newItem: Event): Boolean {
                return oldItem.icon.resId == newItem.icon.resId
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * The lint suppression covers the notifyDataSetChanged call, which rebinds all rows instead of
     * computing a diff.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setValueList(groupEventsList: Collection<Event>) {
        this.groupEventsList = groupEventsList
        // The new collection replaces whatever rows were shown.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupEventsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_group_events, parent, false)
        return GroupEventsViewHolder(itemView)
    }
    override fun getItemCount(): Int {
        return groupEventsList.size
    }
    override fun onBindViewHolder(holder: GroupEventsViewHolder, position: Int) {
        val currentEvents: Event = groupEventsList.elementAt(position)
        holder.nameEvents.text = currentEvents.marker.name.toString()
        val iconDrawable = currentEvents.icon.resId
        holder.iconEvents.setBackgroundResource(iconDrawable)
    }

    inner class GroupEventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameEvents: TextView = itemView.findViewById(R.id.name_group_events)
        var iconEvents: View = itemView.findViewById(R.id.icon_group_events)

        var clickListener = itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        // elementAtOrNull yields null when the position lies beyond the current
                        // collection, for example after a shorter one was set before layout caught
                        // up, and the tap is then ignored.
                        val events = groupEventsList.elementAtOrNull(position)
                        if (events != null) {
                            listener?.onItemClickMarkerEvents(events)
                        }
                    }
                }
            }
        })
    }
}
