/*
 * Wraps an integer event type code, and equality and hashing use only that code; none is code 0.
 */
package beltenix.omnicomm.system.report.events

data class Type(private val type: Int) {
    override fun equals(other: Any?): Boolean = other is Type && other.type == type

    override fun hashCode(): Int = type

    fun toInt(): Int = type
    companion object {
        val none: Type = Type(0)
    }
}
