/*
 * Startup screen that decides whether the user goes to reports or to login. onCreate builds and
 * injects dependencies, starts a background token refresh and, in most builds, updates the
 * rating-banner preferences. onStart resets the car filter and check lists, starts the view
 * transition and posts loginCheck after the animation delay. The session check then moves through
 * queued commands: IsLoggedIn, then CanRestoreSession, then RestoreUser. Each callback either
 * queues the next step or opens ReportActivity or LoginActivity. The token refresh runs alongside
 * this chain, and nothing orders the two.
 */
package beltenix.omnicomm.activity.startup

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.amplitude.api.Amplitude
import com.appsee.Appsee
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.data.AllowedReportsUserConst
import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.domain.usecases.login.AuthRefreshUseCase
import beltenix.omnicomm.domain.usecases.prefs.SaveAllowedReportsUseCase
import beltenix.omnicomm.domain.usecases.prefs.SaveTokenUseCase
import beltenix.omnicomm.ioc.AppModule
import beltenix.omnicomm.ioc.DaggerAppComponent
import beltenix.omnicomm.system.application.ApplicationInit
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.application.command.FinishActivityCommand
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.CallbackExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.user.system.CanRestoreSession
import beltenix.omnicomm.system.user.system.CanRestoreSessionParam
import beltenix.omnicomm.system.user.system.IsLoggedIn
import beltenix.omnicomm.system.user.system.IsLoggedInParam
import beltenix.omnicomm.system.user.system.RestoreUser
import beltenix.omnicomm.system.user.system.RestoreUserParam
import beltenix.omnicomm.utils.DateConverter
import beltenix.omnicomm.utils.TypeRatingPerson
import beltenix.omnicomm.view.StartupView
import ru.cydelio.omnicomm.BuildConfig
import ru.cydelio.omnicomm.R

class StartupActivity : ApplicationActivity() {

    /**
     * Read from the startup_animation resource in onCreate. It is used both as the transition
     * length and as the milliseconds before loginCheck runs.
     */
    private var delay = 0
    private var disposable: Disposable? = null
    /**
     * Set in onCreate, which runs before onStart posts loginCheck, so the queued commands always
     * get an initialized handler.
     */
    private lateinit var exceptionHandler: ExceptionHandler
    /**
     * Kept as a field so onStart can cancel a pending post of the same Runnable before posting it
     * again.
     */
    private val loginCheck = Runnable {
        commandQueue.put(SystemToCommand(IsLoggedIn(exceptionHandler), IsLoggedInParam(::isLoggedIn)))
    }

    @Inject
    lateinit var refreshUseCase: AuthRefreshUseCase

    @Inject
    lateinit var saveTokenUseCase: SaveTokenUseCase

    @Inject
    lateinit var saveAllowedReportsUseCase: SaveAllowedReportsUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component is built only when the app is not yet initialized. It must exist before
        // the inject call below.
        if (!OmnicommApplication.checkAppInit()) {
            val appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
            OmnicommApplication.appComponent = appComponent
        }

        OmnicommApplication.appComponent.inject(this)

        setContentView(R.layout.activity_startup)

        // Needs the injected use cases, so it must follow inject.
        refreshAllowedReports()

        delay = resources.getInteger(R.integer.startup_animation)

        Appsee.start()
        // A dialog handler wrapped with a callback that sends the user to LoginActivity. It is
        // shared by all three session commands.
        exceptionHandler = CallbackExceptionHandler(ExceptionHandlerFactory.getDialogHandler(supportFragmentManager)) {
            openActivity(LoginActivity::class.java)
        }
        ApplicationInit().call(applicationContext)
        // The rating logic is skipped when the version name contains any of these four markers.
        // isLoggedIn uses the same test for timeStart.
        if (!BuildConfig.VERSION_NAME.contains("tvertz")
            && !BuildConfig.VERSION_NAME.contains("full_tracker")
            && !BuildConfig.VERSION_NAME.contains("izicon")
            && !BuildConfig.VERSION_NAME.contains("umg_connect")) {
            checkRatingConditions()
        }
    }

    private fun checkRatingConditions() {

        // A changed version name marks an update and stamps dateUpdate. That makes the FIRST case
        // measure elapsed time from the update instead of from the first launch.
        if (BuildConfig.VERSION_NAME != preferencesRepositoryImpl.versionApp) {
            preferencesRepositoryImpl.setIsUpdate(true)
            preferencesRepositoryImpl.dateUpdate = DateConverter.getCurrentDateInSecond()
            preferencesRepositoryImpl.versionApp = BuildConfig.VERSION_NAME
        }

        val typeRatingPerson = preferencesRepositoryImpl.typeRatingPerson

        // Each case compares getDate of the time since a stored moment against a fixed threshold.
        // Only FIRST, IGNOR and REFUSER turn on the banner.
        when (typeRatingPerson) {
            TypeRatingPerson.FIRST -> {
                val dateFirstLaunch = preferencesRepositoryImpl.dateFirstLaunch
                val savedTime = if (preferencesRepositoryImpl.getIsUpdate()) {
                    preferencesRepositoryImpl.dateUpdate
                } else {
                    dateFirstLaunch
                }

                // All three conditions are needed. For example, 80 elapsed with 3 launches but
                // only 9 reports shows no banner.
                if (DateConverter.getDate(
                        DateConverter.getDeltaTime(
                            DateConverter.getCurrentDateInSecond(),
                            savedTime)) >= 72
                    && preferencesRepositoryImpl.countLaunch
                    >= 3
                    && preferencesRepositoryImpl.countReport >= 10) {
                    preferencesRepositoryImpl.showRatingBanner = true
                }
            }

            // Measured from the last banner display, and at least 5 launches are also required.
            TypeRatingPerson.IGNOR -> {
                if (DateConverter.getDate(
                        DateConverter.getDeltaTime(
                            DateConverter.getCurrentDateInSecond(),
                            preferencesRepositoryImpl.dateShowRatingBanner))
                    >= 168
                    && preferencesRepositoryImpl.countLaunch
                    >= 5) {
                    preferencesRepositoryImpl.showRatingBanner = true
                }
            }

            // No banner here. The type is reset to FIRST after 720 if an update is flagged, or
            // after 2160 in any case. The FIRST thresholds are then checked on a later launch,
            // since the when branch has already been chosen.
            TypeRatingPerson.RATE -> {
                if ((DateConverter.getDate(
                        DateConverter.getDeltaTime(
                            DateConverter.getCurrentDateInSecond(),
                            preferencesRepositoryImpl.dateShowRatingBanner)) >= 720
                            && preferencesRepositoryImpl.getIsUpdate())
                    || DateConverter.getDate(
                        DateConverter.getDeltaTime(
                            DateConverter.getCurrentDateInSecond(),
                            preferencesRepositoryImpl.dateShowRatingBanner)) >= 2160) {
                    preferencesRepositoryImpl.typeRatingPerson = TypeRatingPerson.FIRST
                }
            }

            // Only elapsed time since the last banner matters here, with no launch or report
            // counts.
            TypeRatingPerson.REFUSER -> {
                if (DateConverter.getDate(
                        DateConverter.getDeltaTime(
                            DateConverter.getCurrentDateInSecond(),
                            preferencesRepositoryImpl.dateShowRatingBanner))
                    >= 1440) {
                    preferencesRepositoryImpl.showRatingBanner = true
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The flag starts false, so the install event is logged once and then never again.
        if (!preferencesRepositoryImpl.firstLaunchAfterInstall) {
            Log.d("logAmplitude", "FIRST LAUNCH!!!!!! StartupActivity")
            Amplitude.getInstance().logEvent("Install App")
            preferencesRepositoryImpl.firstLaunchAfterInstall = true
        }
        // The cast assumes the database returns a CarModel for this class. The filter is cleared
        // on every start.
        val carModel = Omnicomm.database.getModel(CarModel::class) as CarModel
        carModel.idFilter.clear()
        OmnicommApplication.allCheckGeozone = emptyList()
        OmnicommApplication.allCheckCar = emptyList()
        findViewById<StartupView>(R.id.startup).startTransition(delay)
        // Removing the callback first means repeated onStart calls leave only one pending login
        // check.
        findViewById<StartupView>(R.id.startup).run {
            removeCallbacks(loginCheck)
            postDelayed(loginCheck, delay.toLong())
        }
    }

    /**
     * Callback of the IsLoggedIn command. True records analytics and opens reports, and false
     * falls through to session restore.
     */
    fun isLoggedIn(result: Boolean) {
        if (result) {
            Amplitude.getInstance().logEvent("Authorized")
            Amplitude.getInstance().logEvent("Starting app")

            if (!BuildConfig.VERSION_NAME.contains("tvertz")
                && !BuildConfig.VERSION_NAME.contains("full_tracker")
                && !BuildConfig.VERSION_NAME.contains("izicon")
                && !BuildConfig.VERSION_NAME.contains("umg_connect")) {
                preferencesRepositoryImpl.timeStart = System.currentTimeMillis()
            }
            openActivity(ReportActivity::class.java)
        } else {
            canRestore()
        }
    }

    private fun canRestore() {
        val command = SystemToCommand(CanRestoreSession(exceptionHandler), CanRestoreSessionParam(::canRestoreCallback))
        commandQueue.put(command)
    }

    /**
     * If no session can be restored, the user goes to LoginActivity. Otherwise RestoreUser is
     * queued, and onRestored picks the final screen.
     */
    private fun canRestoreCallback(canRestore: Boolean) {
        syncThread {
            if (canRestore) {
                commandQueue.put(
                    SystemToCommand(RestoreUser(exceptionHandler), RestoreUserParam(::onRestored))
                )
            } else {
                openActivity(LoginActivity::class.java)
            }
        }
    }

    fun onRestored(restored: Boolean) {
        syncThread {
            if (restored) {
                openActivity(ReportActivity::class.java)
            } else {
                openActivity(LoginActivity::class.java)
            }
        }
    }

    /**
     * A finish command for this activity is queued before the next one starts, so the startup
     * screen does not stay behind it.
     */
    private fun openActivity(clazz: Class<*>) {
        commandQueue.put(FinishActivityCommand(this))
        val intent = Intent(this, clazz)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private fun refreshAllowedReports() {
        // The refresh runs on the io scheduler, and results come back on the main thread. On
        // success, new tokens are saved and the allowed reports parsed from the JWT are stored. On
        // failure, the error is only logged, so startup still goes on.
        disposable = refreshUseCase.execute()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                saveTokenUseCase.execute(AuthLoginResponses(it.jwtToken, it.refreshToken))
                Log.d(javaClass.simpleName, "Auth refresh: tokens received")
                val allowedReports = AllowedReportsUserConst.parseAllowedReportsByJWTToken(it.jwtToken)
                saveAllowedReportsUseCase.execute(allowedReports)
            }, {
                Log.d(javaClass.simpleName, "Auth refresh error: ${it.message}")
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the refresh callbacks from running after the activity is destroyed.
        disposable?.dispose()
    }
}
