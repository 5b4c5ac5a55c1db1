/*
 * Contract for the route service's response filter, its start intent built from a Login, and
 * reading that Login back from extras.
 */
package beltenix.omnicomm.system.service.route.service

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import beltenix.omnicomm.system.service.session.credentials.login.Login

interface RouteCompanion {
    fun getIntentFilter(): IntentFilter
    fun getIntent(context: Context, login: Login): Intent?
    fun getLogin(bundle: Bundle?): Login?
}
