package beltenix.omnicomm.activity

import android.view.Gravity
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.ToolbarPresenter
import beltenix.omnicomm.activity.report.portrait.ToolbarPortraitPresenter

/**
 * Класс для создания переключателей боковых панелей
 *
 * @property activity экземпляр [ApplicationActivity], который запустил создание gravity переключателя боковой панели
 */
class TogglePresenterCreator(private val activity: ApplicationActivity) {

    /**
     * Метод создания нужной версии переключателя (в соответствии с ориентацией устройства)
     *
     * @param isTablet является ли устройство планшетом
     * @return ToolbarPresenter и ToolbarPortraitPresenter соответственно ориентации отчёта
     */
    fun create(isTablet: Boolean): ToolbarPresenter = if (isTablet) ToolbarPresenter(activity, Gravity.END)
    else ToolbarPortraitPresenter(activity, Gravity.START)
}
