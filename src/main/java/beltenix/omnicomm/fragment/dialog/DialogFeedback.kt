/*
 * Shows a message in a dialog and runs a caller-supplied action when its close button is tapped.
 * The setters only store the message and the action, and onViewCreated reads them, so both must be
 * set before the view is created.
 */
package beltenix.omnicomm.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment

import ru.cydelio.omnicomm.R

class DialogFeedback : DialogFragment() {
    /**
     * Defaults to a no-op. The close button does not dismiss the dialog itself, so closing depends
     * entirely on this action.
     */
    private var actionOnDialogClose: () -> Unit = {}
    private var text: String = ""

    fun setText(message: String) {
        text = message
    }

    fun newInstance(): DialogFeedback {
        return DialogFeedback()
    }

    fun setOnActionCloseAction(actionOnClose: () -> Unit){
        this.actionOnDialogClose = actionOnClose
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_feedback, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val feedbackText: TextView = view.findViewById(R.id.feedback_text)
        // Stays empty if setText was never called before the view was created.
        feedbackText.text = text

        val btnClose: AppCompatButton = view.findViewById(R.id.cancel_dialog_feedback)
        btnClose.setOnClickListener {
            actionOnDialogClose()
        }
    }
}
