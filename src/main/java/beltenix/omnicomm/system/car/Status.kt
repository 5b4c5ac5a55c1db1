/*
 * Defines four shared status values by integer code, each with a mutable enabled flag. Equality
 * and hashing use only the code, so two instances that differ in isEnabled still compare equal.
 */
package beltenix.omnicomm.system.car

import java.io.Serializable

class Status(val status: Int, var isEnabled: Boolean) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val status = other as Status?
        return this.status == status!!.status
    }

    override fun hashCode(): Int {
        return status
    }

    companion object {
        val Grey = Status(0, false)
        val Green = Status(1, false)
        val Yellow = Status(2, false)
        val Red = Status(3, false)
        /**
         * Listed as Green, Red, Yellow, Grey, which is not code order.
         */
        val All = listOf(Status.Green, Status.Red, Status.Yellow, Status.Grey)

        /**
         * Returns the shared companion instances, so a change to isEnabled on the result is seen
         * by every holder of that constant. Any code outside 0–3 throws IllegalArgumentException
         * with the code as its message.
         */
        fun valueOf(value: Int): Status = when (value) {
            0 -> Grey
            1 -> Green
            2 -> Yellow
            3 -> Red
            else -> throw IllegalArgumentException(value.toString())
        }
    }
}
