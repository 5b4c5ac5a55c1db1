/*
 * Shows one charging or fueling event as a single marker on the report map. onCreate reads a
 * serializable MapChargeParam and a detail-bar flag from the arguments. onReportInput passes the
 * param's car and event name into the report request. onMarkers then chooses the marker to show
 * and overlays the param's values on it. On phones it also sets the marker's title, notification
 * and geocoded address before navigating to it.
 */
package beltenix.omnicomm.fragment.charge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.track.GeocoderWrapper
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.map.EngineStatus
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.Speed
import ru.cydelio.omnicomm.R

class MapChargeFragment : MapReportFragment() {

    var param: MapChargeParam = MapChargeParam()
        private set
    private var isAllowShowingDetailBar = true

    override fun onMarkers(uniques: Collection<Unique>, collection: Collection<Marker>) {
        // Show the default map view when either coordinate is zero
        if (param.coordinate?.latitude?.toDouble() == 0.0 || param.coordinate?.longitude?.toDouble() == 0.0) {
            // A null coordinate compares unequal to 0.0, so this branch runs only when a latitude
            // or longitude is present and equals zero.
            strongRefReportMap?.displayDefault()
            return
        }

        // A loaded marker takes priority over the param's marker: for example, with an empty
        // collection and param.marker set, param.marker is shown.
        val marker = collection.run { firstOrNull() ?: param.marker }
        if (marker == null) {
            // With no marker from either source, the superclass receives empty lists and nothing
            // is drawn.
            super.onMarkers(emptyList(), emptyList())
            return
        }

        fillFromParams(marker)

        // Exactly one marker is passed on, with an empty uniques list.
        super.onMarkers(emptyList(), arrayListOf(marker))

        syncThread {
            context?.let {
                // Tablets skip this block, so their marker keeps its current title and address and
                // the map does not navigate to it.
                if (!ApplicationActivity.isTablet(it.resources)) {
                    requireView().findViewById<FrameLayout>(R.id.locationButtonRoot)?.visibility =
                        View.GONE

                    marker.title = param.fuelingEvent?.eventType?.eventName
                    marker.notification = param.notification

                    // The marker is navigated to only after the address lookup returns and its
                    // address has been set.
                    GeocoderWrapper(it).getAddressesAsync(marker.coordinate) { address ->
                        marker.address = address
                        reportMap?.onMarkerNavigateAndShow(marker)
                    }
                }
            }
        }
    }

    /**
     * Copies the coordinate, time, speed and fuel level from the param onto the marker wherever
     * the param's value is non-null, leaving every other field as it is.
     */
    private fun fillFromParams(marker: Marker) {
        param.coordinate?.let {
            marker.coordinate = param.coordinate!!
        }

        param.marker?.let {
            it.time?.let {
                marker.time = it
            }
        }

        param.marker?.let {
            it.speed?.let {
                marker.speed = it
            }
        }

        param.marker?.let {
            it.fuelLevel?.let {
                marker.fuelLevel = it
            }
        }

        // An engine status that is already set is kept; otherwise it is derived from speed, so a
        // speed above Speed.ZERO gives true and a null or zero speed gives false.
        if (marker.engineStatus == null) {
            marker.engineStatus = EngineStatus.fromBoolean(marker.speed?.let { it > Speed.ZERO }
                ?: false)
        }
    }

    override fun onReportInput(reportInput: ReportInput) {
        // The car is used once and then cleared, so any later report input gets an empty
        // collection.
        param.car?.let {
            reportInput.collection = arrayListOf(it)
            param.car = null
        } ?: run {
            reportInput.collection = emptyList()
        }

        // The inherited eventName is replaced only when the param's marker carries one.
        param.marker?.eventName?.let {
            eventName = it
        }

        super.onReportInput(reportInput)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.settings)?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            parseArguments(it)
        }
    }

    private fun parseArguments(it: Bundle) {
        if (it.containsKey(ARG_PARAM)) {
            param = it.getSerializable(ARG_PARAM) as MapChargeParam
        }

        if (it.containsKey(REFUELING_REPORT_PARAM)) {
            // A missing key keeps the default of true.
            isAllowShowingDetailBar = it.getBoolean(REFUELING_REPORT_PARAM, true)
        }
    }

    override fun onMapReady() {
        super.onMapReady()
        reportMap?.setIsAllSettingsEnabled(true)
        reportMap?.setIsSelfPositionEnabled(false)
        reportMap?.updateIsAllowShowingDetailBar(isAllowShowingDetailBar)
        reportMap?.clearListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(ARG_PARAM, param)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = LayoutInflater.from(context).inflate(R.layout.fragment_map_charge, container, false)

    companion object {
        const val TAB_KEY = "tabKey"
        private const val ARG_PARAM = "ARG_PARAM"
        private const val REFUELING_REPORT_PARAM = "REFUELING_REPORT_PARAM"

        // Each factory sets one argument only; the other values stay at their defaults.
        fun newInstance(tabName: String): MapChargeFragment {
            return MapChargeFragment().apply {
                arguments = Bundle().apply {
                    putString(TAB_KEY, tabName)
                }
            }
        }

        fun newInstance(param: MapChargeParam): MapChargeFragment {
            return MapChargeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM, param)
                }
            }
        }

        fun newInstance(isAllowShowingDetailBar: Boolean): MapChargeFragment {
            return MapChargeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(REFUELING_REPORT_PARAM, isAllowShowingDetailBar)
                }
            }
        }
    }
}
