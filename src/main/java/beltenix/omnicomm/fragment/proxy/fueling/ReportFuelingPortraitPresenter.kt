/*
 * Loads fueling events for a set of cars over a time range and shows them in a sortable list
 * inside a child EventChargeFragment. onReportInput binds the child's callbacks, then either
 * re-sorts the cached events or clears the list and starts a background GetFueling job whose
 * result reaches onFuelingReceived. Tab changes re-sort the shared eventsList and push it to the
 * child on the UI thread through syncThread. Clicks store currentEvent and open a fuel or map
 * fragment; a map click on an event with no track first loads tracks in the background, and
 * onTracks then opens the map.
 */
package beltenix.omnicomm.fragment.proxy.fueling

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.amplitude.api.Amplitude

import java.util.Calendar

import javax.inject.Inject

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.OpenCloseFragment
import beltenix.omnicomm.fragment.charge.EventChargeFragment
import beltenix.omnicomm.fragment.charge.FuelChargeFragment
import beltenix.omnicomm.fragment.charge.MapChargeFragment
import beltenix.omnicomm.fragment.charge.MapChargeParam
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenter
import beltenix.omnicomm.fragment.proxy.event.NonZeroFilter
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEvent
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEventComparatorFactory
import beltenix.omnicomm.system.ThreadSystem
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.fueling.system.GetFueling
import beltenix.omnicomm.system.report.fueling.system.GetFuelingParam
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.system.GetTracks
import beltenix.omnicomm.system.report.track.system.GetTracksParam
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import ru.cydelio.omnicomm.R

class ReportFuelingPortraitPresenter(fragment: ReportFragment) : ReportPresenter(fragment) {

    private lateinit var eventListFragment: EventChargeFragment
    /**
     * The !! throws if the fragment has no fragmentManager when the presenter is constructed.
     */
    private val handler: ExceptionHandler = ExceptionHandlerFactory.getDialogHandler(fragment.fragmentManager!!)
    /**
     * Errors from the GetFueling and GetTracks jobs also call onError, so the list fragment shows
     * the failure as well as the dialog.
     */
    private var exceptionHandler =
        CallbackExceptionHandler(handler) { onError() }
    /**
     * Any input collection this filter rejects goes to onError instead of being loaded.
     */
    private var singleFilter = NonZeroFilter(handler, fragment.resources)
    private var currentEvent: FuelingEvent? = null
    /**
     * Both running jobs are kept so a new request can cancel the earlier one and destroy can stop
     * both.
     */
    private var getFuelingThreadSystem: ThreadSystem<GetFuelingParam>? = null
    private var command: ThreadSystem<GetTracksParam>? = null

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl


    /**
     * lastTab indexes COMPARATIVE_TYPES; lastSort is the negated reverse flag from the tab
     * callback.
     */
    private var lastTab: Int = 0
    private var lastSort = true

    companion object {
        // reused when the same report input arrives again
        private var currentReportInput: ReportInput? = null

        /**
         * Kept in the companion object, so the last loaded events outlive this presenter and a
         * repeated identical input needs no new request.
         */
        private var eventsList: Iterable<FuelingEvent> = listOf()
        /**
         * The tab index selects the comparator type, for example tab 1 sorts by TIME_BEGIN. An
         * index outside 0..4 throws.
         */
        private val COMPARATIVE_TYPES = arrayOf(FuelingEventComparatorFactory.VEHICLE, FuelingEventComparatorFactory.TIME_BEGIN,
            FuelingEventComparatorFactory.TIME_END, FuelingEventComparatorFactory.EVENT_TYPE, FuelingEventComparatorFactory.VOLUME)
    }

    override fun start() {
        super.start()

        // Hands over the push flag: once set, it is cleared and the after-push flag is raised.
        if (OmnicommApplication.isPushPortFragmentActive) {
            OmnicommApplication.isPushPortFragmentActive = false
            OmnicommApplication.isFragmentActiveAfterPush = true
        }

        // Injection has to come before the next line, which uses the injected repository.
        OmnicommApplication.appComponent.inject(this)
        Amplitude.getInstance().logEvent("“Refuellings and drains” report was opened")
        preferencesRepositoryImpl.addCountReports()
    }

    override fun destroy() {
        // Stops any fueling or track request still running.
        getFuelingThreadSystem?.cancel()
        command?.cancel()

    }

    override fun onReportInput(reportInput: ReportInput) {
        fragment.syncThread {
            // The fragment may have been detached between posting this block and running it.
            if (!fragment.isAdded) return@syncThread
            // Callbacks are bound again on every input because the child is looked up fresh each
            // time.
            eventListFragment = fragment.childFragmentManager
                .findFragmentById(R.id.eventsCharge) as EventChargeFragment
            eventListFragment.initTabs()
            eventListFragment.onEventClick = { }
            eventListFragment.onMapClick = { onMapClick(it) }
            eventListFragment.onFuelClick = { onFuelClick(it) }
            eventListFragment.onTabChanged = { i, b -> onTabChanged(i, b) }
            eventListFragment.onEventClick = { onEventClick(it) }

            // The cached list is reused only when the input is equal to the stored one and the
            // list is not empty; it is then re-sorted by tab 0 with no new request.
            if (reportInput == currentReportInput && eventsList.count() > 0) {
                onTabChanged(0, false)
                eventListFragment.showListProgress(false)
            } else if (singleFilter.filter(reportInput.collection)) {
                currentReportInput = reportInput
                restoreDefaults()
                if (reportInput.collection.isNotEmpty()) {
                    eventListFragment.showListProgress(true)
                    getFueling(reportInput.timeRange, reportInput.collection)
                } else {
                    eventListFragment.showListProgress(false)
                }
            } else {
                onError()
            }
        }
    }

    /**
     * The selection read later by onTracks, openMap and onFuelingReceived.
     */
    internal fun onEventClick(fuelingEvent: FuelingEvent?) {
        currentEvent = fuelingEvent
    }

    private fun getTracks(car: Car, timeRange: TimeRange) {
        // previous executing must be aborted
        command?.cancel()
        val getTracks = GetTracks(exceptionHandler, false, null)
        val param = GetTracksParam(car, timeRange) { collection, car, isThinned ->
            onTracks(
                collection,
                car,
                isThinned
            )
        }
        // Keeping the reference lets the next getTracks call cancel this job.
        command = ThreadSystem(getTracks, param).apply { start() }
    }

    private fun onTracks(collection: Collection<Track>, car: Car, isThinned: Boolean = false) {
        fragment.syncThread {
            // An empty result, or a selection cleared in the meantime, leaves the map unopened.
            if (collection.isEmpty()) return@syncThread
            if (currentEvent == null) return@syncThread

            val track = collection.first()
            // Caching the track on the event lets the next map click on it skip the request.
            currentEvent?.track = track

            // The !! throws if the event type has no event name.
            track.marker.eventName = currentEvent?.eventType?.eventName!!
            // Uses the selected event's car, not the car passed in by the callback.
            openMap(currentEvent!!.car, track.marker)
        }
    }

    private fun openMap(car: Car, marker: Marker) {

        // Requires a selection; both callers set currentEvent before reaching this point.
        val currentEvent = currentEvent!!
        val carEvent = MapChargeParam(car, marker, currentEvent, coordinate = marker.coordinate)
        val f = MapChargeFragment.newInstance(carEvent)
        // The map fragment is shown in R.id.container.
        OpenCloseFragment(fragment.fragmentManager!!, f, R.id.container).run()
    }

    private fun onError() {
        eventListFragment.onError()
    }

    override val layoutId: Int
        get() = R.layout.fragment_event_charge_report

    internal fun onMapClick(fuelingEvent: FuelingEvent) {
        currentEvent = fuelingEvent
        if (fuelingEvent.track == null) {
            val car = fuelingEvent.car
            // Event times are in seconds and are multiplied by 1000 for milliseconds, so 500
            // becomes 500000.
            val timeBegin = Calendar.getInstance().apply { timeInMillis = fuelingEvent.timeBegin * 1000 }
            val timeEnd = Calendar.getInstance().apply { timeInMillis = fuelingEvent.timeEnd * 1000 }
            val timeRange = TimeRange.getSafeTimeRange(Time(timeBegin), Time(timeEnd))
            getTracks(car, timeRange)
        } else {
            val car = fuelingEvent.car
            val marker = fuelingEvent.track!!.marker
            openMap(car, marker)
        }
    }

    internal fun onFuelClick(fuelingEvent: FuelingEvent) {
        currentEvent = fuelingEvent
        val timeBegin = Calendar.getInstance().apply { timeInMillis = fuelingEvent.timeBegin * 1000 }
        val timeEnd = Calendar.getInstance().apply { timeInMillis = fuelingEvent.timeEnd * 1000 }
        val carType = fuelingEvent.eventType.carType
        val timeRange = TimeRange.getSafeTimeRange(Time(timeBegin), Time(timeEnd))
        // Opens the fuel view for the event's car and car type over the event's own time window.
        val f = FuelChargeFragment.newInstance(fuelingEvent.car, carType, timeRange, fuelingEvent)
        OpenCloseFragment(fragment.fragmentManager!!, f, R.id.container).run()

    }

    internal fun onTabChanged(index: Int, reverse: Boolean) {
        lastTab = index
        // onTabChanged(0, false) therefore sorts by VEHICLE with lastSort true.
        lastSort = !reverse
        resort()
    }

    private fun resort() {
        // sortedWith returns a new list, which replaces the shared eventsList.
        eventsList =
            eventsList.sortedWith(FuelingEventComparatorFactory.get(COMPARATIVE_TYPES[lastTab], lastSort))
        // onSort stores the list again and passes it to the child fragment.
        onSort(eventsList.toList())
    }

    private fun onSort(eventList: List<FuelingEvent>) {
        eventsList = eventList
        fragment.syncThread {
            // requireView throws if the fragment's view is already gone when this block runs.
            val recyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.tabs)
            recyclerView.visibility = View.VISIBLE
            eventListFragment.setEvents(eventList)
        }
    }

    private fun getSelectedIndex(): Int {
        // Returns -1 when nothing is selected, and also when indexOf finds no equal event.
        return if (currentEvent == null) -1 else eventsList.indexOf(currentEvent)
    }

    private fun restoreDefaults() {
        fragment.syncThread {
            // The list is emptied before a new request, so events for the previous input stay off
            // screen while loading.
            eventsList = listOf()
            eventListFragment.setEvents(eventsList.toList())
        }
    }

    private fun getFueling(range: TimeRange, carCollection: Collection<Unique>) {
        val car = Id(0)
        val param = GetFuelingParam(car, range, carCollection) { events -> onFuelingReceived(events) }
        // Cancels any earlier fueling request before this one starts.
        getFuelingThreadSystem?.cancel()
        getFuelingThreadSystem = ThreadSystem(GetFueling(exceptionHandler), param).apply {
            start()
        }
    }

    private fun onFuelingReceived(fuelingEvents: Collection<FuelingEvent>) {
        fragment.syncThread {
            if (currentReportInput != null) {
                if (currentReportInput!!.collection.isNotEmpty()) {
                    // Reselection matches on timeBegin only. If the selected event began at 500,
                    // the first new event that also began at 500 is clicked again in the list.
                    val element = fuelingEvents.firstOrNull{ it.timeBegin == currentEvent?.timeBegin}
                    if (element != null) {
                        eventListFragment.onCellClick(element)
                    }
                }
            }

            // The new events are stored first. The sort then always goes back to tab 0 and does
            // not keep lastTab.
            eventsList = fuelingEvents
            onTabChanged(0, false)
            // The progress indicator is hidden after every successful load, even one that returns
            // no events.
            eventListFragment.showListProgress(false)
        }
    }
}
