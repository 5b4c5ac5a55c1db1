package beltenix.omnicomm.activity

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.TimeBarPresenter
import beltenix.omnicomm.activity.report.landscape.TimeBarLandscapePresenter
import beltenix.omnicomm.activity.report.portrait.TimeBarPortraitPresenter
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.view.time.timebar.TimeBarView

/**
 * Создатель TimeBarPresenter
 *
 * @property activity экземпляр активити, внутри которого выводятся данные, полученные из класса
 * @property exceptionHandler внутренний обработчик ошибок
 * @property view представление, отрисовывающее ui элемент
 */
class TimeBarPresenterCreator(
    private val activity: ApplicationActivity,
    private val exceptionHandler: ExceptionHandler,
    private val view: TimeBarView
) {

    /**
     * В зависимости от типа устройства создаётся соответствующий презентер
     *
     * @param isTablet является ли устройство планшетом
     * @return ориентируемый презентер
     */
    fun create(isTablet: Boolean): TimeBarPresenter = if (isTablet) TimeBarLandscapePresenter(activity, exceptionHandler, view)
        else TimeBarPortraitPresenter(activity, exceptionHandler, view)
}
