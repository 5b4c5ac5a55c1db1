package beltenix.omnicomm.activity.report.portrait

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import beltenix.omnicomm.fragment.isFragmentExist
import beltenix.omnicomm.fragment.proxy.ReportFragment
import beltenix.omnicomm.fragment.proxy.ReportPresenterCreator

class ReplaceFragment(private val fragmentManager: FragmentManager) {


    @SuppressLint("CommitTransaction")
    fun replace(id: Int, fragment: Fragment, tag: String, addToBackStack: Boolean = true) {
        // Skips the replace when a matching fragment is already present. For ReportFragment, a
        // match is an added fragment of the same type.
        if (isFragmentExist(fragment, fragmentManager)) {
            return
        }

        // Pops until no fragment with this tag is left or nothing more can be popped, so the new
        // one is not stacked over an older copy; stops once state is saved, because popping then throws.
        while (isFragmentExist(fragmentManager, tag) && !fragmentManager.isStateSaved) {
            if (!fragmentManager.popBackStackImmediate()) break
        }

        var transaction = fragmentManager.beginTransaction().replace(id, fragment, tag)
        if (addToBackStack) {
            transaction = transaction.addToBackStack(tag)
        }
        // Allows the commit after state is saved; such a change may then be lost when the activity
        // is restored.
        transaction.commitAllowingStateLoss()
    }

    private fun isFragmentExist(fragment: Fragment, fragmentManager: FragmentManager): Boolean {
        return if (fragment is ReportFragment) {
            val backStackFragment =
                fragmentManager.fragments.find { it is ReportFragment } as ReportFragment?
            if (backStackFragment != null) {
                // Only the first ReportFragment found is compared. The new fragment's arguments
                // must hold TYPE, or this line throws.
                backStackFragment.type == fragment.arguments!!.getSerializable(ReportFragment.TYPE) as ReportPresenterCreator.Type
                        && backStackFragment.isAdded
            } else {
                isFragmentExist(fragmentManager, fragment::class)
            }
        } else {
            isFragmentExist(fragmentManager, fragment::class)
        }
    }
}
