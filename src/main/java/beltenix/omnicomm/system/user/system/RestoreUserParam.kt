/*
 * The callback gets false when nothing is saved; otherwise RestoreUser passes it on to LogIn.
 */
package beltenix.omnicomm.system.user.system

data class RestoreUserParam (val callback: (Boolean) -> Unit)
