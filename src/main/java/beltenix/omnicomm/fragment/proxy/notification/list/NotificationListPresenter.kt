/*
 * Loads notifications through a use case, maps each server record into a Notification and shows
 * them in a RecyclerView that is paged, split by tab and filtered by search text. create() must
 * run first, because it injects the use cases and sets up both lists. start() then fetches the
 * data, and setToAdapter rebuilds the pager and the adapter on every reload or tab change. Tapping
 * a row marks it read both locally and on the server. fillMissingInfo then repeats track loading
 * and geocoding until the notification has a marker with an address, and only then does it hand
 * the notification to the subclass's onFinish.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import android.util.Log

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import javax.inject.Inject

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.data.entities.notifications.NotificationsAllResponse
import beltenix.omnicomm.domain.usecases.notifications.GetAllNotificationsUseCase
import beltenix.omnicomm.domain.usecases.notifications.ReadIdNotificationUseCase
import beltenix.omnicomm.fragment.track.GeocoderWrapper
import beltenix.omnicomm.system.ThreadSystem
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.exception.handler.IgnoreHandler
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
import beltenix.omnicomm.view.notification.NotificationListView
import ru.cydelio.omnicomm.R

/**
 * Subclasses implement onFinish, which receives the tapped notification once its marker and
 * address are filled in.
 */
abstract class NotificationListPresenter(
    protected val fragment: NotificationListFragment,
    internal val view: NotificationListView,
    internal val tabs: Collection<Tab>,
    private val onZoom: (Notification) -> Unit
) {

    /**
     * Both use cases are lateinit fields set by the injection in create(), so calling start() or
     * tapping a row before create() throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var getAllNotificationsUseCase: GetAllNotificationsUseCase

    @Inject
    lateinit var readIdNotificationUseCase: ReadIdNotificationUseCase

    internal lateinit var tabAdapter: TabAdapter
    /**
     * The notification that the fillMissingInfo chain is completing. Every re-entry reads this
     * field, so a newer tap takes over a chain that is still running.
     */
    protected lateinit var notification: Notification
    /**
     * Rows paged in so far; onLoadMore appends further pages here.
     */
    protected lateinit var notifications: MutableList<Notification>

    /**
     * Position of the last tapped row in notifications, or -1 before any tap or when indexOf finds
     * no match.
     */
    protected var notificationId = -1
    private lateinit var book: Book<Notification>
    /**
     * Placeholder with an empty item list until setToAdapter installs the real adapter.
     */
    protected var notificationAdapter = NotificationAdapter { emptyList<NotificationItem>() }

    /**
     * Whole mapped result of the last load; tab changes filter this copy instead of fetching
     * again.
     */
    private var allNotification: Collection<Notification> = emptyList()

    private var reportInput: ReportInput? = null
    private var searchText: String = ""
    /**
     * tabs must not be empty, since first() throws NoSuchElementException during construction.
     */
    private var tab: Tab = tabs.first()
    /**
     * Kept so that a new tap can cancel the track request of the previous one.
     */
    private var getTracksCommand: ThreadSystem<GetTracksParam>? = null
    /**
     * Kept so that start() and stop() can dispose a load still in flight.
     */
    private var loadDisposable: Disposable? = null
    private lateinit var geocoderWrapper: GeocoderWrapper

    open fun create() {
        OmnicommApplication.appComponent.inject(this)

        //Работа с вкладками
        view.findViewById<RecyclerView>(R.id.tabs).layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false)
        view.post {
            this.tabAdapter = TabAdapter { tabs.map { TabItem(it) } }
            // Selects the first tab so the highlighted tab matches the initial value of the tab
            // field.
            this.tabAdapter.getItem(tabs.first())?.selection?.select()
            this.tabAdapter.onTabClick = this::onTabChanged
            this.view.findViewById<RecyclerView>(R.id.tabs).adapter = tabAdapter
        }

        //Работа со списком уведомлений
        view.findViewById<RecyclerView>(R.id.notifications).layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.notifications).addItemDecoration(DividerItemDecoration(fragment.context, DividerItemDecoration.VERTICAL))
        view.findViewById<RecyclerView>(R.id.notifications).addOnScrollListener(VerticalScrollListener(this::onLoadMore))
        // fragment.context!! requires the fragment to be attached when create() runs.
        geocoderWrapper = GeocoderWrapper(fragment.context!!)
    }

    private fun setToAdapter(notif: Collection<Notification>) {
        // A new Book is built on each call, so paging starts again from the first page after every
        // reload or tab change.
        book = Book(notif.size, notif)
        // toHashSet drops rows that are equal, then the page is sorted newest first by eventDate.
        // Pages appended later by onLoadMore are neither deduplicated nor re-sorted.
        notifications = book.nextPage.toHashSet().sortedByDescending { it.eventDate }.toMutableList()
        // The adapter gets a lambda rather than a list, so each refresh re-reads notifications,
        // tab and searchText.
        notificationAdapter = NotificationAdapter(filterAll(NotificationFilter({ notifications }, tabs)))
        notificationAdapter.holderCreator = NotificationHolderCreator(NotificationHolderCreatorParam(ApplicationActivity.isTablet(view.resources), { notificationAdapter.iterable }, ::onNotification, this::onZoom))
        view.findViewById<RecyclerView>(R.id.notifications).adapter = notificationAdapter
        view.showList()
    }

    private fun onLoadMore() {
        val range = book.nextPage
        if (range.isEmpty()) return
        // If 20 rows are loaded, oldLast is 19. Appending 10 rows makes lastIndex 29, so length is
        // 10 and the insert starts at position 20. With an empty list, oldLast is -1 and the
        // insert starts at 0.
        val oldLast = notifications.lastIndex
        notifications.addAll(range)
        notificationAdapter.refresh()
        val length = notifications.lastIndex - oldLast
        view.post { notificationAdapter.notifyItemRangeInserted(oldLast + 1, length) }
    }

    fun start() {
        view.showLoader()
        loadDisposable?.dispose()
        // The response's notifications are flattened, mapped one by one and collected into a list.
        // The work is subscribed on a new thread and observed on the main thread, where the
        // callbacks touch views.
        loadDisposable = getAllNotificationsUseCase.execute("v1")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .toObservable()
            .flatMapIterable { it.notifications }
            .map{ mapToNotification(it) }
            .toList()
            .subscribe(
                {
                    allNotification = it;
                    setToAdapter(allNotification)
                },
                {
                    // On error the loader gives way to the list, and the adapter keeps whatever it
                    // held before.
                    Log.d("notification", "Error: $it")
                    view.showList()
                }
            )
    }

    protected open fun onTabChanged(tab: Tab) {
        this.tab = tab
            // Tab id 0 shows every row, 1 shows unread rows, and 2 and 3 show rows whose
            // notificationTypeId equals the id. Any other id throws NullPointerException.
            when(tab.id) {
                0 ->  setToAdapter(allNotification);                                         //Все
                1 ->  setToAdapter(allNotification.filter { it.readStatus == false });       //Непрочитаные
                2 ->  setToAdapter(allNotification.filter { it.notificationTypeId == 2 });
                3 ->  setToAdapter(allNotification.filter { it.notificationTypeId == 3 });
                else -> throw NullPointerException()
            }
        // notifyDataSetChanged redraws the tab strip, and refreshAndNotify re-runs the filter with
        // the tab value just stored.
        tabAdapter.notifyDataSetChanged()
        notificationAdapter.refreshAndNotify()
    }

    fun onReportInput(reportInput: ReportInput) {
        this.reportInput = reportInput
    }

    //Метод преобразует структуру полученую с сервера в структуру нотификации
    fun mapToNotification(request: NotificationsAllResponse.Notification): Notification {

        // A null eventDate throws here. The range runs from the event time to one second later,
        // for example from 5000 ms to 6000 ms.
        val timeRange = TimeRange.getSafeTimeRange(
            getTime(request.eventDate!!),
            getTime(request.eventDate!! + 1000)
        )

        // Missing fields get defaults: 0 for ids, 0.0 for coordinates, "" for names, the trimmed
        // address or "-", Normal's value for the type, and false for readStatus.
        return  Notification(
            Id(request.notificationID ?: 0L),
            Id(request.vehicleID ?: 0L),
            Coordinate(Latitude(request.latitude ?: 0.0), Longitude(request.longitude ?: 0.0)),
            Name(request.notificationName ?: ""),
            Name(request.details ?: ""),
            Name(request.vehicleName ?: ""),
            timeRange,
            EventType(request.eventTypeID ?: 0),
            NotificationType.get(request.notificationTypeId),
            NotificationStatus.get(request.readStatus ?: false),
            request.messageJson?.address?.trim() ?: "-",
            request.vehicleName ?: "",
            request.notificationTypeId ?: NotificationType.Normal.value,
            request.readStatus ?: false,
            request.notificationID ?: 0L,
            request.eventDate ?: 0L
        )
    }


    /**
     * Converts epoch milliseconds to Time through a Calendar built with the default time zone and
     * locale.
     */
    private fun getTime(millis: Long): Time {
        val calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return Time(calendar)
    }

    /**
     * With no marker, it requests a track, whose callback re-enters this method. With a marker but
     * no address, it geocodes, and onAddress re-enters. Otherwise it delivers the notification
     * through fragment.syncThread. The onFinish parameter is used only in that last branch.
     */
    private fun fillMissingInfo(onFinish: (Notification) -> Unit) {
        val notification = this.notification
        val marker = notification.marker
        when {
            marker == null -> getMarkerFromTrack(notification)
            isAddressRequired(marker) -> getAddress(marker, this::onAddress)
            else -> fragment.syncThread { onFinish(notification) }
        }
    }

    private fun onAddress(address: Address) {
        notification.marker?.address = address
        fillMissingInfo(this::onFinish)
    }


    protected open fun onNotification(notification: Notification) {
        // first() throws NoSuchElementException if the notification is not among the loaded rows.
        // The read flag is set before the server answers, and an error is only logged, so the flag
        // is not reverted.
        notifications.first { it == notification }.readStatus = true
        notificationAdapter.notifyDataSetChanged()
        // notificationID!! throws if the id is null.
        readIdNotificationUseCase.execute("v1", notification.notificationID!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(
                {
                    Log.d("notification", "Success: $it")
                },
                {
                    Log.d("notification", "Error: $it")
                }
            )
        notificationId = notifications.indexOf(notification)
        this.notification = notification
        fillMissingInfo(this::onFinish)
    }

    abstract fun onFinish(notification: Notification)

    private fun getMarkerFromTrack(notification: Notification) {
        // Cancelling the previous request means only the tracks for the latest tap arrive.
        getTracksCommand?.cancel()
        getTracksCommand = ThreadSystem(GetTracks(IgnoreHandler, false, null), GetTracksParam(Car(notification.carId, notification.carName), notification.timeRange) { tracks, car, more ->
            onTracks(tracks, notification)
        })
        getTracksCommand!!.start()
    }

    private fun onTracks(tracks: Collection<Track>, notification: Notification) {
        // When there are no tracks the chain stops here, and onFinish is never called.
        if (tracks.isEmpty()) return
        // Takes the marker of the first track and fills its name and address from the
        // notification, so the "-" default address passes straight through.
        val marker = tracks.first().marker
        marker.name = Name(notification.vehicleName!!, "")
        marker.address = Address(notification.address!!)
        // The engine counts as running when speed is above Speed.ZERO. A null speed throws.
        marker.engineStatus = EngineStatus.fromBoolean(marker.speed!! > Speed.ZERO)
        marker.notification = notification
        notification.marker = marker
        fillMissingInfo(this::onFinish)
    }

    private fun onZoom(notification: Notification) {
        this.onZoom.invoke(notification)
    }

    fun stop() {
        loadDisposable?.dispose()
        loadDisposable = null
    }

    fun destroy() {

    }

    /**
     * Applies the tab filter first, then the search text, and wraps each result in a
     * NotificationItem. tab and searchText are read when the lambda runs, not when it is created.
     */
    private fun filterAll(filter: NotificationFilter): () -> List<NotificationItem> = {
        SearchFilter(filter.get(tab))
            .get(searchText)
            .map(::NotificationItem)
    }

    /**
     * refreshAndNotify re-runs filterAll's lambda, so the new text takes effect at once.
     */
    fun onSearch(searchText: String) {
        this.searchText = searchText
        notificationAdapter.refreshAndNotify()
    }
    /**
     * Treats a null address and an empty address alike as missing.
     */
    private fun isAddressRequired(marker: Marker) = marker.address == null || marker.address!!.isEmpty()

    private fun getAddress(marker: Marker, function: (Address) -> Unit) {
        // The geocoder result is stored on the marker before function is scheduled on
        // fragment.syncThread.
        geocoderWrapper.getAddressesAsync(marker.coordinate) {
            marker.address = it
            fragment.syncThread {
                function(it)
            }
        }
    }


}
