/*
 * Keeps the signed-in user and session in memory and mirrors them, plus the server address, in one
 * private SharedPreferences file. The constructor restores user and session only when all six keys
 * are present. Save writes whichever of user and session is non-null. Clear drops the session but
 * keeps login, password and address, so a later instance no longer restores automatically. The url
 * property reads a stored address or builds one from scheme and host preferences.
 */
package beltenix.omnicomm.system.model

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

import kotlin.text.isBlank

import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.session.Expires
import beltenix.omnicomm.system.service.session.Session
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.service.session.credentials.Credentials
import beltenix.omnicomm.system.service.session.credentials.login.Login
import beltenix.omnicomm.system.service.session.credentials.password.Password
import beltenix.omnicomm.system.user.User

/**
 * preferences defaults to a private file named after this class; another SharedPreferences can be
 * passed in instead.
 */
class UserModel (private val preferences : SharedPreferences = Omnicomm.getContext().getSharedPreferences(UserModel::class.simpleName!!, Context.MODE_PRIVATE)) : beltenix.omnicomm.system.application.database.Model {
    private val loginKey = Login::class.simpleName
    private val passwordKey = Password::class.simpleName
    private val routeKey = Route::class.simpleName
    private val sessionKey = Session::class.simpleName
    private val expiresKey = Expires::class.simpleName
    private val urlKey = Uri::class.simpleName
    var user: User?

    var session: Session?

    init{
        user = null
        session = null
        // With any of the six keys missing, user and session stay null.
        if(isSaved()) Restore()
    }

    var url: Uri
        get() {
            val scheme = preferences.getString("httpSchemeKey", "https")!!
            val host = preferences.getString("httpHostKey", "app-host.example")!!
            return getUrlOrDefault(preferences.getString(urlKey, null) ?: "${if (scheme.isBlank()) "https" else scheme}://${if (host.isBlank()) "app-host.example" else host}")
        }
        set(url) {
            preferences.edit().apply {
                putString(urlKey, url.toString())
                apply()
            }
        }

    /**
     * A null user or session leaves its keys as they were, and the url key is written only by the
     * url setter, so isSaved needs that setter to have run once.
     */
    fun Save(){
        preferences.edit().apply {
            if (user != null) {
                putString(loginKey, user!!.credentials.login.toString())
                putString(passwordKey, user!!.credentials.password.toString())
            }
            if (session != null) {
                putString(sessionKey, session!!.sessionId.toString())
                putString(routeKey, session!!.route.toString())
                putLong(expiresKey, session!!.expires.toLong())
            }
            apply()
        }
    }

    /**
     * Login, password and url survive, so isSaved stays false until Save stores a session again.
     */
    override fun Clear(){
        user = null
        session = null
        preferences.edit().apply {
            remove(sessionKey)
            remove(routeKey)
            remove(expiresKey)
            apply()
        }
    }

    /**
     * The ?: "" guards cover null stored strings; both branches yield Unit so the when can serve
     * as the expression body.
     */
    fun Restore() = when{
        isSaved() -> {
            restoreCredential()
            val route = Route(preferences.getString(routeKey, "") ?: "")
            val expires = Expires(preferences.getLong(expiresKey, 0))
            val id = SessionId(preferences.getString(sessionKey, "") ?: "")
            session = Session( id, expires, route)
            Unit
        }
        else -> Unit
    }

    /**
     * Always creates a user, with an empty login or password when those keys are absent.
     */
    fun restoreCredential(){
        val login = Login(preferences.getString(loginKey, "") ?: "")
        val password = Password(preferences.getString(passwordKey, "") ?: "")
        user = User(Credentials(login, password))
    }

    /**
     * Unlike getUrlOrDefault, a parse failure here is not caught and reaches the caller.
     */
    fun getUrlOrException(urlValue: String) =
        when(urlValue.length) {
            0 -> Uri.parse("${preferences.getString("httpSchemeKey", "https")}://${preferences.getString("httpHostKey", "app-host.example")}")
            else -> Uri.parse(urlValue)
    }

    private fun getUrlOrDefault(urlValue: String) =
        when(urlValue.length) {
            // Empty input uses the scheme and host preferences directly, without the blank checks
            // the url getter applies.
            0 -> Uri.parse("${preferences.getString("httpSchemeKey", "https")}://${preferences.getString("httpHostKey", "app-host.example")}")
            else -> {
                try {
                    Uri.parse(urlValue)
                } catch (ex: Throwable) {
                    Uri.parse(
                        "${preferences.getString(
                            "httpSchemeKey",
                            "https"
                        )}://${preferences.getString("httpHostKey", "app-host.example")}"
                    )
                }
            }
        }

    /**
     * True only when all six keys exist; their values are not checked for emptiness.
     */
    fun isSaved() =
        preferences.contains(loginKey) && preferences.contains(passwordKey) &&
                preferences.contains(sessionKey) && preferences.contains(routeKey) && preferences.contains(expiresKey) && preferences.contains(urlKey)
}
