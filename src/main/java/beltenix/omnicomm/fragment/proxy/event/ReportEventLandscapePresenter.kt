/*
 * Runs the landscape events report: a list pane at the start and a map or single-vehicle track
 * pane at the end, filled with events for the chosen vehicles and time range. A new report input
 * cancels pending work and starts a background GetEvents command. Its result moves through
 * onEvents, renewList, onGroup, resort and onSort, then reaches the list. A tab change re-enters
 * that chain at resort. The steps share currentEvents, eventsList, currentCars and the tab and
 * order settings, and each step replaces the value the next one reads.
 */
package beltenix.omnicomm.fragment.proxy.event

import android.os.Bundle
import android.widget.FrameLayout

import com.amplitude.api.Amplitude

import javax.inject.Inject

import beltenix.omnicomm.getWidthPixels
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenter
import beltenix.omnicomm.fragment.proxy.event.list.EventListFragment
import beltenix.omnicomm.fragment.proxy.event.list.comparators.tabs.TabComparatorFactory
import beltenix.omnicomm.fragment.proxy.event.tasks.GroupTask
import beltenix.omnicomm.fragment.proxy.event.tasks.GroupTaskParam
import beltenix.omnicomm.fragment.proxy.event.tasks.SortTask
import beltenix.omnicomm.fragment.proxy.event.tasks.SortTaskParam
import beltenix.omnicomm.fragment.proxy.event.track.ReportEventTrackFragment
import beltenix.omnicomm.system.ThreadSystem
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import beltenix.omnicomm.system.report.events.system.GetEvents
import beltenix.omnicomm.system.report.events.system.GetEventsParam
import beltenix.omnicomm.system.time.TimeRange

import ru.cydelio.omnicomm.R

class ReportEventLandscapePresenter(fragment: ReportFragment) : ReportPresenter(fragment) {
    companion object {
        // comparator types indexed by tab number
        private val COMPARATIVE_TYPES = arrayOf(TabComparatorFactory.VEHICLE, TabComparatorFactory.DATE, TabComparatorFactory.TYPE)
    }

    /**
     * Injected in start(), so it must not be used before start() runs.
     */
    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    private lateinit var eventsMatcher: EventsMatcher
    /**
     * Holds the running GetEvents command, so a newer input or stop() can cancel it before it
     * delivers stale results.
     */
    private var command: ThreadSystem<in GetEventsParam>? = null
    private var groupTask: GroupTask? = null
    private var sortTask: SortTask? = null
    /**
     * Index into COMPARATIVE_TYPES, so only 0, 1 and 2 are valid.
     */
    private var lastTab: Int = 0
    /**
     * True sorts ascending; onTabChanged stores the inverse of its reverse flag.
     */
    private var lastSort: Boolean = true
    private lateinit var eventListFragment: EventListFragment

    private lateinit var exceptionHandler: ExceptionHandler

    /**
     * False from getEvents until onEvents arrives; onSort keeps the list progress showing while it
     * is false.
     */
    private var loaded: Boolean = false

    /**
     * The latest GetEvents result, which GroupTask combines with currentCars into the flat
     * eventsList.
     */
    private var currentEvents: HashMap<Long, ArrayList<EventsObjectEvent>> = HashMap()
    private var eventsList: Collection<EventsObjectEvent> = emptyList()
    private var currentCars: Set<Car> = emptySet()
    private var mapObserver: ReportInputObserver? = null
    private var lastTimeRange: TimeRange? = null

    override fun start() {
        super.start()
        OmnicommApplication.appComponent.inject(this)
        Amplitude.getInstance().logEvent("\u201cEvents\u201d report was opened")
        preferencesRepositoryImpl.addCountReports()
    }

    override fun create(bundle: Bundle?) {
        super.create(bundle)
        // Fixes the list pane at one third of the screen width, e.g. 1080 px gives 360 px.
        fragment.view!!.findViewById<FrameLayout>(R.id.start)?.let {
            it.setFixedWidth(fragment.context!!.getWidthPixels() / 3)
        }

        // A null bundle means a fresh start, so both panes are created. Otherwise the restored
        // list fragment is looked up rather than added a second time.
        if (bundle == null) {
            eventListFragment = EventListFragment.newInstance()
            transactions.setFragment(R.id.start, eventListFragment)
            transactions.setFragment(R.id.end, MapReportFragment.newInstance())
        } else {
            eventListFragment = transactions.getFragment(R.id.start) as EventListFragment
        }

        // The callbacks are set in both branches, so a restored list still reports clicks, tab
        // changes and name lookups to this presenter.
        eventsMatcher = EventsMatcher(fragment.context!!)
        eventListFragment.eventsMatcher = eventsMatcher
        eventListFragment.onEventClick = { onEventClick(it) }
        eventListFragment.onTabChanged = { tab, reverse ->  onTabChanged(tab, reverse)}
        eventListFragment.onGetVehicleMap = { getCurrentCarNameMap() }

        // Failures go to the ignore handler, and the callback tells the list to show its error
        // state.
        exceptionHandler = CallbackExceptionHandler(ExceptionHandlerFactory.ignoreHandler) { onError() }

        mapObserver = ReportInputObserver { onReportInput(it) }
    }

    private fun onError() {
        eventListFragment.onError()
    }

    /**
     * Maps each car id to its name, for the list and the sort comparator.
     */
    private fun getCurrentCarNameMap(): HashMap<Long, String> {
        return currentCars.map {
            it.id.toLong() to it.name.toString()
        }.toMap(HashMap())
    }

    /**
     * Replaces the end pane only when the needed kind changes. It compares against currentCars
     * before reassignment, so callers must run it first: 1 car to 3 cars swaps the track for a
     * map, while 3 cars to 5 cars keeps the map.
     */
    fun reChooseChildFragment(newCarCount: Int) {
        val carCount = currentCars.size

        when (newCarCount) {
            0 -> {
                if (carCount > 0) {
                    transactions.setFragment(R.id.end, MapReportFragment.newInstance())
                }
            }
            1 -> {
                if (carCount != 1) {
                    transactions.setFragment(R.id.end, ReportEventTrackFragment())
                }
            }
            else -> {
                if (carCount <= 1) {
                    transactions.setFragment(R.id.end, MapReportFragment.newInstance())
                }
            }
        }
    }

    override fun onReportInput(reportInput: ReportInput) {
        fragment.syncThread {
            // The input may arrive after the fragment has been detached, and then nothing is
            // touched.
            if (!fragment.isAdded) {
                return@syncThread
            }

            // Cancels older fetch, group and sort work so that it cannot overwrite the list built
            // for this input.
            command?.cancel()
            groupTask?.cancel(false)
            sortTask?.cancel(false)

            val messageHandler = MessageDialogHandler(fragment.childFragmentManager)
            val nonZeroFilter = NonZeroFilter(messageHandler, fragment.resources)

            // When the filter rejects the collection, the end pane falls back to the map, the cars
            // are dropped and the list is rebuilt empty.
            if (nonZeroFilter.filter(reportInput.collection)) {
                reChooseChildFragment(reportInput.collection.size)

                // Only the else branch records the time range. An input with the same range and
                // existing events leaves lastTimeRange as it is.
                if (!currentEvents.isEmpty() && lastTimeRange != null && lastTimeRange == reportInput.timeRange) {
                    // Each element is cast to Car, so an element of another type throws here.
                    currentCars = reportInput.collection.map { it as Car }.toSet()
                    getEvents(reportInput)
                    renewList()
                } else {
                    currentCars = reportInput.collection.map { it as Car }.toSet()
                    getEvents(reportInput)
                    lastTimeRange = reportInput.timeRange
                }
            } else {
                transactions.setFragment(R.id.end, MapReportFragment.newInstance())
                currentCars = emptySet()
                eventListFragment.clear()
                renewList()
            }

            // onCommit is queued on the view, so it runs after this block. If the view is already
            // gone, it does not run.
            fragment.view?.post {
                onCommit(reportInput)
            }
        }
    }

    /**
     * Only the first child fragment that implements the listener gets the event, together with the
     * display name from the matcher.
     */
    private fun onEventClick(event: EventsObjectEvent) {
        for (e in fragment.childFragmentManager.fragments) {
            if (e !is OnEventFragmentClickListener) {
                continue
            }
            e.onEventClick(event, eventsMatcher.getEventName(event.type, event.parameters.values))
            break
        }
    }

    private fun onTabChanged(tabNumber: Int, reverse: Boolean) {
        lastTab = tabNumber
        lastSort = !reverse
        resort()
    }

    /**
     * Resets the list and all cached events, then starts a fetch for the input's time range and
     * the matcher's event types.
     */
    fun getEvents(reportInput: ReportInput) {
        loaded = false
        eventListFragment.showListProgress(true)
        eventListFragment.clear()
        currentEvents.clear()
        eventsList = emptyList()
        var carId: Long? = null

        // A car id is passed only for a single-car selection. If the collection is not an
        // ArrayList, the cast fails silently and carId stays null.
        if (reportInput.collection.isNotEmpty() && reportInput.collection.size == 1) {
            try {
                carId = (reportInput.collection as ArrayList<Car>)[0].id.toLong()
            } catch (e: Exception) {
                //intentionally ignored
            }

        }
        command = ThreadSystem(GetEvents(exceptionHandler),
                GetEventsParam(reportInput.timeRange, eventsMatcher.typeSet, { onEvents(it) }, carId))
        command?.start()
    }

    /**
     * Runs on the sync thread, and the new map replaces the old one instead of merging into it.
     */
    private fun onEvents(result: HashMap<Long, ArrayList<EventsObjectEvent>>) {
        fragment.syncThread {
            loaded = true
            currentEvents = result
            renewList()
        }
    }

    fun renewList() {
        eventListFragment.showListProgress(true)
        groupTask = GroupTask.group(GroupTaskParam(currentCars, currentEvents)) { onGroup(it) }
    }

    private fun onGroup(events: Collection<EventsObjectEvent>) {
        eventsList = events
        // An empty grouping skips sorting, so the progress has to be hidden here.
        if (events.isEmpty()) {
            eventListFragment.showListProgress(false)
            return
        }
        resort()
    }

    private fun resort() {
        eventListFragment.showListProgress(true)
        // Builds a new comparator each time from the current tab and car names. A tab index
        // outside 0..2 throws.
        val comparator = TabComparatorFactory.get(COMPARATIVE_TYPES[lastTab], getCurrentCarNameMap())
        comparator.asc = lastSort
        sortTask = SortTask.sort(SortTaskParam(eventsList, comparator)) { onSort(it) }
    }

    private fun onSort(events: List<EventsObjectEvent>) {
        eventsList = events
        // A resort during loading keeps the progress visible until onEvents has set loaded.
        eventListFragment.showListProgress(!loaded)
        eventListFragment.setEvents(eventsList)
    }

    /**
     * Cancels the fetch and the tasks, so no callback reaches a stopped presenter.
     */
    override fun stop() {
        super.stop()
        command?.cancel()
        groupTask?.cancel(false)
        sortTask?.cancel(false)
    }

    override val layoutId: Int get() {
        return R.layout.fragment_event_report
    }

    override fun destroy() {}
}
