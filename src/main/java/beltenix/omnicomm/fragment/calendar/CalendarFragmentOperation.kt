/*
 * Opens and closes CalendarFragment as the companion that CalendarFragment delegates to.
 */
package beltenix.omnicomm.fragment.calendar

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import beltenix.omnicomm.tag
import beltenix.omnicomm.fragment.isFragmentExist

abstract class CalendarFragmentOperation private constructor() {
    companion object: FragmentOperation<CalendarFragment> {
        /**
         * This uses add, not replace, so earlier fragments in container id stay underneath. The
         * value of tag() serves as both the tag and the back-stack name.
         */
        override fun open(fragmentManager: FragmentManager, @IdRes id: Int) = CalendarFragment().apply {
            fragmentManager
                .beginTransaction()
                .add(id, this, tag())
                .addToBackStack(tag())
                .commitAllowingStateLoss()
        }

        override fun close(fragmentManager: FragmentManager) {
            // popBackStackImmediate pops the top entry synchronously. That entry is whatever was
            // pushed last, which may not be the calendar.
            if(isFragmentExist(fragmentManager, CalendarFragment::class)) fragmentManager.popBackStackImmediate()
        }
    }
}
