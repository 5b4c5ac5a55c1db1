/*
 * Wraps a garage number string as a serializable value whose equality, hash and toString all use
 * that string alone.
 */
package beltenix.omnicomm.system.car

import java.io.Serializable

data class GarageNumber(private val number: String) : Serializable {
    override fun toString() = number

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is GarageNumber && number == other.number -> true
            else -> false
        }
    }

    override fun hashCode(): Int {
        return number.hashCode()
    }
}
