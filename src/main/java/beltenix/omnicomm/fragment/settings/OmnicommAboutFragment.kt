/*
 * Shows the about screen and turns its contact rows into outgoing intents: the web row opens an
 * address in a viewer, the email rows open a mail composer and the phone rows place a direct call.
 * A phone-row click either calls at once or asks for the CALL_PHONE permission, and
 * onRequestPermissionsResult places the call once the permission is granted. The pendingSaleCall
 * flag is the only state the click handlers share with that callback, and it tells the callback
 * which number to dial. A second set of sales rows is shown and wired only when the version name
 * contains the given marker, and each start logs an analytics event.
 */
package beltenix.omnicomm.fragment.settings

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.amplitude.api.Amplitude
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.fuel.SingleFilter
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import ru.cydelio.omnicomm.BuildConfig
import ru.cydelio.omnicomm.R

class OmnicommAboutFragment : ApplicationFragment() {

    // Which phone row started the pending permission request.
    private var pendingSaleCall = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_omnicomm_about, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checked once each time the view is created, and both phone listeners below branch on
        // this captured value.
        val callPhonePermissionStatus = ContextCompat
            .checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE)

        requireView().findViewById<RelativeLayout>(R.id.webLayout).setOnClickListener {

            val webAddress = getString(R.string.value_fragment_about_web_address)

            val webIntent = Intent(Intent.ACTION_VIEW)
                .apply { data = Uri.parse(webAddress) }

            requireActivity().startActivity(webIntent)
        }

        requireView().findViewById<RelativeLayout>(R.id.emailLayout).setOnClickListener {

            // ACTION_SENDTO with a mailto: URI matches only mail apps. If none is installed,
            // startActivity throws ActivityNotFoundException, and the dialog is shown instead of
            // the app crashing.
            try {

                val emailAddress = getString(R.string.value_fragment_about_email_address)

                val emailIntent = Intent(Intent.ACTION_SENDTO)
                    .apply { data = Uri.parse("mailto:$emailAddress") }

                requireActivity().startActivity(emailIntent)

            } catch (anfException: ActivityNotFoundException) {

                SingleFilter(MessageDialogHandler(fragmentManager!!), resources).showDialogNoDeviceWork()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.phoneLayout).setOnClickListener {

            // Cleared so that, if the permission dialog follows, onRequestPermissionsResult dials
            // the support number rather than the sales one.
            pendingSaleCall = false
            if (callPhonePermissionStatus == PackageManager.PERMISSION_DENIED) {

                requestCallPhonePermission()

            } else {

                callPhone()
            }
        }

        // Sales contacts are shown only in izicon builds
        if (BuildConfig.VERSION_NAME.contains("izicon"))
        {
            // The two sales icons are set to INVISIBLE, which keeps their layout space, while
            // every other view in this block is made visible.
            requireView().findViewById<AppCompatTextView>(R.id.text_email_help_label).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.emailImageViewSail).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.phoneImageViewSail).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.text_email_help_sail).visibility= View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.text_email_help_sail_label).visibility= View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.phone_support_label).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.phone_support_sail).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.phone_support_sail_label).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.emailLayoutSail).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.phoneLayoutSail).visibility= View.VISIBLE

            // Same flow as the support email row, but it uses the sales address string.
            requireView().findViewById<RelativeLayout>(R.id.emailLayoutSail).setOnClickListener {

                try {
                    val emailAddress = getString(R.string.value_fragment_about_email_address_sale)

                    val emailIntent = Intent(Intent.ACTION_SENDTO)
                        .apply { data = Uri.parse("mailto:$emailAddress") }

                    requireActivity().startActivity(emailIntent)

                } catch (anfException: ActivityNotFoundException) {

                    SingleFilter(MessageDialogHandler(fragmentManager!!), resources).showDialogNoDeviceWork()
                }
            }

            requireView().findViewById<RelativeLayout>(R.id.phoneLayoutSail).setOnClickListener {

                // Set before any permission request so a later grant dials the sales number. For
                // example, tap this row, allow the permission, and onRequestPermissionsResult
                // calls callPhoneSail.
                pendingSaleCall = true

                if (callPhonePermissionStatus == PackageManager.PERMISSION_DENIED) {

                    requestCallPhonePermission()

                } else {

                    callPhoneSail()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen logs the event again.
        Amplitude.getInstance().logEvent("About company")
        Log.d("logAmplitude", "onStart logEvent(AmplitudeEvents.aboutCompany)")
    }

    /**
     * ACTION_CALL dials without asking the user to confirm and needs CALL_PHONE, which is why the
     * click handlers check that permission before coming here.
     */
    private fun callPhone() {

        val phoneNumber = getString(R.string.value_fragment_about_phone_number)

        val callIntent = Intent(Intent.ACTION_CALL)
            .apply { data = Uri.parse("tel:$phoneNumber") }

        startActivity(callIntent)
    }

    /**
     * Works the same as callPhone but reads the sales number string.
     */
    private fun callPhoneSail() {
        val phoneNumber = getString(R.string.value_fragment_about_phone_number_sale)

        val callIntent = Intent(Intent.ACTION_CALL)
            .apply { data = Uri.parse("tel:$phoneNumber") }

        startActivity(callIntent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A cancelled request can deliver an empty grant array, so the size check prevents an
        // index error. Only the first result is read because exactly one permission is requested.
        if (requestCode == CALL_PHONE_PERMISSION_REQUEST_CODE
            && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (pendingSaleCall) callPhoneSail() else callPhone()
        }
    }

    private fun requestCallPhonePermission() {

        requestPermissions(arrayOf(Manifest.permission.CALL_PHONE),
            CALL_PHONE_PERMISSION_REQUEST_CODE)
    }

    companion object {
        fun newInstance() = OmnicommAboutFragment()

        /**
         * Passed by requestCallPhonePermission so that onRequestPermissionsResult can recognise
         * the answer to its own request.
         */
        private const val CALL_PHONE_PERMISSION_REQUEST_CODE = 1
    }
}
