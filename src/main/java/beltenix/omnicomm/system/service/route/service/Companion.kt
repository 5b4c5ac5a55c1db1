/*
 * Builds and reads the intents for the route service. It makes a response filter on the service
 * class's simple name with the default category, and a start intent that carries the login's
 * string form under the Login class's simple name. It also rebuilds a Login from a bundle by
 * reading that same key.
 */
package beltenix.omnicomm.system.service.route.service

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import beltenix.omnicomm.system.service.session.credentials.login.Login

class Companion : RouteCompanion {

    companion object {
        private val ACTION = RouteIntentService::class.simpleName
    }

    private val filter = IntentFilter(ACTION)

    init {
        filter.addCategory(Intent.CATEGORY_DEFAULT)
    }

    override fun getIntentFilter() = filter

    override fun getIntent(context: Context, login: Login): Intent {
        val intent = Intent(context, RouteIntentService::class.java)
        intent.putExtras(getBundle(login))

        return intent
    }

    override fun getLogin(bundle: Bundle?): Login? {
        var login: Login? = null
        if (bundle == null) {
            return null
        }

        val key = getLoginKey() ?: ""
        // A bundle without the key yields null rather than a Login.
        if (bundle.containsKey(key)) {
            login = Login(bundle.getString(key) ?: "")
        }

        return login
    }

    private fun getBundle(login: Login): Bundle {
        val bundle = Bundle()
        bundle.putString(getLoginKey(), login.toString())

        return bundle
    }

    private fun getLoginKey() = Login::class.simpleName
}
