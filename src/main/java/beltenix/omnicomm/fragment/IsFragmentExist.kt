/*
 * Extension helpers look up fragments in a FragmentManager by exact class or by tag, with
 * top-level wrappers that take the manager as a parameter.
 */
package beltenix.omnicomm.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import kotlin.reflect.KClass

fun <F : Fragment> FragmentManager.isFragmentExist(clazz: KClass<F>): Boolean {
    // The first fragment whose runtime class equals the given class exactly decides the result: a
    // subclass does not match, and a matching fragment that is not added gives false without
    // looking further.
    for (fragment in this.fragments) if (fragment.javaClass == clazz.java) return fragment != null && fragment.isAdded
    return false
}

fun FragmentManager.isFragmentExist(tag: String): Boolean {
    return this.findFragmentByTag(tag) != null
}

fun <F : Fragment> FragmentManager.getFragment(clazz: KClass<F>): F? {
    for (fragment in this.fragments) if (fragment.javaClass == clazz.java) return if (fragment != null && fragment.isAdded) fragment as F else null
    return null
}

@JvmName("isFragmentExistIn")
fun <F : Fragment> isFragmentExist(fragmentManager: FragmentManager, clazz: KClass<F>): Boolean =
    fragmentManager.isFragmentExist(clazz)

@JvmName("isFragmentExistIn")
fun isFragmentExist(fragmentManager: FragmentManager, tag: String): Boolean =
    fragmentManager.isFragmentExist(tag)
