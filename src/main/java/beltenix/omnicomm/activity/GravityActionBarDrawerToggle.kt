package beltenix.omnicomm.activity

import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import ru.cydelio.omnicomm.R
import beltenix.omnicomm.view.car.SearchView

/**
 * Экранный переключатель боковой панели с указанием гравитации (стороны экрана)
 *
 * @property activity экземпляр [AppCompatActivity], который запустил создание gravity переключателя боковой панели
 * @property drawerLayout экземпляр [DrawerLayout], контейнер всего содержимого и всех панелей пользовательского интерфейса
 * @property openDrawerContentDescRes resource идентификатор, использующийся для описания действия по открытию панели (для служебных возможностей)
 * @property closeDrawerContentDescRes resource идентификатор, использующийся для описания действия по закрытию панели (для служебных возможностей)
 * @property gravityId параметр, показывающий какая сторона активити (экрана) нужна DrawerLayout
 * @constructor Создаёт gravity переключатель с заданными описаниями и указанием стороны экрана для открывающейся панели навигации
 */
class GravityActionBarDrawerToggle(
    activity: AppCompatActivity,
    private val drawerLayout: DrawerLayout,
    openDrawerContentDescRes: Int,
    closeDrawerContentDescRes: Int,
    private val gravityId: Int
) : ActionBarDrawerToggle(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes) {

    /**
     * Обработчик событий с указанием значения параметра меню [item]
     *
     * @param item
     * @return true
     */
    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean = run {
        // Every menu item gets this same toggle, and the result is always true, so the item is
        // always reported as handled.
        openCloseDrawer()
        // The search bar closes both when the drawer opens and when it closes.
        closeSearchBar(drawerLayout)

        true
    }

    /**
     * Открытие/закрытие переключателя бокового меню в зависимости от gravity id
     */
    private fun openCloseDrawer() = drawerLayout.run {
        // Only the drawer on the gravityId side is checked and toggled. A drawer on the other side
        // is left as it is.
        if (isDrawerOpen(gravityId)) closeDrawer(gravityId)
        else openDrawer(gravityId)
    }

    /**
     * Закрытие строки поиска, если она открыта
     *
     * @param view представление, отрисовывающее ui элемент
     */
    private fun closeSearchBar(view: View) = view.findViewById<SearchView>(R.id.searchViewMenu)?.run {
        // findViewById returns null when this layout has no search view, and then nothing happens.
        if (isOpened()) close()
    }
}
