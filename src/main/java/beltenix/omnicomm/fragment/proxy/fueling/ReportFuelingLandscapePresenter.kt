/*
 * Drives the landscape refuellings-and-drains report. It fetches fueling events for the cars in a
 * report input, sorts them by the chosen tab and passes them to the event list, the map and the
 * fuel chart child fragments. Selecting an event runs a fill chain before the input is committed
 * to the children: first the event's track is fetched, then its marker address is geocoded. The
 * fetched events and the input that produced them are kept in the companion object, so a later
 * presenter given an equal input reuses them instead of fetching again. Results from the fetch
 * commands are applied inside fragment.syncThread.
 */
package beltenix.omnicomm.fragment.proxy.fueling

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amplitude.api.Amplitude
import javax.inject.Inject
import beltenix.omnicomm.getWidthPixels
import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase
import beltenix.omnicomm.fragment.charge.EventChargeFragment
import beltenix.omnicomm.fragment.charge.FuelChargeFragment
import beltenix.omnicomm.fragment.charge.MapChargeFragment
import beltenix.omnicomm.fragment.fuel.SingleFilter
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenter
import beltenix.omnicomm.fragment.proxy.fueling.fueling.EventType
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEvent
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEventComparatorFactory
import beltenix.omnicomm.fragment.track.GeocoderWrapper
import beltenix.omnicomm.system.ThreadSystem
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.exception.handler.IgnoreHandler
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.fueling.system.GetFueling
import beltenix.omnicomm.system.report.fueling.system.GetFuelingParam
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.system.GetTracks
import beltenix.omnicomm.system.report.track.system.GetTracksParam
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.split.SplitOption
import beltenix.omnicomm.view.split.SplitView
import ru.cydelio.omnicomm.R

class ReportFuelingLandscapePresenter(fragment: ReportFragment) : ReportPresenter(fragment) {

    private var currentReportInput: ReportInput? = null
    private lateinit var mapFragment: MapChargeFragment
    private lateinit var fuelFragment: FuelChargeFragment
    private lateinit var eventListFragment:EventChargeFragment

    /**
     * Shows errors in a dialog and then calls onError, which forwards the failure to the event
     * list. The track fetch and the fueling fetch both use it.
     */
    private var exceptionHandler: ExceptionHandler

    @Inject lateinit var loadAllowedReportsUseCase: LoadAllowedReportsUseCase

    /**
     * Holds the running track fetch so that a newer request or destroy can cancel it.
     */
    private var command: ThreadSystem<in GetTracksParam>? = null
    private var getFuelingThreadSystem: ThreadSystem<in GetFuelingParam>? = null

    private lateinit var splitFactory: SplitOptionToFragmentFactory
    /**
     * Index into COMPARATIVE_TYPES, so it must stay within 0 to 4.
     */
    private var lastTab: Int = 0
    /**
     * Passed to the comparator factory. It is always the negation of the reverse flag from the
     * last tab change.
     */
    private var lastSort: Boolean = false

    private lateinit var geocoderWrapper: GeocoderWrapper
    private var currentEvent: FuelingEvent? = null
    private val context: Context
    private var splitList: MutableList<SplitOption>


    init {
        // Throws if the fragment is not attached when the presenter is built.
        val fragmentManager = fragment.fragmentManager!!;
        exceptionHandler = CallbackExceptionHandler(
                ExceptionHandlerFactory.getDialogHandler(fragmentManager)) { onError() }
        lastSort = true
        context = fragment.context!!
        splitList = mutableListOf<SplitOption>();
    }

    override fun create(bundle: Bundle?) {
        super.create(bundle)
        OmnicommApplication.appComponent.inject(this)
        geocoderWrapper = GeocoderWrapper(context)
        splitFactory = SplitOptionToFragmentFactory(context);
        // The map and chart fragments are added only on a fresh start. On restore the fragment
        // manager recreates them, and onReportInput finds them by id.
        if (bundle == null) {
            transactions.setFragment(R.id.mapCharge, MapChargeFragment.newInstance(false))
            transactions.setFragment(R.id.fuelChart, FuelChargeFragment.newInstance(false))
        }
        if (isSplitEnabled) {
            val fragment = fragment
            // Each listed permission found in the allowed reports adds one split option. With the
            // single entry here, the split view gets either the statistics option or no options.
            val requiredPermissions = mutableListOf("ase.reports.groupstat")
            val allowed = loadAllowedReportsUseCase.execute()

            requiredPermissions.forEach {
                val item = allowed.find { a -> a == it }
                if (item != null) {
                    addSplit(it)
                }
            }
            val split = Split(transactions,
                    R.id.charge_container,
                    splitFactory
            )
            val view = fragment.view!!
            view.findViewById<SplitView>(R.id.split).create(split::onSplitOptionItem, splitList)
        }
    }
    private fun addSplit(permission: String) {
        when (permission) {
            "ase.reports.groupstat" -> splitList.add(
                    SplitOption(Name(
                            fragment.getString(R.string.reports_tab_bar_statistic_title),
                            "reports_tab_bar_statistic_title"
                    ))
            )
        }

    }

    companion object {
        /**
         * Shared by every instance of this presenter, so the fetched events survive recreation of
         * the presenter.
         */
        private var events: Collection<FuelingEvent> = emptyList()

        /**
         * A copy of the last input that started a fetch. It is compared against new inputs to
         * decide whether the cached events can be reused.
         */
        private var currentParentReportInput: ReportInput? = null

        // Comparator type for each events tab, by tab index
        private val COMPARATIVE_TYPES = arrayOf(FuelingEventComparatorFactory.VEHICLE, FuelingEventComparatorFactory.TIME_BEGIN,
            FuelingEventComparatorFactory.TIME_END, FuelingEventComparatorFactory.EVENT_TYPE, FuelingEventComparatorFactory.VOLUME)

        private const val MAX_RESULTS = 1
    }
    override val layoutId: Int
        get() = R.layout.fragment_charge_report

    override fun start() {
        super.start()
        Amplitude.getInstance().logEvent("“Refuellings and drains” report was opened")
    }


    override fun onReportInput(reportInput: ReportInput) {
        fragment.syncThread {
            // The children are looked up again on every input because the lateinit fields are not
            // set in create. Each cast throws if its fragment is missing.
            mapFragment = fragment.childFragmentManager.findFragmentById(R.id.mapCharge) as MapChargeFragment
            fuelFragment = fragment.childFragmentManager.findFragmentById(R.id.fuelChart) as FuelChargeFragment
            eventListFragment = fragment.childFragmentManager.findFragmentById(R.id.eventsCharge) as EventChargeFragment
            // The event list is pinned to one third of the screen width.
            eventListFragment.view!!.setFixedWidth(fragment.context!!.getWidthPixels() / 3)
            eventListFragment.initTabs()
            eventListFragment.onEventClick = this::onEventClick
            eventListFragment.onTabChanged = this::onTabChanged
            eventListFragment.onFuelClick = this::onFuelClick

            // Cache hit: the cached events are re-sorted by the first tab and shown without a
            // fetch.
            if (reportInput == currentParentReportInput && events.isNotEmpty()) {
                currentReportInput = currentParentReportInput
                onTabChanged(0, false)
                eventListFragment.showListProgress(false)
            } else {
                // Stored as a copy so that the cache comparison does not follow later changes to
                // the caller's object.
                currentParentReportInput = reportInput.copy()
                currentReportInput = reportInput
                if (reportInput.collection.isNotEmpty()) {
                    eventListFragment.showListProgress(true)
                    restoreDefaults()
                    getFueling(reportInput.timeRange, reportInput.collection)
                } else {
                    // With no cars there is nothing to fetch, so the children receive an empty
                    // input instead.
                    clearChildFragments()
                    eventListFragment.showListProgress(false)
                }
            }
        }
    }

    private fun onFuelClick(event: FuelingEvent) {
        event.track?.let { onMarkerNavigateClick(it.marker.coordinate) }
    }

    private fun onError() {
        eventListFragment.onError()
    }

    private fun onMarkerNavigateClick(coordinate: Coordinate) {
        mapFragment.strongRefReportMap?.onMarkerNavigate(coordinate)
    }

    private fun onEventClick(fuelingEvent: FuelingEvent?) {
        currentEvent = fuelingEvent
        if(fuelingEvent !=null)
        {
            mapFragment.param.car=fuelingEvent.car
            fuelFragment.setEventCar(fuelingEvent.car)
            fuelFragment.setEventTime(fuelingEvent.timeRange)

            // The lambda runs only if the event already has a track with an address. Otherwise the
            // chain continues through onTracks or getAddress and ends in onFinish, not in this
            // lambda.
            fillEventInfo{
                mapFragment.param.coordinate = fuelingEvent.track!!.marker.coordinate
                onCommit(currentReportInput!!)
            }
        }
        else
        {
            // Deselecting commits a copy of the input with no cars. During that commit the chart's
            // filter ignores errors, and afterwards the filter goes back to showing dialogs.
            currentReportInput = currentReportInput!!.copy().also { it.collection = emptyList<Car>() }
            fuelFragment.singleFilter = SingleFilter(IgnoreHandler ,fragment.resources)
            onCommit(currentReportInput!!)
            fuelFragment.singleFilter = SingleFilter(MessageDialogHandler(fragment.fragmentManager!!) ,fragment.resources)
        }
    }

    private fun getTracks(car: Car, timeRange: TimeRange) {
        // Cancelling first means only the newest request can deliver tracks.
        command?.cancel()
        command = ThreadSystem(
                GetTracks(exceptionHandler, false,null),
                GetTracksParam(car, timeRange, this::onTracks))
        command?.start()
    }

    private fun onTracks(tracks: Collection<Track>, car: Car, isThinned: Boolean = false) {
        fragment.syncThread {
            val currentEvent = currentEvent
            if(tracks.isNotEmpty() && currentEvent!=null)
            {
                // Only the first track is used. It becomes the event's track, centres the map and
                // gets the event name as its title.
                tracks.first().run {
                    mapFragment.param.coordinate = this.marker.coordinate
                    this.marker.title = currentEvent.eventType.eventName
                    currentEvent.track = this
                    currentReportInput?.let { onCommit(it) }
                    // The track is now set, so this call either geocodes the address or goes
                    // straight to onFinish.
                    fillEventInfo (::onFinish)
                }
            }
        }
    }

    /**
     * Fills the current event one step at a time. Each asynchronous step calls back into this
     * method until nothing is missing. If no event is selected, nothing happens.
     */
    private fun fillEventInfo( dataFullyFilled: () -> Unit) {
        val currentEvent = currentEvent ?: return
        when {
            currentEvent.track == null -> getTracks(
                    currentEvent.car,
                    currentEvent.timeRange
            )
            isAddressRequired(currentEvent.track!!.marker) -> getAddress(currentEvent.track!!.marker)
            else ->  dataFullyFilled()
        }
    }

    private fun isAddressRequired(marker: Marker) = marker.address == null || marker.address!!.isEmpty()

    private fun getAddress(key: Marker) {
        geocoderWrapper.getAddressesAsync(
                key.coordinate
        ) { value ->
            key.address = value
            // Re-enters the chain with currentEvent as it is when the address arrives, not
            // necessarily the event that owns this marker.
            fillEventInfo(::onFinish)
        }
    }

    private fun onFinish() {
        eventListFragment.syncThread {
            eventListFragment.update()
        }
    }

    private fun onTabChanged(index: Int, reverse: Boolean) {
        lastTab= index
        lastSort=!reverse
        resort()
    }

    private fun resort() {
        // For example, onTabChanged(1, false) sorts by TIME_BEGIN with the flag set to true.
        events = events.sortedWith(
                FuelingEventComparatorFactory.get(
                        COMPARATIVE_TYPES[lastTab], lastSort))
        onSort(events.toList())
    }



    private fun onSort(eventList: List<FuelingEvent>) {
        // An empty list changes nothing: the previous list and tab visibility stay as they were.
        if (eventList.isNotEmpty()) {
            events = eventList
            fragment.syncThread {
                val tabs = fragment.view!!.findViewById<View>(R.id.tabs) as RecyclerView
                tabs.visibility = View.VISIBLE
                eventListFragment.setEvents(eventList, selectedIndex)
            }

        }
    }

    private val selectedIndex: Int
        get() = currentEvent?.let { events.indexOf(it) } ?: 0

    private fun getFueling(range: TimeRange, carCollection: Collection<Unique>) {
        getFuelingThreadSystem?.cancel()
        getFuelingThreadSystem =  ThreadSystem(
                GetFueling(exceptionHandler),
                GetFuelingParam(Id(0),range, carCollection, this::onFuelingReceived)
        )
        getFuelingThreadSystem?.start()
    }

    private fun restoreDefaults() {
        events = emptyList()
        eventListFragment.setEvents(emptyList())

        mapFragment.param.car= null
        fuelFragment.setEventCar(null)
        fuelFragment.setEventTime(null)
    }


    private fun clearChildFragments() {
        // Pushing an empty input to the children clears what they display.
        proxyRegistrator.pushReportInputToChildren(ReportInput())
    }

    private fun onFuelingReceived(events: Collection<FuelingEvent>) {
        fragment.syncThread {

            currentReportInput?.run {
                // Events whose car equals one of the input's cars get that car instance and an
                // event type built with the car's type. That type must not be null, or the
                // non-null assertion throws.
                val carList = collection.filterIsInstance<Car>()
                if (carList.isNotEmpty()) {
                    events.forEach {
                        val car = carList.find { a -> a == it.car }
                        if (car != null) {
                            it.eventType = EventType(it.eventType.eventInt, car.type!!)
                            it.car = car
                        }
                    }

                    currentEvent?.let { current ->
                        val date = events.find { it.timeBegin == current.timeBegin }
                        if (date != null) {
                            eventListFragment.onCellClick(date)
                        } else {
                            //no events for selected car
                            eventListFragment.clearSelection()
                            currentEvent = null
                        }
                    }

                }
            }
            // The parameter shadows the companion field, so the field has to be written through
            // Companion. The events are then sorted by the first tab, which is by vehicle.
            Companion.events = events
            onTabChanged(0, false)
            eventListFragment.showListProgress(false)
        }
    }

    /**
     * Cancels both fetches so that their callbacks do not arrive after the presenter is gone.
     */
    override fun destroy() {
        getFuelingThreadSystem?.cancel()
        command?.cancel()
    }

}
