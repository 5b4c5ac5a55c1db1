/*
 * Turns one OptionalEquipmentParams record into statistics rows, one for each field that is not
 * null. Each row pairs a localized label with a value formatted by a formatter inherited from
 * StatisticsFactory, chosen by the kind of quantity: plain number, time, distance or liters. The
 * checks run in a fixed order, and that order becomes the row order. When no field is set, get
 * yields an empty list.
 */
package beltenix.omnicomm.fragment.statistics.factories.equipment

import android.content.Context
import beltenix.omnicomm.domain.models.statistics.OptionalEquipmentParams
import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.StatisticsRow
import ru.cydelio.omnicomm.R

/**
 * The Context is passed to StatisticsFactory and is also kept for the getString calls that build
 * every row label.
 */
class EquipmentPhoneFactory(private val context: Context) : StatisticsFactory<OptionalEquipmentParams>(context) {

    /**
     * Each check stands alone, so a missing value drops only its own row. For example, a request
     * with only idleTime and mileageDuringAddEquipOperation gives two rows, idle time first.
     */
    override fun get(request: OptionalEquipmentParams): List<StatisticsRowItem> {

        val data: MutableList<StatisticsRowItem> = mutableListOf()

        // Max, min and the period total all go through numberFormatter. Max and min are labelled
        // with the per-period strings, not the input-specific ones.
        if (request.valueInputMax != null)                                                                      {request.valueInputMax.toDouble()            ; data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_valueMaxPerPeriod), formatNullable(numberFormatter, request.valueInputMax), false))) }
        if (request.valueInputMin != null)                                                                      {request.valueInputMin.toDouble()            ; data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_valueMinPerPeriod), formatNullable(numberFormatter, request.valueInputMin), false))) }
        if (request.valueTotalPerPeriod != null)                                                                {request.valueTotalPerPeriod.toDouble()      ; data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_valueTotalPerPeriod), formatNullable(numberFormatter, request.valueTotalPerPeriod), false))) }
        // Operation and idle durations both go through timeFormatter and need only the null check
        // before being added.
        if (request.operationTime != null)                                                                      {                                              data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_operationTime), formatNullable(timeFormatter, request.operationTime), false))) }
        if (request.idleTime != null)                                                                           {                                              data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_idleTime), formatNullable(timeFormatter, request.idleTime), false))) }
        // The mileage while the additional equipment runs is the only row here formatted with
        // distanceFormatter.
        if (request.mileageDuringAddEquipOperation != null)                                                     {request.mileageDuringAddEquipOperation.toDouble();          data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_mileageDuringAddEquipOperation), formatNullable(distanceFormatter, request.mileageDuringAddEquipOperation), false))) }
        // All three fuel rows (total, per motor hour and per 100 km) use litersFormatter. The
        // rates therefore get the same formatting as the total, and only their labels show the
        // unit basis.
        if (request.fuelConsumptionDuringAddEquipOperation != null)                                             {request.fuelConsumptionDuringAddEquipOperation.toDouble(); data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_fuelConsumptionDuringAddEquipOperation), formatNullable(litersFormatter, request.fuelConsumptionDuringAddEquipOperation), false))) }
        if (request.fuelConsumptionDuringAddEquipOperationPerMotohour != null)                                  {request.fuelConsumptionDuringAddEquipOperationPerMotohour.toDouble() ; data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_fuelConsumptionDuringAddEquipOperationPerMotohour), formatNullable(litersFormatter, request.fuelConsumptionDuringAddEquipOperationPerMotohour), false))) }
        if (request.fuelConsumptionDuringAddEquipOperationPer100Km != null)                                     {request.fuelConsumptionDuringAddEquipOperationPer100Km.toDouble(); data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_fuelConsumptionDuringAddEquipOperationPer100Km), formatNullable(litersFormatter, request.fuelConsumptionDuringAddEquipOperationPer100Km), false))) }

        // The list holds at most nine rows, one for each checked field, and is empty when all of
        // them are null.
        return data

    }
}
