/*
 * Holds string constants used as analytics event names, grouped by the section comments. Each is a
 * const val, so its text is inlined at every use site. Changing a value therefore changes the text
 * at those sites only once they are recompiled. Renaming a property leaves the text unchanged.
 */
package beltenix.omnicomm

object AmplitudeEvents {

    // Вход
    const val startupEvent = "Authorized"
    const val authorisationError = "Authorisation Error"
    const val notWriteAppReview = "Pressed button 'Don't write review the application'"
    const val writeAppReview = "Pressed button 'Write review the application'"

    // События
    const val detailEventScreen = "Detail Event Screen"

    const val notRateApp = "Pressed button 'Don't rate the application'"
    const val rateApp = "Pressed button 'Rate the application'"
    const val ignoreRateApp = "Rating banner is ignored"

    // Отчеты
    const val openedStatisticsReportPortrait = "“Statistics” report was opened"
    /**
     * Report titles are wrapped in typographic quotes, not ASCII quotes, so any code that compares
     * against these strings must use the same characters.
     */
    const val openedLocationReport = "“Location” report was opened"
    const val openedTrackReport = "“Track” report was opened"
    const val openedEventsReportPortrait = "“Events” report was opened"
    const val openedMonitoringReport = "“Monitoring” report was opened"
    const val openedFuelVolumeReport = "“Fuel volume” report was opened"
    const val openedNotificationsReportPortrait = "“Notifications” report was opened"
    const val openedRefuellingsAndDrainsReportPortrait = "“Refuellings and drains” report was opened"

    /**
     * Each landscape constant holds exactly the same text as its portrait counterpart above, so
     * the event name alone cannot tell the two orientations apart; only the Kotlin property names
     * differ.
     */
    const val openedStatisticsReportLandscape = "“Statistics” report was opened"
    const val openedEventsReportLandscape = "“Events” report was opened"
    const val openedNotificationsReportLandscape = "“Notifications” report was opened"
    const val openedRefuellingsAndDrainsReportLandscape = "“Refuellings and drains” report was opened"

    // Первый слой
    const val calendar = "Calendar was opened"
    /**
     * Unlike calendar, these first-layer names carry no "was opened" suffix, and the settings
     * entries follow a "section/report settings" pattern.
     */
    const val geolocationTree = "Geolocation tree"
    const val vehicleTree = "Vehicle tree"
    const val statisticsReportSettings = "Statistics/report settings"
    const val fuelVolumeReportSettings = "Fuel volume/report settings"
    const val mapReportSettings = "Map/report settings"
    const val trackReportSettings = "Track/report settings"

    // Второй слой
    const val userProperties = "User properties"
    const val settingNotifications = "Setting notifications"
    const val timeSetting = "Time setting"
    const val settingMapType = "Setting map type"

    const val aboutCompany = "About company"
    const val help = "Help"
    const val sendFeedback = "User send feedback"
    const val shareApp = "Share App"
    const val installApp = "Install App"


    // Данные сессии при закрытии приложения
    const val infoSession = "Session information"

    // Запуск, закрытие
    const val startingApp = "Starting app"
    const val closingApp = "Closing application"

    // Авторизация
    const val authorizationScreen = "Authorization screen"

    const val menu = "Menu"
}
