/*
 * Runs the report screen. It passes its lifecycle and back-stack changes to the router. It turns
 * taps on time presets into ranges, which are shown in bold, drawn on the time bar and sent on as
 * a RangeUpdate command. Push extras in the launching intent set flags on OmnicommApplication, and
 * on phones they open a notification report fragment at once. A two-step rating banner stores the
 * user's answer in the preferences repository. Geozones are fetched as a total and then in pages
 * of 50, and again on a five-minute timer between onStart and onStop; the shared list is replaced
 * only when a reload is complete.
 */
package beltenix.omnicomm.activity.report

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.amplitude.api.Amplitude
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.installations.FirebaseInstallations

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_report.*

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.report.portrait.ReplaceFragment
import beltenix.omnicomm.activity.support.Support
import beltenix.omnicomm.data.entities.geozones.Geozone
import beltenix.omnicomm.domain.usecases.geozones.GetAllGeozoneWithPageOneUseCase
import beltenix.omnicomm.domain.usecases.geozones.GetAllGeozonesUseCase
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenterCreator
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeInterval
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.system.time.system.RangeUpdate
import beltenix.omnicomm.system.time.system.RangeUpdateParam
import beltenix.omnicomm.system.time.validateTimeRange
import beltenix.omnicomm.system.user.system.LogOut
import beltenix.omnicomm.system.user.system.LogOutParam
import beltenix.omnicomm.utils.DateConverter
import beltenix.omnicomm.utils.TypeRatingPerson
import beltenix.omnicomm.view.time.timebar.TimeBarView

import ru.cydelio.omnicomm.BuildConfig
import ru.cydelio.omnicomm.R

class ReportActivity : ApplicationActivity() {

    /**
     * Last range chosen by a preset or passed to onGetTimeRange. It stays null until then, and
     * updateTimeRange falls back to today's range in that case.
     */
    private var timeRange: TimeRange? = null

    /**
     * Built in onCreate but does nothing until onStart subscribes to it. Its first tick comes five
     * minutes after subscribing, not at once.
     */
    lateinit var timerLoadGeozone: Observable<Long>
    lateinit var disposableTimerGeozones: Disposable
    /**
     * Holds only the request for the total. It is replaced on every loadAllGeozone call and
     * disposed in onStop.
     */
    lateinit var disposableLoadGeozones: Disposable

    @Inject
    lateinit var getAllGeozoneWithPageOneUseCase: GetAllGeozoneWithPageOneUseCase

    @Inject
    lateinit var getAllGeozonesUseCase: GetAllGeozonesUseCase

    /**
     * False during the first load, when pages go straight into the shared list. It is set true
     * once that list reaches the total, so later reloads collect into a fresh list instead.
     */
    var isNewArrayGeozone = false

    /**
     * Receives create, start, stop and destroy from this activity's lifecycle, and is registered
     * as the back-stack listener in onCreate.
     */
    private val router: ReportActivityRouter =
        ReportActivityRouter(this)

    /**
     * Faces captured from the layout before any preset is styled. Every style change starts from
     * these, so switching back to NORMAL restores the layout's face instead of keeping a bold one.
     */
    private var timeIntervalHourTypeface: Typeface? = null
    private var timeIntervalYesterdayTypeface: Typeface? = null
    private var timeIntervalTodayTypeface: Typeface? = null
    private var timeIntervalWeekTypeface: Typeface? = null
    private var timeIntervalMonthTypeface: Typeface? = null

    /**
     * Queues a LogOut command whose errors go to the ignoring handler; the given callback receives
     * the Boolean result.
     */
    private fun logOut(function: (Boolean) -> Unit) {
        commandQueue.put(SystemToCommand(LogOut(ExceptionHandlerFactory.ignoreHandler), LogOutParam(function)))
    }

    /**
     * Only a true result acts: inside syncThread the activity finishes and LoginActivity starts
     * with CLEAR_TOP and NEW_TASK. A false result leaves the screen as it is.
     */
    private fun onLogout(isLoggedOut: Boolean) {
        syncThread {
            if (isLoggedOut) {
                finish()
                val intent = Intent(this, LoginActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed() {
        Log.d("logBackStack", "onBackPressed $this")

        // The notification and push-selection flags are cleared on every back press, whichever
        // branch runs next.
        if (OmnicommApplication.isNotificationFragment)
            OmnicommApplication.isNotificationFragment = false
        if (OmnicommApplication.isPushSelect)
            OmnicommApplication.isPushSelect = false
        // With the new map and an open calendar, one back step only closes the calendar and clears
        // its flag.
        if (OmnicommApplication.isNewMap && OmnicommApplication.isCalendarActive) {
            OmnicommApplication.isCalendarActive = false
            super.onBackPressed()
            return
        }
        if (OmnicommApplication.isFragmentActiveAfterPush) {
            if (OmnicommApplication.isCalendarActive) {
                OmnicommApplication.isCalendarActive = false
                super.onBackPressed()
                return
            } else {
                // A report opened over a push's map also takes that map off below it, unless
                // nothing is left to pop and a second step would close the screen.
                OmnicommApplication.isFragmentActiveAfterPush = false
                super.onBackPressed()
                if (supportFragmentManager.backStackEntryCount == 0) return
            }
        }
        super.onBackPressed()
    }

    /**
     * Must run after setContentView. A view missing from the layout leaves its saved typeface
     * null.
     */
    private fun getStartTypefaces() {
        timeIntervalHourTypeface = findViewById<AppCompatTextView>(R.id.timeIntervalHour)?.typeface
        timeIntervalYesterdayTypeface = findViewById<AppCompatTextView>(R.id.timeIntervalYesterday)?.typeface
        timeIntervalTodayTypeface = findViewById<AppCompatTextView>(R.id.timeIntervalToday)?.typeface
        timeIntervalWeekTypeface = findViewById<AppCompatTextView>(R.id.timeIntervalWeek)?.typeface
        timeIntervalMonthTypeface = findViewById<AppCompatTextView>(R.id.timeIntervalMonth)?.typeface
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // On tablets the push extras are read before super.onCreate and the layout. Each key named
        // notification_id or push marks a landscape notification and stores its value, parsed as a
        // Long from its text, or 0 when the value is null.
        if (isTablet(OmnicommApplication.applicationContext.resources)) {
            OmnicommApplication.isNotificationLandCurrentTab = true

            val extras = intent.extras
            if (extras != null) {
                for (key in extras.keySet()) {
                    Log.d("qqqq", "Extras received at onCreate:  Key: $key")
                    if (key == "notification_id" || key == "push") {
                        val value = extras.get(key)
                        if (value != null) {
                            OmnicommApplication.clickPushActionLand = (value.toString()).toLong()
                            OmnicommApplication.isNotificationLand = true
                        } else {
                            OmnicommApplication.clickPushActionLand = 0
                            OmnicommApplication.isNotificationLand = true
                        }
                    }
                }
            }

        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        getStartTypefaces()
        // A "logOut" key starts logging out and leaves content at its layout visibility. An empty
        // or absent key shows content, and any other key does neither.
        val key = intent.getStringExtra("key")
        if (!key.isNullOrEmpty()) {
            when (key) {
                "logOut" -> logOut(::onLogout)
            }
        } else {
            content.visibility = View.VISIBLE
        }
        // Injection fills preferencesRepositoryImpl and both geozone use cases, so the steps after
        // this point can use them.
        OmnicommApplication.appComponent.inject(this)
        preferencesRepositoryImpl.addCountLaunch()

        requestedOrientation = getOrientation()
        router.create(savedInstanceState)

        // Emptied before the first load so that this load, with isNewArrayGeozone still false,
        // appends onto a clean list.
        OmnicommApplication.allGeozone.clear()

        loadAllGeozone()

        supportFragmentManager.addOnBackStackChangedListener(router)

        // Geozones are reloaded every 5 minutes while the activity is started
        timerLoadGeozone = Observable.interval(5, TimeUnit.MINUTES)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())

        // The rating banner is skipped when the version name contains any of these four markers.
        // Otherwise showRatingBanner decides whether it is shown or hidden.
        val isStoked = BuildConfig.VERSION_NAME.contains("tvertz")
                || BuildConfig.VERSION_NAME.contains("full_tracker")
                || BuildConfig.VERSION_NAME.contains("izicon")
                || BuildConfig.VERSION_NAME.contains("umg_connect")

        if (!isStoked) {
            if (preferencesRepositoryImpl.showRatingBanner) {
                rating()
            } else {
                rating_wrapper.visibility = View.GONE
            }
        }

        // Each installation writes its id and login under android/<login>, so a later write for
        // the same login replaces the earlier record.
        val firebase = FirebaseDatabase.getInstance().reference.child("android")
        val login = preferencesRepositoryImpl.getLogin()

        // The installation id is delivered asynchronously
        FirebaseInstallations.getInstance().id.addOnSuccessListener { id ->
            val inAppId = InAppUser(id ?: "", login ?: "")

            firebase.child(login).setValue(inAppId)
        }

        // Listeners are attached after the typefaces are captured, because each tap first resets
        // every preset from those saved faces.
        setupListeners(::onTimeRangeChange)

        // On phones a push key also replaces the container with a Notification report fragment
        // tagged REPORT_TAG. If both keys are present, the replace runs twice.
        if (!isTablet(resources)) {
            val extras = intent.extras
            if (extras != null) {
                for (key in extras.keySet()) {
                    if (key == "notification_id" || key == "push") {
                        val value = extras.get(key)
                        if (value != null) {
                            OmnicommApplication.clickPushAction = (value.toString()).toLong()
                            OmnicommApplication.isNotification = true
                        } else {
                            OmnicommApplication.clickPushAction = 0
                            OmnicommApplication.isNotification = true
                        }

                        val containerFrameLayout = findViewById<FrameLayout>(R.id.container)
                        val tag = "REPORT_TAG"
                        val type = ReportPresenterCreator.Type.Notification

                        ReplaceFragment(supportFragmentManager).replace(
                            containerFrameLayout.id,
                            ReportFragment.newInstance(type),
                            tag
                        )

                        // Applies the replace now, so the fragment is in the container before
                        // onCreate returns.
                        supportFragmentManager.executePendingTransactions()
                    }

                }
            }
        }
    }

    /**
     * Record written to the database; a null id or login is stored as an empty string.
     */
    data class InAppUser(
        val id: String,
        val login: String
    )

    fun closeCalendarFragments() {
        router.clearCalendarFragments()
    }

    fun updateTimeRangeCalendarFragments(timeRange: TimeRange) {
        router.updateTimeRangeCalendarFragments(timeRange)
    }

    /**
     * Redraws the time bar with the last range, or with today's range when none has been chosen
     * yet.
     */
    fun updateTimeRange() {
        router.updateTimeBar(timeRange ?: TimeRange.getToday())
    }

    /**
     * Calendar fragments are updated first, then the field is set. onGetTimeRange then sets the
     * field again and does the rest.
     */
    private fun onTimeRangeChange(timeRange: TimeRange, timeNeeded: Boolean) {
        updateTimeRangeCalendarFragments(timeRange)
        this.timeRange = timeRange
        onGetTimeRange(timeRange)
    }

    /**
     * Called from outside as well as from the presets. The matching preset is styled first; then,
     * inside syncThread, the time bar shows the range and a RangeUpdate command is queued.
     */
    fun onGetTimeRange(timeRange: TimeRange) {
        this.timeRange = timeRange
        val currentRangeEnum = getCurrentRange(timeRange)
        when (currentRangeEnum) {
            TimeInterval.HOUR -> setHourPresetTextBold()
            TimeInterval.YESTERDAY -> setYesterdayPresetTextBold()
            TimeInterval.TODAY -> setTodayPresetTextBold()
            TimeInterval.WEEK -> setWeekPresetTextBold()
            TimeInterval.MONTH -> setMonthPresetTextBold()
            TimeInterval.UNKNOWN -> setNormalPresetText()
        }
        syncThread {
            findViewById<TimeBarView>(R.id.time_bar).setTimeRange(timeRange)

            RangeUpdate(timeRange)
        }
    }

    /**
     * The inner call passes a handler, not a TimeRange, so it constructs the imported RangeUpdate
     * command instead of calling this method again.
     */
    private fun RangeUpdate(timeRange: TimeRange) {
        commandQueue.put(SystemToCommand(RangeUpdate(ExceptionHandlerFactory.ignoreHandler), RangeUpdateParam(timeRange)))
    }

    /**
     * Resets all five presets to their captured faces. It is used when a range matches no preset
     * and before each preset tap is handled.
     */
    fun setNormalPresetText() {
        findViewById<AppCompatTextView>(R.id.timeIntervalHour)?.setTypeface(timeIntervalHourTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalYesterday)?.setTypeface(
            timeIntervalYesterdayTypeface,
            Typeface.NORMAL
        )
        findViewById<AppCompatTextView>(R.id.timeIntervalToday)?.setTypeface(timeIntervalTodayTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalWeek)?.setTypeface(timeIntervalWeekTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalMonth)?.setTypeface(timeIntervalMonthTypeface, Typeface.NORMAL)
    }

    /**
     * Each of the five bold setters makes one preset bold and the other four NORMAL, so at most
     * one preset is bold at a time.
     */
    private fun setHourPresetTextBold() {
        findViewById<AppCompatTextView>(R.id.timeIntervalHour)?.setTypeface(timeIntervalHourTypeface, Typeface.BOLD)
        findViewById<AppCompatTextView>(R.id.timeIntervalYesterday)?.setTypeface(
            timeIntervalYesterdayTypeface,
            Typeface.NORMAL
        )
        findViewById<AppCompatTextView>(R.id.timeIntervalToday)?.setTypeface(timeIntervalTodayTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalWeek)?.setTypeface(timeIntervalWeekTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalMonth)?.setTypeface(timeIntervalMonthTypeface, Typeface.NORMAL)
    }

    private fun setYesterdayPresetTextBold() {
        findViewById<AppCompatTextView>(R.id.timeIntervalHour)?.setTypeface(timeIntervalHourTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalYesterday)?.setTypeface(
            timeIntervalYesterdayTypeface,
            Typeface.BOLD
        )
        findViewById<AppCompatTextView>(R.id.timeIntervalToday)?.setTypeface(timeIntervalTodayTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalWeek)?.setTypeface(timeIntervalWeekTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalMonth)?.setTypeface(timeIntervalMonthTypeface, Typeface.NORMAL)
    }

    private fun setTodayPresetTextBold() {
        findViewById<AppCompatTextView>(R.id.timeIntervalHour)?.setTypeface(timeIntervalHourTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalYesterday)?.setTypeface(
            timeIntervalYesterdayTypeface,
            Typeface.NORMAL
        )
        findViewById<AppCompatTextView>(R.id.timeIntervalToday)?.setTypeface(timeIntervalTodayTypeface, Typeface.BOLD)
        findViewById<AppCompatTextView>(R.id.timeIntervalWeek)?.setTypeface(timeIntervalWeekTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalMonth)?.setTypeface(timeIntervalMonthTypeface, Typeface.NORMAL)
    }

    private fun setWeekPresetTextBold() {
        findViewById<AppCompatTextView>(R.id.timeIntervalHour)?.setTypeface(timeIntervalHourTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalYesterday)?.setTypeface(
            timeIntervalYesterdayTypeface,
            Typeface.NORMAL
        )
        findViewById<AppCompatTextView>(R.id.timeIntervalToday)?.setTypeface(timeIntervalTodayTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalWeek)?.setTypeface(timeIntervalWeekTypeface, Typeface.BOLD)
        findViewById<AppCompatTextView>(R.id.timeIntervalMonth)?.setTypeface(timeIntervalMonthTypeface, Typeface.NORMAL)
    }

    private fun setMonthPresetTextBold() {
        findViewById<AppCompatTextView>(R.id.timeIntervalHour)?.setTypeface(timeIntervalHourTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalYesterday)?.setTypeface(
            timeIntervalYesterdayTypeface,
            Typeface.NORMAL
        )
        findViewById<AppCompatTextView>(R.id.timeIntervalToday)?.setTypeface(timeIntervalTodayTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalWeek)?.setTypeface(timeIntervalWeekTypeface, Typeface.NORMAL)
        findViewById<AppCompatTextView>(R.id.timeIntervalMonth)?.setTypeface(timeIntervalMonthTypeface, Typeface.BOLD)
    }

    /**
     * Tries the presets in a fixed order (hour, yesterday, today, week, month) and returns the
     * first one that validateTimeRange accepts, or UNKNOWN when none matches. The week and month
     * ranges are built from a new Time on each call.
     */
    private fun getCurrentRange(timeRange: TimeRange): TimeInterval {
        when {
            timeRange.validateTimeRange(TimeRange.getPastHour()) -> return TimeInterval.HOUR
            timeRange.validateTimeRange(TimeRange.getYesterday()) -> return TimeInterval.YESTERDAY
            timeRange.validateTimeRange(TimeRange.getToday()) -> return TimeInterval.TODAY
            timeRange.validateTimeRange(TimeRange.getPastWeek(Time())) -> return TimeInterval.WEEK
            timeRange.validateTimeRange(TimeRange.getPastMonth(Time())) -> return TimeInterval.MONTH
        }
        return TimeInterval.UNKNOWN
    }

    /**
     * Each tap clears the bolding, then hands a freshly computed range to the callback, which
     * makes the preset bold again through getCurrentRange. Hour, week and month pass false as the
     * Boolean; yesterday and today pass true.
     */
    private fun setupListeners(onTimeRangeChange: (TimeRange, Boolean) -> Unit) {
        findViewById<AppCompatTextView>(R.id.timeIntervalHour)?.setOnClickListener {
            setNormalPresetText()
            onTimeRangeChange(TimeRange.getPastHour(), false)
        }
        findViewById<AppCompatTextView>(R.id.timeIntervalYesterday)?.setOnClickListener {
            setNormalPresetText()
            onTimeRangeChange(TimeRange.getYesterday(), true)
        }
        findViewById<AppCompatTextView>(R.id.timeIntervalToday)?.setOnClickListener {
            setNormalPresetText()
            onTimeRangeChange(TimeRange.getToday(), true)
        }
        findViewById<AppCompatTextView>(R.id.timeIntervalWeek)?.setOnClickListener {
            setNormalPresetText()
            onTimeRangeChange(TimeRange.getPastWeek(Time()), false)
        }
        findViewById<AppCompatTextView>(R.id.timeIntervalMonth)?.setOnClickListener {
            setNormalPresetText()
            onTimeRangeChange(TimeRange.getPastMonth(Time()), false)
        }
    }

    /**
     * An IllegalArgumentException from super.onResume recreates the activity. The banner check
     * below still runs in the same call.
     */
    override fun onResume() {
        try {
            super.onResume()
        } catch (e: IllegalArgumentException) {
            recreate()
        }
        // Here the tvertz, full_tracker and izicon markers skip the banner check.
        val isStoked = BuildConfig.VERSION_NAME.contains("tvertz")
                || BuildConfig.VERSION_NAME.contains("full_tracker")
                || BuildConfig.VERSION_NAME.contains("izicon")

        if (!isStoked) {
            if (preferencesRepositoryImpl.showRatingBanner) {
                rating()
            } else {
                rating_wrapper.visibility = View.GONE
            }
        }
    }

    /**
     * Each time the banner is shown, it records the current date in seconds and resets the launch
     * count, the report count and the update flag. onCreate and onResume both call it, so a fresh
     * start records twice. The buttons are bound to the first question.
     */
    private fun rating() {
        rating_wrapper.visibility = View.VISIBLE

        preferencesRepositoryImpl.dateShowRatingBanner = DateConverter.getCurrentDateInSecond()
        preferencesRepositoryImpl.countLaunch = 0
        preferencesRepositoryImpl.countReport = 0
        preferencesRepositoryImpl.setIsUpdate(false)

        rating_yes.setOnClickListener {
            Amplitude.getInstance().logEvent("Pressed button 'Like the application'")
            showSecondRatingDialog()
        }
        rating_no.setOnClickListener {
            Amplitude.getInstance().logEvent("Pressed button 'Don't like the application'")
            showThirdRatingDialog()
        }
    }

    /**
     * Second step, after a yes, rebinds both buttons. Rate opens the URL from rating_app_url.
     * Either choice hides the banner, clears showRatingBanner so it is not shown again, and
     * records RATE or REFUSER.
     */
    private fun showSecondRatingDialog() {
        rating_yes.text = resources.getString(R.string.rating_rate_text_btn)
        rating_no.text = resources.getString(R.string.rating_not_rate_text_btn)
        text_rating.text = resources.getString(R.string.rating_second_title)

        rating_yes.setOnClickListener {
            Amplitude.getInstance().logEvent("Pressed button 'Rate the application'")
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse(resources.getString(R.string.rating_app_url))
            })
            rating_wrapper.visibility = View.GONE
            preferencesRepositoryImpl.showRatingBanner = false
            preferencesRepositoryImpl.typeRatingPerson = TypeRatingPerson.RATE
        }
        rating_no.setOnClickListener {
            Amplitude.getInstance().logEvent("Pressed button 'Don't rate the application'")
            rating_wrapper.visibility = View.GONE
            preferencesRepositoryImpl.showRatingBanner = false
            preferencesRepositoryImpl.typeRatingPerson = TypeRatingPerson.REFUSER
        }
    }


    /**
     * Third step, after a no. Writing a review opens Support and is recorded as RATE; declining is
     * recorded as REFUSER. Both choices clear showRatingBanner.
     */
    private fun showThirdRatingDialog() {
        rating_yes.text = resources.getString(R.string.rating_write_text_btn)
        rating_no.text = resources.getString(R.string.rating_not_rate_text_btn)
        text_rating.text = resources.getString(R.string.rating_third_title)

        rating_yes.setOnClickListener {
            Amplitude.getInstance().logEvent("Pressed button 'Write review the application'")
            startActivity(Intent(this, Support::class.java))
            rating_wrapper.visibility = View.GONE
            preferencesRepositoryImpl.showRatingBanner = false
            preferencesRepositoryImpl.typeRatingPerson = TypeRatingPerson.RATE
        }
        rating_no.setOnClickListener {
            Amplitude.getInstance().logEvent("Pressed button 'Don't write review the application'")
            rating_wrapper.visibility = View.GONE
            preferencesRepositoryImpl.showRatingBanner = false
            preferencesRepositoryImpl.typeRatingPerson = TypeRatingPerson.REFUSER

        }
    }

    /**
     * Tablets are locked to landscape and all other devices to portrait.
     */
    private fun getOrientation(): Int {
        return if (isTablet(resources)) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Creates a new timer subscription on each start, and every tick runs a full reload.
     */
    override fun onStart() {
        super.onStart()
        router.start()

        if (this::timerLoadGeozone.isInitialized)
            disposableTimerGeozones = timerLoadGeozone.subscribe(
                {
                    loadAllGeozone()
                }
            )
    }

    /**
     * Disposing both handles stops the timer and any pending request for the total.
     */
    override fun onStop() {
        router.stop()
        if (this::disposableLoadGeozones.isInitialized)
            disposableLoadGeozones.dispose()
        if (this::disposableTimerGeozones.isInitialized)
            disposableTimerGeozones.dispose()
        super.onStop()
    }

    /**
     * The router is destroyed before the base class.
     */
    override fun onDestroy() {
        router.destroy()
        super.onDestroy()
    }

    /**
     * Page results can arrive in any order. Completion is judged by a list reaching the total, not
     * by which page arrives last.
     */
    fun loadAllGeozone() {

        // These locals are captured by the lambdas below. The total callback sets them before
        // doAfterSuccess reads them.
        var pageCount = 0
        var remainder = 0
        var total = 0
        var allNewGeozone = arrayListOf<Geozone>()

        // The first request only gives the total; the pages of 50 are requested after it succeeds
        disposableLoadGeozones = getAllGeozoneWithPageOneUseCase.execute()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
            .doAfterSuccess {
                // doAfterSuccess runs after the success lambda below, so pageCount is already set.
                // For example, a total of 120 gives pages 1 to 3: two full pages and a remainder
                // of 20. A total of 0 leaves pageCount at 0 and the loop empty.
                for (page in 1..pageCount) {
                    getAllGeozonesUseCase.execute(page, 50).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread()).subscribe(
                            { geozonesPage ->
                                for (geozone in geozonesPage.geozones) {
                                    // The first load appends straight to the shared list. A reload
                                    // collects into allNewGeozone, so the shared list keeps its
                                    // old contents until the new list is complete.
                                    if (!isNewArrayGeozone)
                                        OmnicommApplication.allGeozone.add(
                                            geozone
                                        )
                                    else
                                        allNewGeozone.add(geozone)
                                }
                                // Progress shows the shared list's size; during a reload this is
                                // the old list's size until the swap.
                                findViewById<TextView>(R.id.start_load)?.text =
                                    OmnicommApplication.allGeozone.size.toString()
                                findViewById<TextView>(R.id.end_load)?.text = total.toString()

                                // Swaps in the new list once the reload holds every geozone. With
                                // a total of 120, the swap happens on whichever page brings
                                // allNewGeozone to 120.
                                if (allNewGeozone.size == total)
                                    OmnicommApplication.allGeozone = allNewGeozone

                                // Reached at the end of the first load or right after a swap. It
                                // hides the loader and switches later loads to the fresh-list
                                // path.
                                if (OmnicommApplication.allGeozone.size == total) {
                                    findViewById<LinearLayoutCompat>(R.id.load_layout)?.visibility =
                                        View.GONE
                                    isNewArrayGeozone = true
                                }

                            },
                            { e ->
                                Log.d("logError", "$this   getAllGeozonesUseCase.execute($page, 50) throw $e")
                                // A failed page hides the loader while the remaining pages still
                                // run, so the list can stay short of the total.
                                findViewById<LinearLayoutCompat>(R.id.load_layout)?.visibility = View.GONE
                            }
                        )
                }
            }
            .subscribe(
                {
                    // The total is stored even when it is 0, but only a positive total shows the
                    // loader. For example, a total of 50 gives one page with a remainder of 0, so
                    // no extra page is added.
                    total = it.total

                    if (total > 0) {
                        pageCount = total / 50
                        remainder = total % 50

                        if (remainder > 0) {
                            pageCount += 1
                        }

                        findViewById<LinearLayoutCompat>(R.id.load_layout)?.visibility =
                            View.VISIBLE
                    }
                },
                { e ->
                    Log.d("logError", "$this  disposableLoadGeozones = getAllGeozoneWithPageOneUseCase.execute() throw $e")
                }
            )
    }
}
