/*
 * An exception type that only passes its message to Exception.
 */
package beltenix.omnicomm.system.exception

class UnauthorizedException(value: String) : Exception(value)
