/*
 * Background worker that fetches a route for a login and broadcasts the outcome. The companion
 * builds a start intent carrying the login. onCreate injects routeDAO using the stored user URL.
 * onHandleIntent then reads the login and calls routeDAO.getRoute. Each outcome becomes a
 * broadcast whose action is the filter's action and which holds either the route's string form or
 * an exception message.
 */
package beltenix.omnicomm.system.service.route.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.route.RouteIntentServiceInjector
import beltenix.omnicomm.ioc.dagger2.module.route.RouteIntentServiceModule
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.exception.UninitializedException
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteDAO
import beltenix.omnicomm.system.service.session.credentials.login.Login

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import ru.cydelio.omnicomm.R

class RouteIntentService(name: String?) : IntentService(name) {

    /**
     * Delegates to one shared Companion instance, so callers such as RouteServiceBridge use the
     * class name alone.
     */
    companion object : RouteCompanion {
        private val companion: RouteCompanion = beltenix.omnicomm.system.service.route.service.Companion()

        override fun getIntentFilter(): IntentFilter = companion.getIntentFilter()

        override fun getIntent(context: Context, login: Login): Intent? = companion.getIntent(context, login)

        override fun getLogin(bundle: Bundle?): Login? = companion.getLogin(bundle)
    }

    @Inject internal lateinit var routeDAO: RouteDAO

    /**
     * No-argument constructor the system needs to instantiate the service; it names the worker
     * after the class.
     */
    constructor() : this(RouteIntentService::class.simpleName)

    override fun onCreate() {
        super.onCreate()
        // If the URL does not parse, the !! throws, the error is only printed, and routeDAO stays
        // uninitialized.
        try {
            RouteIntentServiceInjector(
                RouteIntentServiceModule(
                    (Omnicomm.database.getModel(UserModel::class) as UserModel).url.toString().toHttpUrlOrNull()!!
                )
            )
                .inject(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null || intent.extras == null) {
            sendBroadcast(getResponseIntent(exception = UninitializedException(getString(R.string.route_intent_empty))))
        } else {
            val login = getLogin(intent.extras)
            if (login != null) {
                sendRoute(login)
            } else {
                sendBroadcast(getResponseIntent(exception = UninitializedException(getString(R.string.route_login_empty))))
            }
        }
    }

    private fun sendRoute(login: Login) {
        val intent =
            try {
                getResponseIntent(route = routeDAO.getRoute(login))

            } catch (e: Exception) {
                getResponseIntent(exception = e)
            }

        sendBroadcast(intent)
    }

    /**
     * Receivers tell success from failure by which extra is present, keyed by the Route and
     * Exception class simple names.
     */
    private fun getResponseIntent(route: Route? = null, exception: Exception? = null): Intent {
        val intent = Intent()
        if (route != null) {
            intent.putExtra(Route::class.simpleName, route.toString())
        }

        if (exception != null) {
            intent.putExtra(Exception::class.simpleName, exception.message)
        }

        intent.setAction(companion.getIntentFilter().getAction(0))

        return intent
    }
}
