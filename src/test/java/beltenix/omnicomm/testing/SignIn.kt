package beltenix.omnicomm.testing

import android.app.Activity
import android.os.Looper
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
import beltenix.omnicomm.ioc.dagger2.injector.route.RouteRestDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.service.route.RouteRestDAO
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.service.session.credentials.login.Login
import beltenix.omnicomm.system.service.session.credentials.password.Password
import beltenix.omnicomm.system.service.session.system.SaveCredentials
import beltenix.omnicomm.system.service.session.system.SaveSession
import java.time.Duration
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cydelio.omnicomm.start.StartApp
import trackingstub.TrackingServer

/**
 * For tests of the screens after login: signs a user of the stand-in (stubs/server) in through
 * the app's own classes, as the login form does (REST auth/login: tokens, login, allowed reports;
 * SOAP route + signIn: the session saved into UserModel, as LogIn does), then starts the app from
 * its launcher, which finds the user logged in and goes on to ReportActivity.
 */
object SignIn {

    const val SERVER = "https://tracking.test"

    fun user(login: String, password: String) {
        TrackingServer.start()
        // a new app process starts with no error dialog shown: MessageDialogHandler's static
        // one-dialog-at-a-time flag would otherwise carry over from an earlier test in this JVM
        MessageDialogHandler::class.java.getDeclaredField("isVisible").apply { isAccessible = true }.setBoolean(null, false)
        val app = RuntimeEnvironment.getApplication()
        // what the login form saves for a typed address: the REST scheme and host, and the user's url
        SERVER.split("://").let {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("httpSchemeKey", it[0]).putString("httpHostKey", it[1]).commit()
        }
        app.getSharedPreferences("UserModel", 0).edit().putString("Uri", SERVER).commit()

        val component = OmnicommApplication.appComponent
        val prefs = component.provideLocalRepository()
        val tokens = LoginAuthUseCase(component.provideNetworkRepository())
            .execute("1", AuthLogin(login, password)).blockingGet()
        SaveTokenUseCase(prefs).execute(tokens)
        SaveLoginPasswordUseCase(prefs).execute(login, password)
        SaveAllowedReportsUseCase(prefs).execute(AllowedReportsUserConst.parseAllowedReportsByJWTToken(tokens.jwtToken))

        val credentials = Credentials(Login(login), Password(password))
        val route = RouteRestDAO(RouteRestDAOInjector(SERVER.toHttpUrl())).getRoute(credentials.login)
        val session = AuthorizedModule(RouteToBaseUrl.getHttpUrl(route)).provideSessionDAO().getSession(route, credentials)
        SaveSession(ExceptionHandlerFactory.ignoreHandler).call(session)
        SaveCredentials(ExceptionHandlerFactory.ignoreHandler).call(credentials)
    }

    /**
     * Signs [login] in, runs [before] (e.g. to set stored preferences), and starts the app from its
     * launcher; returns the ReportActivity shown once [until] holds on it.
     */
    fun reportActivity(
        login: String = "operator",
        password: String = "operator123",
        seconds: Long = 20,
        before: () -> Unit = {},
        until: (ReportActivity) -> Boolean = { true }
    ): ReportActivity {
        user(login, password)
        before()
        val shown: Activity = StartApp.follow(StartApp.launch(RuntimeEnvironment.getApplication()), seconds) {
            it is ReportActivity && until(it)
        }
        return shown as? ReportActivity ?: throw AssertionError("ReportActivity not reached: ${shown.javaClass.name}")
    }

    /** Runs the main looper for [seconds], giving the app's own threads time between its steps. */
    fun idle(seconds: Long = 1) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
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
