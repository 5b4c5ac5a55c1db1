/*
 * Carries the callback CanRestoreSession invokes with the stored model's isSaved() result.
 */
package beltenix.omnicomm.system.user.system

data class CanRestoreSessionParam(val callback: (Boolean) -> Unit)
