/*
 * Bottom-sheet dialog that inflates its layout and passes presses of its cancel and OK buttons to
 * a listener. The listener must be set through setClickListener before a button is pressed,
 * because reading the lateinit field unset throws.
 */
package beltenix.omnicomm.fragment.new_map.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.cydelio.omnicomm.R

class NewMapDialogFragment : BottomSheetDialogFragment() {

	lateinit var listener: NewMapDialogInterface

	fun setClickListener(listener: NewMapDialogInterface) {
		this.listener = listener
	}

	fun newInstance(): NewMapDialogFragment {
		return NewMapDialogFragment()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_new_map_dialog, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Each click only calls the listener. The sheet does not dismiss itself here.
		view.findViewById<Button>(R.id.cancel_dialog).setOnClickListener({
			listener.onClickCancel()
		})
		view.findViewById<AppCompatButton>(R.id.ok_dialog).setOnClickListener({
			listener.onOkClick()
		})
	}

	interface NewMapDialogInterface {
		fun onClickCancel()
		fun onOkClick()
	}
}
