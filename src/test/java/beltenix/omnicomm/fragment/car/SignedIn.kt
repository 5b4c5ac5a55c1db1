package beltenix.omnicomm.fragment.car

import android.app.Activity
import android.app.Application
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.service.route.RouteRestDAO
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.service.session.credentials.login.Login
import beltenix.omnicomm.system.service.session.credentials.password.Password
import beltenix.omnicomm.system.service.session.system.SaveCredentials
import beltenix.omnicomm.system.service.session.system.SaveSession
import okhttp3.HttpUrl.Companion.toHttpUrl
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

/**
 * Test helper: signs a user in against the stand-in through the app's own classes, doing what a
 * successful login on the login form leaves behind (the typed server address; the SOAP route and
 * session with the credentials in UserModel; the REST tokens, login/password and allowed reports),
 * then starts the app from its launcher and follows it to the report screen.
 */
object SignedIn {
    const val SERVER = "https://tracking.test"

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

    /** Signs in, launches the app and follows it until [until] holds on the report screen. */
    fun reportScreen(app: Application, seconds: Long = 30, until: (ReportActivity) -> Boolean): Activity {
        signIn(app)
        return StartApp.follow(StartApp.launch(app), seconds) { it is ReportActivity && until(it) }
    }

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
