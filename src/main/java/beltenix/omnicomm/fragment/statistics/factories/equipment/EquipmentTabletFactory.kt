/*
 * Builds the tablet statistics list for optional equipment as fifteen rows in four sections. Each
 * section starts with a header row whose value is empty and whose third argument is true. The
 * values-for-period section has max, min and total, each formatted with numberFormatter. The time
 * section has operation, idle, over-limit and under-limit times, each formatted with
 * timeFormatter. The consumption-with-equipment-on section has total, per-motohour and per-100-km
 * fuel, all formatted with litersFormatter. The mileage section has one row that pairs the
 * consumption_with_on_equipment label with mileageDuringAddEquipOperation, formatted with
 * distanceFormatter. No field is filtered out, so null values still produce rows through the
 * inherited formatNullable.
 */
package beltenix.omnicomm.fragment.statistics.factories.equipment

import android.content.Context

import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.OptionalEquipment
import beltenix.omnicomm.system.report.statistics.StatisticsRow

import ru.cydelio.omnicomm.R

/**
 * The same Context is passed to StatisticsFactory and is also used here to resolve each label
 * string.
 */
class EquipmentTabletFactory(
    private val context: Context
) : StatisticsFactory<OptionalEquipment>(context) {

    /**
     * This always returns the same fifteen rows in the same order. Only the formatted values
     * depend on the request.
     */
    override fun get(request: OptionalEquipment): List<StatisticsRowItem> {
        // The row count here is 1+3 + 1+4 + 1+3 + 1+1 = 15. Adding a field means placing it after
        // its section's header row so that it groups correctly.
        return mutableListOf(
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_section_value_for_period),
                    "",
                    true
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_max_value),
                    formatNullable(numberFormatter, request.valueMaxPerPeriod),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_min_value),
                    formatNullable(numberFormatter, request.valueMinPerPeriod),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_total_value),
                    formatNullable(numberFormatter, request.valueTotalPerPeriod),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_section_time),
                    "",
                    true
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_time_work),
                    formatNullable(timeFormatter, request.operationTime),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_downtime),
                    formatNullable(timeFormatter, request.idleTime),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_time_over_limit),
                    formatNullable(timeFormatter, request.operationTimeOverLimit),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_time_under_limit),
                    formatNullable(timeFormatter, request.operationTimeUnderLimit),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_section_consumption_with_on_equipment),
                    "",
                    true
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_total_motion),
                    formatNullable(litersFormatter, request.fuelConsumptionDuringAddEquipOperation),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_motohur),
                    formatNullable(litersFormatter, request.fuelConsumptionDuringAddEquipOperationPerMotohour),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_100km),
                    formatNullable(litersFormatter, request.fuelConsumptionDuringAddEquipOperationPer100Km),
                    false
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_section_mileage),
                    "",
                    true
                )
            ),
            StatisticsRowItem(
                StatisticsRow(
                    context.getString(R.string.auth_screen_statistics_consumption_with_on_equipment),
                    formatNullable(distanceFormatter, request.mileageDuringAddEquipOperation),
                    false
                )
            )
        )
    }

}
