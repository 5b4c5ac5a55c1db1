/*
 * Shows the vehicle tracks of a selected report on a map, with geozone outlines and, when enabled,
 * a split panel of related reports. On resume it queues a request for map settings. The reply
 * builds reportTrackMap when the map type changes, and once the map is ready the observer is
 * registered so report inputs reach onReportInput. Each input is checked, then tracks are fetched
 * through getTracksUseCase and converted per car into Track and Event lists. Each car's lists pass
 * through onTracks and a queued events command to onEvents, which redraws the map. The four
 * parallel geozone lists are shared state, filled from application-level geozone data and redrawn
 * on tablets whenever the application subject emits.
 */
package beltenix.omnicomm.fragment.track

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import com.amplitude.api.Amplitude
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject

import beltenix.omnicomm.convertDPtoPixel
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.data.entities.tracks.TrackWithEvents
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase
import beltenix.omnicomm.domain.usecases.tracks.GetTracksUseCase
import beltenix.omnicomm.domain.usecases.geozones.GetGeozonesIdUseCase
import beltenix.omnicomm.fragment.ReportInputRegistrator
import beltenix.omnicomm.fragment.fuel.SingleFilter
import beltenix.omnicomm.fragment.map.factory.MapType
import beltenix.omnicomm.fragment.map.factory.OmnicommMapSettingsToMapType
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.map.google.CoordinateToLatLngFactory
import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.fragment.proxy.FragmentTransactions
import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.fragment.proxy.fueling.Split
import beltenix.omnicomm.fragment.proxy.fueling.SplitOptionToFragmentFactory
import beltenix.omnicomm.system.ThreadSystem
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.geozone.Geozone
import beltenix.omnicomm.system.geozone.Unique
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.events.MarkerWithEvent
import beltenix.omnicomm.system.report.events.Type
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Direction
import beltenix.omnicomm.system.report.map.EngineStatus
import beltenix.omnicomm.system.report.map.FuelLevel
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.Mileage
import beltenix.omnicomm.system.report.map.Speed
import beltenix.omnicomm.system.report.map.system.GetSettings
import beltenix.omnicomm.system.report.map.system.GetSettingsParam
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.system.GetEvents
import beltenix.omnicomm.system.report.track.system.GetEventsParam
import beltenix.omnicomm.system.report.track.system.GetTracksParam
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import beltenix.omnicomm.view.split.SplitOption
import beltenix.omnicomm.view.split.SplitView
import beltenix.omnicomm.view.track.TrackReportView
import ru.cydelio.omnicomm.R

open class TrackReportFragment : RegistratorFragment() {

    /**
     * Parallel lists: index k of each of these four lists describes the same checked geozone. They
     * are filled together by updateGeozone or drawGeozone and always passed together to
     * drawGeofence.
     */
    private val allCoordinateList = ArrayList<ArrayList<LatLng>>()
    private val allColorList = ArrayList<String>()
    private val allNameList = ArrayList<String>()
    private val allIdList = ArrayList<Int>()
    private var disposableUpdateGeozones: Disposable? = null
    private var disposableTracks: Disposable? = null
    /**
     * Size of OmnicommApplication.allCheckGeozone at the last subject emission. Comparing against
     * it tells the subscriber whether geozones were checked or unchecked; it starts at 0, so the
     * first emission with any checked geozone triggers a full redraw.
     */
    private var lastAllCheckGeozone = 0
    private lateinit var timerUpdateGeozone: Observable<Collection<Unique>>
    /**
     * Cancelled in onDestroyView when set.
     */
    private var command: ThreadSystem<in GetTracksParam>? = null

    /**
     * Map adapter for the current map type, built in onOmnicommMapSettings; it stays null until
     * map settings arrive, which is why every use goes through a safe call.
     */
    protected var reportTrackMap: ReportTrackMap? = null
    /**
     * Assigned in onViewCreated; registration happens in onMapReady and removal in onDestroyView.
     */
    private lateinit var registrator: ReportInputRegistrator
    private lateinit var mapObserver: ReportInputObserver
    /**
     * True from the start of a track request until events are drawn or the request fails.
     */
    protected var loading = false
    /**
     * Map type that reportTrackMap was built for; it is reset to null on view destruction so the
     * next settings reply rebuilds the map.
     */
    private var mapType: MapType? = null

    /**
     * Assigned only in onViewCreated, inside the branch that runs when the fragment has a context.
     */
    protected lateinit var progress: Progress
    /** Model of map report **/
    private var reportInput: ReportInput? = null
    /** Cache of list collection event received from server **/
    private var collectionEvent: Collection<Event>? = null
    /**
     * Wraps a dialog handler and additionally hides the progress on the UI thread after an error
     * is handled.
     */
    protected lateinit var exceptionHandler: ExceptionHandler

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    @Inject
    lateinit var getTracksUseCase: GetTracksUseCase

    @Inject
    lateinit var loadAllowedReportsUseCase: LoadAllowedReportsUseCase

    @Inject
    internal lateinit var typeToIconMap: Map<Type, @JvmSuppressWildcards Icon>

    @Inject
    lateinit var getGeozonesIdUseCase: GetGeozonesIdUseCase

    /**
     * Read from the fragment arguments in onCreate; stays false when the argument is absent.
     */
    private var isSplitEnabled: Boolean = false
    /**
     * Filled by addSplit in the order of the report key list in onViewCreated, which becomes the
     * tab order.
     */
    private var splitList: MutableList<SplitOption> = mutableListOf()

    /**
     * Marks the track report as active, counts the report opening, and subscribes to the
     * application subject so geozone changes are mirrored on tablets.
     */
    override fun onStart() {
        super.onStart()
        OmnicommApplication.isTrackFragment = true
        Log.d("new_map_log","Track onStart")
        Amplitude.getInstance().logEvent("“Track” report was opened")

        // Moves the push flag into the after-push flag, so this happens only once per push-opened
        // fragment.
        if (OmnicommApplication.isPushPortFragmentActive) {
            OmnicommApplication.isPushPortFragmentActive = false
            OmnicommApplication.isFragmentActiveAfterPush = true
        }

        preferencesRepositoryImpl.addCountReports()
        // Emissions are delivered on the main thread, so the subscriber below may touch the map
        // directly.
        timerUpdateGeozone = OmnicommApplication.subject.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())

        // Disposes the previous subscription so that repeated onStart calls do not stack
        // subscribers.
        disposableUpdateGeozones?.dispose()
        disposableUpdateGeozones = timerUpdateGeozone.subscribe{
            val orientation: Resources = OmnicommApplication.applicationContext.resources

            // Only tablets react; phones build geozones once in onViewCreated.
            if (ApplicationActivity.isTablet(orientation)) {
                when {
                    // More geozones are checked than before, so all four lists are rebuilt and
                    // drawn again.
                    OmnicommApplication.allCheckGeozone.size > lastAllCheckGeozone -> {
                        updateGeozone()
                    }
                    // Fewer are checked, so the ids still checked are passed to clearGeozone. For
                    // example, going from 3 checked to 2 passes the 2 remaining autocheck ids.
                    OmnicommApplication.allCheckGeozone.size < lastAllCheckGeozone -> {
                        val allCheckIds: ArrayList<Int> = arrayListOf()
                        for (i in OmnicommApplication.allCheckGeozone) {
                            allCheckIds.add((i as Geozone).autocheck_id)
                        }

                        reportTrackMap?.clearGeozone(allCheckIds)
                    }
                }
                // Recorded on every tablet emission so the next emission compares against the
                // current count.
                lastAllCheckGeozone = OmnicommApplication.allCheckGeozone.size
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before any injected field is read, including
        // loadAllowedReportsUseCase in onViewCreated.
        OmnicommApplication.appComponent.inject(this)
        arguments?.let {
            if (it.containsKey(IS_SPLIT_ENABLED)) {
                isSplitEnabled = requireArguments().getBoolean(IS_SPLIT_ENABLED)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = requireView().findViewById<TrackReportView>(R.id.content)
        // The content view is created before any of its children are looked up.
        content.create()

        val context = this.context
        // The whole setup block runs only when the fragment is attached; progress,
        // exceptionHandler, mapObserver and registrator are assigned nowhere else.
        if (context != null) {

            requireView().findViewById<AppCompatImageView>(R.id.location_button_img)
                    ?.setOnClickListener{
                        // Requests the current location from the map and clears any selected
                        // marker in the detail view.
                        reportTrackMap?.locationWrapper()?.getLocationAsync()

                        requireView().findViewById<MarkerDetailView>(R.id.markerDetailView).clearSelection()
                    }

            // Load exception handler
            val handler = ExceptionHandlerFactory.getDialogHandler(parentFragmentManager)
            exceptionHandler = CallbackExceptionHandler(handler) {
                syncThread {
                    progress.hide()
                }
            }

            // The report container is a FrameLayout in landscape and a LinearLayout otherwise; the
            // cast throws if the inflated layout differs.
            val orientation = resources.configuration.orientation

            val root =
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        requireView().findViewById<TrackReportView>(R.id.content).findViewById<View>(R.id.report) as FrameLayout
                    } else {
                        requireView().findViewById<TrackReportView>(R.id.content).findViewById<View>(R.id.report) as LinearLayout
                    }

            progress = Progress(requireView().findViewById<TrackReportView>(R.id.content).findViewById(R.id.report),requireView().findViewById<ProgressBar>(R.id.progressBar))

            // Attach controller report
            mapObserver = ReportInputObserver {
                onReportInput(it)
            }

            registrator = reportInputRegistrator
            if (isSplitEnabled) {
                val factory = SplitOptionToFragmentFactory(requireContext())
                val view = requireView()
                val manager = childFragmentManager
                val fragmentTransactions = FragmentTransactions(view, manager)
                val split = Split(fragmentTransactions, R.id.track_container, factory)
                // Candidate report keys in display order. Only keys returned by
                // loadAllowedReportsUseCase are added; for example, if only the events and fuel
                // level keys are allowed, the fuel tab comes first and the actions tab second.
                val report: MutableList<String> = mutableListOf(
                    "ase.reports.fuellevels",
                    "ase.reports.groupstat",
                    "ase.reports.events",
                    "ase.reports.fueleventsreport",
                    )
                val allowed = loadAllowedReportsUseCase.execute()
                report.forEach {
                    if (allowed.contains(it)) {
                        addSplit(it)
                    }
                }
                // The first callback opens the settings screen; the second switches the child
                // fragment in the track container and redraws the marker detail view.
                requireView().findViewById<SplitView>(R.id.split)?.create(
                        {
                            openSettings()
                        },
                        {
                            split.onSplitOptionItem(it)
                            requireView().findViewById<MarkerDetailView>(R.id.markerDetailView).redraw()
                        },
                        splitList)
            }
        }

        // On phones the geozone lists are built once here and drawn later in onMapReady; on
        // tablets they are rebuilt in onResume and by the subject subscriber.
        if(!ApplicationActivity.isTablet(resources))
            drawGeozone()

        // On tablets the marker detail view is lifted by 128 dp from the bottom.
        if(ApplicationActivity.isTablet(resources)) {
            val params = requireView().findViewById<MarkerDetailView>(R.id.markerDetailView).layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = view.context.convertDPtoPixel(128.0)
            requireView().findViewById<MarkerDetailView>(R.id.markerDetailView).layoutParams = params
        }
    }

    /**
     * Rebuilds the four geozone lists from scratch by matching every known geozone against every
     * checked entry by id. A geozone is added once per matching checked entry, and its points are
     * converted to LatLng in their original order.
     */
    private fun updateGeozone() {
        val addCheckGeozone = OmnicommApplication.allCheckGeozone
        val listGeozone = OmnicommApplication.allGeozone
        allCoordinateList.clear()
        allColorList.clear()
        allNameList.clear()
        allIdList.clear()

        for(i in listGeozone.indices) {
            for(j in addCheckGeozone.indices) {
                if (listGeozone[i].id == addCheckGeozone.elementAt(j).autocheckId) {
                    val array = ArrayList<LatLng>()

                    allColorList.add(listGeozone[i].color)
                    allNameList.add(listGeozone[i].name)
                    allIdList.add(listGeozone[i].id)

                    for(element in listGeozone[i].points) {
                        val latitude = Latitude(element.latitude)
                        val longitude = Longitude(element.longitude)
                        val coordinate = Coordinate (latitude, longitude)

                        val point = CoordinateToLatLngFactory.get(coordinate)
                        array.add(point)
                    }

                    allCoordinateList.add(array)
                }
            }
        }

        // Drawing is skipped when nothing matched, and also while reportTrackMap is still null.
        if(allCoordinateList.isNotEmpty() && allColorList.isNotEmpty() && allNameList.isNotEmpty())
            reportTrackMap?.drawGeofence(allCoordinateList, allColorList, allNameList, allIdList)
    }

    /**
     * Maps an allowed report key to a split option holding the localized title and the resource
     * key name; unknown keys are ignored.
     */
    private fun addSplit(report: String) {
        when(report) {
            "ase.reports.groupstat" -> splitList.add(SplitOption(Name(getString(R.string.reports_tab_bar_statistic_title), "reports_tab_bar_statistic_title")))
            "ase.reports.fuellevels" -> splitList.add(SplitOption(Name(getString(R.string.reports_tab_bar_fuel_title), "reports_tab_bar_fuel_title")))
            "ase.reports.events" -> splitList.add(SplitOption(Name(getString(R.string.reports_tab_bar_actions_title), "reports_tab_bar_actions_title")))
            "ase.reports.fueleventsreport" -> splitList.add(SplitOption(Name(getString(R.string.reports_tab_bar_refill_title_for_split), "reports_tab_bar_refill_title_for_split")))
        }
    }

    /**
     * Queues a command that loads the map settings; the reply arrives in onOmnicommMapSettings,
     * which moves to the UI thread through syncThread.
     */
    private fun getOmnicommMapSettings() {
        val system = GetSettings<MapWrapper>(exceptionHandler)
        // Map settings are stored under the simple class name of MapWrapper.
        val name = MapWrapper::class.simpleName!!
        val param = GetSettingsParam<MapWrapper>(Name(name)) {
            onOmnicommMapSettings(it)
        }

        val command = SystemToCommand(system, param)
        commandQueue.put(command)
    }

    private fun onOmnicommMapSettings(settings: Settings<MapWrapper>) {
        syncThread {
            // Skips the work when the fragment has been detached before the reply arrived.
            if (context != null) {
                val type = OmnicommMapSettingsToMapType(resources).get(settings)
                /** Show location visible if map is supported **/
                showLocationButton(type)

                // The map is rebuilt only when the type changes, so a resume with the same map
                // type keeps the existing map and its drawn tracks.
                if (mapType != type) {
                    mapType = type
                    reportTrackMap = ReportTrackMapFactory(this, settings.isSettingEnabled(Id(5))).get(type)
                    // Once the new map reports it is ready, onMapReady registers the observer and
                    // draws geozones.
                    reportTrackMap?.create {
                        onMapReady()
                    }

                    val detailInfo = this.view!!.findViewById<MarkerDetailView>(R.id.markerDetailView)
                    if (detailInfo != null)
                        detailInfo.clearSelection()
                }

                // Track settings are requested after every map settings reply, after the map may
                // have been replaced, so they apply to the current map.
                getSettings()
            }
        }
    }

    /**
     * The location button root is shown only for the OpenStreet map and hidden for every other map
     * type.
     */
    private fun showLocationButton(type: MapType) {
        if (context != null) {
            val root = view!!.findViewById<FrameLayout>(R.id.locationButtonRoot)
            if (root != null) {
                if (type.map == beltenix.omnicomm.fragment.map.factory.Map.OpenStreet)
                    root.visibility = View.VISIBLE
                else
                    root.visibility = View.GONE
            }

        }
    }

    /**
     * Registers the observer only once a map exists, so report inputs are never handled before
     * there is a map to draw on.
     */
    private fun onMapReady() {
        registrator.assentReport(mapObserver, exceptionHandler)
        // Between the two branches, geozones are drawn on phones and tablets alike whenever all
        // four lists are non-empty.
        if (!ApplicationActivity.isTablet(resources) && allCoordinateList.isNotEmpty() && allColorList.isNotEmpty() && allNameList.isNotEmpty() && allIdList.isNotEmpty()) {
            reportTrackMap?.drawGeofence(allCoordinateList, allColorList, allNameList, allIdList)
        }
        if(ApplicationActivity.isTablet(resources) && allCoordinateList.isNotEmpty() && allColorList.isNotEmpty() && allNameList.isNotEmpty() && allIdList.isNotEmpty())
            reportTrackMap?.drawGeofence(allCoordinateList, allColorList, allNameList, allIdList)
    }

    /**
     * The settings result is delivered to onSettings.
     */
    private fun getSettings() {
        // Send command to system load all settings of Track
        val system = GetSettings<Track>(exceptionHandler)
        // The same simple name is passed to SettingActivity in openSettings, so the settings
        // screen edits the values loaded here.
        val name = TrackReportFragment::class.simpleName!!
        val param = GetSettingsParam<Track>(Name(name)) {
            onSettings(it)
        }

        val command = SystemToCommand(system, param)
        commandQueue.put(command)
    }

    /**
     * Settings are applied on the calling thread and the redraw is posted to the UI thread;
     * subclasses may override this method.
     */
    protected open fun onSettings(settings: Settings<Track>) {
        reportTrackMap?.setSettings(settings)
        syncThread {
            reportTrackMap?.redraw()
        }
    }

    override fun onResume() {
        super.onResume()
        OmnicommApplication.isTrackFragment = true
        // Re-zooms any existing map, then requests map settings on every resume.
        reportTrackMap?.zoom()
        getOmnicommMapSettings()

        // Tablets rebuild and draw geozones on resume, since the checked set may have changed
        // while the fragment was paused.
        if (ApplicationActivity.isTablet(resources)) {
            updateGeozone()
        }
    }

    /**
     * Opens the settings screen keyed by this fragment's simple name.
     */
    private fun openSettings() {
        val intent = Intent(context, SettingActivity::class.java)
        intent.putExtra(SettingActivity.EXTRA_NAME, TrackReportFragment::class.simpleName)
        startActivity(intent)
    }
    /**
     * Appends matching geozones to the four lists without clearing them first; onDestroyView
     * clears them. Unlike updateGeozone, this method does not draw.
     */
    fun drawGeozone() {
        val addCheckGeozone = OmnicommApplication.allCheckGeozone
        val listGeozone = OmnicommApplication.allGeozone
        for(i in listGeozone.indices) {
            for(j in addCheckGeozone.indices) {
                if (listGeozone[i].id == addCheckGeozone.elementAt(j).autocheckId) {
                    val array = ArrayList<LatLng>()

                    allColorList.add(listGeozone[i].color)
                    allNameList.add(listGeozone[i].name)
                    allIdList.add(listGeozone[i].id)

                    for(element in listGeozone[i].points) {
                        val latitude = Latitude(element.latitude)
                        val longitude = Longitude(element.longitude)
                        val coordinate = Coordinate (latitude, longitude)

                        val point = CoordinateToLatLngFactory.get(coordinate)
                        array.add(point)
                    }

                    allCoordinateList.add(array)
                }
            }
        }
    }
    /** Runs when report input is received **/
    protected open fun onReportInput(reportInput: ReportInput) {
        // Runs on the UI thread. The input passes two checks, the number of selected cars and then
        // the chosen period, before any loading starts.
        syncThread {
            val handler = MessageDialogHandler(parentFragmentManager)
            val filter: SingleFilter = SingleFilter(handler, resources)
            val vehicleCollection = reportInput.collection

            // Проверка на кол-во выбраных автомобилей
            if (filter.filterForCountCar(vehicleCollection)) {
                // Проверка на период указанный пользователем
                if (filter.checkCarDay(reportInput.collection, reportInput.timeRange)) {
                    // Clears the map and rebuilds geozones before new tracks arrive; on tablets
                    // all drawn tracks are removed as well.
                    reportTrackMap?.clear()

                    updateGeozone()

                    val orientation: Resources = OmnicommApplication.applicationContext.resources
                    if(ApplicationActivity.isTablet(orientation))
                        reportTrackMap?.clearAllTrack()

                    progress.show()
                    loading = true
                    // Stored so that onTracks can read the time range and car collection later.
                    this.reportInput = reportInput

                    getThinnedTracks(reportInput)
                } else {
                    // When the period check fails, the progress is hidden and no request is made.
                    progress.hide()
                }
            }
        }
    }

    private fun getThinnedTracks(reportInput: ReportInput) {
        val carCollection = reportInput.collection

        // Builds a bracketed, comma-separated id list. For example, cars with ids 12 and 34 give
        // "[12,34]"; an empty collection leaves just "[".
        var carCollectionToString = "["
        val lastCarPosition = carCollection.size
        for (i in carCollection.indices) {
            val carIds = (carCollection.elementAt(i) as Car).id.toLong().toString()
            carCollectionToString += carIds

            if (i == lastCarPosition - 1) {
                carCollectionToString += "]"
            } else {
                carCollectionToString += ","
            }
        }

        // The time range is sent as epoch milliseconds.
        val dateFrom = reportInput.timeRange.start.getMillis()
        val dateTo = reportInput.timeRange.end.getMillis()

        // The request runs on a new thread and results come back on the main thread; the
        // disposable is disposed in onDestroyView.
        disposableTracks = getTracksUseCase.execute("v1", carCollectionToString, dateFrom, dateTo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(object : DisposableSingleObserver<TrackWithEvents>(){
                override fun onSuccess(ThinnedTrackCollection: TrackWithEvents) {
                    // When data is null, the callback returns at once.
                    val carCollectionSize = ThinnedTrackCollection.data?.size?:return
                    // Counts the entries whose track is present but empty; a null track is not
                    // counted. With 3 cars and 3 empty tracks, the no-data message is shown and
                    // nothing is drawn; with 1 empty track, a partial-data message is shown and
                    // all entries are still processed.
                    var emptyData = 0
                    ThinnedTrackCollection.data!!.forEach {
                        if(it.track != null && it.track!!.isEmpty()) emptyData++
                    }

                    if (emptyData == carCollectionSize) {
                        SingleFilter(exceptionHandler, requireActivity().resources).notDataForCar()
                        return
                    } else if (emptyData > 0 && emptyData != carCollectionSize) {
                        SingleFilter(exceptionHandler, requireActivity().resources).notFullDataForCar()
                    }

                    // Each returned entry is paired with a car from the request by vehicle id.
                    for (fullCarReport in 0 until carCollectionSize) {
                        val currentReportDataForParingWithCar = ThinnedTrackCollection.data!!.get(fullCarReport)
                        val currentVehicleIdForParingWithCar = currentReportDataForParingWithCar.vehicleId
                        // Falls back to the last car when no vehicle id matches
                        lateinit var carForPairing: Car
                        for (it in carCollection.indices) {
                            carForPairing = carCollection.elementAt(it) as Car
                            if (carForPairing.id.toLong() == currentVehicleIdForParingWithCar) {
                                break
                            }
                        }

                        val trackWithEvent =
                                convertThinnedTracksToTrackAndEventCollections(currentReportDataForParingWithCar)
                        // The conversion sets collectionEvent, which onTracks reads right
                        // afterwards, so these two calls must stay in this order.
                        onTracks(trackWithEvent, carForPairing)
                    }
                    // Hides the progress once every entry has been handed on; onEvents hides it
                    // again when events are drawn.
                    progress.hide()
                }

                // On failure the progress is hidden and loading is cleared, but the map keeps
                // whatever was cleared or drawn before.
                override fun onError(e: Throwable) {
                    progress.hide()
                    loading = false
                }

            })
    }

    /**
     * Turns each point of one car's track into a Track and a matching Event, whose type comes from
     * the point's ignition value. A null track yields empty lists, a missing vehicle id becomes 0,
     * and a missing registration number becomes an empty name.
     */
    private fun convertThinnedTracksToTrackAndEventCollections(thinnedTrackData: TrackWithEvents.TrackWithEventsData): Collection<@JvmSuppressWildcards Track>{
        val thinnedTrackSize = thinnedTrackData.track?.size ?: 0
        val trackCollection: MutableCollection<Track> = ArrayList()
        val eventCollection: MutableCollection<Event> = ArrayList()
        val vehicleId = thinnedTrackData.vehicleId ?: 0L
        val registrationNumber = thinnedTrackData.registrationNumber ?: ""


        for (i in 0 until thinnedTrackSize) {
            val thinnedTrack = thinnedTrackData.track?.get(i)

            if (thinnedTrack != null) {
                val markerWithEvent = getMarkerWithEventFromThinnedTrack(vehicleId, registrationNumber, thinnedTrack)

                val track = Track(markerWithEvent.marker)
                val type = Type(markerWithEvent.ignition)

                val eventToTrack = Event(track.marker, type, getIcon(type))

                trackCollection.add(track)
                eventCollection.add(eventToTrack)
            }
        }

        // Overwrites the cached events on each call, so they describe only the car converted last.
        collectionEvent = eventCollection
        return trackCollection
    }

    private fun getMarkerWithEventFromThinnedTrack(vehicleId: Long,
                                                   registrationNumber: String,
                                                   thinnedTrack: TrackWithEvents.Track): MarkerWithEvent {

        val id = Id(vehicleId)

        val name = Name(registrationNumber)

        // Missing latitude or longitude becomes 0.0, and a missing direction becomes 0.
        val lt = thinnedTrack.lt ?: 0.0
        val lg = thinnedTrack.lg ?: 0.0
        val coordinate = Coordinate(Latitude(lt), Longitude(lg))
        val direction = Direction(thinnedTrack.d?:0)
        // The engine is on only when the third value of p equals 1; a missing p counts as off.
        val engineStatus = EngineStatus.fromBoolean((thinnedTrack.p?.get(2)?:0) == 1)
        val vehicleSpeed = Speed(thinnedTrack.s ?: 0.0)
        // The first value of p is divided by 10, so 375 gives a fuel level of 37.5.
        val fuelLevel = FuelLevel((thinnedTrack.p?.get(0)?:0).toDouble() / 10.0)
        val mileage = Mileage(thinnedTrack.m ?: 0.0)
        val address = null
        // A missing timestamp becomes 0, which leaves the marker time null.
        val dateTimeValueInMillis = thinnedTrack.ed ?: 0L
        val dateTimeParsed = Calendar.getInstance()
        dateTimeParsed.timeInMillis = dateTimeValueInMillis
        val dateTime = Time(dateTimeParsed)

        val time = if (dateTimeParsed.timeInMillis == 0L) null else dateTime
        val comment = null
        // Keeps the raw timestamp, which may be null.
        val lowLvlTimestamp = thinnedTrack.ed
        val notification = null

        val marker = Marker(id, coordinate, direction, name, engineStatus, vehicleSpeed, fuelLevel,
                mileage, address, time, comment, lowLvlTimestamp, "", notification)

        // Each flag stays 0 unless it is found in the first entry of e.
        var ignitionData = 0
        var valveData = 0
        var relayData =  0

        try {
            val ignitionList = thinnedTrack.e

            // Each index is read in its own try block, so a short entry keeps the rest at 0. For
            // example, [[1]] gives ignition 1, valve 0 and relay 0.
            if ((ignitionList?.isNotEmpty() == true) && (ignitionList[0].isNotEmpty())) {
                try { ignitionData = ignitionList[0][0] }
                catch (e: Exception) { Log.d("qqqq","Exception thinnedTrackE ") }
                try { valveData = ignitionList[0][1] }
                catch (e: Exception) { Log.d("qqqq","Exception thinnedTrackE ") }
                try { relayData = ignitionList[0][2] }
                catch (e: Exception) { Log.d("qqqq","Exception thinnedTrackE ") }
            }
        } catch (e: Exception) { Log.d("qqqq","Exception thinnedTrackE ") }

        return MarkerWithEvent(marker, ignitionData, valveData, relayData)
    }

    /**
     * Passes a copy of the tracks to the map, then requests events only when a report input with
     * at least one car is stored.
     */
    private fun onTracks(track: Collection<Track>, car: Car) {
        // To update track model of fragment
        reportTrackMap?.setTracks(CopyOnWriteArrayList<Track>(track))

        reportInput?.let {
            if (it.collection.isNotEmpty()) {
                getEvents(car, it.timeRange, track, collectionEvent)
            }
        }
    }

    private fun getEvents(car: Car, timeRange: TimeRange, track: Collection<Track>, event: Collection<Event>?) {
        // New instance of system
        val system = GetEvents(exceptionHandler, true, event)
        // The system reports back through onEvents.
        val param = GetEventsParam(car, timeRange, track, this::onEvents)
        val command = SystemToCommand(system, param)

        commandQueue.put(command)
    }

    /**
     * Sets the map's events in a copy-on-write list, then zooms, redraws and ends loading on the
     * UI thread.
     */
    private fun onEvents(event: Collection<Event>) {
        // To update event model of fragment
        reportTrackMap?.setEvents(CopyOnWriteArrayList<Event>(event))
        // Posting on map updates for UI thread
        syncThread {
            // Zooming map to actually report locations
            reportTrackMap?.zoom()
            reportTrackMap?.redraw()
            progress.hide()
            loading = false
        }
    }

    // Icon of marker point for the event type
    private fun getIcon(type: Type): Icon {
        // Event types without a mapped icon get Icon.none.
        return if (typeToIconMap.containsKey(type)) typeToIconMap[type]!! else Icon.none
    }

    /** Called when fragment view is destroyed **/
    override fun onDestroyView() {
        // Resets the fragment flags and geozone lists, clears the map, disposes both
        // subscriptions, and resets the per-map permission flags.
        OmnicommApplication.isTrackFragment = false
        Log.d("new_map_log","Track onDestroyView")
        allColorList.clear()
        allCoordinateList.clear()
        allNameList.clear()
        allIdList.clear()
        reportTrackMap?.clear()
        disposableUpdateGeozones?.dispose()
        disposableTracks?.dispose()
        OmnicommApplication.isFirstRequestGoogle = false
        OmnicommApplication.isPermissionDeniedGoogle = false
        OmnicommApplication.isFirstRequestYandex = false
        OmnicommApplication.isPermissionDeniedYandex = false
        OmnicommApplication.isFirstRequestOSM = false
        OmnicommApplication.isPermissionDeniedOSM = false
        command?.cancel()

        // Destroying the map and resetting mapType makes the next settings reply build a fresh
        // map.
        reportTrackMap?.destroy()
        mapType = null

        val content = requireView().findViewById<TrackReportView>(R.id.content)
        content?.destroy()

        // Unregisters the observer registered in onMapReady.
        registrator.dissentReport(mapObserver, exceptionHandler)

        // The superclass call comes last, so requireView still returns the view during the cleanup
        // above.
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_track_report, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Only request code MapReportFragment.PERMISSIONS is handled. Other permission results
            // are ignored.
            MapReportFragment.PERMISSIONS -> {
                reportTrackMap?.onPermissionsGranted()
            }
        }
    }

    companion object {
        private const val IS_SPLIT_ENABLED = "IS_SPLIT_ENABLED"
        /**
         * The flag stored here is read back in onCreate.
         */
        fun newInstance(isSplitEnabled: Boolean = false): TrackReportFragment = TrackReportFragment().apply { arguments = Bundle().apply { putBoolean(IS_SPLIT_ENABLED, isSplitEnabled) } }
    }
}
