/*
 * Wraps a speed as a Double. Two speeds are equal when their raw values are equal, and compareTo
 * lets < and > compare them.
 */
package beltenix.omnicomm.system.report.map

import java.io.Serializable

data class Speed(private val speed: Double) : Serializable {

    companion object {
        val ZERO: Speed = Speed(0.0)
    }

    fun toDouble(): Double { return speed }

    override fun equals(other: Any?): Boolean {
        return (other is Speed) && (other.speed == speed)
    }

    operator fun compareTo(speed: Speed): Int {
        return toDouble().compareTo(speed.toDouble())
    }

}
