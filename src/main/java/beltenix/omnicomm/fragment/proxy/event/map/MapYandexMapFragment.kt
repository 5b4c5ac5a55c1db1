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
        // This process-wide flag makes setApiKey and initialize run once; the key must be set
        // before initialize.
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
     * MapKit needs lifecycle forwarding: the MapView first, then the MapKit instance.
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

    fun getMapView(): MapView {
        return requireView().findViewById(R.id.mapView)
    }

    fun getSelfLocationButton(): View? {
        // Returns null when detached instead of reaching requireView().
        return if (null == context)
            null
        else {
            requireView().findViewById<ImageView>(R.id.currentLocationButtonImageView)
        }
    }
}
