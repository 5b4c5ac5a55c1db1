/*
 * Formats a number with the parent's pattern, then puts it and a units string into an output
 * format that can be changed.
 */
package beltenix.omnicomm.fragment.statistics.formatters

import java.util.Locale

class UnitsFormatter(private val units: String, numberFormat: String, private var outputFormat: String) : NumberFormatter<Number>(numberFormat) {
    override operator fun get(request: Number): String {
        return get(request.toDouble())
    }

    fun setOutputFormat(outputFormat: String) {
        this.outputFormat = outputFormat
    }

    operator fun get(request: Double): String {
        // Negative values are clamped to 0.0 before formatting, and outputFormat receives the
        // formatted number first and units second.
        return String.format(Locale.getDefault(), outputFormat, super.get(if (request < 0) 0.0 else request), units)
    }
}
