/*
 * Base for factories that turn a value of type T into a list of statistics rows, giving subclasses
 * one shared set of formatters for times, plain numbers and quantities with units. Subclasses
 * format each field through formatNullable, which shows a missing value as a dash. They join
 * paired values with getSumString.
 */
package beltenix.omnicomm.fragment.statistics.factories

import android.content.Context

import beltenix.omnicomm.fragment.statistics.formatters.MotorTimeFormatter
import beltenix.omnicomm.fragment.statistics.formatters.NumberFormatter
import beltenix.omnicomm.fragment.statistics.formatters.TimeFormatter
import beltenix.omnicomm.fragment.statistics.formatters.UnitsFormatter
import beltenix.omnicomm.fragment.statistics.formatters.ValueFormatter
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.time.Time

import ru.cydelio.omnicomm.R

abstract class StatisticsFactory<T>(context: Context) : Factory<T, List<StatisticsRowItem>> {

    protected val timeFormatter: ValueFormatter<Time> = TimeFormatter()

    protected val motorTimeFormatter: ValueFormatter<Time> = MotorTimeFormatter()

    /**
     * Every numeric formatter here uses the same ###,##0.00 pattern; the unit formatters differ
     * only in the unit string taken from resources and in their starting output format.
     */
    protected val numberFormatter: ValueFormatter<Number> = NumberFormatter("###,##0.00")
    protected val distanceFormatter: ValueFormatter<Double> = UnitsFormatter(context.getString(R.string.mileage_shot_mensuarements), "###,##0.00", "%s %s")
    protected val litersFormatter: ValueFormatter<Double> = UnitsFormatter(context.getString(R.string.fuel_shot_mensuarements), "###,##0.00", "%s %s")
    protected val percentFormatter: ValueFormatter<Double> = UnitsFormatter(context.getString(R.string.percent_shot_mensuarements), "###,##0.00", "%s (%s)")
    protected val velocityFormatter: ValueFormatter<Double> = UnitsFormatter(context.getString(R.string.velocity_shot_mensuarements), "###,##0.00", "%s %s")
    protected val metersFormatter: ValueFormatter<Double> = UnitsFormatter(context.getString(R.string.meters_shot_mensuarements), "###,##0.00", "%s %s")
    protected val weightFormatter: ValueFormatter<Double> = UnitsFormatter(context.getString(R.string.weight_shot_mensuarements), "###,##0.00", "%s %s")

    /**
     * For a UnitsFormatter the output format is set again on every call. So percentFormatter,
     * built with "%s (%s)", produces "%s %s" output through this method unless format is passed
     * explicitly. The new format also stays on the shared instance for later get calls.
     */
    protected fun <T> formatNullable(formatter: ValueFormatter<in T>, value: T?, format: String = "%s %s"): String = if (value == null) "-" else {
        when (formatter) {
            is UnitsFormatter -> formatter.setOutputFormat(format)
            else -> Unit
        }
        formatter.get(value)
    }

    /**
     * Puts the second string in parentheses after the first: "10" and "5" give "10 (5)".
     */
    protected fun getSumString(first: String, second: String): String = String.format("%s (%s)", first, second)
}
