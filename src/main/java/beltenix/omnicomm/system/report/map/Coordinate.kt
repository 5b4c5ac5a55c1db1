/*
 * Pairs a latitude and longitude, prints them with six fixed decimals and adds two coordinates
 * part by part.
 */
package beltenix.omnicomm.system.report.map

import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

data class Coordinate(
    val latitude: Latitude,
    val longitude: Longitude
) : Serializable {
    companion object {
        /**
         * This sentinel uses -1.0 for both parts, so its isNotZero is false.
         */
        val ZERO: Coordinate =
            Coordinate(
                Latitude(-1.0),
                Longitude(-1.0)
            )

        /**
         * One shared pattern keeps six decimals and a dot separator in every locale, so 55.7
         * prints as 55.700000.
         */
        private val formatter = DecimalFormat("#0.000000").apply {
            decimalFormatSymbols = DecimalFormatSymbols().apply {
                groupingSeparator = ' '
                decimalSeparator = '.'
            }
        }
    }

    /**
     * False when either part equals 0.0 or -1.0, which covers both unset values and ZERO.
     */
    val isNotZero: Boolean
        get() = latitude.toDouble() != 0.0
                && longitude.toDouble() != 0.0
                && latitude.toDouble() != -1.0
                && longitude.toDouble() != -1.0

    override fun toString(): String {
        return String.format("%s %s", formatter.format(latitude.toDouble()), formatter.format(longitude.toDouble()))
    }

    operator fun plus(term: Coordinate): Coordinate {
        return Coordinate(latitude + term.latitude, longitude + term.longitude)
    }

}
