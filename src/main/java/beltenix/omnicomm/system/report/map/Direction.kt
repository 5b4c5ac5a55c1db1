/*
 * Holds a heading in whole degrees, which toFloat returns as a Float.
 */
package beltenix.omnicomm.system.report.map

import java.io.Serializable

data class Direction(
    private val degree: Int
) : Serializable {

    fun toFloat(): Float {
        return degree.toFloat()
    }

}
