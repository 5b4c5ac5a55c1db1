/*
 * Fragment for editing the server address. When its view is created it sets the toolbar title,
 * fills the field from the stored user model's URL and wires the save button. Saving reads the
 * field again. A non-empty value is parsed to a Uri and handed to a confirmation dialog; an empty
 * one shows a toast.
 */
package beltenix.omnicomm.fragment.server

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar

import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.dialog.DialogSaveAddressServer
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.model.UserModel

import ru.cydelio.omnicomm.R

class Server : ApplicationFragment() {

    /**
     * Fetched when the fragment is constructed. The cast throws if getModel returns something
     * other than a UserModel.
     */
    private val model = Omnicomm.database.getModel(UserModel::class) as UserModel

    companion object {
        fun newInstance(): Server {
            return Server()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_server_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar belongs to the host activity, so it is looked up there rather than in this
        // fragment's view.
        requireActivity().findViewById<Toolbar>(R.id.toolbar)
            .setTitle(R.string.menu_server)
        requireView().findViewById<AppCompatEditText>(R.id.current_server)
            .setText(model.url.toString())
        requireView().findViewById<AppCompatButton>(R.id.save_server_address)
            .setOnClickListener { saveServerAddress() }
    }

    private fun saveServerAddress() {
        // Only an empty field is rejected; any other text, such as a single space, goes to
        // Uri.parse unchanged.
        if(requireView().findViewById<AppCompatEditText>(R.id.current_server)
                .text.toString().isNotEmpty()) {
            showSaveDialog(Uri.parse(requireView().findViewById<AppCompatEditText>(R.id.current_server).text.toString()))
        } else {
            Toast.makeText(context, R.string.empty_address, Toast.LENGTH_LONG).show()
        }
    }

    private fun showSaveDialog(uri: Uri) {
        val dialog = DialogSaveAddressServer().newInstance()
        // The uri is set on the dialog before show, so it is in place when the dialog is
        // displayed.
        dialog.setUri(uri)
        dialog.show(requireFragmentManager(), "dialog_save_address_server")

    }
}
