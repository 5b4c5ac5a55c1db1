/*
 * Wraps address text, returned unchanged by toString; isEmpty is true only for zero-length text.
 */
package beltenix.omnicomm.system.report.map

import java.io.Serializable

data class Address(
    private val address: String
) : Serializable {

    override fun toString(): String {
        return address
    }

    fun isEmpty(): Boolean
        = address.isEmpty()

}
