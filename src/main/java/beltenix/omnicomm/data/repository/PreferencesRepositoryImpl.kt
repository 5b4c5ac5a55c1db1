/*
 * Implements PreferencesRepository by forwarding every property and method straight to the
 * injected PreferencesClient. It keeps no state of its own beyond that client reference. Reads and
 * writes pass through unchanged, apart from a few renamings such as saveEmail to setFeedbackEmail
 * and isFirstTimeLaunchApp to ifFirstLaunchApp. Because nothing is cached, two reads can differ if
 * the client's stored value changes in between. Defaults, persistence and what an unset key
 * returns are all decided by the client.
 */
package beltenix.omnicomm.data.repository

import javax.inject.Inject

import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.data.prefs.PreferencesClient
import beltenix.omnicomm.domain.PreferencesRepository
import beltenix.omnicomm.utils.TypeRatingPerson

class PreferencesRepositoryImpl @Inject constructor(private val preferencesClient: PreferencesClient) :
    PreferencesRepository {

    /**
     * No backing field: every read and every write of this property goes to the client, so the
     * value is whatever the client returns at that moment.
     */
    override var timeStart: Long
        get() = preferencesClient.getDateStart()
        set(value) {
            preferencesClient.setDateStart(value)
        }

    override var timeClose: Long
        get() = preferencesClient.getDateClose()
        set(value) {
            preferencesClient.setDateClose(value)
        }

    override var typeRatingPerson: TypeRatingPerson
        get() = preferencesClient.getTypeRatingPerson()
        set(value) {
            preferencesClient.setTypeRatingPerson(value)
        }

    override var dateUpdate: Long
        get() = preferencesClient.getDateUpdate()
        set(value) {
            preferencesClient.setDateUpdate(value)
        }

    /**
     * Exposed as a getter and setter pair rather than a property, mapped onto the client's
     * IsUpdateApp accessors.
     */
    override fun getIsUpdate(): Boolean {
        return preferencesClient.getIsUpdateApp()
    }

    override fun setIsUpdate(isUpdate: Boolean) {
        preferencesClient.setIsUpdateApp(isUpdate)
    }

    /**
     * This flag uses different client methods from markAsFirstLaunchApp and isFirstTimeLaunchApp
     * below, so setting one here does not touch the other.
     */
    override var firstLaunchAfterInstall: Boolean
        get() = preferencesClient.getFirstLaunchAfterInstall()
        set(value) {
            preferencesClient.setFirstLaunchAfterInstall(value)
        }

    /**
     * Incrementing is left to the client, so callers avoid the separate read and write that
     * countReport's getter and setter would need.
     */
    override fun addCountReports() {
        preferencesClient.addCountReport()
    }

    override fun addCountLaunch() {
        preferencesClient.addCountLaunch()
    }

    override var deviceIdToken: String
        get() = preferencesClient.getDeviceIdToken()
        set(value) {
            preferencesClient.setDeviceIdToken(value)
        }

    override var versionApp: String
        get() = preferencesClient.getVersionApp()
        set(value) {
            preferencesClient.setVersionApp(value)
        }

    override var dateFirstLaunch: Long
        get() = preferencesClient.getDateFirstLaunch()
        set(value) {
            preferencesClient.setDateFirstLaunch(value)
        }

    override var dateShowRatingBanner: Long
        get() = preferencesClient.getDateShowRatingBanner()
        set(value) {
            preferencesClient.setDateShowRatingBanner(value)
        }

    override var showRatingBanner: Boolean
        get() = preferencesClient.getShowRatingBanner()
        set(value) {
            preferencesClient.setShowRatingBanner(value)
        }

    override fun getReportIndex(): Int = preferencesClient.getReportIndex()

    override fun setReportIndex(index: Int) {
        preferencesClient.setReportIndex(index)
    }

    override var countLaunch: Int
        get() = preferencesClient.getCountLaunch()
        set(value) {
            preferencesClient.setCountLaunch(value)
        }

    override var countReport: Int
        get() = preferencesClient.getCountReport()
        set(value) {
            preferencesClient.setCountReport(value)
        }

    override fun saveEmail(feedbackEmail: String) {
        preferencesClient.setFeedbackEmail(feedbackEmail)
    }

    override fun getEmail(): String {
        return preferencesClient.getFeedbackEmail()
    }

    override fun saveToken(authLoginResponses: AuthLoginResponses) {
        preferencesClient.saveToken(authLoginResponses)
    }

    /**
     * Returns null whenever the client does, so callers must handle a missing token.
     */
    override fun loadToken(): AuthLoginResponses? {
        return preferencesClient.getToken()
    }

    override fun saveLogin(login: String) {
        preferencesClient.saveLogin(login)
    }

    override fun savePassword(password: String) {
        preferencesClient.savePassword(password)
    }

    override fun getLogin(): String {
        return preferencesClient.getLogin()
    }

    override fun getPassword(): String {
        return preferencesClient.getPassword()
    }

    override fun getPermission(): List<String> {
        return preferencesClient.getPermission()
    }

    override fun savePermission(permission: List<String>) {
        preferencesClient.savePermission(permission)
    }

    /**
     * Takes no argument, so through this repository the mark can only be set; isFirstTimeLaunchApp
     * reads it back via the client's ifFirstLaunchApp.
     */
    override fun markAsFirstLaunchApp() {
        preferencesClient.setFirstLaunchApp()
    }

    override fun isFirstTimeLaunchApp(): Boolean {
        return preferencesClient.ifFirstLaunchApp()
    }

    /**
     * Scheme and host are stored and read as two separate values; nothing here joins or checks
     * them.
     */
    override fun saveHttpScheme(scheme: String) {
        preferencesClient.setHttpScheme(scheme)
    }

    override fun getHttpScheme(): String {
        return preferencesClient.getHttpScheme()
    }

    override fun saveHttpHost(host: String) {
        preferencesClient.setHttpHost(host)
    }

    override fun getHttpHost(): String {
        return preferencesClient.getHttpHost()
    }

    /**
     * Icons are kept per car id; what is returned for a car that was never set is up to the
     * client.
     */
    override fun getCarIconId(carId: Long): Int {
        return preferencesClient.getCarIconId(carId)
    }

    override fun setCarIconId(carId: Long, iconId: Int) {
        preferencesClient.setCarIconId(carId, iconId)
    }
}
