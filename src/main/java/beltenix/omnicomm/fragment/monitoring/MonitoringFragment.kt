/*
 * Shows the selected vehicles as a list of rows with each one's latest speed, ignition, address
 * and icon, how long it has been parked or moving, and live position updates. onViewCreated runs
 * checkFilterCar, and loadFirstCarInfo then fetches one info record per vehicle into
 * carFirstInfoArray, which the adapter shares. Once every vehicle has a row, loadTimeCar asks for
 * tracks from yesterday to today and fills carTimeMap and carEventTimeMap for the adapter. On
 * success it calls updateCarWithSocket, whose location messages are reverse-geocoded and pushed
 * into the adapter row by row. On tablets a shared subject reruns this chain whenever it emits,
 * and the tab strip switches the adapter's speed filter.
 */
package beltenix.omnicomm.fragment.monitoring

import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amplitude.api.Amplitude
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.data.entities.tracks.TrackWithEvents
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase
import beltenix.omnicomm.domain.usecases.tracks.GetTracksUseCase
import beltenix.omnicomm.domain.usecases.vehicles.GetVehiclesIdUseCase
import beltenix.omnicomm.fragment.fuel.SingleFilter
import beltenix.omnicomm.fragment.monitoring.adapter.MonitoringAdapter
import beltenix.omnicomm.fragment.monitoring.icon.ChangeCarIconsDialogFragment
import beltenix.omnicomm.fragment.monitoring.model.CarMonitoring
import beltenix.omnicomm.fragment.monitoring.model.CarWSMonitoring
import beltenix.omnicomm.fragment.monitoring.tab.TabAdapterMonitoring
import beltenix.omnicomm.fragment.monitoring.tab.TabItemMonitoring
import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.fragment.track.GeocoderWrapper
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.tag
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONException
import ru.cydelio.omnicomm.R
import beltenix.omnicomm.data.network.FirebaseLogInterceptor

class MonitoringFragment : RegistratorFragment() {

    companion object {
        fun newInstance(): MonitoringFragment {
            return MonitoringFragment()
        }
    }

    /**
     * The one live socket of this fragment; updateCarWithSocket closes it before assigning a new
     * one, and onDestroyView and onDestroy close it too.
     */
    private var ws: WebSocket? = null
    /**
     * Holds only the most recent per-vehicle subscription from the loop in loadFirstCarInfo; each
     * of those subscriptions is also added to compositeDisposable.
     */
    private var disposable: Disposable? = null
    /**
     * Tablet-only subscription to OmnicommApplication.subjectCarMonitoring; it is disposed before
     * each resubscribe and in onDestroy.
     */
    private var disposableCarMonitoring: Disposable? = null
    /**
     * Collects the per-vehicle and track requests; onDestroyView calls clear(), which cancels them
     * but leaves the container usable when the view is created again.
     */
    private val compositeDisposable = CompositeDisposable()
    @Inject
    lateinit var getVehiclesIdUseCase: GetVehiclesIdUseCase
    @Inject
    lateinit var loadAllowedReportsUseCase: LoadAllowedReportsUseCase
    @Inject
    lateinit var getTracksUseCase: GetTracksUseCase
    /**
     * One row per vehicle, appended from the request callbacks. The adapter receives this same
     * list instance, so clearing it also empties the shown list. Its size compared with the
     * requested count decides when loadTimeCar starts.
     */
    private var carFirstInfoArray =
            CopyOnWriteArrayList<CarMonitoring>()
    /**
     * Maps a vehicle id to the duration text passed to adapter.setNewTime, for example "1 hour 30
     * minutes", "-" or a dash placeholder.
     */
    private var carTimeMap = HashMap<Long, String>()
    /**
     * Maps a vehicle id to seconds since the relevant point in time; 0 for a car that is not
     * active. The map is re-sent to the adapter after each put.
     */
    private var carEventTimeMap = HashMap<Long, Long>()
    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl


    /**
     * A row tap opens the icon dialog with the row's current icon. The new id is saved to
     * preferences before the row is updated, so rows rebuilt later through getCarIconId also show
     * it.
     */
    private var adapter = MonitoringAdapter() { carId, iconId, position ->
        ChangeCarIconsDialogFragment.newInstance(iconId) { newIconId ->
            preferencesRepositoryImpl.setCarIconId(carId, newIconId)
            updateItem(carId, newIconId, position)
        }.show(parentFragmentManager, MonitoringFragment.tag())
    }

    fun updateItem(carId: Long, iconId: Int, position: Int) {
        adapter.updateItem(carId, iconId, position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before onViewCreated uses the use cases and
        // preferencesRepositoryImpl. The adapter lambda above touches preferencesRepositoryImpl
        // only when a row is tapped, so building it earlier is fine.
        OmnicommApplication.appComponent.inject(this)
    }

    override fun onStart() {
        super.onStart()
        // When the screen was reached from a push, the push flag is cleared and
        // isFragmentActiveAfterPush is set instead.
        if (OmnicommApplication.isPushPortFragmentActive) {
            OmnicommApplication.isPushPortFragmentActive = false
            OmnicommApplication.isFragmentActiveAfterPush = true
        }
        // Runs on every onStart, including a return from the background, so the event and the
        // report counter are counted each time.
        Amplitude.getInstance().logEvent("“Monitoring” report was opened")
        preferencesRepositoryImpl.addCountReports()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_monitoring, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tabs are set up first, because initTabs looks up views through view, which is only
        // set from this callback on.
        initTabs()

        if (ApplicationActivity.isTablet(resources)) {

            // If checkFilterCar returns false, the empty list sends loadFirstCarInfo down its
            // empty branch: an empty list is bound and loadTimeCar still runs.
            when (checkFilterCar()) {
                true ->
                    loadFirstCarInfo(OmnicommApplication.allCheckCar)

                false ->
                    loadFirstCarInfo(listOf())
            }

            // Each emission reloads the whole list. The emitted collection itself is not read;
            // allCheckCar is used instead.
            observableCarMonitoring = OmnicommApplication.subjectCarMonitoring
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())

            // Any earlier subscription is dropped so that a recreated view does not leave two
            // listeners reloading the list.
            disposableCarMonitoring?.dispose()
            disposableCarMonitoring = observableCarMonitoring.subscribe {
                when (checkFilterCar()) {
                    true -> try {
                        loadFirstCarInfo(OmnicommApplication.allCheckCar)
                    } catch (e: Exception) {
                        Log.d("Exception", "Exception $e")
                    }
                    false ->
                        loadFirstCarInfo(listOf())
                }
            }
        } else {
            when (checkFilterCar()) {
                true -> loadFirstCarInfo(OmnicommApplication.allCheckCar)

                // On phones, when the filter check fails, only the progress bar is hidden and no
                // adapter is bound.
                false -> view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            }
        }
    }

    /**
     * Starts one vehicle request per car. Every success or failure appends a row, rebinds the
     * adapter and hides the progress bar. The callback whose append makes the row count equal
     * carArray.size starts loadTimeCar; with 3 cars, the third callback to finish does it, whether
     * it succeeded or failed. Exceptions thrown here are swallowed by the outer catch.
     */
    private fun loadFirstCarInfo(carArray: Collection<Unique>) {
        try {
            carFirstInfoArray.clear()
            if (carArray.isNullOrEmpty()) {
                view?.findViewById<RecyclerView>(R.id.monitoring_list)?.layoutManager = LinearLayoutManager(context)
                adapter.setValueList(carFirstInfoArray)
                view?.findViewById<RecyclerView>(R.id.monitoring_list)?.adapter = adapter
                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                // It always uses allCheckCar, even when an empty list was passed in.
                loadTimeCar(OmnicommApplication.allCheckCar, OmnicommApplication.timeRangeMonitoring)
            } else {
                for (car in carArray) {
                    // A Unique that is not a Car throws ClassCastException here. The outer catch
                    // ends the loop, so no requests start for the remaining cars.
                    car as Car
                    disposable = getVehiclesIdUseCase.execute("v1", car.id.toLong())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .doAfterSuccess {
                                view?.findViewById<RecyclerView>(R.id.monitoring_list)?.layoutManager = LinearLayoutManager(context)
                                adapter.setValueList(carFirstInfoArray)
                                view?.findViewById<RecyclerView>(R.id.monitoring_list)?.adapter = adapter
                                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                                // Track times are worked out once every car has its row.
                                if (carFirstInfoArray.size == carArray.size) loadTimeCar(OmnicommApplication.allCheckCar, OmnicommApplication.timeRangeMonitoring)
                            }?.subscribe({
                                // Builds the row from the response; a null address becomes an
                                // empty string, and the saved icon id is read for the car.
                                carFirstInfoArray.add(CarMonitoring(car.id.toLong(), car.name.toString(),
                                        it.currentSpeed,
                                        it.currentIgn.toString(),
                                        it.address.let {
                                            if (it != null && it != "") it else ""
                                        },
                                        it.lastDataDate,
                                        preferencesRepositoryImpl.getCarIconId(car.id.toLong())))
                            }, {
                                // A failed request still adds a placeholder row with speed 0.0,
                                // ignition "falseInfo", an empty address and date 0. This keeps
                                // the count reachable, so loadTimeCar runs even when some cars
                                // fail.
                                carFirstInfoArray.add(CarMonitoring(car.id.toLong(), car.name.toString(), 0.0,
                                        "falseInfo",
                                        "", 0,
                                        preferencesRepositoryImpl.getCarIconId(car.id.toLong())))

                                view?.findViewById<RecyclerView>(R.id.monitoring_list)?.layoutManager = LinearLayoutManager(context)
                                adapter.setValueList(carFirstInfoArray)
                                view?.findViewById<RecyclerView>(R.id.monitoring_list)?.adapter = adapter
                                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                                if (carFirstInfoArray.size == carArray.size) loadTimeCar(OmnicommApplication.allCheckCar, OmnicommApplication.timeRangeMonitoring)
                            })
                    // Registered so that onDestroyView cancels requests still in flight.
                    disposable?.let { compositeDisposable.add(it) }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Replaces any open socket with a new connection to /ws/location on the stored host. On open
     * it sends the init message with the token and then the list of vehicles to follow. Exceptions
     * thrown while setting up are swallowed.
     */
    fun updateCarWithSocket(carArray: Collection<Unique>) {
        try {
            // 1000 is the WebSocket code for a normal closure.
            ws?.close(1000, null)

            val jwtTokenKey = "jwtTokenKey"
            // If no token is stored, the string template below writes the text null into the init
            // message.
            val token = PreferenceManager.getDefaultSharedPreferences(context?.applicationContext).getString(jwtTokenKey, null)

            val client = OkHttpClient.Builder()
                    .addInterceptor(FirebaseLogInterceptor())
                    .build()

            // The vehicle ids are joined with commas and no brackets; onOpen adds the brackets.
            val vehicleIds = carArray.map {
                it.id.toLong()
            }.joinToString(separator = ",", prefix = "", postfix = "")


            ws = client.newWebSocket(Request.Builder().url("wss://" + preferencesRepositoryImpl.getHttpHost() + "/ws/location").build(), object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    val jsonDataToken = "[\"init\",{\"token\": \"$token\"}]"
                    // vehicleIds is a comma list such as "12,34", giving "vehicleIds":[12,34]; an
                    // empty selection sends [].
                    val jsonData = "[\"refresh-rooms\", {\"vehicleIds\":[$vehicleIds]}]"
                    // The init message with the token goes out before refresh-rooms.
                    webSocket.send(jsonDataToken)
                    webSocket.send(jsonData)
                }

                override fun onMessage(webSocket: WebSocket, text: String) {

                    // Text that is not a JSON array leaves this null, and the message is ignored.
                    var jsonRootArray: JSONArray? = null

                    try {
                        jsonRootArray = JSONArray(text)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (jsonRootArray != null)
                        try {
                            // Element 1 must be an object. If it is missing or of another type, a
                            // JSONException is thrown and logged below.
                            val jsonObject = jsonRootArray.getJSONObject(1)

                            if (jsonObject.get("messageType") == "GPS_LOCATION_UPDATE") {

                                val data = jsonObject.getJSONObject("data")
                                // Only data objects without an iconWidth key, and with
                                // gpsDataValid equal to true, are handled.
                                if (!data.has("iconWidth")) {
                                    // Comparing the string form accepts both a JSON boolean true
                                    // and the string "true".
                                    if (data.get("gpsDataValid").toString() == "true") {

                                        val vehicleID = data.get("vehicleID")
                                        val eventDate = data.get("eventDate")
                                        val speed = data.get("speed")
                                        val ignition = data.get("ignition")
                                        val actualDate = data.get("actualDate")
                                        val latitude = data.get("latitude")
                                        val longitude = data.get("longitude")


                                        // Geocoding is asynchronous; the row is pushed to the
                                        // adapter only from the callback, once an address is
                                        // available. Each value is converted through its string
                                        // form to the type CarWSMonitoring needs.
                                        GeocoderWrapper(OmnicommApplication.applicationContext).getAddressesAsync(
                                                convertLatLngToCoordinate(
                                                        LatLng(
                                                                latitude.toString().toDouble(),
                                                                longitude.toString().toDouble())))
                                        {
                                            // Removes line breaks and runs of eight spaces from
                                            // the address text before it is shown.
                                            val address = it.toString().replace("\n", "").replace("        ", "")
                                            val carWSMonitoring = CarWSMonitoring(vehicleID.toString().toLong(), speed.toString().toDouble(), ignition.toString(), actualDate.toString().toLong(), eventDate.toString().toLong(), address,
                                                    preferencesRepositoryImpl.getCarIconId(vehicleID.toString().toLong()))
                                            adapter.setWsDate(carWSMonitoring)
                                        }
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            Log.d("JSONException", e.toString())
                        }
                }

                // Answers the server's close with a normal close, then cancels the socket at once.
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {

                    webSocket.close(1000, null)
                    webSocket.cancel()
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    Log.d("WebSocketFailure", t.toString())
                }
            })

            // ExecutorService.shutdown lets tasks already submitted finish but rejects new ones;
            // each call of this method builds its own client.
            client.dispatcher.executorService.shutdown()

        } catch (e: Exception) {}
    }

    /**
     * Wraps the two LatLng degrees in the Coordinate type that GeocoderWrapper takes.
     */
    fun convertLatLngToCoordinate(latLng: LatLng): Coordinate {
        return Coordinate(Latitude(latLng.latitude), Longitude(latLng.longitude))
    }

    /**
     * Closing an already closed socket again is harmless. disposable reaches only the last
     * per-vehicle request, and the rest were cleared in onDestroyView.
     */
    override fun onDestroy() {
        ws?.close(1000, null)
        disposableCarMonitoring?.dispose()
        disposable?.dispose()
        adapter.onDestroyAdapter()
        super.onDestroy()
    }

    /**
     * clear() is used rather than dispose(), so the same CompositeDisposable accepts new requests
     * if the view is created again.
     */
    override fun onDestroyView() {
        ws?.close(1000, null)
        compositeDisposable.clear()
        super.onDestroyView()
    }

    /**
     * Requests tracks for all selected cars over a window from the start of yesterday to the end
     * of today. For each vehicle it walks the track from the newest point to the oldest to decide
     * what duration to show. It then gives carTimeMap to the adapter and opens the socket.
     */
    private fun loadTimeCar(carArray: Collection<Unique>, timeRangeM: TimeRange) {
        try {
            // For cars 12 and 34 this builds "[12,34]". For an empty collection "[]" is built.
            val carId = StringBuilder("[")

            for (i in carArray.indices) {
                // Each element is cast to Car; any other Unique throws, and the outer catch logs
                // it.
                carId.append((carArray.elementAt(i) as Car).id.toLong()).append(
                        if (i == carArray.size - 1) "]" else ",")
            }
            if (carArray.isEmpty()) carId.append("]")

            // These are milliseconds. Later code uses startTime / 1000 because event end times and
            // the current time are handled in seconds.
            val startTime = TimeRange.getYesterday().start.getMillis()
            val endTime = TimeRange.getToday().end.getMillis()
            compositeDisposable.add(getTracksUseCase.execute("v1", carId.toString(), startTime, endTime)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribeWith(object : DisposableSingleObserver<TrackWithEvents>() {
                        override fun onSuccess(t: TrackWithEvents) {
                            try {
                                // If the response has null data, nothing is updated and the socket
                                // is not opened.
                                val trackSize = t.data?.size
                                if (trackSize != null) {
                                    for (a in 0 until trackSize) {
                                        val vehicleId = t.data!![a].vehicleId
                                        if (t.data!![a].track != null) {
                                            if (t.data!![a].track!!.isNotEmpty()) {
                                                val trackRange = t.data!![a].track!!.size - 1
                                                var isSuccess = false

                                                var activeCar = false
                                                // A car counts as active only when its first-info
                                                // row has speed at least 3 and ignition "true".
                                                // Speed 5.0 with "true" is active, speed 2.9 is not,
                                                // and a vehicle with no row is not active.
                                                for (i in 0 until carFirstInfoArray.size) {
                                                    val carId = carFirstInfoArray[i].id
                                                    if (vehicleId != null && carId == vehicleId) {
                                                        activeCar = (carFirstInfoArray[i].speed >= 3) &&
                                                                (carFirstInfoArray[i].ignition == "true")

                                                        break
                                                    }
                                                }


                                                // Walks from the newest point back, so the first
                                                // matching event found is the most recent one.
                                                for (i in trackRange downTo 0) {


                                                    if (activeCar) {
                                                        var isEvent = false
                                                        // A null point event list throws here. The catch
                                                        // below logs it, and the remaining vehicles,
                                                        // setNewTime and the socket step are skipped.
                                                        for (p in t.data!![a].track!![i].e!!) {
                                                            if (p.isNotEmpty()) {
                                                                // Only a point whose event list has 13, 43 or 98 as
                                                                // its first element is taken as an event. A null ed
                                                                // throws and is caught below.
                                                                if (p[0].toInt() == 13 ||
                                                                        p[0].toInt() == 43 ||
                                                                        p[0].toInt() == 98) {
                                                                    // an event end time of zero counts as no event
                                                                    isEvent = t.data!![a].track!![i].ed!! != 0L
                                                                    break
                                                                }
                                                            }
                                                        }
                                                        // Duration since the event's end. For example, now =
                                                        // 1,000,000 s and ed = 996,400 s give 3600 s, which
                                                        // is shown as "1 hour 0 minutes".
                                                        if (isEvent) {
                                                            val currentTime = System.currentTimeMillis() / 1000
                                                            val eventTime = t.data!![a].track!![i].ed!!
                                                            val parkingDurationText = formatDuration(getDeltaTime(currentTime, eventTime))
                                                            carEventTimeMap.put(vehicleId!!, getDeltaTime(currentTime, eventTime))
                                                            adapter.saveEventTimeMap(carEventTimeMap)
                                                            carTimeMap.put(vehicleId, parkingDurationText)
                                                            isSuccess = true
                                                            break
                                                        } else {
                                                            // No event at this point: the event map gets the
                                                            // time since the window start, and the walk goes on
                                                            // to older points without setting any text yet.
                                                            carEventTimeMap.put(vehicleId!!,
                                                                    getDeltaTime(System.currentTimeMillis() / 1000, startTime / 1000))
                                                            adapter.saveEventTimeMap(carEventTimeMap)
                                                        }
                                                    } else {
                                                        // An inactive car is decided at the newest point:
                                                        // its event time is 0 and a dash placeholder is
                                                        // shown, then the walk stops.
                                                        carEventTimeMap.put(vehicleId!!, 0L)
                                                        adapter.saveEventTimeMap(carEventTimeMap)
                                                        carTimeMap.put(vehicleId,
                                                                "- " + resources.getString(R.string.hour) + "  - " +
                                                                        resources.getString(R.string.minutes))
                                                        isSuccess = true
                                                        break
                                                    }
                                                }
                                                // No event on any point: both the text and the event
                                                // map use the time since the window start. A window
                                                // that began 30 hours ago gives 108000 s, shown as
                                                // "30 hour 0 minutes".
                                                if (!isSuccess) {
                                                    carTimeMap[vehicleId!!] = formatDuration(getDeltaTime(System.currentTimeMillis() / 1000, startTime / 1000))
                                                    carEventTimeMap.put(vehicleId,
                                                            getDeltaTime(System.currentTimeMillis() / 1000, startTime / 1000))
                                                    adapter.saveEventTimeMap(carEventTimeMap)
                                                }
                                            } else {
                                                // An empty track shows "-". A null track stores
                                                // nothing, so that car keeps its previous text.
                                                carTimeMap[vehicleId!!] = "-"
                                            }
                                        }
                                    }
                                    // The socket is opened only after a successful track response,
                                    // and it follows allCheckCar rather than the carArray
                                    // argument.
                                    adapter.setNewTime(carTimeMap)
                                    updateCarWithSocket(OmnicommApplication.allCheckCar)
                                }
                            } catch (e: Exception) {
                                Log.d("Exception", "Exception $e")
                            }

                        }

                        override fun onError(e: Throwable) {
                            Log.d("Exception", "Throwable $e")
                        }
                    }
                    ))
        } catch (e: Exception) {
            Log.d("Exception", "Exception $e")
        }
    }

    /**
     * Both arguments are in seconds; the result is negative when time is later than currentTime.
     */
    private fun getDeltaTime(currentTime: Long, time: Long): Long {
        return (currentTime - time)
    }

    /**
     * Splits seconds into whole hours and the leftover minutes, without wrapping at 24 hours. 5430
     * s gives m = 90 % 60 = 30 and h = 1, so "1 hour 30 minutes"; 90000 s gives 25 hours 0
     * minutes.
     */
    private fun formatDuration(time: Long): String {

        val m = (time / 60) % 60
        val h = time / (60 * 60)

        return "$h" + " " + resources.getString(R.string.hour) + " " + "$m" + " " + resources.getString(R.string.minutes)
    }

    private fun initTabs() {
        view?.findViewById<RecyclerView>(R.id.filter_monitoring)?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // context!! throws if the fragment is not attached.
        tabAdapter = TabAdapterMonitoring(context!!, ::onTabChanged)
        view?.findViewById<RecyclerView>(R.id.filter_monitoring)?.adapter = tabAdapter

        // The refresh is posted so that it runs after the RecyclerView's next layout pass, when
        // the tabs set below are in place.
        view?.findViewById<RecyclerView>(R.id.filter_monitoring)?.post {
            view?.findViewById<RecyclerView>(R.id.filter_monitoring)?.let {
                tabAdapter.notifyDataSetChanged()
            }
        }

        // The tab order fixes the indices sortByStatus reads: 0 is all cars, 1 is not moving, 2 is
        // moving.
        tabAdapter.tabs = mutableListOf(
                TabItemMonitoring(getText(R.string.monitoring_tab_all)),
                TabItemMonitoring(getText(R.string.monitoring_tab_note_move)),
                TabItemMonitoring(getText(R.string.monitoring_tab_move)))
    }

    /**
     * First notifies the replaceable listener, which does nothing by default, then applies the
     * filter for the chosen index.
     */
    private fun onTabChanged(index: Int, reverse: Boolean) {
        onTabChanged.invoke(index, reverse)
        sortByStatus(index, carFirstInfoArray)
    }

    /**
     * Stops the adapter's coroutine before switching its filter; an index other than 0, 1 or 2
     * leaves the filter unchanged.
     */
    private fun sortByStatus(status: Int, carFirstInfoArray: CopyOnWriteArrayList<CarMonitoring>) {
        adapter.stopCoroutine()
        if (status == 2) {
            adapter.setSpeed(MonitoringAdapter.TypeSpeed.MOVE, true)
        }
        if (status == 0) {
            adapter.setSpeed(MonitoringAdapter.TypeSpeed.ALL, true)
        }
        if (status == 1) {
            adapter.setSpeed(MonitoringAdapter.TypeSpeed.PARC, true)
        }
    }

    private lateinit var tabAdapter: TabAdapterMonitoring

    private var onTabChanged: (Int, Boolean) -> Unit = {
        _: Int, _: Boolean -> }

    /**
     * Checks allCheckCar against the limit 100 through SingleFilter; the Boolean result decides
     * whether the selected cars are loaded. fragmentManager!! throws if the fragment is not
     * attached.
     */
    private fun checkFilterCar(): Boolean {
        val singleFilter = SingleFilter(MessageDialogHandler(fragmentManager!!), resources)
        return singleFilter.filterForCountCarMap(OmnicommApplication.allCheckCar, 100)

    }

    /**
     * Assigned only on the tablet path of onViewCreated.
     */
    private lateinit var observableCarMonitoring: Observable<Collection<Unique>>
}
