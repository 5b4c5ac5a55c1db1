package beltenix.omnicomm.system.car

import java.io.Serializable

/**
 * Numeric id of a vehicle or vehicle group (also used for setting ids). Equality and hash use the
 * number; toString gives it as text, e.g. "42".
 */
data class Id(private val sourceValue: Long) : Serializable {

    /**
     * Tree ids arrive as Int (autocheck_id, terminal_id).
     */
    constructor(sourceValue: Int) : this(sourceValue.toLong())

    fun toLong(): Long = sourceValue

    override fun toString(): String = sourceValue.toString()
}
