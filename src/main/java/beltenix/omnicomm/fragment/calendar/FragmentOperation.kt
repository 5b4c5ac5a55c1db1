/*
 * Defines how to open a fragment of type F into container id, returning it, and how to close it,
 * both marked main-thread only.
 */
package beltenix.omnicomm.fragment.calendar

import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

interface FragmentOperation<F: Fragment> {
    @MainThread fun open(fragmentManager: FragmentManager, @IdRes id: Int): F
    @MainThread fun close(fragmentManager: FragmentManager)
}
