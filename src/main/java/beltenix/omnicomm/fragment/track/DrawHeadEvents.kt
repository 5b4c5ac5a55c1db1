/*
 * Draws one group-event placemark per map entry, all with the same icon, and records each in the
 * wrapper's marker table. Taps on these placemarks go to the wrapper's event listener. A map-level
 * tap listener added beforehand clears the selection in the detail panel.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.layers.GeoObjectTapEvent
import com.yandex.mapkit.layers.GeoObjectTapListener
import com.yandex.runtime.image.ImageProvider

import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView

import ru.cydelio.omnicomm.R

internal suspend fun drawHeadEvents(
        wrapper: YandexTrackWrapper,
        headEventsMarker: Map<String, Event>
) {
    wrapper.map?.map?.addTapListener(object : GeoObjectTapListener {
        override fun onObjectTap(it: GeoObjectTapEvent): Boolean {
            wrapper.fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView).clearSelection()
            return true;
        }
    })
    wrapper.map?.let { mapView ->
        headEventsMarker.forEach({ eventLocal ->
            val point = eventLocal.value
            val marker = point.marker
            val eventMarker = Point(marker.coordinate.latitude.toDouble(), marker.coordinate.longitude.toDouble())
            val image = ImageProvider.fromResource(mapView.context, R.drawable.group_events_ex1)
            mapView.map.mapObjects.addPlacemark(
                    eventMarker, image
            )
                    .apply {
                        // Z index 9 draws group markers above placemarks with a lower z index,
                        // such as the local events drawn without one.
                        setZIndex(9f)
                        wrapper.mapMarkers[marker] = this
                        // The map key becomes user data, which EventTapListener parses as a
                        // 1-based index into the group list.
                        userData = eventLocal.key
                        addTapListener(wrapper.eventTapListener)
                    }
        })
    }
}
