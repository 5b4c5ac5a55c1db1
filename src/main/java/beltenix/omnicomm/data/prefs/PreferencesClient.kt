package beltenix.omnicomm.data.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import javax.inject.Inject

import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory
import beltenix.omnicomm.utils.TypeRatingPerson

import ru.cydelio.omnicomm.BuildConfig

/**
 * Helper class for easy operations with the default [SharedPreferences] of the app.
 */
class PreferencesClient @Inject constructor(
    context: Context
) {

    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    private val editor = sharedPreferences.edit()

    /**
     * Сохраняет JWT и refresh токен в Preference
     */
    fun saveToken(authLoginResponses: AuthLoginResponses) {
        putString(JWT_TOKEN_KEY, authLoginResponses.jwtToken)
        putString(REFRESH_TOKEN_KEY, authLoginResponses.refreshToken)
    }

    /**
     * Возвращает JWT и refresh токен из Preference
     */
    fun getToken() = AuthLoginResponses(
            jwtToken = getString(JWT_TOKEN_KEY, "") ?: "",
            refreshToken = getString(REFRESH_TOKEN_KEY, "") ?: "")

    /**
     * Соохранение прав пользователя
     */
    fun savePermission(permission: List<String>) {
        putString(PERMISSION_KEY, permission.joinToString())
    }

    fun getPermission(): List<String> {
        val parse = getString(PERMISSION_KEY, "") ?: ""
        return parse.split(",").map { trim -> trim.replace(" ", "") }.filter { it.isNotEmpty() }
    }

    /**
     * Сохранение логина
     */
    fun saveLogin(login: String) {
        putString(LOGIN_KEY, login)
    }

    fun getLogin() = getString(LOGIN_KEY, "") ?: ""

    /**
     * Сохранение пароля
     */
    fun savePassword(password: String) {
        putString(PASSWORD_KEY, password)
    }

    fun getPassword() = getString(PASSWORD_KEY, "") ?: ""

    /**
     * Проверяет первый запуск приложения или нет
     */
    fun setFirstLaunchApp() {
        putBoolean(FIRST_LAUNCH_APP_KEY, false)
    }

    fun ifFirstLaunchApp(): Boolean = getBoolean(FIRST_LAUNCH_APP_KEY, true)

    /**
     * Соохранение Http или Https
     */
    fun setHttpScheme(httpScheme: String) {
        putString(HTTP_SCHEME_KEY, httpScheme)
    }

    fun getHttpScheme() = getString(HTTP_SCHEME_KEY, "https")?.takeIf { it.isNotBlank() } ?: "https"

    /**
     * Сохранение хоста
     */
    fun setHttpHost(httpHost: String) {
        putString(HTTP_HOST_KEY, httpHost)
    }

    fun getHttpHost() = getString(HTTP_HOST_KEY, "online.telematics.example")?.takeIf { it.isNotBlank() } ?: "online.telematics.example"

    /**
     * Нужно ли отображать баннер или нет
     */
    fun getShowRatingBanner() = getBoolean(SHOW_RATING_BANNER, false)
    fun setShowRatingBanner(isShowRatingBanner: Boolean) {
        putBoolean(SHOW_RATING_BANNER, isShowRatingBanner)
    }

    /**
     * Сохранение версии приложения
     */
    fun setVersionApp(versionApp: String) {
        putString(VERSION_APP, versionApp)
    }

    fun getVersionApp() = getString(VERSION_APP, BuildConfig.VERSION_NAME) ?: BuildConfig.VERSION_NAME

    /**
     * Количество запусков приложения
     */
    fun getCountLaunch() = getInt(COUNT_LAUNCH, 0)
    fun setCountLaunch(countLaunch: Int) {
        putInt(COUNT_LAUNCH, countLaunch)
    }

    /**
     * Количество запусков приложения
     */
    fun addCountLaunch() {
        putInt(COUNT_LAUNCH, getCountLaunch() + 1)
    }

    /**
     * Количество созданий отчетов
     */
    fun getCountReport() = getInt(COUNT_REPORT, 0)
    fun setCountReport(countReport: Int) {
        putInt(COUNT_REPORT, countReport)
    }

    fun getReportIndex() = getInt(REPORT_INDEX, 0)
    fun setReportIndex(index: Int) {
        putInt(REPORT_INDEX, index)
    }

    /**
     * Количество созданий отчетов
     */
    fun addCountReport() {
        putInt(COUNT_REPORT, getCountReport() + 1)
    }

    /**
     * Время и дата последнего показа баннера
     */
    fun getDateShowRatingBanner() = getLong(TIME_SHOW_BANNER, 0L)
    fun setDateShowRatingBanner(timeShowBanner: Long) {
        putLong(TIME_SHOW_BANNER, timeShowBanner)
    }

    /**
     * Время и дата первого запуска
     */
    fun getDateFirstLaunch() = getLong(TIME_FIRST_LAUNCH, 0L)
    fun setDateFirstLaunch(timeFirstLaunch: Long) {
        putLong(TIME_FIRST_LAUNCH, timeFirstLaunch)
    }

    /**
     * Тип рейтинга
     */
    fun getTypeRatingPerson() = TypeRatingPerson.getTypeByOrdinalWhen(getInt(TYPE_RATING_PERSON, TypeRatingPerson.FIRST.ordinal))

    fun setTypeRatingPerson(typeRatingPerson: TypeRatingPerson) {
        putInt(TYPE_RATING_PERSON, typeRatingPerson.ordinal)
    }

    /**
     * Дата обновления приложения
     */
    fun getDateUpdate() = getLong(TIME_UPDATE, 0L)
    fun setDateUpdate(timeFirstLaunch: Long) {
        putLong(TIME_UPDATE, timeFirstLaunch)
    }

    /**
     * Дата пуска приложения
     */
    fun getDateStart() = getLong(START_TIME, 0L)
    fun setDateStart(timeFirstLaunch: Long) {
        putLong(START_TIME, timeFirstLaunch)
    }

    /**
     * Дата выхода из приложения
     */
    fun getDateClose() = getLong(CLOSE_TIME, 0L)
    fun setDateClose(timeFirstLaunch: Long) {
        putLong(CLOSE_TIME, timeFirstLaunch)
    }

    /**
     * Проверка обновлялось или нет приложение
     */
    fun getIsUpdateApp() = getBoolean(IS_UPDATE, false)
    fun setIsUpdateApp(isUpdate: Boolean) {
        putBoolean(IS_UPDATE, isUpdate)
    }

    /**
     * Сохранение Email из разработки обратной связи
     */
    fun getFeedbackEmail() = getString(FEEDBACK_EMAIL, "") ?: ""
    fun setFeedbackEmail(feedbackEmail: String) {
        putString(FEEDBACK_EMAIL, feedbackEmail)
    }

    fun getFirstLaunchAfterInstall() = getBoolean(FIRST_LAUNCH_AFTER_INSTALL_KEY, false)
    fun setFirstLaunchAfterInstall(isInstall: Boolean) {
        putBoolean(FIRST_LAUNCH_AFTER_INSTALL_KEY, isInstall)
    }

    /**
     * Возвращает ID иконки выбранной для автомобиля, иначе ID дефолтной
     */
    fun getCarIconId(carId: Long) = getInt(carId.toString(), CarIconsFactory().getDefault())

    fun setCarIconId(carId: Long, iconId: Int) {
        putInt(carId.toString(), iconId)
    }

    /**
     * Инсталяция и получение строковых значений
     */
    private fun putString(key: String, value: String) {
        editor.putString(key, value).apply()
    }

    private fun getString(key: String, defaultValue: String): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    /**
     * Инсталяция и получение boolean значений
     */
    private fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    private fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * Инсталяция и получение int значений
     */
    private fun putInt(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    private fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    /**
     * Инсталяция и получение long значений
     */
    private fun getLong(key: String, defaultValue: Long): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    private fun putLong(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    companion object {
        /** Ключ к значению - JWT */
        private const val JWT_TOKEN_KEY = "jwtTokenKey"

        /** Ключ к значению - REFRESH */
        private const val REFRESH_TOKEN_KEY = "refreshTokenKey"

        /** Ключ к значению - Login */
        private const val LOGIN_KEY = "loginKey"

        /** Ключ к значению - Password */
        private const val PASSWORD_KEY = "passwordKey"

        /** Ключ к значению - Permission */
        private const val PERMISSION_KEY = "permissionUser"

        /** Ключ к значению - First Launch App */
        private const val FIRST_LAUNCH_APP_KEY = "firstLaunchAppKey"

        /** Ключ к значению - HTTP_SCHEME */
        const val HTTP_SCHEME_KEY = "httpSchemeKey"

        /** Ключ к значению - HTTP_HOST */
        const val HTTP_HOST_KEY = "httpHostKey"

        /** Ключ к значению - SHOW_RATING_BANNER */
        private const val SHOW_RATING_BANNER = "showRatingBanner"

        /** Ключ к значению - VERSION_APP */
        private const val VERSION_APP = "versionApp"

        /** Ключ к значению - COUNT_LAUNCH */
        private const val COUNT_LAUNCH = "countLaunch"

        /** Ключ к значению - COUNT_REPORT */
        private const val COUNT_REPORT = "countReport"

        /** Ключ к значению - REPORT_INDEX */
        private const val REPORT_INDEX = "reportIndex"

        /** Ключ к значению - Date (время и дата последнего показа банера) */
        private const val TIME_SHOW_BANNER = "timeShowBanner"

        /** Ключ к значению - Date (время и дата первого запуска) */
        private const val TIME_FIRST_LAUNCH = "timeFirstLaunch"

        /** Ключ к значению - TypeRatingPerson (тип на какой рейтинг был переход)*/
        private var TYPE_RATING_PERSON = "typeRatingPerson"

        /** Ключ к значению - TIME_UPDATE (время и дата обновления) */
        private const val TIME_UPDATE = "timeUpdate"

        /** Ключ к значению - START_TIME (время старта приложения) */
        private const val START_TIME = "startTimeApp"

        /** Ключ к значению - CLOSE_TIME (время закрытия приложения) */
        private const val CLOSE_TIME = "closeTimeApp"

        /** Ключ к значению - IS_UPDATE (было на устройстве обновление или нет) */
        private const val IS_UPDATE = "isUpdate"

        /** Ключ к значению - FEEDBACK_EMAIL (сохранение почтового адреса с разработки обратной связи) */
        private const val FEEDBACK_EMAIL = "feedbackEmail"

        /** Ключ к значению - Первый запуск прилдожения после установки */
        private const val FIRST_LAUNCH_AFTER_INSTALL_KEY = "firstLaunchAfterInstall"

        /** Ключ к значению - Device Id Token */
        private const val DEVICE_ID_TOKEN = "deviceIdToken"
    }

    fun getDeviceIdToken(): String = getString(DEVICE_ID_TOKEN, "") ?: ""

    fun setDeviceIdToken(deviceIdToken: String) {
        putString(DEVICE_ID_TOKEN, deviceIdToken)
    }
}
