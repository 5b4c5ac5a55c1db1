/*
 * Wraps a longitude Double. Both plus and div return a new instance built from the raw values, so
 * 30.0 divided by 3.0 gives 10.0.
 */
package beltenix.omnicomm.system.report.map

import java.io.Serializable

data class Longitude(
    private val value: Double
) : Serializable {

    fun toDouble(): Double {
        return value
    }

    operator fun plus(longitude: Longitude): Longitude {
        return Longitude(value + longitude.toDouble())
    }

    /**
     * Dividing by a zero longitude gives Infinity or NaN rather than throwing.
     */
    operator fun div(longitude: Longitude): Longitude {
        return Longitude(value / longitude.toDouble())
    }

}
