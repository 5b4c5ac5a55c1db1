package beltenix.omnicomm.system.report.map

import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

data class Coordinate(
    val Latitude: Latitude,
    val Longitude: Longitude
) : Serializable {
    companion object {
        /**
         * Sentinel is -1 on both axes, which isNotZero also treats as unset.
         */
        val ZERO: Coordinate =
            Coordinate(
                Latitude(-1.0),
                Longitude(-1.0)
            )

        /**
         * Dot separator regardless of locale; six decimals, e.g. 55.5 prints 55.500000.
         */
        private val formatter = DecimalFormat("#0.000000").apply {
            decimalFormatSymbols = DecimalFormatSymbols().apply {
                groupingSeparator = ' '
                decimalSeparator = '.'
            }
        }
    }

    /**
     * False when either axis alone is 0 or -1.
     */
    val isNotZero: Boolean
        get() = Latitude.toDouble() != 0.0
                && Longitude.toDouble() != 0.0
                && Latitude.toDouble() != -1.0
                && Longitude.toDouble() != -1.0

    override fun toString(): String {
        return String.format("%s %s", formatter.format(Latitude.toDouble()), formatter.format(Longitude.toDouble()))
    }

    operator fun plus(term: Coordinate): Coordinate {
        return Coordinate(Latitude + term.Latitude, Longitude + term.Longitude)
    }

}
