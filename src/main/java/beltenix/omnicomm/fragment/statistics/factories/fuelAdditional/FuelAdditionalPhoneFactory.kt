/*
 * Turns a FuelAdditional statistics record into an ordered list of labelled rows for a phone-sized
 * statistics screen. The single get method reads the isFewCar flag set at construction and picks
 * one of two fixed sequences of fields. With several cars it uses a short set of four totals and
 * averages; otherwise it uses a fuller set of eight per-car values. Each non-null field becomes a
 * StatisticsRow, pairing a localized label from the Context with a value formatted through
 * formatNullable and litersFormatter, and that row is wrapped in a StatisticsRowItem. Null fields
 * are skipped without leaving a gap.
 */
package beltenix.omnicomm.fragment.statistics.factories.fuelAdditional

import android.content.Context

import beltenix.omnicomm.domain.models.statistics.FuelAdditional
import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.StatisticsRow

import ru.cydelio.omnicomm.R

/**
 * The Context is passed to the superclass and also used for the label lookups in get. isFewCar is
 * a val, so one instance always takes the same branch.
 */
class FuelAdditionalPhoneFactory(private val context: Context, private val isFewCar: Boolean) : StatisticsFactory<FuelAdditional>(context) {
    override fun get(request: FuelAdditional): List<StatisticsRowItem> {
        // Rows are appended in the order the checks appear, so the order of the blocks below sets
        // the display order. A request with every field null returns this list empty.
        val rows = ArrayList<StatisticsRowItem>()

        // The several-cars branch uses the total and average label strings and leaves out start,
        // end, minimum and maximum volume, which only the single-car branch shows.
        if (isFewCar) {
            if (request.refuellingAdditional != null) {
                context
                        .getString(R.string.auth_screen_statistics_totalRefuelling_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.refuellingAdditional!!.toDouble()), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            if (request.drainingAdditional != null) {
                context
                        .getString(R.string.auth_screen_statistics_totalDraining_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.drainingAdditional!!.toDouble()), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            if (request.fuelConsumptionAdditional != null) {
                context
                        .getString(R.string.auth_screen_statistics_totalFuelConsumption_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.fuelConsumptionAdditional!!.toDouble()), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            if (request.fuelConsumptionBy100Additional != null) {
                context
                        .getString(R.string.auth_screen_statistics_avgFuelConsumptionBy100_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.fuelConsumptionBy100Additional!!), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }
        } else {
            // For a single car the eight fields come in this order: refuelling, start volume, end
            // volume, draining, minimum, maximum, consumption, consumption per 100. For example,
            // if only refuellingAdditional and fuelConsumptionBy100Additional are set, this gives
            // two rows, with refuelling first and per-100 last.
            if (request.refuellingAdditional != null) {
                context
                        .getString(R.string.auth_screen_statistics_refuelling_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.refuellingAdditional!!.toDouble()), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            if (request.startVolumeAdditional != null) {
                context
                        .getString(R.string.auth_screen_statistics_startVolume_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.startVolumeAdditional!!.toDouble()), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            if (request.endVolumeAdditional != null) {
                context
                        .getString(R.string.auth_screen_statistics_endVolume_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.endVolumeAdditional!!.toDouble()), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            if (request.drainingAdditional != null) {
                context
                        .getString(R.string.auth_screen_statistics_draining_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.drainingAdditional!!.toDouble()), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            if (request.minVolumeAdditional != null) {
                context
                        .getString(R.string.auth_screen_statistics_minVolume_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.minVolumeAdditional!!.toDouble()), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            if (request.maxVolumeAdditional != null) {
                context
                        .getString(R.string.auth_screen_statistics_maxVolume_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.maxVolumeAdditional!!.toDouble()), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }


            if (request.fuelConsumptionAdditional != null) {
                context
                        .getString(R.string.auth_screen_statistics_fuelConsumption_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.fuelConsumptionAdditional!!.toDouble()), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            if (request.fuelConsumptionBy100Additional != null) {
                context
                        .getString(R.string.auth_screen_statistics_fuelConsumptionBy100_additional_2)
                        .let { StatisticsRow(it, formatNullable(litersFormatter, request.fuelConsumptionBy100Additional!!), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }
        }


        // A new list is built on each call, so its length is between zero and four or eight,
        // depending on the branch taken.
        return rows
    }
}
