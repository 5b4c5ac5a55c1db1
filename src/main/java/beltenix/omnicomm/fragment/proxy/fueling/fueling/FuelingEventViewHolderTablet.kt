/*
 * Binds a fueling event into the tablet row layout on top of the base holder's binding. bind shows
 * the expanded part only for selected items. It then passes a marker to onMarkerChanged: the event
 * track's marker, or a placeholder titled with the event name when there is no track.
 * onMarkerChanged hides the four name-icon views and shows again each one whose icon matches an
 * item from MarkerToNameIconFactory. It then writes the title, the address and the engine tint.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.carinfo.NameIcon
import beltenix.omnicomm.system.report.map.Address
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Direction
import beltenix.omnicomm.system.report.map.EngineStatus
import beltenix.omnicomm.system.report.map.FuelLevel
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.Speed
import beltenix.omnicomm.view.car.info.NameIconView
import beltenix.omnicomm.view.map.marker.detail.MarkerToNameIconFactory

import ru.cydelio.omnicomm.R

class FuelingEventViewHolderTablet(private val view: View) : FuelingEventViewHolder(view) {

    private val markView: TextView = view.findViewById(R.id.mark)
    private val nameView: TextView = view.findViewById(R.id.name)
    private val addressView: TextView = view.findViewById(R.id.address)
    private val engineStatusView: AppCompatImageView = view.findViewById(R.id.engine_status)
    private val fullContent: View = view.findViewById(R.id.full_content)

    override fun bind(item: FuelingItem) {
        super.bind(item)
        val event = item.item
        // Visibility is set in both directions on every bind because holders are reused; the
        // selection state comes from the item, not from the view.
        fullContent.visibility = if (item.selection.isSelected) View.VISIBLE else View.GONE

        if(event.track == null) onMarkerChanged(getDefaultMarker(event)) else onMarkerChanged(event.track!!.marker)
    }

    // Placeholder marker for events without a track: only the title is meaningful
    private fun getDefaultMarker(event: FuelingEvent): Marker =
            Marker(Id(0L), Coordinate(Latitude(0.0), Longitude(0.0)), Direction(0), null, null, Speed(0.0), FuelLevel(0.0),
                    null, Address(""), null, event.eventType.eventName)

    private fun getNameIconItems(marker: Marker): MutableCollection<NameIcon> {
        val markerFactory = MarkerToNameIconFactory(view.resources)
        return markerFactory.get(marker)
    }

    private fun onMarkerChanged(marker: Marker) {
        // This writes to the marker object itself, so for a tracked event the track's own marker
        // keeps the cleared mileage after binding.
        marker.mileage = null
        // All four views are hidden first so that views shown for an earlier item do not stay
        // visible; only the ones matched below are shown again.
        listOf(R.id.mileage, R.id.level, R.id.speed, R.id.time).forEach { view.findViewById<View>(it).visibility = View.GONE }

        getNameIconItems(marker).let {
            while (it.isNotEmpty()) {
                val info = it.first()
                val holder = when (info.icon) {
                    R.drawable.ic_car_info_distance -> view.findViewById<NameIconView>(R.id.mileage)
                    R.drawable.ic_car_info_fuel -> view.findViewById(R.id.level)
                    R.drawable.ic_car_info_speed -> view.findViewById(R.id.speed)
                    R.drawable.ic_car_info_time -> view.findViewById(R.id.time)
                    else -> return
                }
                holder.visibility = View.VISIBLE
                holder.update(info)
                // Removing each handled item shrinks the collection, so the loop ends once every
                // item has been placed.
                it.remove(info)
            }
        }

        markView.text = marker.title
        markView.visibility = View.VISIBLE
        nameView.visibility = View.GONE
        markView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimary))

        addressView.text = "${marker.address}"
        // When there is no engine status, the colour filter is left as it was.
        marker.engineStatus?.let { setEngineStatus(it) }
    }

    /**
     * Tints the engine icon green when the engine is started and grey when it is stopped; SRC_ATOP
     * keeps the icon's shape and replaces only its colour.
     */
    private fun setEngineStatus(engineStatus: EngineStatus) {
        val tint = when (engineStatus) {
            EngineStatus.Started -> ContextCompat.getColor(itemView.context, R.color.colorGreen)
            EngineStatus.Stopped -> ContextCompat.getColor(itemView.context, R.color.colorGrey)
        }
        engineStatusView.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
    }
}
