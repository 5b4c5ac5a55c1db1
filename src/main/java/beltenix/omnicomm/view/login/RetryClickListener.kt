/*
 * Handles the retry tap in one of two ways, chosen by the static LoginActivity.isLoginError flag.
 * Either it queues a logout command and, once that reports success, restarts LoginActivity, or it
 * swaps the container back to a new LoginFormFragment.
 */
package beltenix.omnicomm.view.login

import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentManager

import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.fragment.login.LoginFormFragment
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.user.system.LogOut
import beltenix.omnicomm.system.user.system.LogOutParam

import ru.cydelio.omnicomm.R

/**
 * Listener for the retry button on the failed login screen.
 */
class RetryClickListener(
        private val fragmentManager: FragmentManager,
        private val activity: LoginActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (LoginActivity.isLoginError) {
            logOut { isLoggedOut ->
                onLogout(isLoggedOut)
            }
            // The flag is cleared as soon as the command is queued, before the logout result
            // arrives, so a second tap takes the fragment path.
            LoginActivity.isLoginError = false
        } else {
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved.
            fragmentManager.beginTransaction()
                    .replace(R.id.container, LoginFormFragment.newInstance(), LoginFormFragment::class.simpleName)
                    .commitAllowingStateLoss()
        }
    }

    private fun logOut(function: (Boolean) -> Unit) {
        val out = LogOut(ExceptionHandlerFactory.ignoreHandler)
        val param = LogOutParam(function)
        val command = SystemToCommand(out, param)
        activity.commandQueue.put(command)
    }

    private fun onLogout(isLoggedOut: Boolean) {
        activity.syncThread {
            // A false result does nothing and leaves the failed screen in place.
            if (isLoggedOut) {
                activity.finish()
                val intent = Intent(activity, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            }
        }
    }
}
