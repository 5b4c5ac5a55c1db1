/*
 * Builds an AlertDialog from the dialog_load_geozone layout, and its button dismisses that dialog.
 * The click listener captures the AlertDialog created here, which is the same instance handed back
 * to the fragment.
 */
package beltenix.omnicomm.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment

import ru.cydelio.omnicomm.R

class DialogLoadGeozone : DialogFragment() {
    /**
     * Public, and reassigned on each onCreateDialog call. It is null if no activity is attached or
     * the layout has no such button.
     */
    var btn: AppCompatButton? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val inflater = activity?.layoutInflater
        val dialog: View? = inflater?.inflate(R.layout.dialog_load_geozone, null)
        btn = dialog?.findViewById(R.id.button_dialog_load_geozone)
        var builder: AlertDialog? =  context?.let {
                    AlertDialog.Builder(it).setView(dialog).create()
                }
        btn?.setOnClickListener {
            builder?.dismiss()
        }
        return builder!!
    }
}
