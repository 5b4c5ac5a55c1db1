package beltenix.omnicomm.fragment

import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.firebase.crashlytics.FirebaseCrashlytics

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.application.command.CommandQueue
import beltenix.omnicomm.system.model.UserModel

abstract class ApplicationFragment : Fragment() {

    private val wrapper = LifecyclerWrapper({ activity })

    /**
     * When no activity is attached, each read builds a new CommandQueue(16). Commands put into it
     * never reach the activity's queue.
     */
    val commandQueue: CommandQueue
        get() = if (activity == null) {
            CommandQueue(16)
        } else {
            (activity as ApplicationActivity).commandQueue
        }

    override fun onStart() {
        super.onStart()

        // Enabled here, once the subclass has set its view up in onViewCreated (delegates queued
        // for an earlier view run on this one), and again after each stop, as onStop disables it.
        wrapper.enable()

        Log.d("logFragment", "onStart $this")
        FirebaseCrashlytics.getInstance().log("Fragment: ${javaClass.simpleName}")
        OmnicommApplication.localLogForSupport.add("Fragment: ${javaClass.simpleName}")

        // A new UserModel is built for each line. A missing user or login is logged as "null".
        FirebaseCrashlytics.getInstance().log("User: ${UserModel().user?.credentials?.login}")
        FirebaseCrashlytics.getInstance().log("Server: ${UserModel().url}")
        OmnicommApplication.localLogForSupport.add("Server: ${UserModel().url}")

        // Any failure while reading preferences is swallowed so this logging can never break
        // onStart.
        try {
        val preferences = PreferenceManager.getDefaultSharedPreferences(
                OmnicommApplication.applicationContext.applicationContext)
        val jwtToken = preferences.getString("jwtTokenKey", null)
            // Only the presence of the token is logged, never its value
            FirebaseCrashlytics.getInstance().log("JWT: ${if (jwtToken != null) "present" else "absent"}")
        }
        catch (e: Exception){
        }

    }

    override fun onStop() {
        // Disabled before super.onStop, so delegates passed to syncThread from now on are queued
        // instead of posted.
        wrapper.disable()
        Log.d("logFragment", "onStop $this")
        super.onStop()
    }

    override fun onDetach() {
        wrapper.disable()
        super.onDetach()
    }

    override fun onDestroy() {
        Log.d("logFragment", "onDestroy $this")
        wrapper.disable()
        super.onDestroy()
    }

    fun syncThread(delegate: () -> Unit) {
        wrapper.syncThread(delegate)
    }

    /**
     * The action runs right away only if every permission is already granted. Otherwise only the
     * missing ones are requested with code MapReportFragment.PERMISSIONS, and the action is not run
     * here.
     */
    fun requestPermission(permissions: Array<String>, action: () -> Unit) {
        val p = ArrayList<String>()
        for (permission in permissions) {
            if (!isPermissionGranted(permission)) {
                p.add(permission)
            }
        }
        if (p.isEmpty()) {
            action()
        } else {
            requestPermissions(p.toTypedArray(), MapReportFragment.PERMISSIONS)
        }
    }

    fun isPermissionGranted(permission: String): Boolean {
        // Throws if the fragment is not attached to an activity.
        return ContextCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED
    }

}
