/*
 * Declares the persisted app settings: server scheme and host, credentials, auth token, launch and
 * report counters, rating-banner state, per-car icon ids and a permission list. Some are exposed
 * as properties and some as getter and setter pairs.
 */
package beltenix.omnicomm.domain

import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.utils.TypeRatingPerson

interface PreferencesRepository {
    fun getHttpHost(): String
    fun saveHttpHost(host: String)
    fun getHttpScheme(): String
    fun saveHttpScheme(scheme: String)
    fun getLogin(): String
    fun saveLogin(login: String)
    fun getPassword(): String
    fun savePassword(password: String)
    /**
     * The result is nullable, so callers must handle the case where no token is stored.
     */
    fun loadToken(): AuthLoginResponses?
    fun saveToken(authLoginResponses: AuthLoginResponses)
    var deviceIdToken: String
    var timeStart: Long
    var timeClose: Long
    /**
     * Icon ids are kept separately for each car id.
     */
    fun getCarIconId(carId : Long):Int
    fun setCarIconId(carId:Long, iconId : Int)
    var dateUpdate: Long
    var versionApp: String
    fun getIsUpdate() : Boolean
    fun setIsUpdate(isUpdate:Boolean)
    var countLaunch: Int
    /**
     * addCountLaunch sits beside the writable countLaunch, so the count can be both incremented
     * and overwritten.
     */
    fun addCountLaunch()
    var countReport: Int
    fun addCountReports()
    fun isFirstTimeLaunchApp() : Boolean
    var showRatingBanner: Boolean
    /**
     * This and dateShowRatingBanner hold seconds. The other Long times
     * state no unit, so check units before comparing them.
     */
    var dateFirstLaunch: Long
    var dateShowRatingBanner: Long
    fun getReportIndex(): Int
    fun setReportIndex(index: Int)
    var typeRatingPerson: TypeRatingPerson
    fun getEmail(): String
    fun saveEmail(feedbackEmail: String)
    fun markAsFirstLaunchApp()
    var firstLaunchAfterInstall: Boolean
    fun savePermission (permission: List<String>)
    fun getPermission() : List<String>
}
