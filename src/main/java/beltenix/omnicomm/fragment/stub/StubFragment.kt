/*
 * Shows a placeholder layout that can carry a line of text. newInstance stores the given name's
 * string in the arguments under ARG_TEXT, and onViewCreated reads it back into the stub text view.
 * Without a name, no arguments are set and the layout keeps its own text.
 */
package beltenix.omnicomm.fragment.stub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.system.car.Name
import ru.cydelio.omnicomm.R

class StubFragment : ApplicationFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // The text is overwritten only when the key is present, so a fragment created without
            // a name leaves the layout's text unchanged.
            if (it.containsKey(ARG_TEXT)){
                requireView().findViewById<TextView>(R.id.stub_text).text = it.getString(ARG_TEXT)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stub, container, false)
    }

    companion object {
        val ARG_TEXT = "ARG_TEXT"

        fun newInstance(name:Name? = null) =
                StubFragment().apply {
                    // A null name leaves the arguments unset entirely.
                    name?.let { name ->
                            arguments = Bundle().apply {
                                // The text shown is whatever Name.toString returns.
                                putString(ARG_TEXT, name.toString())
                            }
                    }

                }
    }
}
