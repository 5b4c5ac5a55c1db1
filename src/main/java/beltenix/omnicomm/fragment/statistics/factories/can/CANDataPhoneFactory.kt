/*
 * Builds the compact, phone-sized list of CAN statistics rows. A row is added only when its source
 * field is non-null, so the list can be shorter than five rows, or empty when every field is null.
 * Rows keep a fixed order: engine hours, total distance, fuel used, service distance, service
 * delay. Each label comes from a string resource. Each value comes from the inherited
 * formatNullable paired with a formatter from StatisticsFactory. The third StatisticsRow argument
 * is always false here, because this layout has no header rows.
 */
package beltenix.omnicomm.fragment.statistics.factories.can

import android.content.Context

import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.CANData
import beltenix.omnicomm.system.report.statistics.StatisticsRow

import ru.cydelio.omnicomm.R

class CANDataPhoneFactory(
    private val context: Context
) : StatisticsFactory<CANData>(context) {

    /**
     * The list is built fresh on each call, so the caller may hold or change it without affecting
     * later calls.
     */
    override fun get(request: CANData): List<StatisticsRowItem> {
        val list: MutableList<StatisticsRowItem> = mutableListOf()

        // Uses motorTimeFormatter, the same formatter the tablet layout uses for its
        // odometer-section engine-hours row.
        if (request.engineTotalHoursOfOperation != null) {
            list.add(
                StatisticsRowItem(
                    StatisticsRow(
                        context.getString(R.string.auth_screen_statistics_engineTotalHoursOfOperation),
                        formatNullable(motorTimeFormatter, request.engineTotalHoursOfOperation),
                        false
                    )
                )
            )
        }

        if (request.totalVehicleDistance?.toDouble() != null) {
            list.add(
                StatisticsRowItem(
                    StatisticsRow(
                        context.getString(R.string.auth_screen_statistics_totalVehicleDistance),
                        formatNullable(distanceFormatter, request.totalVehicleDistance),
                        false
                    )
                )
            )
        }

        if (request.engineTotalFuelUsed?.toDouble() != null) {
            list.add(
                StatisticsRowItem(
                    StatisticsRow(
                        context.getString(R.string.auth_screen_statistics_engineTotalFuelUsed),
                        formatNullable(litersFormatter, request.engineTotalFuelUsed),
                        false
                    )
                )
            )
        }

        if (request.serviceDistance?.toDouble() != null) {
            list.add(
                StatisticsRowItem(
                    StatisticsRow(
                        context.getString(R.string.auth_screen_statistics_serviceDistance),
                        formatNullable(distanceFormatter, request.serviceDistance),
                        false
                    )
                )
            )
        }

        // serviceDelay is formatted with numberFormatter, as a plain number rather than a time.
        // The tablet factory formats it the same way.
        if (request.serviceDelay?.toInt() != null) {
            list.add(
                StatisticsRowItem(
                    StatisticsRow(
                        context.getString(R.string.auth_screen_statistics_serviceDelay),
                        formatNullable(numberFormatter, request.serviceDelay),
                        false
                    )
                )
            )
        }

        // If every CAN field is null, this returns an empty list.
        return list
    }

}
