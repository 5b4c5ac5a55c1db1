/*
 * Runs the login screen. onCreate injects dependencies, fixes the orientation and adds the login
 * form, and onLogin routes the result. A failed login or a set isLoginError shows the failure
 * fragment. A first success launches the tutorial help screen, and any later success goes straight
 * to ReportActivity. Analytics and the start time are recorded only for builds whose version name
 * contains none of four markers.
 */
package beltenix.omnicomm.activity.login

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle


import com.amplitude.api.Amplitude

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.help.HelpActivity
import beltenix.omnicomm.activity.keyboard.KeyboardWrapper
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.login.LoginFailedFragment
import beltenix.omnicomm.fragment.login.LoginFormFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.utils.DateConverter

import ru.cydelio.omnicomm.BuildConfig
import ru.cydelio.omnicomm.R

class LoginActivity: ApplicationActivity() {

    companion object {

        // Флаг, сообщающий об ошибке авторизации,
        // при которой нельзя открыть отчет, и нужно сразу перейти к фрагменту лоботряса
        var isLoginError = false
    }

    /**
     * The whole decision runs inside syncThread, and isLoginError overrides even a successful
     * result.
     */
    fun onLogin(isSuccessful: Boolean) {
        syncThread {
            if (isSuccessful && !isLoginError) {

                // The same four-marker version check is repeated below for the first-launch date.
                if (!BuildConfig.VERSION_NAME.contains("tvertz")
                    && !BuildConfig.VERSION_NAME.contains("full_tracker")
                    && !BuildConfig.VERSION_NAME.contains("izicon")
                    && !BuildConfig.VERSION_NAME.contains("umg_connect"))
                {
                    Amplitude.getInstance().logEvent("Authorized")
                    Amplitude.getInstance().logEvent("Starting app")
                    preferencesRepositoryImpl.timeStart = System.currentTimeMillis()
                }

                val isFirstTime = preferencesRepositoryImpl.isFirstTimeLaunchApp()
                if (isFirstTime) {
                    // Marked before leaving, so the next successful login takes the ReportActivity
                    // branch.
                    preferencesRepositoryImpl.markAsFirstLaunchApp()
                    if (!BuildConfig.VERSION_NAME.contains("tvertz")
                        && !BuildConfig.VERSION_NAME.contains("full_tracker")
                        && !BuildConfig.VERSION_NAME.contains("izicon")
                        && !BuildConfig.VERSION_NAME.contains("umg_connect"))
                    {
                        // Written only while still 0, so an existing first-launch date is kept.
                        if (preferencesRepositoryImpl.dateFirstLaunch == 0L) {
                            preferencesRepositoryImpl.dateFirstLaunch = DateConverter.getCurrentDateInSecond()
                        }
                    }
                    // With both extras true, HelpActivity shows its tutorial slide and its back
                    // action goes to ReportActivity. This activity is not finished here.
                    val help = Intent(this, HelpActivity::class.java)
                    help.putExtra("isFirst", true)
                    help.putExtra("isFirstTimeHelpScreen", true)
                    currentFocus?.let { KeyboardWrapper.closeKeyboard(it) }
                    startActivity(help)
                } else {
                    openReportActivity()
                }
            } else {
                openFailedFragment()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        OmnicommApplication.appComponent.inject(this)
        // Set before super.onCreate; phones lock to portrait, tablets to landscape.
        lockOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // On recreation the fragment manager restores the existing fragment, so the form is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container, LoginFormFragment.newInstance(),
                    LoginFormFragment::class.simpleName
                )
                .commitAllowingStateLoss()
        }
    }

    private fun lockOrientation() {
        requestedOrientation = if (!isTablet(resources)) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    private fun openReportActivity() {
        currentFocus?.let { KeyboardWrapper.closeKeyboard(it) }
        // Finished first; with NEW_TASK and CLEAR_TOP, activities above an existing ReportActivity
        // are cleared.
        this.finish()
        val report = Intent(this, ReportActivity::class.java)
        report.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(report)
    }

    /**
     * commitNowAllowingStateLoss applies the swap at once rather than queuing it, even after state
     * has been saved.
     */
    fun openFailedFragment() {
        currentFocus?.let { KeyboardWrapper.closeKeyboard(it) }
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, LoginFailedFragment.newInstance(),
                LoginFormFragment::class.simpleName)
            .commitNowAllowingStateLoss()
    }
}
