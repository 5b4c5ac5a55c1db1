package beltenix.omnicomm.domain

import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.utils.TypeRatingPerson

/**
 * loadToken is the only getter whose type admits null, so callers must handle the case where no
 * token is returned.
 */
interface PreferencesRepository {
    fun getHttpHost(): String
    fun saveHttpHost(host: String)
    fun getHttpScheme(): String
    fun saveHttpScheme(scheme: String)
    fun getLogin(): String
    fun saveLogin(login: String)
    fun getPassword(): String
    fun savePassword(password: String)
    fun loadToken(): AuthLoginResponses?
    fun saveToken(authLoginResponses: AuthLoginResponses)
    fun getDeviceIdToken(): Any
    fun setDeviceIdToken(deviceIdToken: String)
    fun getTimeStart() : Long
    fun setTimeStart(time:Long)
    fun getTimeClose() : Long
    fun setTimeClose(time: Long)
    /**
     * Icon ids are kept per carId, so each car needs its own set call.
     */
    fun getCarIconId(carId : Long):Int
    fun setCarIconId(carId:Long, iconId : Int)
    fun getDateUpdate() : Long
    fun setDateUpdate(dateUpdate: Long)
    fun getVersionApp(): String
    fun setVersionApp(version : String)
    fun getIsUpdate() : Boolean
    fun setIsUpdate(isUpdate:Boolean)
    fun getCountLaunch() : Int
    fun addCountLaunch()
    fun setCountLaunch(countLaunch: Int)
    fun getCountReport() : Int
    fun addCountReports()
    fun setCountReport(countReport: Int)
    fun isFirstTimeLaunchApp() : Boolean
    fun getShowRatingBanner() : Boolean
    fun setShowRatingBanner(isShowRatingBanner: Boolean)
    fun getDateFirstLaunch() : Long
    /**
     * The parameter names here and in setDateShowRatingBanner give seconds. The other Long times
     * state no unit, so check units before comparing them.
     */
    fun setDateFirstLaunch(timeInSecond:Long)
    fun getDateShowRatingBanner() : Long
    fun setDateShowRatingBanner(timeInSecond:Long)
    fun getReportIndex(): Int
    fun setReportIndex(index: Int)
    fun getTypeRatingPerson () : TypeRatingPerson
    fun setTypeRatingPerson(typeRatingPerson: TypeRatingPerson)
    fun getEmail(): String
    fun saveEmail(feedbackEmail: String)
    fun markAsFirstLaunchApp()
    fun getFirstLaunchAfterInstall() : Boolean
    fun setFirstLaunchAfterInstall(isInstall:Boolean)
    /**
     * Permissions are saved and read back as one whole list of strings.
     */
    fun savePermission (permission: List<String>)
    fun getPermission() : List<String>
}
