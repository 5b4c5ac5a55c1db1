package beltenix.omnicomm.activity

import beltenix.omnicomm.activity.report.ReportActivityPresenter
import beltenix.omnicomm.activity.report.ReportActivityRouter
import beltenix.omnicomm.activity.report.landscape.ReportActivityLandscapePresenter
import beltenix.omnicomm.activity.report.portrait.ReportActivityPortraitPresenter
import beltenix.omnicomm.view.report.ReportView

/**
 * Создатель презентера для отчётного активити
 *
 * @property router роутер отчётного активити
 * @property view вью отчётного активити, хранится для передачи в создаваемый ReportActivityPresenter
 */
class ReportActivityPresenterCreator(
    private val router: ReportActivityRouter,
    private val view: ReportView
) {

    /**
     * Метод создания презентера нужной ориентации
     *
     * @param isTablet является ли устройство планшетом
     * @return ReportActivityLandscapePresenter либо ReportActivityPortraitPresenter соответственно ориентации отчёта
     */
    fun create(isTablet: Boolean): ReportActivityPresenter = if (isTablet) ReportActivityLandscapePresenter(router, view)
        else ReportActivityPortraitPresenter(router, view)
}
