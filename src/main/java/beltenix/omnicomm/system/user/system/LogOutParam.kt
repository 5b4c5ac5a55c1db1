/*
 * Carries only a callback that receives a Boolean result, with no other input.
 */
package beltenix.omnicomm.system.user.system

data class LogOutParam(val callback: (Boolean) -> Unit)
