/*
 * Wraps a session identifier; toString yields the raw string instead of the data-class form.
 */
package beltenix.omnicomm.system.service.session

data class SessionId(private val value: String) {

    override fun toString(): String = value
}
