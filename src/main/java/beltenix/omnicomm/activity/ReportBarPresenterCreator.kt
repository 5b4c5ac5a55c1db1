package beltenix.omnicomm.activity

import androidx.fragment.app.FragmentManager
import beltenix.omnicomm.activity.report.ReportBarPresenter
import beltenix.omnicomm.activity.report.landscape.ReportBarLandscapePresenter
import beltenix.omnicomm.activity.report.portrait.ReportBarPortraitPresenter
import beltenix.omnicomm.view.report.bar.ReportBarView

/**
 * Создатель презентера для строки отчётного активити
 *
 * @property view вью строки отчёта
 * @property fragmentManager фрагментный менеджер, работающий на фрагмент активити
 */
class ReportBarPresenterCreator(
    private val view: ReportBarView,
    private val fragmentManager: FragmentManager
) {

    /**
     * Создание строки на отчётном активити
     *
     * @param isTablet является ли устройство планшетом
     * @return ReportBarLandscapePresenter либо ReportBarPortraitPresenter соответственно ориентации отчёта
     */
    fun create(isTablet: Boolean): ReportBarPresenter = if (isTablet) ReportBarLandscapePresenter(view, fragmentManager)
        else ReportBarPortraitPresenter(view, fragmentManager)
}
