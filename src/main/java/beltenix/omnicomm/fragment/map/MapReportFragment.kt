/*
 * Shows the selected vehicles and geozone outlines on a map and keeps vehicle positions live. A
 * map-settings command is queued on each resume, except the one right after a permission dialog.
 * Its callback builds the ReportMap through ReportMapFactory and requests marker settings.
 * onMapReady registers mapObserver, so car selections reach onReportInput only once a map exists.
 * Each car's last known state is fetched into listMarker; a WebSocket to the host's /ws/location
 * endpoint then pushes GPS updates that replace those markers and redraw without zoom. Geozone
 * polygons come from the app-wide allGeozone and allCheckGeozone lists and are redrawn on tablets
 * whenever the shared subject emits. onPause and onDestroyView close the socket, destroy the map
 * and unregister the observer.
 */
package beltenix.omnicomm.fragment.map

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amplitude.api.Amplitude
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_map_report.*
import beltenix.omnicomm.activity.application.ApplicationActivity.Companion.isTablet
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.convertDPtoPixel
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.domain.usecases.geozones.GetGeozonesIdUseCase
import beltenix.omnicomm.domain.usecases.vehicles.GetVehiclesIdUseCase
import beltenix.omnicomm.fragment.ReportInputRegistrator
import beltenix.omnicomm.fragment.fuel.SingleFilter
import beltenix.omnicomm.fragment.map.factory.Map
import beltenix.omnicomm.fragment.map.factory.MapType
import beltenix.omnicomm.fragment.map.factory.OmnicommMapSettingsToMapType
import beltenix.omnicomm.fragment.map.factory.ReportMapFactory
import beltenix.omnicomm.fragment.map.google.CoordinateToLatLngFactory
import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.allCheckGeozone
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.allGeozone
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.appComponent
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isFirstRequestGoogle
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isFirstRequestOSM
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isFirstRequestYandex
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isFragmentActiveAfterPush
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isMapReportClick
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isNotificationFragment
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isPushPortFragmentActive
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isPushSelect
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isPushSelectLand
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isLocationFragment
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isPermissionDeniedGoogle
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isPermissionDeniedOSM
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.isPermissionDeniedYandex
import beltenix.omnicomm.system.application.OmnicommApplication.Companion.subject
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.command.ClearCommand
import beltenix.omnicomm.system.command.RegularCommand
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.geozone.Geozone
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver
import beltenix.omnicomm.system.report.map.Address
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Direction
import beltenix.omnicomm.system.report.map.EngineStatus
import beltenix.omnicomm.system.report.map.FuelLevel
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.Mileage
import beltenix.omnicomm.system.report.map.Speed
import beltenix.omnicomm.system.report.map.VoltageType
import beltenix.omnicomm.system.report.map.system.GetSettings
import beltenix.omnicomm.system.report.map.system.GetSettingsParam
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.time.Time
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONException
import ru.cydelio.omnicomm.R
import beltenix.omnicomm.data.network.FirebaseLogInterceptor

/**
 * Subclasses can override onMapReady, onSettings, onReportInput and both onMarkers overloads to
 * change how reports and markers reach the map.
 */
open class MapReportFragment : RegistratorFragment() {

    /**
     * contains fragment permission status
     * **/
    private var fromPermission = false

    private var reportInput: ReportInput? = null

    /**
     * Rebuilt in every onStart from the app-wide subject. The emitted collection is never read;
     * each emission only triggers a comparison of allCheckGeozone's size.
     */
    private lateinit var timerUpdateGeozone: Observable<Collection<beltenix.omnicomm.system.geozone.Unique>>

    /**
     * Weak so the fragment does not hold the registrator. It is refreshed in onViewCreated and
     * onResume, and again in onMapReady if it has been cleared.
     */
    private lateinit var weakRefReportInputRegistrator: WeakReference<ReportInputRegistrator?>

    private var regularCommand: RegularCommand? = null

    /**
     * Type of the map built last. onPause sets it to null, so on a tablet the next settings
     * callback sees a change and rebuilds the map.
     */
    private var mapType: MapType? = null

    /**
     * Becomes true after the first map build and guards the destroy() calls in onPause and
     * onDestroyView.
     */
    private var reportMapInited = false

    /**
     * The same instance is registered in onMapReady and unregistered in onDestroyView, so the
     * registrator gets back exactly the observer it was given.
     */
    private lateinit var mapObserver: ReportInputObserver

    /**
     * Last non-empty selection given to getMarkers. Socket messages are matched against it by
     * vehicle id.
     */
    private lateinit var collectionForMap: Collection<Unique>

    private var disposable: Disposable? = null

    var reportMap: ReportMap? = null

    /**
     * The map every other method talks to. Every call on it uses a safe call, so before the first
     * build those calls do nothing.
     */
    var strongRefReportMap: ReportMap? = null

    @Inject
    lateinit var getGeozonesIdUseCase: GetGeozonesIdUseCase

    @Inject
    lateinit var getVehiclesIdUseCase: GetVehiclesIdUseCase

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    /**
     * Incremented once per subscription started in updateCars and reset at the start of each
     * updateCars. After a success, doAfterSuccess compares it with the selection size.
     */
    private var COUNT_PROCESSING_CAR = 0

    /**
     * Set to ignoreHandler in onViewCreated, so failures reported to it by settings commands and
     * registrator calls are dropped.
     */
    protected lateinit var exceptionHandler: ExceptionHandler

    /**
     * Only one socket is kept. getMarkers and onDestroyView close it with code 1000 (normal
     * closure) before it is replaced or dropped.
     */
    private lateinit var ws: WebSocket

    private lateinit var disposableUpdateGeozones: Disposable

    /**
     * True when updateCars got zero or one car. While it is true, socket messages do not replace
     * markers.
     */
    private var isSingleNotificationClick = false

    /** markers of the vehicles currently shown on the map **/
    internal val listMarker: MutableCollection<Marker> = CopyOnWriteArrayList<Marker>()

    /**
     * Size of allCheckGeozone at the last subject emission, used to tell whether geozones were
     * added or removed.
     */
    private var lastAllCheckGeozone: Int = 0

    /**
     * Injection runs before super.onCreate, so the injected use cases and preferences repository
     * exist before any later lifecycle callback uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback passed here opens SettingActivity for this fragment.
        content.create({ openSettings() })

            // Tapping the location button asks the map for the device position and drops the
            // current marker selection.
            location_button_img.let {
                it?.setOnClickListener {
                    strongRefReportMap?.getLocationAsync()
                    markerDetailView?.clearSelection()
                }
            }

        // Assigned before the observer and the registrator because onMapReady and the settings
        // commands hand this handler on.
        exceptionHandler = ExceptionHandlerFactory.ignoreHandler

        mapObserver = ReportInputObserver(::onReportInput)

        weakRefReportInputRegistrator = WeakReference(reportInputRegistrator)

        // On tablets in the Location tab the marker detail view is lifted from the bottom
        if (!isTablet(resources)) {
            // On phones, geozones are collected once from the app-wide lists. onMapReady draws
            // them after the map is created.
            drawGeozone()
        } else {
            // Kotlin's nullable equals returns false for a missing argument, so a fragment made by
            // the no-argument newInstance never gets the lifted margin.
            var flag = arguments?.getString(KEY_TAB).equals("Location")

            if (flag) {
                val params = markerDetailView.layoutParams as ViewGroup.MarginLayoutParams
                // 128 dp is converted to pixels for the current density before it is applied as
                // the bottom margin.
                params.bottomMargin = view.context.convertDPtoPixel(128.0)
                markerDetailView.layoutParams = params
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // App-wide flag marking this screen as shown; onDestroyView clears it.
        isLocationFragment = true
        Log.d("new_map_log", "MAP onStart")
        Amplitude.getInstance().logEvent("“Location” report was opened")

        // The reports counter grows on every start, including returns from the background.
        preferencesRepositoryImpl.addCountReports()

        // A map-report click is used up once. If a push-port fragment was active at the time, that
        // state is handed over to isFragmentActiveAfterPush.
        if (isMapReportClick) {
            if (isPushPortFragmentActive) {
                isPushPortFragmentActive = false
                isFragmentActiveAfterPush = true
            }
            isMapReportClick = false
        }

        // onStart can run several times for one view. Disposing the previous subscription first
        // keeps a single geozone listener.
        if (this::disposableUpdateGeozones.isInitialized) {
            disposableUpdateGeozones.dispose()
        }
        // Emissions are observed on the main thread because the handler draws on the map.
        timerUpdateGeozone = subject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())

        disposableUpdateGeozones = timerUpdateGeozone
            .subscribe(Consumer {
                try {
                    if (isTablet(resources)) {
                        // Example: with lastAllCheckGeozone at 3, a list of 4 rebuilds and redraws
                        // all polygons. A list of 2 passes the remaining autocheck ids to
                        // clearGeozone. A list of 3 changes nothing but the stored size.
                        if (allCheckGeozone.size > lastAllCheckGeozone) {
                            updateGeozone()
                        } else if (allCheckGeozone.size < lastAllCheckGeozone) {
                            // Each checked entry is cast to Geozone. A failed cast ends up in the
                            // catch below, and lastAllCheckGeozone is then left unchanged.
                            val listAutocheckId = allCheckGeozone.map { it as Geozone }.map { it.autocheck_id }
                            strongRefReportMap?.clearGeozone(ArrayList(listAutocheckId))
                        }
                        lastAllCheckGeozone = allCheckGeozone.size
                    }
                } catch (e: java.lang.Exception) {
                    // failures while refreshing geozones are ignored
                }
            })
    }

    override fun onResume() {
        super.onResume()

        // After a permission dialog, the map that requested permission stays in place, and no
        // settings reload happens.
        if (fromPermission) {
            fromPermission = false
        } else {
            isLocationFragment = true

            // The registrator may have changed while the fragment was paused, so the weak
            // reference is taken again.
            weakRefReportInputRegistrator = WeakReference(reportInputRegistrator)

            /**
             * Set Map type from global settings
             * **/
            getOmnicommMapSettings()

            if (isTablet(resources)) {
                // On tablets, geozones are rebuilt from the app-wide lists on every resume, in
                // addition to the subject-driven updates.
                updateGeozone()
            }
        }
    }

    /**
     * Queues a GetSettings command keyed by MapWrapper's simple name. The result comes back in
     * onOmnicommMapSettings, which works inside syncThread before it touches views.
     */
    private fun getOmnicommMapSettings() {
        commandQueue.put(
            SystemToCommand(
                GetSettings(exceptionHandler),
                GetSettingsParam(
                    Name(MapWrapper::class.simpleName!!),
                    ::onOmnicommMapSettings
                )
            )
        )
    }

    /**
     * Decides whether to rebuild the map, then always requests marker settings. On phones the map
     * is rebuilt on every call. On tablets it is rebuilt only when the derived MapType differs
     * from mapType, which onPause resets to null.
     */
    private fun onOmnicommMapSettings(settings: Settings<MapWrapper>) {
        syncThread {
            // The fragment may have lost its context by the time settings arrive. Reading
            // resources then would throw, so the callback stops here.
            if (context == null) return@syncThread

            // The settings are turned into a MapType using the current resources. The location
            // button's visibility follows that type even when no rebuild happens.
            val type = OmnicommMapSettingsToMapType(resources).get(settings)
            showLocationButton(type)
            // On phones the map is rebuilt on every resume. On tablets it is rebuilt when the map
            // type changes or after a pause destroyed it.
            if (mapType != type || !isTablet(resources)) {
                mapType = type

                // Setting Id(5) is passed to the factory as the flag that enables moving markers.
                val valueEnablingMoveMarker = settings.isSettingEnabled(Id(5))

                // Get value isTablet
                val isTabletScreen = isTablet(resources)

                // Whether the fragment was opened in the Notification tab
                val bundle = arguments?.getString(KEY_TAB)
                // Same null-safe comparison as in onViewCreated: without a tab argument this is
                // false.
                val isNotificationPort = bundle.equals("Notification")

                strongRefReportMap =
                    ReportMapFactory(this, valueEnablingMoveMarker, isTabletScreen, isNotificationPort).get(type)
                // onMapReady is passed as the creation callback, so the observer is registered
                // only after the new map is ready.
                strongRefReportMap?.create(::onMapReady, true)

                strongRefReportMap?.setIsSelfPositionEnabled(true)

                markerDetailView?.clearSelection()

                // Only a successful build enables the destroy calls in onPause and onDestroyView.
                reportMapInited = true
            }
            // Marker settings are requested after the map may have been rebuilt, so onSettings
            // applies them to the current map.
            getSettings()
        }
    }

    /**
     * The button is shown only for OpenStreet maps. INVISIBLE rather than GONE keeps its layout
     * space for the other map types.
     */
    private fun showLocationButton(mapType: MapType) {
        locationButtonRoot?.let {
            if (mapType.map == Map.OpenStreet) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Called by the map once it is created. It registers mapObserver, so report input starts
     * flowing only from here. It then draws the cached geozones if all four parallel lists hold
     * items.
     */
    protected open fun onMapReady() {
        // If the registrator reference was cleared, it is taken again from the fragment before
        // registering.
        if (weakRefReportInputRegistrator.get() == null) {
            weakRefReportInputRegistrator = WeakReference(reportInputRegistrator)
        }
        weakRefReportInputRegistrator.get()?.assentReport(mapObserver, exceptionHandler)

        if (!isTablet(resources)) {
            if (allCoordinateList.isNotEmpty() && allColorList.isNotEmpty()
                && allNameList.isNotEmpty() && allIdList.isNotEmpty()
            ) {
                strongRefReportMap?.drawGeofence(allCoordinateList, allColorList, allNameList, allIdList)
            }
        }

        if (isTablet(resources)) {
            if (allCoordinateList.isNotEmpty() && allColorList.isNotEmpty()
                && allNameList.isNotEmpty() && allIdList.isNotEmpty()
            ) {
                strongRefReportMap?.drawGeofence(allCoordinateList, allColorList, allNameList, allIdList)
            }
        }
    }

    /**
     * The extra carries this class's simple name, the same name getSettings uses as its key.
     */
    private fun openSettings() {
        val intent = Intent(context, SettingActivity::class.java)
        intent.putExtra(SettingActivity.EXTRA_NAME, MapReportFragment::class.simpleName)
        startActivity(intent)
    }

    /**
     * Requests the marker settings stored under MapReportFragment's simple name; they arrive in
     * onSettings.
     */
    private fun getSettings() {
        commandQueue.put(
            SystemToCommand(
                GetSettings(exceptionHandler),
                GetSettingsParam(
                    Name(MapReportFragment::class.simpleName!!),
                    ::onSettings
                )
            )
        )
    }

    /**
     * Hands the marker settings to the current map. Before any map exists this does nothing.
     */
    protected open fun onSettings(settings: Settings<Marker>) {
        strongRefReportMap?.setSettings(settings)
    }

    /**
     * Stores the new selection and refreshes markers. Outside notification and push selections,
     * the car list goes through SingleFilter with the limit of MAX_COUNT_ITEMS_CAR (100), and
     * updateCars runs only when the filter returns true. With a notification or push selection,
     * the cars are fetched directly. Either way, getMarkers then rebuilds the live socket for the
     * whole collection.
     */
    open fun onReportInput(reportInput: ReportInput) {
        this.reportInput = reportInput

        activity?.let { activity ->
            // If there's no selection in the notification port
            // TODO watch for this in the notification port, maybe you need to do it differently
            if (!(isNotificationFragment) && !isPushSelect && !isPushSelectLand) {
                // Phones and tablets use separate filter methods; only the method called differs
                // between the two branches.
                if (!isTablet(resources)) {
                    if (SingleFilter(MessageDialogHandler(activity.supportFragmentManager), resources).filterForCountCarMap(
                            reportInput.collection,
                            MAX_COUNT_ITEMS_CAR
                        )
                    ) {
                        updateCars(reportInput.collection)
                    }
                }
                if (isTablet(resources)) {
                    if (SingleFilter(MessageDialogHandler(activity.supportFragmentManager), resources).filterForCountCarMapTablet(
                            reportInput.collection,
                            MAX_COUNT_ITEMS_CAR
                        )
                    ) {
                        updateCars(reportInput.collection)
                    }
                }
            } else {
                // If there is a selection in the notification port
                updateCars(reportInput.collection)
            }

            // Runs through syncThread. An empty selection also clears the marker detail view, so
            // no stale car stays highlighted.
            syncThread {
                clearCommand(regularCommand)
                if (reportInput.collection.isEmpty()) {
                    markerDetailView?.clearSelection()
                }
                getMarkers(reportInput.collection)
            }
        }
    }

    /**
     * A null command is ignored; otherwise a ClearCommand for it is queued.
     */
    private fun clearCommand(command: RegularCommand?) {
        command?.let {
            commandQueue.put(ClearCommand(it))
        }
    }

    /**
     * Replaces the live-position socket for a new selection. The previous socket is closed and an
     * empty selection only clears the map. Otherwise a new socket subscribes to the selected
     * vehicle ids and updates listMarker from each GPS message.
     */
    private fun getMarkers(collection: Collection<Unique>) {
        if (this::ws.isInitialized) {
            // Code 1000 is a normal closure, so the previous selection's updates stop before the
            // new socket opens.
            ws.close(1000, null)
        }
        disposable?.dispose()

        // An empty selection draws an empty marker list and opens no socket. collectionForMap
        // keeps the previous selection.
        if (collection.isEmpty()) {
            onMarkers(collection, emptyList())
            return
        }

        collectionForMap = collection

        /** set count car to select in notification dialog **/
        strongRefReportMap?.countSelectTC = collection.size

        // The stored JWT is read from default shared preferences and sent in the socket's init
        // message.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context?.applicationContext)
        val tokenSharedPreference = sharedPref.getString("jwtTokenKey", null)
        val client = OkHttpClient.Builder().addInterceptor(FirebaseLogInterceptor()).build()

        // Example: selected ids 12 and 34 give "12,34", which is placed inside the JSON array
        // brackets of the refresh-rooms message.
        val vehicleIds = collection
            .map { it.id.toLong() }
            .joinToString(separator = ",", prefix = "", postfix = "")

        // The endpoint is the configured HTTP host with a wss scheme and the /ws/location path.
        ws = client.newWebSocket(
            Request.Builder()
                .url("wss://" + preferencesRepositoryImpl.getHttpHost() + "/ws/location").build(),
            object : WebSocketListener() {
                // The init message with the token is sent before the refresh-rooms message that
                // lists the vehicle ids.
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    Log.d("WebSocket", "OPEN")

                    val jsonInit = "[\"init\",{\"token\": \"$tokenSharedPreference\"}]"
                    val jsonRefresh = "[\"refresh-rooms\", {\"vehicleIds\":[$vehicleIds]}]"

                    webSocket.send(jsonInit)
                    webSocket.send(jsonRefresh)
                }

                // Runs on OkHttp's web socket thread, not the main thread. listMarker is a
                // CopyOnWriteArrayList, so these edits can overlap with updateCars, and drawing is
                // still moved to syncThread inside onMarkers.
                override fun onMessage(webSocket: WebSocket, text: String) {
                    var json: JSONArray? = null

                    Log.d("WebSocket", "MESSAGE: " + text)

                    try {
                        // Text that is not a JSON array leaves json null, so the block below is
                        // skipped.
                        json = JSONArray(text)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    try {
                        // The payload object is expected at index 1 of the array. Shorter arrays
                        // or other shapes throw JSONException, which the catch below logs.
                        json?.getJSONObject(1)?.let {
                            if (it["messageType"] == "GPS_LOCATION_UPDATE") {
                                val data = it.getJSONObject("data")
                                // Payloads that carry iconWidth are skipped.
                                if (!data.has("iconWidth")) {
                                    val latitude = data["latitude"]
                                    val id = data["vehicleID"]
                                    val longitude = data["longitude"]
                                    val speed = data["speed"]
                                    val eventDate = data["eventDate"]
                                    val direction = data["direction"]

                                    for (tc in collectionForMap) {
                                        tc as Car

                                        // Ids are compared as strings because the JSON value may
                                        // be parsed as an Integer or a Long. For example, a car id
                                        // 42 becomes "42" and matches a JSON 42 of either type.
                                        if (tc.id.toLong().toString() == id.toString()) {

                                            // Only cars that already have a marker from updateCars
                                            // are updated. A message that arrives before that
                                            // fetch is dropped.
                                            val marker = listMarker.firstOrNull { it.id == tc.id } ?: continue
                                            val addr = marker.address.toString()
                                            // The message has no fuel, ignition or address, so
                                            // these are carried over from the previous marker.
                                            val fuel = marker.fuelLevel!!.toDouble()
                                            val engine = marker.engineStatus!!.toBoolean()
                                            val lastTimePoint = marker.lastDataDate
                                            val time = eventDate.toString().toLong()


                                            // Example: with lastDataDate at 1000, an event dated
                                            // 900 is ignored and one dated 1100 replaces the
                                            // marker. Nothing is replaced while a single car is
                                            // selected.
                                            if (time > lastTimePoint!! && !isSingleNotificationClick) {
                                                // The old marker is removed before the new one is
                                                // added, so listMarker keeps one marker per car.
                                                listMarker.remove(marker)

                                                // Position, direction, speed and event date come
                                                // from the message. Name, fuel, ignition, address
                                                // and voltage fields come from the previous marker,
                                                // mileage is 0.0, and the time is getTime(-1).
                                                val temporaryMarker = Marker(
                                                    Id(tc.id.toLong()),
                                                    Coordinate(
                                                        Latitude(
                                                            latitude.toString().toDouble()
                                                        ),
                                                        Longitude(
                                                            longitude.toString().toDouble()
                                                        )
                                                    ),
                                                    Direction(direction.toString().toInt()),
                                                    tc.name,
                                                    EngineStatus.fromBoolean(engine),
                                                    Speed(speed.toString().toDouble()),
                                                    FuelLevel(fuel),
                                                    Mileage(0.0),
                                                    // Do we need a status there ?
                                                    Address(addr),
                                                    getTime(-1),
                                                    if (eventName.isEmpty()) tc.name.toString() else eventName,
                                                    time,
                                                    "",
                                                    checkVoltage = marker.checkVoltage,
                                                    voltage = marker.voltage
                                                )

                                                listMarker.add(temporaryMarker)

                                                // The three-argument overload with isZoom false
                                                // redraws without moving the camera on each live
                                                // update.
                                                onMarkers(collectionForMap, listMarker, false)
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Log.d("ERROR", e.toString())
                    }

                }

                // When the server starts closing, the close is answered with code 1000 and the
                // socket is cancelled to release it.
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    webSocket.close(1000, null)
                    webSocket.cancel()
                    Log.d("WebSocket", "CLOSE: $code $reason")
                }

                // Failures are only logged. No reconnect happens until the next getMarkers.
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    Log.d("WebSocket", t.toString())
                }
            },
        )

        // A new client is built on each call, and its dispatcher executor is shut down right after
        // the socket is requested.
        client.dispatcher.executorService.shutdown()
    }

    /**
     * Must match the "tabKey" literal that newInstance(tabName) writes.
     */
    private val KEY_TAB: String = "tabKey"

    private val FIVE_SECOND: Long = 5L
    private val FIFTEEN_SECOND: Long = 15L
    /**
     * Car count limit passed to SingleFilter in onReportInput.
     */
    private val MAX_COUNT_ITEMS_CAR: Int = 100

    /**
     * Builds a Time from an epoch offset in milliseconds. The markers here use getTime(-1), a
     * Calendar set one millisecond before the Unix epoch.
     */
    internal fun getTime(millis: Long): Time {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(millis)
        return Time(calendar)
    }

    // Is zoom flag
    private var flagZoomMap: Boolean = true

    /**
     * When non-empty, this value fills each new marker's title field instead of the car name.
     */
    var eventName: String = ""

    /**
     * Four parallel lists: index i in each describes the same geozone, and drawGeofence receives
     * all four together.
     */
    private val allCoordinateList = ArrayList<ArrayList<LatLng>>()
    private val allColorList = ArrayList<String>()
    private val allIdList = ArrayList<Int>()
    private val allNameList = ArrayList<String>()

    /**
     * Two-argument calls resolve to this overload rather than the one with a default parameter.
     * The collection is handed to the map at once, and the redraw runs in syncThread.
     */
    protected open fun onMarkers(uniques: Collection<Unique>, collection: Collection<Marker>) {
        strongRefReportMap?.setCollection(collection)
        syncThread {
            strongRefReportMap?.redraw(collection)
        }
    }

    /**
     * Called explicitly with isZoom false for socket updates, so the camera stays put.
     * Two-argument calls never reach this overload.
     */
    protected open fun onMarkers(
        uniques: Collection<Unique>,
        collection: Collection<Marker>,
        isZoom: Boolean = true
    ) {
        strongRefReportMap?.setCollection(collection)
        syncThread {
            strongRefReportMap?.redraw(collection, isZoom)
        }
    }

    /**
     * Appends to the cached lists without clearing them first. Each geozone whose id equals some
     * checked entry's autocheckId adds its color, id, name and points converted to LatLng.
     * Example: geozones 7 and 9 with only 9 checked add a single entry, for 9.
     */
    fun drawGeozone() {
        val autocheckID = allCheckGeozone
        val geo = allGeozone

        for (i in 0 until geo.size) {
            for (j in 0 until autocheckID.size) {

                if (geo[i].id == autocheckID.elementAt(j).autocheckId) {
                    val listCoordinate = ArrayList<LatLng>()
                    allColorList.add(geo[i].color)
                    allIdList.add(geo[i].id)
                    allNameList.add(geo[i].name)
                    for (k in geo[i].points) {
                        val t = Coordinate(Latitude(k.latitude), Longitude(k.longitude))

                        listCoordinate.add(CoordinateToLatLngFactory.get(t))
                    }
                    allCoordinateList.add(listCoordinate)
                }
            }
        }
    }

    /**
     * Clears the cached lists and rebuilds them by the same id matching as drawGeozone, then draws
     * them when coordinates, colors and names are non-empty.
     */
    private fun updateGeozone() {
        val autocheckID = allCheckGeozone
        val geo = allGeozone
        allCoordinateList.clear()
        allColorList.clear()
        allNameList.clear()
        allIdList.clear()

        for (i in 0 until geo.size) {
            for (j in 0 until autocheckID.size) {
                if (geo[i].id == autocheckID.elementAt(j).autocheckId) {
                    val listCoordinate = ArrayList<LatLng>()
                    allColorList.add(geo[i].color)
                    allNameList.add(geo[i].name)
                    allIdList.add(geo[i].id)
                    for (k in geo[i].points) {
                        val t = Coordinate(Latitude(k.latitude), Longitude(k.longitude))
                        listCoordinate.add(CoordinateToLatLngFactory.get(t))
                    }
                    allCoordinateList.add(listCoordinate)
                }
            }
        }

        if (allCoordinateList.isNotEmpty() && allColorList.isNotEmpty()
            && allNameList.isNotEmpty()
        ) {
            strongRefReportMap?.drawGeofence(allCoordinateList, allColorList, allNameList, allIdList)
        }
    }

    /**
     * Fetches each selected car's last known state into listMarker and redraws after every result,
     * so the map fills in as responses arrive.
     */
    private fun updateCars(collection: Collection<Unique>) {
        COUNT_PROCESSING_CAR = 0

        // Live position updates are skipped when at most one car is selected
        isSingleNotificationClick = collection.size <= 1

        // Markers of the previous selection are dropped before the new fetches start.
        listMarker.clear()
        collection.forEach { tc ->
            tc as Car
            // Each car gets its own "v1" request on a new thread, with the result delivered on the
            // main thread.
            getVehiclesIdUseCase.execute("v1", tc.id.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe {
                    COUNT_PROCESSING_CAR++
                }

                .doAfterSuccess {
                    if (collection.size == COUNT_PROCESSING_CAR) {
                        flagZoomMap = false
                    }
                }
                .subscribe(
                    {
                        // A null result adds no marker for that car.
                        if (it == null) {
                            Log.d("listMarker", "it: nul")
                        } else {
                            listMarker.add(
                                Marker(
                                    Id(tc.id.toLong()),
                                    try {
                                        Coordinate(
                                            Latitude(it!!.lastGPS.latitude),
                                            Longitude(it!!.lastGPS.longitude)
                                        )
                                    } catch (e: NullPointerException) {
                                        Coordinate(
                                            Latitude(0.0),
                                            Longitude(0.0)
                                        )
                                    }, Direction(it!!.lastGPSDir),
                                    tc.name,
                                    EngineStatus.fromBoolean(it!!.currentIgn),
                                    Speed(it!!.currentSpeed),
                                    FuelLevel(it!!.currentFuel),
                                    Mileage(0.0),
                                    Address(if (it!!.address != null) it.address!! else "-"),
                                    getTime(-1),
                                    if (eventName.isEmpty()) tc.name.toString() else eventName,
                                    it.lastDataDate,
                                    "",
                                    checkVoltage = VoltageType.fromInt(it!!.checkVoltage),
                                    voltage = it!!.voltage
                                )
                            )
                            // The map is redrawn with the whole list after each car's result.
                            onMarkers(
                                collection,
                                listMarker
                            )
                            Log.d("listMarker", "listMarker: " + listMarker.size)
                        }
                    },
                    { error ->
                        Log.d("listMarker", "error: $error")
                        run {
                            // The error's text must match the Retrofit 404 message exactly. The
                            // dialog is shown only while the fragment is still added.
                            if (error.toString() == "retrofit2.adapter.rxjava2.HttpException: HTTP 404 Not Found" && isAdded) {
                                SingleFilter(
                                    MessageDialogHandler(requireActivity().supportFragmentManager),
                                    resources
                                ).notFullDataForCar()
                            }
                        }
                    }
                )
        }
    }

    /**
     * Teardown closes the socket and clears the cached geozones. It then clears and destroys the
     * map, unregisters mapObserver and releases the content view before calling super.
     */
    override fun onDestroyView() {
        Log.d("new_map_log", "MAP onDestroyView")
        isLocationFragment = false
        if (this::ws.isInitialized) {
            ws.close(1000, null)
        }
        // drawGeozone appends, so these lists are cleared to keep a recreated view from drawing
        // each geozone twice.
        allCoordinateList.clear()
        allColorList.clear()
        allNameList.clear()
        allIdList.clear()

        strongRefReportMap?.clear()
        clearCommand(regularCommand)
        if (reportMapInited) {
            strongRefReportMap?.destroy()
        }

        // Unregisters the same observer instance that onMapReady registered. A registrator that
        // has been collected by then is skipped.
        weakRefReportInputRegistrator.get()?.dissentReport(mapObserver, exceptionHandler)

        content.destroy()

        disposable?.dispose()

        super.onDestroyView()
        // The permission request and denial flags of all three map providers are reset when the
        // view is destroyed.
        isFirstRequestGoogle = false
        isPermissionDeniedGoogle = false
        isFirstRequestYandex = false
        isPermissionDeniedYandex = false
        isFirstRequestOSM = false
        isPermissionDeniedOSM = false

        // TODO Check memory leaks
        if (this::disposableUpdateGeozones.isInitialized) {
            disposableUpdateGeozones.dispose()
        }
    }

    /**
     * The map is destroyed on every pause. Resetting mapType lets the next settings callback
     * rebuild it on tablets too.
     */
    override fun onPause() {
        super.onPause()
        if (reportMapInited) {
            strongRefReportMap?.destroy()
            mapType = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map_report, container, false)
    }

    /**
     * Handles the answer to the request with code PERMISSIONS. The map's onPermissionsGranted is
     * called in both outcomes; the denial flags are reset only when fine location was not refused.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSIONS) {
            fromPermission = true
            var accept = true
            // Only the location answer counts: storage, also asked for by OpenStreetMap and
            // Yandex, is declared up to API 28 only, so later systems refuse it unasked.
            for (i in grantResults.indices) {
                // Only an ACCESS_FINE_LOCATION entry that was not granted sets accept to false. An
                // empty result leaves accept true.
                if (permissions[i] == Manifest.permission.ACCESS_FINE_LOCATION && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    accept = false
                    break
                }
            }

            if (accept) {
                // A granted location lifts the denial recorded when the request was made.
                isPermissionDeniedGoogle = false
                isPermissionDeniedYandex = false
                isPermissionDeniedOSM = false
                strongRefReportMap?.onPermissionsGranted()
            } else {
                strongRefReportMap?.onPermissionsGranted()
            }
        }
    }

    companion object {
        /**
         * Creates the fragment without a tab argument, so the Location and Notification checks are
         * false.
         */
        fun newInstance() =
            MapReportFragment()

        const val PERMISSIONS = 42
        /**
         * These values match the literals compared against the tab argument in onViewCreated and
         * onOmnicommMapSettings.
         */
        const val TAB_LOCATION = "Location"
        const val TAB_NOTIFICATION = "Notification"

        /**
         * Stores the tab name under "tabKey", the key that KEY_TAB reads.
         */
        fun newInstance(tabName: String): MapReportFragment {
            val fragment = MapReportFragment()
            val bundle = Bundle()
            bundle.putString("tabKey", tabName)
            fragment.arguments = bundle
            return fragment
        }

    }

}
