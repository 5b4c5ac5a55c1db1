/*
 * Drives the events report: each report input (selected vehicles plus a time range) either fetches
 * events in the background through GetEvents or reuses the events already held. The events are
 * then grouped against the current vehicles and sorted by the chosen tab before being handed to
 * the list fragment. Clicking an event looks up its track point through FindEventsOnTrack and
 * opens a single-event map on top. The callbacks share currentCars, currentEvents, eventsList and
 * loaded. create must run before any input or click arrives, and every pending task is cancelled
 * on new input and on stop.
 */
package beltenix.omnicomm.fragment.proxy.event

import android.os.Bundle
import com.amplitude.api.Amplitude
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenter
import beltenix.omnicomm.fragment.proxy.event.list.EventListFragment
import beltenix.omnicomm.fragment.proxy.event.list.comparators.tabs.TabComparatorFactory
import beltenix.omnicomm.fragment.proxy.event.map.EventMarker
import beltenix.omnicomm.fragment.proxy.event.map.SingleEventMapFragment
import beltenix.omnicomm.fragment.proxy.event.tasks.GroupTask
import beltenix.omnicomm.fragment.proxy.event.tasks.GroupTaskParam
import beltenix.omnicomm.fragment.proxy.event.tasks.SortTask
import beltenix.omnicomm.fragment.proxy.event.tasks.SortTaskParam
import beltenix.omnicomm.system.ThreadSystem
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.geocoder.OmnicommGeocoder
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import beltenix.omnicomm.system.report.events.system.FindEventsOnTrack
import beltenix.omnicomm.system.report.events.system.FindEventsOnTrackParam
import beltenix.omnicomm.system.report.events.system.GetEvents
import beltenix.omnicomm.system.report.events.system.GetEventsParam
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.MessageDialog
import ru.cydelio.omnicomm.R

class ReportEventPortraitPresenter(fragment: ReportFragment) : ReportPresenter(fragment) {

    companion object {
        /**
         * Indexed by lastTab, so tab 0 sorts by vehicle, 1 by date and 2 by type; any tab outside
         * 0..2 makes resort throw.
         */
        private val COMPARATIVE_TYPES = arrayOf(TabComparatorFactory.VEHICLE, TabComparatorFactory.DATE, TabComparatorFactory.TYPE)
    }

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    private lateinit var eventListFragment: EventListFragment
    private lateinit var eventsMatcher: EventsMatcher
    private lateinit var exceptionHandler: ExceptionHandler

    /**
     * Handles to background work are kept so that new input or stop can cancel them before a stale
     * callback overwrites newer state.
     */
    var command: ThreadSystem<GetEventsParam>? = null
    var groupTask: GroupTask? = null
    var sortTask: SortTask? = null
    var searchNetworkCommand: ThreadSystem<FindEventsOnTrackParam>? = null

    /**
     * When a new input has the same range and events are already held, the list is regrouped
     * locally instead of being fetched again.
     */
    var lastTimeRange: TimeRange? = null
    private var lastTab = 0
    /**
     * True means ascending; onTabChanged stores the inverse of its reverse flag.
     */
    private var lastSort = true

    /**
     * Built on the first event click and needs the fragment to still be attached to a context.
     */
    private val geocoder by lazy { OmnicommGeocoder(this.fragment.context!!) }
    /**
     * Assigned before the track search starts, because markerToEventMarker reads it when the
     * result arrives.
     */
    private lateinit var lastClickedEvent: EventsObjectEvent

    var currentCars: Set<Car> = emptySet()
    /**
     * Replaced wholesale by onEvents and cleared at the start of each fetch.
     */
    var currentEvents: HashMap<Long, ArrayList<EventsObjectEvent>> = hashMapOf()
    private var eventsList: Collection<EventsObjectEvent> = emptyList()
    /**
     * Stays false while a fetch is pending; onSort keeps the progress shown until it is true, and
     * onGroup only reports an empty result once it is true.
     */
    private var loaded = false

    private lateinit var mapObserver: ReportInputObserver

    override val layoutId: Int
        get() = R.layout.fragment_event_report

    override fun start() {
        super.start()

        Amplitude.getInstance().logEvent("“Events” report was opened")

        if (OmnicommApplication.isPushPortFragmentActive) {
            OmnicommApplication.isPushPortFragmentActive = false
            OmnicommApplication.isFragmentActiveAfterPush = true
        }

        // Injection has to come before preferencesRepositoryImpl is touched, since reading an
        // unset lateinit property throws.
        OmnicommApplication.appComponent.inject(this)
        preferencesRepositoryImpl.addCountReports()
    }

    override fun create(bundle: Bundle?) {

        super.create(bundle)

        // A null bundle means a fresh screen; otherwise the restored list fragment is reused and
        // its callbacks are bound again, because the callbacks are not restored.
        if (bundle == null) {
            eventListFragment = EventListFragment.newInstance()
            transactions.setFragment(com.tubb.smrv.R.id.content, eventListFragment)
        } else {
            eventListFragment = transactions.getFragment(com.tubb.smrv.R.id.content) as EventListFragment
        }

        eventsMatcher = EventsMatcher(fragment.context!!)
        eventListFragment.eventsMatcher = eventsMatcher
        eventListFragment.onEventClick = ::onEventClick
        eventListFragment.onTabChanged = ::onTabChanged
        eventListFragment.onGetVehicleMap = ::getCurrentCarNameMap

        // Shows the error dialog and then calls onError so the list can leave its loading state.
        exceptionHandler = CallbackExceptionHandler(
                ExceptionHandlerFactory.getDialogHandler(fragment.fragmentManager!!)
        ) { onError() }

        mapObserver = ReportInputObserver(::onReportInput)
    }

    private fun onError() {
        eventListFragment.onError()
    }

    /**
     * Example: cars with ids 7 and 9 named "A" and "B" give {7: "A", 9: "B"}; if two cars share an
     * id, the later one wins.
     */
    private fun getCurrentCarNameMap(): HashMap<Long, String> =
            hashMapOf(*(currentCars.map { car -> car.id.toLong() to car.name.toString() }.toTypedArray()))

    override fun onReportInput(reportInput: ReportInput) {
        fragment.syncThread {
            // Cancels every in-flight task first so that results for the previous input cannot
            // land after this one.
            command?.cancel()
            groupTask?.cancel(false)
            sortTask?.cancel(false)
            searchNetworkCommand?.cancel()

            // When the selection fails the filter, the vehicles are emptied and the held events
            // are regrouped with no vehicles.
            if (NonZeroFilter(MessageDialogHandler(fragment.fragmentManager!!), fragment.resources).filter(reportInput.collection)) {
                // Example: the same range with a different vehicle set is regrouped from memory,
                // while a changed range triggers a new fetch.
                if (currentEvents.isEmpty().not() && lastTimeRange != null && lastTimeRange == reportInput.timeRange) {
                    currentCars = reportInput.collection.mapTo(HashSet()) { car -> car as Car }
                    renewList()
                } else {
                    currentCars = reportInput.collection.mapTo(HashSet()) { car -> car as Car }
                    getEvents(reportInput)
                    lastTimeRange = reportInput.timeRange
                }
            } else {
                currentCars = emptySet()
                renewList()
            }

            // Posting defers onCommit until the view's queue runs; if there is no view, onCommit
            // is skipped.
            fragment.view?.post {
                onCommit(reportInput)
            }
        }
    }

    private fun onEventClick(event: EventsObjectEvent) {
        lastClickedEvent = event
        searchEventWithNetwork(event)
    }

    private fun searchEventWithNetwork(event: EventsObjectEvent) {
        searchNetworkCommand?.cancel()

        // An event whose vehicle is not among the current cars is ignored silently, and no
        // progress is shown.
        val car = currentCars.firstOrNull { it.id.toLong() == event.vehicleId } ?: return

        eventListFragment.showListProgress(true)
        searchNetworkCommand = ThreadSystem(
                FindEventsOnTrack(exceptionHandler),
                FindEventsOnTrackParam(car, event, geocoder, ::onNetworkEventFound)
        ).apply { start() }
    }

    private fun onNetworkEventFound(marker: Marker?) {
        fragment.syncThread {
            // A null marker means no track point was found, so the only effect is hiding the
            // progress.
            if (marker != null) {
                // commitAllowingStateLoss keeps the transaction from throwing when the result
                // arrives after the state was saved.
                fragment.activity!!.supportFragmentManager
                        .beginTransaction()
                        .add(R.id.container, SingleEventMapFragment.newInstance(markerToEventMarker(marker)))
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
            }
            eventListFragment.showListProgress(false)
        }
    }

    /**
     * The vehicle name falls back from the marker to the current car map and then to an empty
     * string. Missing numbers become 0.0, and the event's timestamp in seconds becomes
     * milliseconds, so 1000 s turns into 1000000 ms.
     */
    private fun markerToEventMarker(marker: Marker): EventMarker =
        EventMarker(
                id = marker.id.toLong(),
                name = eventsMatcher.getEventName(lastClickedEvent.type, lastClickedEvent.parameters.values),
                vehicleName = marker.name?.toString()
                        ?: getCurrentCarNameMap()[lastClickedEvent.vehicleId] ?: "",
                timestampMillis = TimeUnit.SECONDS.toMillis(lastClickedEvent.timeStamp),
                speed = marker.speed?.toDouble() ?: 0.0,
                fuelLevel = marker.fuelLevel?.toDouble() ?: 0.0,
                mileage = marker.mileage?.toDouble() ?: 0.0,
                address = marker.address?.toString() ?: "",
                lat = marker.coordinate.latitude.toDouble(),
                lng = marker.coordinate.longitude.toDouble()
        )

    private fun onTabChanged(tab: Int, reverse: Boolean) {
        lastTab = tab
        // Example: reverse = true gives ascending = false.
        lastSort = reverse.not()
        resort()
    }

    fun getEvents(reportInput: ReportInput) {
        loaded = false
        eventListFragment.showListProgress(true)
        eventListFragment.clear()
        currentEvents.clear()
        eventsList = emptyList()

        // The vehicle id is passed only when exactly one vehicle is selected
        val carId = try {
            // A vehicle id is sent only for a single selection; if the collection is not an
            // ArrayList or holds no Car, the cast fails and carId falls back to null.
            if (reportInput.collection.isNotEmpty() && reportInput.collection.size == 1) {
                (reportInput.collection as ArrayList<*>)[0].let {
                    (it as Car).id.toLong()
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

        command = ThreadSystem(
                GetEvents(exceptionHandler),
                GetEventsParam(reportInput.timeRange, eventsMatcher.typeSet, ::onEvents, carId)
        ).apply { start() }
    }

    /**
     * The fetch result replaces the held events and is then grouped on the UI thread.
     */
    private fun onEvents(data: HashMap<Long, ArrayList<EventsObjectEvent>>) {
        fragment.syncThread {
            loaded = true
            currentEvents = data
            renewList()
        }
    }

    fun renewList() {
        eventListFragment.showListProgress(true)
        // The grouped result arrives in onGroup, which in turn starts sorting.
        groupTask = GroupTask.group(GroupTaskParam(currentCars, currentEvents), ::onGroup)
    }

    private fun onGroup(events: Collection<EventsObjectEvent>) {
        eventsList = events
        if (events.isEmpty()) {
            // The empty-result dialog appears only after a finished load and only while the
            // activity is alive and not finishing.
            if (loaded && fragment.activity != null && fragment.activity!!.isFinishing.not()) {
                MessageDialog.newInstance(fragment.getString(R.string.common_error_title))
                        .show(fragment.fragmentManager!!, MessageDialog::class.simpleName!!)
            }
            eventListFragment.showListProgress(false)
        } else {
            resort()
        }
    }

    /**
     * Tab changes also land here, so sorting can run on whatever eventsList holds, including an
     * empty list before any load.
     */
    private fun resort() {
        eventListFragment.showListProgress(true)
        sortTask = SortTask.sort(
                SortTaskParam(
                        eventsList,
                        TabComparatorFactory.get(COMPARATIVE_TYPES[lastTab], getCurrentCarNameMap())
                                .also { it.asc = lastSort }
                ),
                ::onSort)
    }

    private fun onSort(events: List<EventsObjectEvent>) {
        eventsList = events
        // Progress stays visible when sorting finishes before the fetch has completed.
        eventListFragment.showListProgress(loaded.not())
        eventListFragment.setEvents(eventsList)
    }

    override fun stop() {
        super.stop()

        // The same cancellation as in onReportInput, so that no callback touches the fragment
        // after it stops.
        command?.cancel()
        groupTask?.cancel(false)
        sortTask?.cancel(false)
        searchNetworkCommand?.cancel()
    }

    override fun destroy() {}
}
