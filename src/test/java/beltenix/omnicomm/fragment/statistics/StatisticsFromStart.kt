package beltenix.omnicomm.fragment.statistics

import android.app.Activity
import android.app.Application
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.data.AllowedReportsUserConst
import beltenix.omnicomm.data.entities.login.AuthLogin
import beltenix.omnicomm.domain.usecases.login.LoginAuthUseCase
import beltenix.omnicomm.domain.usecases.prefs.SaveAllowedReportsUseCase
import beltenix.omnicomm.domain.usecases.prefs.SaveLoginPasswordUseCase
import beltenix.omnicomm.domain.usecases.prefs.SaveTokenUseCase
import beltenix.omnicomm.ioc.AppModule
import beltenix.omnicomm.ioc.DaggerAppComponent
import beltenix.omnicomm.ioc.dagger2.injector.route.RouteRestDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.service.route.RouteRestDAO
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.service.session.credentials.login.Login
import beltenix.omnicomm.system.service.session.credentials.password.Password
import beltenix.omnicomm.system.service.session.system.SaveCredentials
import beltenix.omnicomm.system.service.session.system.SaveSession
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.system.time.system.RangeUpdate
import beltenix.omnicomm.system.time.system.RangeUpdateParam
import okhttp3.HttpUrl.Companion.toHttpUrl
import ru.cydelio.omnicomm.R
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

/**
 * Test helper: the statistics report reached from the app's start. Signs in against the stand-in
 * through the app's own classes (what a successful login on the login form leaves behind: typed
 * server address, SOAP route and session with the credentials, REST tokens, login/password and
 * allowed reports), starts the launcher and follows the app to ReportActivity; then does what the
 * user does there: picks vehicles and a period (through the calls the vehicle filter and the time
 * bar make: CarModel.idFilter.add, the RangeUpdate command) and taps the Statistics tab.
 */
object StatisticsFromStart {
    const val SERVER = "https://tracking.test"

    val BUS = Car(Id(1001), Name("Bus 101"))
    val TRUCK = Car(Id(1004), Name("Truck Volvo A123"))
    val VAN = Car(Id(1007), Name("Van Ford T1"))

    fun signIn(app: Application, login: String = "operator", password: String = "operator123") {
        TrackingServer.start()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("httpSchemeKey", "https").putString("httpHostKey", "tracking.test").commit()
        app.getSharedPreferences("UserModel", 0).edit().putString("Uri", SERVER).commit()
        if (!OmnicommApplication.checkAppInit()) {
            OmnicommApplication.appComponent = DaggerAppComponent.builder().appModule(AppModule(app)).build()
        }
        val handler = ExceptionHandlerFactory.ignoreHandler
        val credentials = Credentials(Login(login), Password(password))
        val route = RouteRestDAO(RouteRestDAOInjector("$SERVER/".toHttpUrl())).getRoute(credentials.login)
        val session = AuthorizedModule(RouteToBaseUrl.getHttpUrl(route)).provideSessionDAO().getSession(route, credentials)
        SaveSession(handler).call(session)
        SaveCredentials(handler).call(credentials)

        val component = OmnicommApplication.appComponent
        val tokens = LoginAuthUseCase(component.provideNetworkRepository()).execute("1", AuthLogin(login, password)).blockingGet()
        SaveTokenUseCase(component.provideLocalRepository()).execute(tokens)
        SaveLoginPasswordUseCase(component.provideLocalRepository()).execute(login, password)
        SaveAllowedReportsUseCase(component.provideLocalRepository())
            .execute(AllowedReportsUserConst.parseAllowedReportsByJWTToken(tokens.jwtToken))
    }

    /** Signed in, the app started from its launcher and followed to the report screen. */
    fun reportScreen(app: Application): ReportActivity {
        signIn(app)
        val shown = StartApp.follow(StartApp.launch(app), 30) { it is ReportActivity }
        check(shown is ReportActivity) { "the app showed ${shown.javaClass.name}, not the report screen" }
        return shown
    }

    /** The vehicle filter's selection call. */
    fun select(vararg cars: Car) {
        (Omnicomm.database.getModel(CarModel::class) as CarModel).idFilter.addAll(cars.toList())
    }

    /** What the time bar does for a chosen period. */
    fun period(activity: ApplicationActivity, timeRange: TimeRange) {
        activity.commandQueue.put(SystemToCommand(RangeUpdate(ExceptionHandlerFactory.ignoreHandler), RangeUpdateParam(timeRange)))
    }

    /** Taps the tab titled [title] in the report bar. */
    fun tapTab(activity: Activity, title: String) {
        val label = views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString().equals(title, ignoreCase = true) }
            ?: error("no tab $title among ${views(activity.window.decorView).filterIsInstance<TextView>().map { it.text }}")
        var view: View? = label
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "the tab $title cannot be tapped" }.performClick()
    }

    fun tapStatistics(activity: Activity) = tapTab(activity, activity.getString(R.string.reports_tab_bar_statistic_title))

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The first fragment of [type] anywhere under the activity's fragment managers. */
    fun <T : Fragment> find(activity: Activity, type: Class<T>): T? =
        search((activity as FragmentActivity).supportFragmentManager.fragments, type)

    private fun <T : Fragment> search(fragments: List<Fragment>, type: Class<T>): T? {
        for (f in fragments) {
            if (type.isInstance(f)) return type.cast(f)
            search(f.childFragmentManager.fragments, type)?.let { return it }
        }
        return null
    }
}
