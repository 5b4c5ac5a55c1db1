/*
 * An exception type that only passes its message, which may be null, to Exception.
 */
package beltenix.omnicomm.system.exception

class UninitializedException(message: String?) : Exception(message)
