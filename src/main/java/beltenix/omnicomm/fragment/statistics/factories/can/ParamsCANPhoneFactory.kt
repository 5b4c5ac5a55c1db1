/*
 * Turns one ParamsCAN record into display rows for the statistics screen. Each field that is not
 * null adds one StatisticsRowItem, labelled with a localized string resource and a value passed
 * through a formatter inherited from StatisticsFactory. Null fields add no row, so the list can be
 * shorter than the field count, or empty. Rows appear in the same order as the checks in get.
 */
package beltenix.omnicomm.fragment.statistics.factories.can

import android.content.Context
import beltenix.omnicomm.data.entities.statistics.extensions.toTime
import beltenix.omnicomm.domain.models.statistics.ParamsCAN
import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.StatisticsRow
import ru.cydelio.omnicomm.R

/**
 * The same Context goes to the base class and is used here to resolve every row label through
 * getString.
 */
class ParamsCANPhoneFactory(private val context: Context) : StatisticsFactory<ParamsCAN>(context) {

    /**
     * Checks each field on its own, so one null field skips only its own row. For example, if only
     * distance and fuelUsed are set, the result has exactly two rows in that order.
     */
    override fun get(request: ParamsCAN): List<StatisticsRowItem> {

        // Rows are appended as the checks run, so moving an if block changes where its row
        // appears.
        val data: MutableList<StatisticsRowItem> = mutableListOf()

        // Engine hours use motorTimeFormatter. Service delay further down uses timeFormatter, so
        // the two time-like rows may render differently.
        if (request.engineTotalHoursOfOperation != null) {    data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_engineTotalHoursOfOperation), formatNullable(motorTimeFormatter, request.engineTotalHoursOfOperation), false)))}

        // The three distance-like fields (initial, total and service) all use distanceFormatter.
        // Only the label tells them apart.
        if (request.totalVehicleDistanceInitial != null){
            request.totalVehicleDistanceInitial.toDouble()
            data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_totalVehicleDistanceInitial), formatNullable(distanceFormatter, request.totalVehicleDistanceInitial), false))) }

        if (request.totalVehicleDistance != null){request.totalVehicleDistance.toDouble()
            data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_totalVehicleDistance), formatNullable(distanceFormatter, request.totalVehicleDistance), false))) }

        if (request.engineTotalFuelUsed != null){request.engineTotalFuelUsed.toDouble()
            data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_engineTotalFuelUsed), formatNullable(litersFormatter, request.engineTotalFuelUsed), false))) }

        if (request.serviceDistance != null){request.serviceDistance.toDouble()
            data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_serviceDistance), formatNullable(distanceFormatter, request.serviceDistance), false))) }

        // Only the null check comes before this add. The value goes straight to timeFormatter.
        if (request.serviceDelay != null)                                                       {data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_serviceDelay), formatNullable(timeFormatter, request.serviceDelay), false))) }

        // The service counter is shown through numberFormatter, not a time formatter, even though
        // it counts motor hours.
        if (request.motoHoursServiceCounter != null){request.motoHoursServiceCounter.toInt()
            data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_motoHoursServiceCounter), formatNullable(numberFormatter, request.motoHoursServiceCounter), false))) }

        if (request.distance != null){request.distance.toDouble()
            data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_distance), formatNullable(distanceFormatter, request.distance), false))) }

        // The value is multiplied by 60, cut down to a Long and passed through toTime before
        // formatting. For example, 90 becomes 5400 before toTime. A fractional product loses its
        // fraction when it becomes a Long.
        if (request.engineOperationMin != null){request.engineOperationMin.toDouble()
            data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_engineOperationMin), formatNullable(motorTimeFormatter, (request.engineOperationMin * 60).toLong().toTime()), false))) }

        if (request.fuelUsed != null){request.fuelUsed.toDouble()
            data.add(StatisticsRowItem(StatisticsRow(context.getString(R.string.auth_screen_statistics_fuelUsed), formatNullable(litersFormatter, request.fuelUsed), false))) }

        // Returns an empty list when every field of the request is null.
        return data

    }

}
