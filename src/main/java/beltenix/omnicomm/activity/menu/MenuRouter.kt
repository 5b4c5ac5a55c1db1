/*
 * Turns a tap on an app menu item into an action: swapping in a notifications report fragment,
 * opening settings, help, about or support screens, sharing the app, or logging out. `get`
 * dispatches on the item id, closes the drawers for every recognised item and returns false for
 * anything else. Logout is asynchronous. `logOut` queues a system command carrying `onLogout` as
 * its callback, then injects the preferences repository, records analytics and clears the stored
 * email. Later, `onLogout` switches to the login screen on the activity's thread when the command
 * reports success.
 */
package beltenix.omnicomm.activity.menu

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.view.MenuItem


import com.amplitude.api.Amplitude
import com.amplitude.api.Identify

import javax.inject.Inject

import beltenix.omnicomm.activity.about.AboutActivity
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.help.HelpActivity
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.report.portrait.ReplaceFragment
import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.activity.support.Support
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.fuel.SingleFilter
import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenterCreator
import beltenix.omnicomm.fragment.server.Server
import beltenix.omnicomm.fragment.settings.PushApi
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import beltenix.omnicomm.system.user.system.LogOut
import beltenix.omnicomm.system.user.system.LogOutParam
import beltenix.omnicomm.utils.TypeRatingPerson
import beltenix.omnicomm.view.report.ReportView

import ru.cydelio.omnicomm.BuildConfig
import ru.cydelio.omnicomm.R

/**
 * Маршрутизатор
 * Обрабатывает нажатие на пункты меню приложения
 * @property activity activity Активити приложения
 */
class MenuRouter(private val activity: ApplicationActivity) : Factory<MenuItem, Boolean> {

    /**
     * Set only by the `appComponent.inject(this)` call inside `logOut`, so no other method may
     * read it before a logout has started, or the lateinit access throws.
     */
    @Inject
    lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl

    /**
     * Read once from the activity at construction and reused for string lookups and the tablet
     * check.
     */
    private val resources: Resources = activity.resources


    /**
     * Метод обрабатывает нажатие на пункт меню
     * @param request MenuItem Нажатый пункт меню
     * @return Boolean
     */
    override fun get(request: MenuItem): Boolean {

        // Each matched branch falls through to the drawer close and `return true`. Only the `else`
        // branch exits early with false, so that other handlers can still process the item.
        when (request.itemId) {

            R.id.menu_notifications -> onNotifications()

            // The settings item is always consumed. On a non-tablet the branch does nothing, but
            // the drawers still close and `get` still returns true.
            R.id.menu_settings -> {
                if (ApplicationActivity.isTablet(resources)) {
                    onSettings()
                }
            }
            R.id.menu_about -> onAbout()

            R.id.menu_map_type -> onMapSettings()

            // `onLogout` is not called here. It is handed to `logOut` and runs only when the
            // queued command invokes it.
            R.id.menu_logout -> logOut { onLogout(it) }

            R.id.menu_help -> onHelp(false)

            R.id.menu_push -> onPushSettings()

            R.id.menu_support -> onSupport()

            R.id.menu_share -> onShare()

            else -> return false

        }

        // Assumes the view with id `content` is a `ReportView`. A different view type there would
        // make this call fail for every handled item.
        activity.findViewById<ReportView>(R.id.content).closeDrawers()
        return true


    }


    private fun onNotifications() {

        val fragmentManager = activity.supportFragmentManager
        val replaceFragment = ReplaceFragment(fragmentManager)
        // Builds a report fragment for the Notification type and puts it into `R.id.container`
        // under the tag `REPORT_TAG`, replacing whatever fragment was shown there.
        val fragment = ReportFragment.newInstance(ReportPresenterCreator.Type.Notification)

        replaceFragment.replace(R.id.container, fragment, "REPORT_TAG")
    }

    // share button
    private fun onShare() {
        // The analytics event is logged before the chooser opens, so it counts taps, not completed
        // shares.
        Amplitude.getInstance().logEvent("Share App")
        Log.d("logAmplitude", "onShare logEvent(AmplitudeEvents.shareApp)")
        val intent = Intent(Intent.ACTION_SEND)
        // A plain text type limits the chooser to targets that accept text.
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_text))
        activity.startActivity(Intent.createChooser(intent, resources.getString(R.string.menu_share)))
    }

    /**
     * Обработка нажатия на пункт меню Поддержка
     */
    private fun onSupport() {

        // The build is picked out by substrings of the version name. These four names send support
        // by email, and every other build opens the in-app `Support` screen. `logOut` tests the
        // same four names, negated.
        if (BuildConfig.VERSION_NAME.contains("tvertz") || BuildConfig.VERSION_NAME.contains("izicon") || BuildConfig.VERSION_NAME.contains("full_tracker") || BuildConfig.VERSION_NAME.contains("umg_connect")) {
            try {
                // `ACTION_SENDTO` with a `mailto:` URI restricts the targets to apps that handle
                // email addresses.
                val intent = Intent(Intent.ACTION_SENDTO)       // Создать mail intent
                intent.data = Uri.parse("mailto:" + resources.getString(R.string.mail))  // Установить получателя письма
                activity.startActivity(Intent.createChooser(intent, resources.getString(R.string.menu_support)))
            } catch (e: ActivityNotFoundException) {
                val fragmentManager = activity.supportFragmentManager
                val handler = MessageDialogHandler(fragmentManager)
                SingleFilter(handler, resources).showDialogNoDeviceWork()
            }

        } else {
            activity.startActivity(Intent(activity, Support::class.java))
        }
    }

    /**
     * Обработка нажатия на пункт меню Помощь
     */
    private fun onHelp(isFirstTime: Boolean) {

        val intent = Intent(activity, HelpActivity::class.java)
        // The menu always passes false here, so help opens as a regular visit, not a first-run
        // visit.
        intent.putExtra("isFirst", isFirstTime)
        intent.putExtra("isFirstTimeHelpScreen", false)
        activity.startActivity(intent)
    }

    private fun onMapSettings() {

        val intent = Intent(activity, SettingActivity::class.java)

        // `SettingActivity` reads the simple class name under `EXTRA_NAME` to choose which
        // settings page to show. `onServerSettings`, `onPushSettings` and `onSettings` differ only
        // in that name.
        intent.putExtra(SettingActivity.EXTRA_NAME, MapWrapper::class.simpleName)

        activity.startActivity(intent)
    }

    private fun onServerSettings() {

        val intent = Intent(activity, SettingActivity::class.java)

        intent.putExtra(SettingActivity.EXTRA_NAME, Server::class.simpleName)

        activity.startActivity(intent)
    }

    private fun onPushSettings() {

        val intent = Intent(activity, SettingActivity::class.java)

        intent.putExtra(SettingActivity.EXTRA_NAME, PushApi::class.simpleName)

        activity.startActivity(intent)
    }

    private fun onSettings() {

        val intent = Intent(activity, SettingActivity::class.java)

        intent.putExtra(SettingActivity.EXTRA_NAME, Omnicomm::class.simpleName)

        activity.startActivity(intent)
    }


    private fun onAbout() {

        activity.startActivity(Intent(activity, AboutActivity::class.java))
    }

    /**
     * Обработка нажатия на пункт меню Выход.
     * Выполняет команду выхода из системы
     * @param function Function1<Boolean, Unit> Обработчик
     */
    private fun logOut(function: (Boolean) -> Unit) {

        // The command is queued first and runs later. When it finishes, it calls `function` with
        // the logout result. `ExceptionHandlerFactory.ignoreHandler` is passed as the command's
        // exception handler.
        activity.commandQueue.put(SystemToCommand(LogOut(ExceptionHandlerFactory.ignoreHandler), LogOutParam(function)))
        // Must run before any `preferencesRepositoryImpl` access below, because this is the only
        // place that field is filled.
        OmnicommApplication.appComponent.inject(this)

        if (!BuildConfig.VERSION_NAME.contains("tvertz") && !BuildConfig.VERSION_NAME.contains("full_tracker") && !BuildConfig.VERSION_NAME.contains("izicon") && !BuildConfig.VERSION_NAME.contains("umg_connect")) {
            // A rating banner still pending at logout is recorded as ignored and switched off, so
            // the same banner is not treated as pending again.
            if (preferencesRepositoryImpl.showRatingBanner) {
                Amplitude.getInstance().logEvent("Rating banner is ignored")
                preferencesRepositoryImpl.typeRatingPerson = TypeRatingPerson.IGNOR
                preferencesRepositoryImpl.showRatingBanner = false
            }

            val currentTimestamp = System.currentTimeMillis()
            preferencesRepositoryImpl.timeClose = currentTimestamp
            // The session length is the stored start time subtracted from the close time just
            // written. For example, a start of 1,000,000 ms and a close of 1,600,000 ms give
            // 600,000 ms, which is sent as `sessionTime` 600. The division truncates.
            val interval = preferencesRepositoryImpl.timeClose - preferencesRepositoryImpl.timeStart
            val identify = Identify().set("sessionTime", interval / 1000)
            Amplitude.getInstance().identify(identify)
            Amplitude.getInstance().logEvent("Closing application")
            Amplitude.getInstance().logEvent("Session information")
        }
        // Runs for every build and right after queuing, without waiting for the logout outcome.
        preferencesRepositoryImpl.saveEmail("")
    }

    /**
     * Обработчик кнопки Выход
     * Метод вызывается после того, как команда выхода была выполнена.
     * Производит гарантированный запуск кода в главной нити.
     * Создает намерение входа.
     * @param isLoggedOut Boolean Истина выполнено успешно.
     */
    private fun onLogout(isLoggedOut: Boolean) {

        // The callback may arrive from the command's thread, so the UI work is passed through
        // `syncThread`. A false result leaves the current screen as it is.
        activity.syncThread {
            if (isLoggedOut) {
                activity.finish()
                val intent = Intent(activity, LoginActivity::class.java)
                // `NEW_TASK` together with `CLEAR_TOP` starts login as a fresh entry point, after
                // `finish()` has already closed this activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            }
        }
    }
}
