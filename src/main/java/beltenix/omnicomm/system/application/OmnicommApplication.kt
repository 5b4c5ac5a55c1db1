/*
 * Holds process-wide state in a companion object and, at process start, sets the singleton, runs
 * ApplicationInit, builds the Dagger component and injects preferences. Geozone and car selections
 * live in observable properties that push each new assignment to a matching PublishSubject, so
 * screens subscribe instead of polling. An inner lifecycle tracker counts started activities to
 * find when the app becomes visible and when its last activity stops. It stores the start and
 * close times in preferences and sends the session length to Amplitude. The companion flags are
 * plain shared fields with no synchronization of their own.
 */
package beltenix.omnicomm.system.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.multidex.MultiDexApplication

import com.amplitude.api.Amplitude
import com.amplitude.api.Identify

import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject

import kotlin.properties.Delegates
import kotlin.reflect.KProperty

import beltenix.omnicomm.data.entities.geozones.Geozone
import beltenix.omnicomm.data.entities.geozones.TreeGroupGeozone
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.ioc.AppComponent
import beltenix.omnicomm.ioc.AppModule
import beltenix.omnicomm.ioc.DaggerAppComponent
import beltenix.omnicomm.system.geozone.Unique
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

import ru.cydelio.omnicomm.BuildConfig

class OmnicommApplication : MultiDexApplication() {

    companion object {
        var isMapKitInitialized = false

        var isFirstRequestEvents = false
        var isFirstRequestOSM = false
        var isFirstRequestYandex = false
        var isFirstRequestGoogle = false

        var isPermissionDeniedEvents = false
        var isPermissionDeniedOSM = false
        var isPermissionDeniedYandex = false
        var isPermissionDeniedGoogle = false
        var isLocationFragment: Boolean = false

        var isTrackFragment: Boolean = false
        var isTrackAllowed = false

        var reportBarViewPressed = false

        var isCalendarActive: Boolean = false

        /**
         * Set once in onCreate. The getter is synchronized on the companion and the setter is
         * private, so only this class assigns it. Reading it before onCreate throws, because it is
         * lateinit.
         */
        lateinit var instance: OmnicommApplication
            @Synchronized get
            private set

        val applicationContext: Context
            get() = instance.applicationContext

        lateinit var appComponent: AppComponent

        /**
         * Reports whether onCreate has built the Dagger component yet. Callers can check this
         * before reading appComponent, which would otherwise throw.
         */
        fun checkAppInit() = ::appComponent.isInitialized
        var isClosing = false
        var isFragmentActiveAfterPush = false
        var isNewMap: Boolean = false
        var isNewMapSettingsFragment: Boolean = false
        var isMapReportClick: Boolean = false
        var isNotification: Boolean = false
        var isPushSelect: Boolean = false
        var isPushSelectLand: Boolean = false
        var clickPushAction = 0L
        var clickPushActionLand = 0L

        var isNotificationFragment: Boolean = false
        var isNotificationLand: Boolean = false
        var isNotificationLandCurrentTab: Boolean = false

        var isPushPortFragmentActive: Boolean = false
        /**
         * Only reassignment emits, not changes made inside the held set. The new collection goes
         * to subject, and a PublishSubject delivers it only to observers subscribed at that
         * moment. The initial HashSet is not emitted, because the delegate fires only on set.
         */
        var allCheckGeozone: Collection<Unique> by Delegates.observable(HashSet()) { _: KProperty<*>, _: Collection<Unique>, newValue: Collection<Unique> ->
            subject.onNext(newValue)
        }

        var subject: PublishSubject<Collection<Unique>> = PublishSubject.create()
        var allCheckCar: Collection<beltenix.omnicomm.system.car.Unique> by
        Delegates.observable(HashSet()) { _: KProperty<*>, _: Collection<beltenix.omnicomm.system.car.Unique>,
                                          newValue: Collection<beltenix.omnicomm.system.car.Unique> ->
            subjectCarMonitoring.onNext(newValue)
        }

        var subjectCarMonitoring: PublishSubject<Collection<beltenix.omnicomm.system.car.Unique>> = PublishSubject.create()

        /**
         * Evaluated once, when the companion is first initialized, so it keeps that day's range
         * until some code reassigns it.
         */
        var timeRangeMonitoring = TimeRange.getToday(Time(Calendar.getInstance()))
        var treeGeozone: TreeGroupGeozone? = null
        var treeGeozoneSize = 0

        lateinit var allGeozone: ArrayList<Geozone>

        /**
         * Same pattern as allCheckCar, but each assignment feeds the car subject declared just
         * below.
         */
        var pushCarRx: Collection<beltenix.omnicomm.system.car.Unique> by
        Delegates.observable(HashSet()) { _: KProperty<*>, _: Collection<beltenix.omnicomm.system.car.Unique>,
                                          newValue: Collection<beltenix.omnicomm.system.car.Unique> ->
            subjectСar.onNext(newValue)
        }

        var subjectСar: PublishSubject<Collection<beltenix.omnicomm.system.car.Unique>> = PublishSubject.create()
        var colorIndex = 10

        /**
         * Copy-on-write lists let readers iterate a snapshot while another thread adds, without
         * ConcurrentModificationException. Every write copies the backing array.
         */
        var allGroupEvent = CopyOnWriteArrayList<MutableCollection<Event>>()
        var currentGroupEvent: MutableCollection<Event> = CopyOnWriteArrayList()

        var allGroupCars = CopyOnWriteArrayList<MutableCollection<Track>>()
        var currentGroupCars: MutableCollection<Track> = CopyOnWriteArrayList()

        var localLogForSupport: ArrayList<String> = arrayListOf()
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(AppLifecycleTracker())
        // Assigned before ApplicationInit runs, so anything it reaches through instance or
        // applicationContext already works.
        instance = this

        ApplicationInit().call(this)

        // Built before inject, which fills preferencesRepositoryImpl. The lifecycle callbacks
        // registered above read that field only when an activity starts, and activities start
        // after onCreate returns.
        appComponent = DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .build()

        appComponent.inject(this)
        // Reassigning through the delegate publishes an empty set on subject at startup.
        allCheckGeozone = HashSet()
        allGeozone = ArrayList()
    }

    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    inner class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities started and not yet stopped. A move from 0 to 1 marks a session
         * start, and a return to 0 marks a session end.
         */
        private var numStarted = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            // With BuildConfig.VERSION_NAME "3.9.7", none of these substrings match, so this block
            // always runs; the same check guards onActivityStopped.
            if (!BuildConfig.VERSION_NAME.contains("tvertz") &&
                    !BuildConfig.VERSION_NAME.contains("full_tracker") &&
                    !BuildConfig.VERSION_NAME.contains("izicon") &&
                    !BuildConfig.VERSION_NAME.contains("umg_connect")) {
                // Only the first start after the count reaches zero records the session start and
                // clears isClosing.
                if (numStarted == 0) {
//            returns the time passed since the epoch until now in milliseconds
                    preferencesRepositoryImpl.timeStart = System.currentTimeMillis()
                    isClosing = false
                }
                numStarted++
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Mirrors the guard in onActivityStarted so that increments and decrements stay
            // paired. If the two checks differed, the count would drift.
            if (!BuildConfig.VERSION_NAME.contains("tvertz") &&
                    !BuildConfig.VERSION_NAME.contains("full_tracker") &&
                    !BuildConfig.VERSION_NAME.contains("izicon") &&
                    !BuildConfig.VERSION_NAME.contains("umg_connect")) {
                numStarted--
                if (numStarted == 0) {
                    preferencesRepositoryImpl.timeClose = System.currentTimeMillis()

                    // The millisecond difference is divided by 1000 with integer truncation. For
                    // example, timeStart 1,000,000 and timeClose 1,125,500 give 125 seconds.
                    val sessionTime = (preferencesRepositoryImpl.timeClose - preferencesRepositoryImpl.timeStart) / 1000

                    // The sessionTime property is set before the two events are logged and blanked
                    // to an empty string afterwards, so the value is in place for those events.
                    val identify = Identify().set("sessionTime", sessionTime)
                    Amplitude.getInstance().identify(identify)
                    Amplitude.getInstance().logEvent("Closing application")
                    Amplitude.getInstance().logEvent("Session information")
                    val identifyDefault = Identify().set("sessionTime", "")
                    Amplitude.getInstance().identify(identifyDefault)
                    // isClosing stays true until the next first start resets it in
                    // onActivityStarted.
                    isClosing = true
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
