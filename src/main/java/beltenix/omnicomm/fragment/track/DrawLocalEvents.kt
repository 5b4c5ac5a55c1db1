/*
 * Draws each local event as a placemark with its own icon and records it in the wrapper's marker
 * table. Taps on these placemarks go to the wrapper's event listener. A map-level tap listener
 * clears the selection in the detail panel.
 */
package beltenix.omnicomm.fragment.track

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.layers.GeoObjectTapEvent
import com.yandex.mapkit.layers.GeoObjectTapListener
import com.yandex.runtime.image.ImageProvider

import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView

import ru.cydelio.omnicomm.R

internal suspend fun drawLocalEvents(
        wrapper: YandexTrackWrapper,
        localEvents: List<Event>
) {
    wrapper.map?.map?.addTapListener(object : GeoObjectTapListener {
        override fun onObjectTap(it: GeoObjectTapEvent): Boolean {
            wrapper.fragment.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView).clearSelection()
            return true;
        }
    })
    wrapper.map?.let { mapView ->
        localEvents.forEach({ eventLocal ->
            val (marker, _, icon) = eventLocal
            val eventMarker = Point(marker.coordinate.latitude.toDouble(), marker.coordinate.longitude.toDouble())
            val image = ImageProvider.fromResource(mapView.context, icon.resId)
            mapView.map.mapObjects.addPlacemark(
                    eventMarker, image
            )
                    .apply {
                        wrapper.mapMarkers[marker] = this
                        // The marker object itself is the user data, so EventTapListener takes its
                        // Marker branch and resolves the address instead of opening the group
                        // dialog.
                        userData = marker
                        addTapListener(wrapper.eventTapListener)
                    }
        })
    }
}
