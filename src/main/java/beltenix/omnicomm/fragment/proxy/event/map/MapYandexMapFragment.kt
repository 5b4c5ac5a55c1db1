/*
 * Hosts the Yandex MapKit MapView used by EventYandexMap and ties it to the fragment lifecycle.
 * MapKit is configured once per process through a shared application flag. After that, onStart and
 * onStop forward to both the MapView and the MapKit instance, so map rendering pauses while the
 * fragment is not visible.
 */
package beltenix.omnicomm.fragment.proxy.event.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.mapview.MapView

import beltenix.omnicomm.system.application.OmnicommApplication

import ru.cydelio.omnicomm.R

class MapYandexMapFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared flag limits key setup and initialize to the first fragment created. The key
        // is set before initialize.
        if (!OmnicommApplication.isMapKitInitialized) {
            OmnicommApplication.isMapKitInitialized = true
            MapKitFactory.setApiKey("YOUR_YANDEX_MAPKIT_API_KEY")
            activity?.let { MapKitFactory.initialize(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_yandex_map, container, false)
    }

    /**
     * requireView succeeds here because onStop runs before onDestroyView, so the view still
     * exists.
     */
    override fun onStop() {
        super.onStop()
        requireView().findViewById<MapView>(R.id.mapView).onStop()
        MapKitFactory.getInstance().onStop()
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.mapView).onStart()
        MapKitFactory.getInstance().onStart()
    }

    /**
     * Null before onCreateView and after onDestroyView.
     */
    val mapView: MapView?
        get() = view?.findViewById(R.id.mapView)

    /**
     * Null when detached or without a view.
     */
    val selfLocationButton: View?
        get() = if (null == context)
            null
        else {
            view?.findViewById<ImageView>(R.id.currentLocationButtonImageView)
        }

    /**
     * The same button under the name the report maps use (YandexMapWrapper).
     */
    val currentLocationBtn: View?
        get() = selfLocationButton
}
