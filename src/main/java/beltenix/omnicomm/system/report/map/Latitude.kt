/*
 * Wraps a latitude Double. Both plus and div return a new instance built from the raw values, so
 * 10.0 plus 2.0 gives 12.0.
 */
package beltenix.omnicomm.system.report.map

import java.io.Serializable

data class Latitude(
    private val value: Double
) : Serializable {

    fun toDouble(): Double {
        return value
    }

    operator fun plus(latitude: Latitude): Latitude {
        return Latitude(value + latitude.toDouble())
    }

    operator fun div(latitude: Latitude): Latitude {
        return Latitude(value / latitude.toDouble())
    }

}
