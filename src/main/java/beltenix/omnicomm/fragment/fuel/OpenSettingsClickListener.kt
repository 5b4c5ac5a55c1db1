/*
 * Runs the given OpenCloseFragment whenever the bound view is clicked.
 */
package beltenix.omnicomm.fragment.fuel

import android.view.View

import beltenix.omnicomm.fragment.OpenCloseFragment

class OpenSettingsClickListener(
		private val openCloseFragment: OpenCloseFragment
): View.OnClickListener {
	override fun onClick(v: View?) {
		openCloseFragment.run()
	}
}
