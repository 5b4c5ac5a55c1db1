/*
 * Shows or hides one fragment each time it runs. If isFragmentExist reports a fragment of the same
 * class, it pops the back stack; otherwise it puts the fragment into container id and pushes a
 * back-stack entry.
 */
package beltenix.omnicomm.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class OpenCloseFragment(private val fragmentManager: FragmentManager,
                        private val fragment: Fragment,
                        @IdRes private val id: Int): Runnable {
    @Synchronized
    override fun run() {
        // The class's simple name is both the transaction tag and the back-stack name. A class
        // with no simple name, such as an anonymous one, throws at the !! here.
        if(isFragmentExist(fragmentManager, fragment::class)) fragmentManager.popBackStack()
        else
            fragmentManager.
                beginTransaction().
                replace(id, fragment, fragment::class.simpleName!!).
                addToBackStack(fragment::class.simpleName!!).
                commitAllowingStateLoss()
    }
}
