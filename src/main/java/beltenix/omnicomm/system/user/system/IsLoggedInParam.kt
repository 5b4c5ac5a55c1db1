/*
 * Carries only the callback IsLoggedIn invokes with the current login state.
 */
package beltenix.omnicomm.system.user.system

data class IsLoggedInParam(val callback: (Boolean) -> Unit)
