/*
 * Lists vehicle tracks in a RecyclerView, one row per Track with its marker's name and the same
 * car icon on every row. The owner supplies tracks through setValueList and a click handler
 * through setOnItemClickListener. getItemCount, onBindViewHolder and the row click all read the
 * current collection by position, so a tap hands back the Track shown at that row.
 */
package beltenix.omnicomm.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.system.report.track.Track
import ru.cydelio.omnicomm.R
import java.util.concurrent.CopyOnWriteArrayList

class GroupCarsAdapter : RecyclerView.Adapter<GroupCarsAdapter.GroupCarsViewHolder>() {
    /**
     * Any Collection is accepted; elementAt indexes a List directly but walks other collections
     * from the start for each lookup.
     */
    private var groupCarList: Collection<Track> = CopyOnWriteArrayList()
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClickMarkerEvents(marker: Track)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setValueList(groupCarList: Collection<Track>) {
        this.groupCarList = groupCarList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupCarsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_group_cars, parent, false)
        return GroupCarsViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return groupCarList.size
    }

    override fun onBindViewHolder(holder: GroupCarsViewHolder, position: Int) {
        val currentCars: Track = groupCarList.elementAt(position)
        holder.nameEvents.text = currentCars.marker.name.toString()

        holder.iconEvents.setBackgroundResource(R.drawable.ic_marker_car_black)
    }

    inner class GroupCarsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var nameEvents: TextView = itemView.findViewById(R.id.name_group_cars)
        var iconEvents: View = itemView.findViewById(R.id.icon_group_cars)

        /**
         * The initializer attaches the click handler as each holder is built; the property itself
         * holds only the call's Unit result.
         */
        var clickListener = itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (listener != null) {
                    val position = adapterPosition
                    // adapterPosition is NO_POSITION when the row is not tied to an adapter item,
                    // such as during a pending layout after a data change, and such taps are
                    // dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        listener?.onItemClickMarkerEvents(groupCarList.elementAt(position))
                    }
                }
            }
        })
    }
}
