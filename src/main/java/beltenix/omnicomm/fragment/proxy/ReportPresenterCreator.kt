/*
 * Picks the concrete ReportPresenter from device form and report kind: tablets get the landscape
 * variant of each report type, and other devices get the portrait one. The private constructor
 * leaves the companion's create as the only way to use the class.
 */
package beltenix.omnicomm.fragment.proxy

import beltenix.omnicomm.fragment.proxy.event.ReportEventLandscapePresenter
import beltenix.omnicomm.fragment.proxy.event.ReportEventPortraitPresenter
import beltenix.omnicomm.fragment.proxy.fueling.ReportFuelingLandscapePresenter
import beltenix.omnicomm.fragment.proxy.fueling.ReportFuelingPortraitPresenter
import beltenix.omnicomm.fragment.proxy.notification.ReportNotificationLandscapePresenter
import beltenix.omnicomm.fragment.proxy.notification.ReportNotificationPortraitPresenter

abstract class ReportPresenterCreator private constructor() {

    enum class Type {
        Event,
        Notification,
        Fueling
    }

    companion object {

        /**
         * Both inner when blocks cover every Type value, so a new Type needs a branch in each or
         * compilation fails. For example, isTablet false with Fueling gives
         * ReportFuelingPortraitPresenter.
         */
        fun create(isTablet: Boolean, type: Type, fragment: ReportFragment): ReportPresenter = when {
            isTablet -> when (type) {
                Type.Event -> ReportEventLandscapePresenter(fragment)
                Type.Notification -> ReportNotificationLandscapePresenter(fragment)
                Type.Fueling -> ReportFuelingLandscapePresenter(fragment)
            }
            else -> when (type) {
                Type.Event -> ReportEventPortraitPresenter(fragment)
                Type.Notification -> ReportNotificationPortraitPresenter(fragment)
                Type.Fueling -> ReportFuelingPortraitPresenter(fragment)
            }
        }
    }
}
