package beltenix.omnicomm.activity

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.IconPresenter
import beltenix.omnicomm.view.car.SearchView

/**
 * Вариант IconPresenter для планшетов
 *
 * @property activity активити, на котором нужно отобразить иконку
 * @property view представление, отрисовывающее ui элемент
 * @property onSettings действие, выполняемое при нажатии на иконку настроек
 * @property onCalendar действие, выполняемое при нажатии на иконку календаря
 */
class IconPresenterTablet(
    activity: ApplicationActivity,
    view: SearchView,
    onSettings: () -> Unit,
    onCalendar: () -> Unit
) : IconPresenter(activity, view, onSettings, onCalendar) {

    /**
     * На планшетах метод переопределён и ничего не делает
     */
    @Override
    override fun create() = Unit
}
