/*
 * Hosts an OpenStreetMapView inflated from fragment_osm_map and exposes it and the location button
 * by lookup. Both getters call requireView, so they throw IllegalStateException before
 * onCreateView and after onDestroyView.
 */
package beltenix.omnicomm.fragment.proxy.event.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import beltenix.omnicomm.view.map.open.OpenStreetMapView

import ru.cydelio.omnicomm.R

class MapOpenStreetMapFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_osm_map, container, false)
    }

    val mapView: OpenStreetMapView
        get() = requireView().findViewById(R.id.mapview_osm)

    val selfLocationButton: View?
        get() = requireView().findViewById<ImageView>(R.id.currentLocationButtonOsmImageView)
}
