/*
 * An exception type that only passes its message, which may be null, to Exception.
 */
package beltenix.omnicomm.system.exception

class InvalidStateException(message: String?) : Exception(message)
