/*
 * Turns a map marker into a list of labelled icons for a detail view: time, speed, fuel level and,
 * when present, mileage. Numbers go through one shared DecimalFormat set up in the companion.
 * Units come from string resources, and isSecondsRequired chooses the date pattern.
 */
package beltenix.omnicomm.view.map.marker.detail

import android.content.res.Resources
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.carinfo.NameIcon
import beltenix.omnicomm.system.report.map.Marker
import ru.cydelio.omnicomm.R

class MarkerToNameIconFactory(
        private val resources: Resources,
        private val isSecondsRequired: Boolean = false
) : Factory<Marker, MutableCollection<NameIcon>> {

    companion object {
        private val symbols = DecimalFormatSymbols()
        /**
         * The pattern gives exactly two decimals plus a literal trailing space, so 3.14159 becomes
         * "3.14 " before the unit is appended.
         */
        private val decimalFormat = DecimalFormat("0.00 ")
        init {
            symbols.groupingSeparator = ' '
            // Forces a dot as the decimal separator, whatever the default locale would use.
            symbols.decimalSeparator = '.'

            decimalFormat.decimalFormatSymbols = symbols
        }

    }

    override fun get(request: Marker): MutableCollection<NameIcon> {
        val properties = LinkedList<NameIcon>()
        // A null time is formatted as epoch millis 0 rather than skipped, and the date pattern is
        // read from resources on every call.
        properties.add(NameIcon(
                SimpleDateFormat(
                        getFormat(),
                        Locale.getDefault()
                ).format(request.time?.getMillis() ?: 0L),
                R.drawable.ic_car_info_time
        ))
        // Null speed and fuel show as "0.00 " plus the unit. Only mileage is left out when null,
        // so the list holds three or four entries, in the order added.
        properties.add(NameIcon(
                getName(
                        formatValue(request.speed?.toDouble() ?: 0.0),
                        resources.getString(R.string.velocity_shot_mensuarements)
                ),
                R.drawable.ic_car_info_speed
        ))
        properties.add(NameIcon(
                getName(
                        formatValue(request.fuelLevel?.toDouble() ?: 0.0),
                        resources.getString(R.string.fuel_shot_mensuarements)
                ),
                R.drawable.ic_car_info_fuel
        ))
        request.mileage?.let { mileage ->
            properties.add(NameIcon(
                    getName(
                            formatValue(mileage.toDouble()),
                            resources.getString(R.string.mileage_shot_mensuarements)
                    ),
                    R.drawable.ic_car_info_distance
            ))
        }

        return properties
    }

    private fun getFormat(): String  {
        return resources.getString(
                if (isSecondsRequired) R.string.marker_date_full_format
                else R.string.marker_date_format_without_seconds
        )
    }

    private fun formatValue(value: Double) = decimalFormat.format(value)

    private fun getName(value: String, units: String) = "$value$units"
}
