/*
 * Shows a track report in which clicking an event finds that event's marker on the track map and
 * navigates to it. A local search with FindEventMapTask runs first over the map's events. If that
 * search returns no marker, onEventFound falls back to a network search, run as a ThreadSystem
 * command for the last car. findTask and searchNetworkCommand keep hold of the pending searches,
 * so a new report input, a new click or onStop can cancel them. The progress indicator shown on
 * click is hidden by whichever path ends the search.
 */
package beltenix.omnicomm.fragment.proxy.event.track

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import beltenix.omnicomm.fragment.proxy.event.OnEventFragmentClickListener
import beltenix.omnicomm.fragment.proxy.event.tasks.FindEventMapTask
import beltenix.omnicomm.fragment.proxy.event.tasks.FindEventMapTaskParam
import beltenix.omnicomm.fragment.track.TrackReportFragment
import beltenix.omnicomm.system.ThreadSystem
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.geocoder.OmnicommGeocoder
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import beltenix.omnicomm.system.report.events.system.FindEventsOnTrack
import beltenix.omnicomm.system.report.events.system.FindEventsOnTrackParam
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import beltenix.omnicomm.view.track.TrackReportView

import ru.cydelio.omnicomm.R

class ReportEventTrackFragment : TrackReportFragment(), OnEventFragmentClickListener {
    /**
     * This is created on first use, and context!! throws if the fragment is not attached at that
     * moment.
     */
    private val geocoder: OmnicommGeocoder by lazy {
        OmnicommGeocoder(context!!)
    }
    private var findTask: FindEventMapTask? = null
    /**
     * This is the car from the last accepted input; without it the network fallback only hides
     * progress.
     */
    private var lastCar: Car? = null
    private var currentReportInput: ReportInput? = null
    private var searchNetworkCommand: ThreadSystem<FindEventsOnTrackParam>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.settings)?.visibility = View.GONE
    }

    override fun onReportInput(reportInput: ReportInput) {
        // Only the first element is used, and only if it is a Car; an empty collection or a
        // non-Car element gives null.
        val car: Car? = reportInput.collection.firstOrNull() as? Car
        // Reload only when the time range or the selected car has changed
        if (currentReportInput?.timeRange != reportInput.timeRange || lastCar != car) {
            currentReportInput = reportInput
            // Pending searches for the old input are cancelled so that their results cannot
            // navigate the new map.
            findTask?.cancel(false)
            searchNetworkCommand?.cancel()
            super.onReportInput(reportInput)
            lastCar = car
        }
    }

    override fun onEventClick(humanReadableEvent: EventsObjectEvent, eventName: String) {
        // A selected event starts a search; a deselected one only clears the marker detail
        // selection.
        if (humanReadableEvent.selected) {
            // Clicks made while the report is loading are ignored, and no progress is shown for
            // them.
            if (!loading) {
                requireView().findViewById<TrackReportView>(R.id.content).findViewById<MarkerDetailView>(R.id.markerDetailView).clearSelection()

                progress.show()
                findTask?.cancel(false)
                searchNetworkCommand?.cancel()
                findTask = FindEventMapTask.find(
                    FindEventMapTaskParam(
                        geocoder,
                        humanReadableEvent,
                        eventName,
                        reportTrackMap!!.getEvents()
                    ),
                    this::onEventFound
                )
            }
        } else {
            // The clear is posted to the view's message queue rather than run at once.
            requireView().findViewById<TrackReportView>(R.id.content).findViewById<MarkerDetailView>(R.id.markerDetailView).post {
                requireView().findViewById<TrackReportView>(R.id.content).findViewById<MarkerDetailView>(R.id.markerDetailView).clearSelection()
            }
        }
    }

    /**
     * A null marker means the local search failed, and the network search reuses the same event
     * from params.
     */
    private fun onEventFound(marker: Marker?, params: FindEventMapTaskParam) {
        if (marker != null) {
            progress.hide()
            reportTrackMap?.onMarkerNavigateAndShow(marker)
        } else {
            searchEventWithNetwork(params.eventsObjectEvent)
        }
    }

    private fun searchEventWithNetwork(event: EventsObjectEvent) {
        lastCar?.apply {
            searchNetworkCommand =
                ThreadSystem(
                    FindEventsOnTrack(exceptionHandler),
                    FindEventsOnTrackParam(
                        this,
                        event,
                        geocoder,
                        ::onNetworkEventFound
                    )
                ).apply { start() }
        } ?: progress.hide()
    }

    /**
     * The result is handled inside syncThread; a null point only hides the progress indicator.
     */
    private fun onNetworkEventFound(point: Marker?) = syncThread {
        point?.apply { reportTrackMap?.onMarkerNavigateAndShow(point) }
        progress.hide()
    }

    override fun onSettings(settings: Settings<Track>) {
        // The parent receives copy(true) of the settings, not the instance it was given.
        super.onSettings(settings.copy(true))
    }

    /**
     * Both searches are cancelled here so that no callback reaches the map after the fragment
     * stops.
     */
    override fun onStop() {
        super.onStop()
        findTask?.cancel(false)
        searchNetworkCommand?.cancel()
    }

}
