/*
 * Builds the tablet layout of CAN statistics as seven rows in two sections. No field is skipped,
 * so null values still reach formatNullable and get a row. The first section has a "counters at
 * period end" header, then odometer, engine hours and fuel consumption. The second has a "counters
 * to maintenance" header, then service distance and service delay. Header rows pass an empty value
 * and true as the third argument, while data rows pass false.
 */
package beltenix.omnicomm.fragment.statistics.factories.can

import android.content.Context

import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.CANData
import beltenix.omnicomm.system.report.statistics.StatisticsRow

import ru.cydelio.omnicomm.R

class CANDataTabletFactory(
    private val context: Context
) : StatisticsFactory<CANData>(context) {

    /**
     * The result always has exactly seven entries, whatever the content of the request.
     */
    override fun get(request: CANData): List<StatisticsRowItem> {

        // The labels are read once into locals because motohours is used twice: once for total
        // engine hours and once for serviceDelay.
        val counters = context.getString(R.string.auth_screen_statistics_section_counters_end_period)
        val odometer = context.getString(R.string.auth_screen_statistics_odometer)
        val motohours = context.getString(R.string.auth_screen_statistics_motohours)
        val consumption = context.getString(R.string.auth_screen_statistics_consumption)
        val maintenance = context.getString(R.string.auth_screen_statistics_section_counters_to_maintenance)
        val mileage = context.getString(R.string.auth_screen_statistics_section_mileage)

        // The order matters: each header row must come directly before the data rows of its own
        // section.
        return mutableListOf(
            StatisticsRowItem(
                StatisticsRow(
                    counters,
                    "",
                    true
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    odometer,
                    formatNullable(distanceFormatter, request.totalVehicleDistance),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    motohours,
                    formatNullable(motorTimeFormatter, request.engineTotalHoursOfOperation),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    consumption,
                    formatNullable(litersFormatter, request.engineTotalFuelUsed),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    maintenance,
                    "",
                    true
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    mileage,
                    formatNullable(distanceFormatter, request.serviceDistance),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    motohours,
                    formatNullable(numberFormatter, request.serviceDelay),
                    false
                )
            )
        )
    }

}
