/*
 * Shows the notifications report in portrait mode, with a notification list and a map fragment
 * that opens from list taps or from a push. When the app was opened from a push, create downloads
 * all notifications, finds the one whose id matches the clicked push and marks it read. It then
 * fills in that notification's missing marker and address, one step at a time, before the map
 * opens. fillMissingInfo, onTracks and onAddress all share the lateinit notification field, which
 * only the push branch of create sets. reportInput is passed on to the map only after
 * onReportInput has run.
 */
package beltenix.omnicomm.fragment.proxy.notification

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.amplitude.api.Amplitude
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject
import beltenix.omnicomm.activity.keyboard.KeyboardWrapper
import beltenix.omnicomm.data.entities.notifications.NotificationsAllResponse
import beltenix.omnicomm.domain.usecases.notifications.GetAllNotificationsUseCase
import beltenix.omnicomm.domain.usecases.notifications.ReadIdNotificationUseCase
import beltenix.omnicomm.fragment.charge.MapChargeFragment
import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenter
import beltenix.omnicomm.fragment.proxy.notification.list.NotificationListFragment
import beltenix.omnicomm.fragment.track.GeocoderWrapper
import beltenix.omnicomm.system.ThreadSystem
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.exception.handler.IgnoreHandler
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.map.Address
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.EngineStatus
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.Speed
import beltenix.omnicomm.system.report.notifications.EventType
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.system.report.notifications.NotificationStatus
import beltenix.omnicomm.system.report.notifications.NotificationType
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.system.GetTracks
import beltenix.omnicomm.system.report.track.system.GetTracksParam
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.tag
import beltenix.omnicomm.view.car.SearchView
import ru.cydelio.omnicomm.R

class ReportNotificationPortraitPresenter(
        fragment: ReportFragment
) : ReportPresenter(fragment) {

    private val listFragment = NotificationListFragment.newInstance()
    /**
     * One map instance serves both list taps and pushes, so the tag check in addFragment stops it
     * being added a second time.
     */
    private val mapFragment = MapChargeFragment.newInstance("Notification")
    private var allNotification: Collection<Notification> = emptyList<Notification>()
    /**
     * Holds the running track lookup so that a new lookup or destroy can cancel it.
     */
    private var getTracksCommand: ThreadSystem<in GetTracksParam>? = null
    /**
     * Holds the notification download subscription; destroy clears it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set only by onReportInput; onMap checks isInitialized before it uses this.
     */
    private lateinit var reportInput: ReportInput
    /**
     * Assigned only when a push matches. fillMissingInfo and onAddress read it, so they must not
     * run before that match.
     */
    private lateinit var notification: Notification

    /**
     * Filled by appComponent.inject in create, so it cannot be used before that call.
     */
    @Inject
    lateinit var getAllNotificationsUseCase: GetAllNotificationsUseCase

    @Inject
    lateinit var readIdNotificationUseCase: ReadIdNotificationUseCase

    override fun start() {
        super.start()
        Amplitude.getInstance().logEvent("“Notifications” report was opened")
        Log.d("logAmplitude", "openedNotificationsReportPortrait openedNotificationsReportPortrait")
    }

    override fun create(bundle: Bundle?) {
        super.create(bundle)
        // Injection must happen before the use cases are called just below.
        OmnicommApplication.appComponent.inject(this)
        Log.d("logPush", "create isNotification " + OmnicommApplication.isNotification)
        if (OmnicommApplication.isNotification) {
            // Downloads the notifications on a new thread, flattens the response's list, maps each
            // entry and collects them into one list. The list is then delivered on the main
            // thread. A mapping exception ends up in the error callback below.
            disposables.add(getAllNotificationsUseCase.execute("v1")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .toObservable()
                    .flatMapIterable { it.notifications }
                    .map {mapToNotification(it)}
                    .toList()
                    .subscribe({
                        allNotification = it
                        Log.d("logPush", "subscribe")
                        try {
                            // Only the notification opened from the push is handled
                            for (notific in allNotification) {
                                // Compares each notification's id with the id saved from the
                                // clicked push.
                                if (notific.id.toLong() == OmnicommApplication.clickPushAction) {

                                    notification = notific
                                    // The read flag is set locally straight away. The server call
                                    // below only logs its result and is not added to disposables,
                                    // so destroy does not dispose it.
                                    notification.readStatus = true
                                    // A null notificationID throws here; the catch below logs it
                                    // and ends the loop.
                                    readIdNotificationUseCase.execute("v1", notification.notificationID!!)
                                            .subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    { response ->
                                                        Log.d("notification", "Success: " + response)},
                                                    { error ->
                                                        Log.d("notification", "Error: " + error)}
                                            )
                                    // Starts the chain that fills in the marker and then the
                                    // address. It ends in onFinish, which opens the map.
                                    fillMissingInfo(this::onFinish)

                                    OmnicommApplication.isPushPortFragmentActive = true

                                    // Restricts the shared car filter to this notification's car
                                    // only.
                                    val model = Omnicomm.database.getModel(CarModel::class) as CarModel
                                    model.idFilter.clear()
                                    model.idFilter.add(notification.car)
                                    // Only the first match is handled.
                                    break
                                }
                            }

                        } catch (e: Exception) {
                            Log.d("logPush","subscribe Exception " + e)
                        }
                    },{
                        Log.d("notification", "Error: " + it)
                    }))
            // This runs as soon as the request is subscribed, before any result arrives, so a
            // later create skips the push branch.
            OmnicommApplication.isNotification = false
        }
        else {
            Log.d("logPush", "else")
        }
        // A tap on a list item adds the map fragment if it is not already present, then loads the
        // tapped notification into it.
        listFragment.setClick {
            OmnicommApplication.isNotificationFragment = true
            addFragment(R.id.container, mapFragment)
            onMap(it)
        }

        listFragment.setCarZoom {
        }
        // The list is the first screen shown in the content container.
        transactions.setFragment(com.tubb.smrv.R.id.content, listFragment)
    }

    /**
     * Turns epoch milliseconds into a Time through a Calendar in the default time zone.
     */
    private fun getTime(millis: Long): Time {
        val date = Calendar.getInstance()
        date.setTimeInMillis(millis)
        return Time(date)
    }

    /**
     * Missing fields fall back to defaults: ids become 0, coordinates 0.0, names "" and the
     * address "-". eventDate must be present, because the !! throws otherwise. The time range
     * covers one second; for example, eventDate 1,000,000 gives 1,000,000 to 1,001,000.
     */
    fun mapToNotification(request: NotificationsAllResponse.Notification): Notification {
        return Notification(
                Id(sourceValue = request.notificationID ?: 0),
                Id(sourceValue = request.vehicleID ?: 0),
                Coordinate(
                        latitude = Latitude(request.latitude ?: 0.0),
                        longitude = Longitude(request.longitude ?: 0.0)
                ),
                Name(request.notificationName ?: ""),
                Name(request.details ?: ""),
                Name(request.vehicleName ?: ""),
                TimeRange.getSafeTimeRange(getTime(request.eventDate!!), getTime(request.eventDate!! + 1000)),
                EventType(request.eventTypeID ?: 0),
                NotificationType.get(request.notificationTypeId),
                NotificationStatus.get(request.readStatus ?: false),
                request.messageJson?.address?.trim()?.toString() ?: "-",
                request.vehicleName ?: "",
                request.notificationTypeId ?: NotificationType.Normal.value,
                request.readStatus ?: false,
                request.notificationID ?: 0,
                request.eventDate ?: 0
        )
    }

    /**
     * Copies the notification's car, coordinate and marker into the map's params. It forwards the
     * report input only when one has arrived.
     */
    private fun onMap(notification: Notification) {
        mapFragment.param.car = notification.car
        mapFragment.param.coordinate = notification.coordinate
        mapFragment.param.notification = notification
        mapFragment.param.marker = notification.marker
        if (this::reportInput.isInitialized) {
            mapFragment.onReportInput(reportInput)
        }
    }

    /**
     * Throws if the fragment has no activity. executePendingTransactions attaches the fragment at
     * once, so the param calls that follow reach a fragment that is already added.
     */
    private fun addFragment(containerViewId: Int, fragment: Fragment) {
        val fragmentManager = this.fragment.activity!!.supportFragmentManager
        val tag = fragment.tag()!!

        if (isFragmentExist(fragmentManager, tag)) {
            return
        }

        val transaction = fragmentManager.beginTransaction()
                .add(containerViewId, fragment, tag)
                .addToBackStack(tag)
        transaction.commit()
        fragmentManager.executePendingTransactions()
    }

    /**
     * Unlike addFragment, this returns quietly when there is no activity. It also pops the top
     * back stack entry first, so the map replaces whatever the previous push opened.
     */
    private fun addPushFragment(containerViewId: Int, fragment: Fragment) {

        val activity = this.fragment.activity ?: return
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStackImmediate()
        }
        val tag = fragment.tag()!!

        if (isFragmentExist(fragmentManager, tag)) {
            return
        }

        val transaction = fragmentManager.beginTransaction()
                .add(containerViewId, fragment, tag)
                .addToBackStack(tag)
        transaction.commit()
        fragmentManager.executePendingTransactions()
    }

    /**
     * Returns null once the fragment is detached from its activity.
     */
    private fun getSearchView(): SearchView? {
        return fragment.activity?.findViewById(R.id.search_view)
    }

    /**
     * Search text is sent to the list. Opening the search hides the toolbar and shows the
     * keyboard; closing it restores the toolbar, clears the text and hides the keyboard.
     */
    override fun setupSearch() {
        val toolbar = fragment.activity?.findViewById<Toolbar>(R.id.toolbar)
        getSearchView()?.create(
                listFragment::onSearch,
                {
                    toolbar?.visibility = View.INVISIBLE
                    KeyboardWrapper.openKeyboard(it)
                },
                {
                    toolbar?.visibility = View.VISIBLE
                    getSearchView()?.clearText()
                    KeyboardWrapper.closeKeyboard(it)
                },
                R.color.colorGrey
        )
    }

    /**
     * Stops the track lookup and the notification download, and empties the search field.
     */
    override fun destroy() {
        getTracksCommand?.cancel()
        disposables.clear()
        getSearchView()?.clearText()
    }

    /**
     * The input is stored first so that a later onMap can pass it to the map.
     */
    override fun onReportInput(reportInput: ReportInput) {
        this.reportInput = reportInput
        onCommit(reportInput)
    }

    override val name: Name get() =
            Name(fragment.getString(R.string.reports_tab_bar_notifications_title), "reports_tab_bar_notifications_title")

    override val layoutId: Int get() {
        return R.layout.fragment_notifications_report
    }

    /**
     * Fills one gap per pass and then runs again through a callback. With no marker, it asks the
     * track lookup for one (onTracks). With a marker but no address, it asks the geocoder
     * (onAddress). When both are present it calls onFinish on the sync thread. With no marker,
     * this therefore takes three passes before the map opens.
     */
    private fun fillMissingInfo(onFinish: (Notification) -> Unit) {
        // Takes a local copy of the field, so this pass keeps the same notification even if the
        // field is reassigned later.
        val notification = notification
        val marker = notification.marker
        if (marker == null) {
            getMarkerFromTrack(notification)
        } else if (isAddressRequired(marker)) {
            getAddress(marker) {
                onAddress(it)
            }
        } else {
            fragment.syncThread {
                onFinish(notification)
            }
        }
    }

    /**
     * Cancels any earlier lookup, then requests tracks for the notification's car over its
     * one-second time range.
     */
    private fun getMarkerFromTrack(notification: Notification) {
        getTracksCommand?.cancel()
        getTracksCommand = ThreadSystem(
                GetTracks(IgnoreHandler, false, null),
                GetTracksParam(
                        Car(notification.carId, notification.carName),
                        notification.timeRange,
                        { markers: Collection<Track>, _: Car, _: Boolean ->
                            onTracks(markers, notification)
                        }
                )
        )
        // The lookup runs on its own thread; onTracks receives its results.
        getTracksCommand?.start()
    }

    /**
     * With no tracks the chain stops here and the map never opens.
     */
    private fun onTracks(markers: Collection<Track>, notification: Notification) {
        if (markers.isEmpty()) {
            return
        }

        // Only the first track's marker is used. Its name and address come from the notification,
        // and the engine shows as on when the speed is above zero.
        val marker = markers.first().marker
        marker.name = Name(notification.vehicleName!!, "")
        marker.address = Address(notification.address!!)
        marker.engineStatus = EngineStatus.fromBoolean(marker.speed!! > Speed.ZERO)
        marker.notification = notification
        // Linking the marker to the notification makes the next fillMissingInfo pass skip the
        // track lookup.
        notification.marker = marker

        fillMissingInfo(this::onFinish)
    }

    /**
     * A marker needs a lookup when its address is null or empty.
     */
    private fun isAddressRequired(marker: Marker): Boolean {
        return marker.address?.isEmpty() ?: true
    }

    /**
     * Without a context, the callback never runs and the chain stops. The geocoded address is
     * saved on the marker before onReceive runs on the sync thread.
     */
    private fun getAddress(marker: Marker, onReceive: (Address) -> Unit) {
        fragment.context?.let { context ->
            GeocoderWrapper(context)
                    .getAddressesAsync(marker.coordinate) {
                        marker.address = it
                        fragment.syncThread {
                            onReceive(it)
                        }
                    }
        }
    }

    /**
     * Sets the application's push flags and car list for the map, then adds the map fragment and
     * loads the notification into it.
     */
    fun onFinish(notification: Notification) {
        OmnicommApplication.isPushSelect = true
        OmnicommApplication.pushCarRx = listOf(notification.car)
        addPushFragment(R.id.container, mapFragment)
        onMap(notification)
    }

    /**
     * Saves the geocoded address on the notification's marker, then runs fillMissingInfo again.
     */
    private fun onAddress(address: Address) {
        val marker = notification.marker
        if (marker != null) {
            marker.address = address
        }

        fillMissingInfo(this::onFinish)
    }

    override fun canSearch(): Boolean {
        return true
    }
}
