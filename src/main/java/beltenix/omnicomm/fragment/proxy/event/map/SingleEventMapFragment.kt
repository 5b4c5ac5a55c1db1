/*
 * Shows one event marker on a map, with a details panel for its name, vehicle, time, speed and
 * fuel level. In onViewCreated the marker is restored, the panel is filled and a progress overlay
 * is shown. Each onResume queues a map-settings request. Its callback, run through syncThread,
 * builds an EventMap for the configured map type and checks the fine-location permission. It then
 * swaps the map fragment in and draws the marker once initMap reports ready, which hides the
 * overlay. Two shared flags on OmnicommApplication remember whether the permission was already
 * asked for and denied, and they are cleared when the view is destroyed.
 */
package beltenix.omnicomm.fragment.proxy.event.map

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.amplitude.api.Amplitude
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.map.factory.OmnicommMapSettingsToMapType
import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.car.carinfo.NameIcon
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.report.map.system.GetSettings
import beltenix.omnicomm.system.report.map.system.GetSettingsParam
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.view.car.info.NameIconView
import ru.cydelio.omnicomm.R

class SingleEventMapFragment : ApplicationFragment() {

    /**
     * Restored in onViewCreated and written back in onSaveInstanceState, so the same marker
     * survives recreation.
     */
    private lateinit var eventMarker: EventMarker
    /**
     * Reassigned on every settings callback, so a new EventMap is built after each resume.
     */
    private lateinit var eventMap: EventMap
    private lateinit var simpleDateFormat: SimpleDateFormat
    private lateinit var exceptionHandler: ExceptionHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_single_map_event, container, false)
    }

    override fun onDestroyView() {
        // Clearing both flags lets the next opening of this screen ask for location permission
        // again.
        OmnicommApplication.isFirstRequestEvents = false
        OmnicommApplication.isPermissionDeniedEvents = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        simpleDateFormat = SimpleDateFormat(
                getString(R.string.marker_date_full_format), Locale.getDefault())
        try {
            // Saved state is checked before arguments, so after recreation the marker from
            // onSaveInstanceState is used rather than the original argument.
            eventMarker = if (savedInstanceState != null) {
                savedInstanceState.getParcelable(MARKER_KEY)!!
            } else {
                arguments!!.getParcelable(MARKER_KEY)!!
            }
        } catch (e: Exception) {
            Log.e("Error SingleEvent","SingleEventMapFragment ${e.message}")
            // If neither bundle yields a marker, a placeholder with zero and empty values keeps
            // the screen working instead of crashing.
            eventMarker = EventMarker(0, "", "", 0L, 0.0, 0.0, 0.0, "", 0.0, 0.0)
        }
        // Wraps the dialog handler so that a failed settings request also hides the progress
        // overlay, which would otherwise stay visible.
        exceptionHandler = CallbackExceptionHandler(ExceptionHandlerFactory.getDialogHandler(fragmentManager!!)) {
            syncThread {
                showProgress(false)
            }
        }
        // The overlay stays up until onMapReady or the error callback hides it.
        showProgress(true)
        updateInfo()
        requireView().findViewById<AppCompatImageView>(R.id.marker_navigate).setOnClickListener { eventMap.moveToCurrentEvent() }
        requireView().findViewById<LinearLayoutCompat>(R.id.marker_detail_event_view).setOnClickListener { copyEventLocation() }
        requireView().findViewById<AppCompatTextView>(R.id.address).setOnClickListener { copyEventLocation() }
    }

    override fun onStart() {
        super.onStart()
        Amplitude.getInstance().logEvent("Detail Event Screen")
        Log.d("logAmplitude", "onStart logEvent(AmplitudeEvents.detailEventScreen)")
    }

    private fun copyEventLocation() {
        Toast.makeText(context!!, context!!.getString(R.string.location_screen_location_copied), Toast.LENGTH_SHORT).show()
        val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is the event name and the text is latitude and longitude joined by a
        // space, e.g. "55.75 37.61".
        val clip = ClipData.newPlainText(eventMarker.name, "${eventMarker.lat} ${eventMarker.lng}")
        clipboard.setPrimaryClip(clip)
    }

    private fun onMapReady() {
        // Runs only after initMap signals readiness, so the marker is drawn on a map that exists.
        eventMap.drawEvent(eventMarker)
        showProgress(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(MARKER_KEY, eventMarker)
        super.onSaveInstanceState(outState)
    }

    internal fun showProgress(show: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.progress_frameLayout).visibility =
                if (show) View.VISIBLE else View.GONE
    }

    private fun updateInfo() {
        requireView().findViewById<AppCompatTextView>(R.id.mark).text = eventMarker.name
        requireView().findViewById<AppCompatTextView>(R.id.name).text = eventMarker.vehicleName
        requireView().findViewById<NameIconView>(R.id.time).update(NameIcon(
                simpleDateFormat.format(Date(eventMarker.timestampMillis)),
                R.drawable.ic_car_info_time))
        requireView().findViewById<NameIconView>(R.id.speed).update(NameIcon(
                "${decimalFormat.format(eventMarker.speed)} ${getString(R.string.velocity_shot_mensuarements)}",
                R.drawable.ic_car_info_speed))
        requireView().findViewById<NameIconView>(R.id.level).update(NameIcon(
                "${decimalFormat.format(eventMarker.fuelLevel)} ${getString(R.string.fuel_shot_mensuarements)}",
                R.drawable.ic_car_info_fuel))
        requireView().findViewById<NameIconView>(R.id.mileage).update(NameIcon(
                "${decimalFormat.format(eventMarker.mileage)} ${getString(R.string.mileage_shot_mensuarements)}",
                R.drawable.ic_car_info_distance))
        requireView().findViewById<View>(R.id.time).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.speed).visibility = View.VISIBLE
        // Only a negative fuel level hides the fuel row; a level of exactly 0 is still shown.
        if (eventMarker.fuelLevel < 0) {
            requireView().findViewById<View>(R.id.level).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.level).visibility = View.VISIBLE
        }
        // The mileage row is filled above but hidden here whatever its value.
        requireView().findViewById<View>(R.id.mileage).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.address).text = eventMarker.address
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the map fragment is replaced each time the screen returns to
        // the foreground.
        getOmnicommMapSettings()
    }

    private fun getOmnicommMapSettings() {
        // The settings are looked up by the simple class name of MapWrapper, and the result is
        // passed to onOmnicommMapSettings.
        commandQueue.put(SystemToCommand(GetSettings(exceptionHandler), GetSettingsParam<MapWrapper>(Name(MapWrapper::class.simpleName!!)) { onOmnicommMapSettings(it) }))
    }

    private fun onOmnicommMapSettings(settings: Settings<MapWrapper>) {
        syncThread {
            eventMap = EventMapFactory().get(OmnicommMapSettingsToMapType(resources).get(settings))
            val permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION")
            if (permissions.all { isPermissionGranted(it) }) {
                onPermissionsGranted()
            } else {
                // The permission is requested only once; afterwards the map is shown anyway
                if (!OmnicommApplication.isFirstRequestEvents) {
                    requestPermission(permissions) {
                        onPermissionsGranted()
                    }
                    // Both flags are set before the result arrives; onRequestPermissionsResult
                    // clears the denied flag if the user grants access.
                    OmnicommApplication.isFirstRequestEvents = true
                    OmnicommApplication.isPermissionDeniedEvents = true
                } else {
                    onPermissionsGranted()
                }
            }
        }
    }

    internal fun onPermissionsGranted() {
        // commitNow attaches the map fragment synchronously, so it is in place before initMap uses
        // it.
        childFragmentManager.beginTransaction().replace(R.id.map, eventMap.getFragment()).commitNow()
        eventMap.initMap {
            onMapReady()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results for any other request code are ignored; a denial here does nothing further.
        if (requestCode != MapReportFragment.PERMISSIONS) return
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            // Cleared first: initMap reads it to set up the user's location.
            OmnicommApplication.isPermissionDeniedEvents = false
            onPermissionsGranted()
        }
    }

    companion object {
        private const val MARKER_KEY = "marker"

        private val symbols = DecimalFormatSymbols()

        private val decimalFormat: DecimalFormat

        /**
         * The pattern "0.00 " always gives two decimals plus a trailing space, e.g. 42.5 becomes
         * "42.50 " before the unit text. The dot is always the decimal separator, whatever the
         * locale.
         */
        init {
            symbols.groupingSeparator = ' '
            symbols.decimalSeparator = '.'
            decimalFormat = DecimalFormat("0.00 ")
            decimalFormat.decimalFormatSymbols = symbols
        }

        /**
         * The marker goes into the arguments, and onViewCreated reads it from there when there is
         * no saved state.
         */
        fun newInstance(eventMarker: EventMarker) = SingleEventMapFragment().apply {
            arguments = Bundle().apply {
                putParcelable(MARKER_KEY, eventMarker)
            }
        }
    }
}
