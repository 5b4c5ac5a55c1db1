/*
 * Feeds a RecyclerView with one row per Geozone, each showing only its name. setGeozoneList swaps
 * in the caller's list, and getItemCount and onBindViewHolder then read rows from that same list
 * by index.
 */
package beltenix.omnicomm.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.data.entities.geozones.Geozone
import ru.cydelio.omnicomm.R
import java.util.concurrent.CopyOnWriteArrayList

class GeozoneAdapter : RecyclerView.Adapter<GeozoneAdapter.GeozoneViewHolder>() {

    /**
     * Starts empty, so no rows appear until a list is set.
     */
    private var geozonesList = CopyOnWriteArrayList<Geozone>()

    fun setGeozoneList(geozonesList: CopyOnWriteArrayList<Geozone>) {
        // Keeps the caller's list by reference, not a copy, so the caller's later edits are what
        // binding reads.
        this.geozonesList = geozonesList
    }

    inner class GeozoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView = itemView.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeozoneViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_geozone, parent, false)
        return GeozoneViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return geozonesList.size
    }

    override fun onBindViewHolder(holder: GeozoneViewHolder, position: Int) {
        val currentGeozone: Geozone = geozonesList[position]
        holder.nameView.text = currentGeozone.name
    }
}
