/*
 * Runs a notifications report as two panes: a list fragment in the left container, sized to a
 * third of the screen width, and a map fragment in the right one. create either builds new
 * fragments or takes them back from the containers, then wires the list's click, zoom and clear
 * callbacks to this presenter. Selection state lives in notification, and refreshMap pushes its
 * car and coordinate into the map's param before passing it the last ReportInput. When
 * OmnicommApplication.isNotificationLand is set, setup waits five seconds and also loads all
 * notifications to select the one whose id matches a stored push-action id. The shared
 * OmnicommApplication flags are reset after that delayed run and again in destroy.
 */
package beltenix.omnicomm.fragment.proxy.notification

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.amplitude.api.Amplitude
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject
import beltenix.omnicomm.getWidthPixels
import beltenix.omnicomm.data.entities.notifications.NotificationsAllResponse
import beltenix.omnicomm.domain.usecases.notifications.GetAllNotificationsUseCase
import beltenix.omnicomm.fragment.charge.MapChargeFragment
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenter
import beltenix.omnicomm.fragment.proxy.notification.list.NotificationListFragment
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.notifications.EventType
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.system.report.notifications.NotificationStatus
import beltenix.omnicomm.system.report.notifications.NotificationType
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange
import ru.cydelio.omnicomm.R

class ReportNotificationLandscapePresenter(fragment: ReportFragment) : ReportPresenter(fragment) {
    /**
     * Currently selected notification; null means nothing is selected, and onClick toggles it.
     */
    private var notification: Notification? = null
    var mapChargeFragment: MapChargeFragment? = null
    var notificationListFragment: NotificationListFragment? = null
    /**
     * Replaced only by the delayed load in create; it stays an empty list on the other path or
     * when loading fails.
     */
    var allNotification: Collection<Notification> = listOf<Notification>()
    /**
     * Bound to the main looper so the delayed setup runs on the UI thread; destroy removes every
     * pending callback.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val disposables = CompositeDisposable()

    /**
     * Set by appComponent.inject at the start of create, which must run before the delayed
     * runnable calls execute.
     */
    @Inject
    lateinit var getAllNotificationsUseCase: GetAllNotificationsUseCase
    /**
     * refreshMap checks isInitialized because a selection can happen before any report input has
     * arrived.
     */
    private lateinit var reportInput: ReportInput

    override fun start() {
        super.start()
        Amplitude.getInstance().logEvent("\u201cNotifications\u201d report was opened")
    }

    @SuppressLint("CheckResult")
    override fun create(bundle: Bundle?) {
        super.create(bundle)
        OmnicommApplication.appComponent.inject(this)
        // Both !! assume the fragment's view and context exist when create runs; a 1920-pixel
        // width gives a 640-pixel left pane.
        fragment.view!!.findViewById<FrameLayout>(R.id.left)?.setFixedWidth(fragment.context!!.getWidthPixels() / 3)

        if (OmnicommApplication.isNotificationLand) {
            // A null bundle means first creation, so new fragments are added; otherwise the
            // fragments already held by the containers are reused.
            if (bundle == null) {
                handler.postDelayed(Runnable {
                    try {
                        notificationListFragment = NotificationListFragment.newInstance()
                        mapChargeFragment = MapChargeFragment.newInstance("Notification")
                        transactions.setFragment(R.id.left, notificationListFragment!!)
                        transactions.setFragment(R.id.right, mapChargeFragment!!)

                        // These registrations repeat after the try, so the callbacks are still
                        // wired if the load below throws after the fragments were assigned.
                        notificationListFragment?.setClick { onClick(it) }

                        notificationListFragment?.setCarZoom { onZoomClick(it) }

                        notificationListFragment?.setClear { onClear() }

                        // subscribeOn runs the request on a new thread, and the observeOn placed
                        // right after execute makes flattening, mapping, toList and the result
                        // handler run on the main thread.
                        disposables.add(getAllNotificationsUseCase.execute("v1")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .toObservable()
                            .flatMapIterable { it.notifications }
                            .map { mapToNotification(it) }
                            .toList()
                            .subscribe({
                                allNotification = it
                                for (notification in allNotification) {
                                    // Only the first notification whose id equals the push-action
                                    // id is selected, since the loop breaks after it.
                                    if (notification.id.toLong() == OmnicommApplication.clickPushActionLand) {
                                        OmnicommApplication.isPushSelectLand = true
                                        // onClick toggles, so if that notification were already
                                        // selected this call would clear the selection.
                                        onClick(notification)
                                        OmnicommApplication.pushCarRx = listOf(notification.car)
                                        val model =
                                            Omnicomm.database.getModel(CarModel::class) as CarModel
                                        // The car model's filter is emptied and then holds only
                                        // the selected notification's car.
                                        model.idFilter.clear()
                                        model.idFilter.add(notification.car)
                                        break
                                    }
                                }
                            }, {
                                // Errors are only logged; allNotification keeps its previous value
                                // and nothing is selected.
                                Log.d("notification", "Error: $it")
                            }))
                    } catch (e: Exception) {
                        Log.d("qqqq", "Exception1 $e")
                    }

                    notificationListFragment?.setClick { onClick(it) }

                    notificationListFragment?.setCarZoom { onZoomClick(it) }

                    notificationListFragment?.setClear { onClear() }

                    // Resetting the flags here means a later create takes the immediate path
                    // unless the flag is set again.
                    OmnicommApplication.isNotificationLand = false
                    OmnicommApplication.isPushSelectLand = false
                    OmnicommApplication.isNotificationLandCurrentTab = false

                }, 5000)


            } else {
                // Restore path: the casts throw if a container holds no fragment or another type,
                // which the catch below only logs.
                handler.postDelayed(Runnable {
                    try {
                        notificationListFragment =
                            transactions.getFragment(R.id.left) as NotificationListFragment
                        mapChargeFragment = transactions.getFragment(R.id.right) as MapChargeFragment

                        disposables.add(getAllNotificationsUseCase.execute("v1").observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .toObservable()
                            .flatMapIterable { it.notifications }
                            .map { mapToNotification(it) }
                            .toList()
                            .subscribe({

                                allNotification = it
                                for (notification in allNotification) {
                                    if (notification.id.toLong() == OmnicommApplication.clickPushActionLand) {
                                        OmnicommApplication.isPushSelectLand = true
                                        onClick(notification)
                                        OmnicommApplication.pushCarRx = listOf(notification.car)
                                        val model =
                                            Omnicomm.database.getModel(CarModel::class) as CarModel
                                        model.idFilter.clear()
                                        model.idFilter.add(notification.car)
                                        break
                                    }
                                }

                            }, {
                                Log.d("notification", "Error: $it")
                            }))


                    } catch (e: Exception) {
                        Log.d("qqqq", "Exception2 $e")
                    }

                    notificationListFragment?.setClick { onClick(it) }

                    notificationListFragment?.setCarZoom { onZoomClick(it) }

                    notificationListFragment?.setClear { onClear() }

                    OmnicommApplication.isNotificationLand = false
                    OmnicommApplication.isPushSelectLand = false
                    OmnicommApplication.isNotificationLandCurrentTab = false

                }, 5000)

            }
        } else {
            // Without the flag, fragments are set up at once and no notifications are loaded.
            if (bundle == null) {
                notificationListFragment = NotificationListFragment.newInstance()

                mapChargeFragment = MapChargeFragment.newInstance("Notification")

                transactions.setFragment(R.id.left, notificationListFragment!!)
                transactions.setFragment(R.id.right, mapChargeFragment!!)

            } else {
                // Unlike the delayed path, these casts are outside any try, so a wrong or missing
                // fragment makes create throw.
                notificationListFragment =
                    transactions.getFragment(R.id.left) as NotificationListFragment

                mapChargeFragment = transactions.getFragment(R.id.right) as MapChargeFragment
            }

            notificationListFragment?.setClick { onClick(it) }

            notificationListFragment?.setCarZoom { onZoomClick(it) }

            notificationListFragment?.setClear { onClear() }

        }
    }

    /**
     * Turns epoch milliseconds into a Time through a Calendar in the default time zone.
     */
    private fun getTime(timestamp: Long): Time {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        return Time(calendar)
    }


    /**
     * eventDate must be non-null, because the !! throws otherwise; inside the Rx chain that ends
     * in the error handler. The range spans one second, so eventDate 1,000,000 gives 1,000,000 to
     * 1,001,000. Other missing fields fall back to 0, an empty string, false, or "-" for the
     * trimmed address.
     */
    fun mapToNotification(request: NotificationsAllResponse.Notification): Notification {
        val start = getTime(request.eventDate!!)
        val finish = getTime(request.eventDate!! + 1000)
        return Notification(
            Id(request.notificationID ?: 0L),
            Id(request.vehicleID ?: 0L),
            Coordinate(Latitude(request.latitude ?: 0.0), Longitude(request.longitude ?: 0.0)),
            Name(request.notificationName ?: ""),
            Name(request.details ?: ""),
            Name(request.vehicleName ?: ""),
            TimeRange.getSafeTimeRange(start, finish),
            EventType(request.eventTypeID ?: 0),
            NotificationType.get(request.notificationTypeId),
            NotificationStatus.get(request.readStatus ?: false),
            request.messageJson?.address?.trim()?.toString() ?: "-",
            request.vehicleName ?: "",
            request.notificationTypeId ?: NotificationType.Normal.value,
            request.readStatus ?: false,
            request.notificationID ?: 0L,
            request.eventDate ?: 0L
        )
    }

    /**
     * Clicking the notification that is already selected clears the selection, and any other one
     * replaces it; both compare with Notification's equals.
     */
    fun onClick(notification: Notification) {
        Log.d("qqqq", "fun onClick ok")
        this.notification =
                if (this.notification != null && this.notification == notification) null else notification
        refreshMap(this.notification)
    }

    /**
     * Only moves the map to the notification's coordinate; the selection and the map param are
     * left unchanged.
     */
    fun onZoomClick(notification: Notification) {
        mapChargeFragment?.strongRefReportMap?.onMarkerNavigate(notification.coordinate)
    }

    fun onClear() {
        notification = null
        refreshMap(notification)
    }

    /**
     * A null notification sets both param values to null, which clears the map highlight. The
     * stored input is passed again so the map redraws with the new param, and nothing is passed
     * before the first input arrives.
     */
    private fun refreshMap(notification: Notification?) {
        mapChargeFragment?.param?.car = notification?.car
        mapChargeFragment?.param?.coordinate = notification?.coordinate
        if (::reportInput.isInitialized) {
            mapChargeFragment?.onReportInput(reportInput)
        }
    }

    /**
     * The null token removes every pending runnable, so a delayed setup cannot run after destroy.
     * Clearing the disposables drops any load still running, and the shared flags and push car
     * list are reset for the next report.
     */
    override fun destroy() {
        handler.removeCallbacksAndMessages(null)
        disposables.clear()
        OmnicommApplication.isNotificationLand = false
        OmnicommApplication.isPushSelectLand = false
        OmnicommApplication.isNotificationLandCurrentTab = false
        OmnicommApplication.pushCarRx = listOf()
    }

    /**
     * Kept for refreshMap and sent straight to the list; the map gets it only when the selection
     * changes.
     */
    override fun onReportInput(reportInput: ReportInput) {
        this.reportInput = reportInput
        notificationListFragment?.onReportInput(reportInput)
    }

    override val layoutId: Int get() = R.layout.fragment_notifications_report
}
