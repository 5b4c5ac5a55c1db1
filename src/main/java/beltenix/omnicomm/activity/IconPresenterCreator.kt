package beltenix.omnicomm.activity

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.IconPresenter
import beltenix.omnicomm.view.car.SearchView

/**
 * Создатель презентера иконки
 *
 * @property activity активити, на котором нужно отобразить иконку
 * @property view представление, отрисовывающее ui элемент
 * @property onSettings действие, выполняемое при нажатии на иконку настроек
 * @property onCalendar действие, выполняемое при нажатии на иконку календаря
 */
class IconPresenterCreator(
    private val activity: ApplicationActivity,
    private val view: SearchView,
    private val onSettings: () -> Unit,
    private val onCalendar: () -> Unit

) {

    /**
     * Создание иконки поиска на планшетах и телефонах
     *
     * @param isTablet является ли устройство планшетом
     * @return создаваемая иконка поиска
     */
    fun create(isTablet: Boolean): IconPresenter = if (isTablet) IconPresenterTablet(activity, view, onSettings, onCalendar)
    else IconPresenter(activity, view, onSettings, onCalendar)
}
