/*
 * Wraps a fragment manager and a root view so a container's fragment can be replaced or removed
 * with immediate commits, showing the container while it holds one and hiding it when emptied.
 */
package beltenix.omnicomm.fragment.proxy

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentTransactions(private val view: View, private val fragmentManager: FragmentManager) {
	fun getFragment(container: Int) : Fragment {
		// Throws NullPointerException when the container holds no fragment.
		return fragmentManager.findFragmentById(container)!!
	}

	fun setFragment(container: Int, fragment: Fragment) {
		// Clearing removes the old fragment and hides the container, and the add below makes it
		// visible again.
		clearFragment(container)
		fragmentManager.beginTransaction()
			.add(container, fragment)
			.commitNow()
		setViewVisibillity(container, View.VISIBLE)
	}

	fun clearFragment(container: Int) {
		val fragment = fragmentManager.findFragmentById(container)
		if (fragment != null) {
			fragmentManager.beginTransaction().remove(fragment).commitNow()
		}
		setViewVisibillity(container, View.GONE)
	}

	private fun setViewVisibillity(id: Int, visibillity: Int) {
		view.findViewById<View>(id)?.visibility = visibillity
	}
}
