/*
 * Asks in a bottom sheet whether to keep a server address. On confirmation it stores the address
 * and opens ReportActivity. The address comes from setUri, which has to be called before the user
 * taps OK. The user model is fetched from the shared database when the fragment object is
 * constructed, and saving only assigns its url.
 */
package beltenix.omnicomm.fragment.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.model.UserModel

import ru.cydelio.omnicomm.R

class DialogSaveAddressServer : BottomSheetDialogFragment() {
    /**
     * Fetched once per fragment instance, at construction time, and cast to UserModel.
     */
    private val model: UserModel = Omnicomm.database.getModel(UserModel::class) as UserModel
    private var uri: Uri? = null
    private var okBtn: AppCompatButton? = null
    private var noBtn: AppCompatButton? = null

    fun newInstance(): DialogSaveAddressServer {
        return DialogSaveAddressServer()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = inflater.inflate(R.layout.dialog_save_address_server, container, false)
        okBtn = view?.findViewById(R.id.button_dialog_save_address_server_ok)
        noBtn = view?.findViewById(R.id.button_dialog_save_address_server_not)

        noBtn?.setOnClickListener {
            dismiss()
        }

        okBtn?.setOnClickListener {
            // A null uri skips the save, but navigation still happens.
            uri?.let { saveAddressToModel(it) }
            startReportActivity()
        }
        return view
    }

    private fun saveAddressToModel(url: Uri) {
        model.url = url
    }

    fun setUri(url: Uri) {
        this.uri = url
    }

    /**
     * Finishes the hosting activity, then starts ReportActivity with no transition animation and
     * with the CLEAR_TOP and NEW_TASK flags, passing "logOut" under the extra "key".
     */
    private fun startReportActivity() {
        activity?.finish()
        val intent = Intent(activity, ReportActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("key", "logOut")
        activity?.startActivity(intent)
    }
}
