/*
 * Formats any Number through a DecimalFormat built from the given pattern, with fixed separator
 * symbols.
 */
package beltenix.omnicomm.fragment.statistics.formatters

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

open class NumberFormatter<T : Number>(format: String) : ValueFormatter<T>() {
    private val decimalFormat: DecimalFormat = DecimalFormat(format)
    private val symbols: DecimalFormatSymbols = DecimalFormatSymbols()

    /**
     * The symbols are set once here, so output groups with a space and uses a dot for decimals in
     * every locale, and NaN prints as "0.00".
     */
    init {

        symbols.groupingSeparator = ' '
        symbols.decimalSeparator = '.'
        symbols.naN = "0.00"

        decimalFormat.decimalFormatSymbols = symbols
    }

    override fun get(request: T): String {
        return decimalFormat.format(request)
    }
}
