/*
 * Shows the login-failure screen. It wires the content view with a retry action bound to the login
 * activity and a dial action for the support phone, and opens the support screen from the e-mail
 * text. Dialing is offered only when some activity can handle the dial intent, and this is checked
 * again on tap. The fragment logs an analytics event on every start and releases the content view
 * before its own view is destroyed.
 */
package beltenix.omnicomm.fragment.login

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.amplitude.api.Amplitude

import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.support.Support
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.view.login.LoginFailedView
import beltenix.omnicomm.view.login.RetryClickListener

import ru.cydelio.omnicomm.R

/**
 * Сообщение об ошибке авторизации.
 */

class LoginFailedFragment : ApplicationFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inserts the support number into the phone_format string to build the URI. ACTION_DIAL
        // opens the dialer without placing the call.
        val uri = getUri(resources.getString(R.string.phone_support))
        val intent = Intent(Intent.ACTION_DIAL, uri)

        // The host activity must be a LoginActivity, or the cast throws ClassCastException.
        val retryClickListener =
                RetryClickListener(requireActivity().supportFragmentManager, requireActivity() as LoginActivity)

        // The third argument reports whether a dialer was available when the screen was created.
        requireView().findViewById<LoginFailedView>(R.id.content).create(
                retryClickListener,
                View.OnClickListener { callPhone(view.context, intent) },
                canStartActivity(requireActivity().packageManager, intent)
        )
        val string = requireView().findViewById<AppCompatTextView>(R.id.email_text)

        string.setOnClickListener {
            val supportIntent = Intent(context, Support::class.java)
            // Passes a boolean flag to Support that marks this screen as the origin.
            supportIntent.putExtra("fromError", true)
            startActivity(supportIntent)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to this screen logs the event again.
        Amplitude.getInstance().logEvent("Authorisation Error")
        Log.d("logAmplitude", "onStart logEvent(AmplitudeEvents.authorisationError)")
    }

    private fun getUri(phone : String): Uri {
        val format = resources.getString(R.string.phone_format)
        // String.format uses the default locale.
        return Uri.parse(String.format(format, phone));
    }

    override fun onDestroyView() {
        // Called before super, while requireView still returns the view.
        requireView().findViewById<LoginFailedView>(R.id.content).destroy()
        super.onDestroyView()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_failed, container, false)
    }

    private fun callPhone(context: Context, intent: Intent) {
        val packageManager = context.packageManager
        // Checked again at tap time because starting an intent with no handler throws
        // ActivityNotFoundException.
        if (canStartActivity(packageManager, intent)) {
            context.startActivity(intent)
        }
    }

    private fun canStartActivity(packageManager: PackageManager, intent: Intent): Boolean {
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, which
        // is what startActivity resolves for implicit intents.
        val activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.isNotEmpty();
    }

    companion object {

        /**
         * Создание экземпляра фрагмента.
         */
        fun newInstance(): LoginFailedFragment = LoginFailedFragment()
    }
}
