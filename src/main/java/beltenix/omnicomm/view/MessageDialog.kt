/*
 * Shows a message in a titleless dialog whose OK button dismisses it. A caller builds it with
 * newInstance, which stores the text in the fragment arguments; onCreate reads the text back, and
 * onViewCreated puts it into the layout. A DialogInterface that the caller sets is optional. When
 * one is set, it gets the same cancel or dismiss call whenever this dialog is cancelled or
 * dismissed.
 */
package beltenix.omnicomm.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import beltenix.omnicomm.dialog.ApplicationDialog

import ru.cydelio.omnicomm.R

class MessageDialog : ApplicationDialog() {
    companion object {
        val MESSAGE = "MESSAGE"

        /**
         * Passing the text through arguments keeps it available when the framework recreates the
         * fragment.
         */
        fun newInstance(message: String): MessageDialog {
            val dialog = MessageDialog()

            val args = Bundle()
            args.putString(MESSAGE, message)
            dialog.arguments = args

            return dialog
        }
    }

    private var message: String? = null

    private var dialogInterface: DialogInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.TimePickerDialog)

        // The dialog must be built through newInstance, because this line throws when arguments
        // are null.
        message = arguments!!.getString(MESSAGE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (getView()!!.findViewById<View>(R.id.message_text) as TextView).text = message
        // OK goes through dismiss, so onDismiss runs and forwards the call to any linked
        // interface.
        getView()!!.findViewById<View>(R.id.ok).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }
            })
    }

    fun setDialogInterface(dialogInterface: DialogInterface) {
        this.dialogInterface = dialogInterface
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        if (dialogInterface != null) {
            dialogInterface!!.cancel()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (dialogInterface != null) {
            dialogInterface!!.dismiss()
        }
    }
}
