package beltenix.omnicomm.system.report.map

import java.io.Serializable

/**
 * Wraps a raw double; no unit or range is enforced.
 */
data class FuelLevel(private val level: Double) : Serializable {
    fun toDouble(): Double {
        return level
    }
}
