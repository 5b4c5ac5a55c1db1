/*
 * Turns a FuelMass statistics record into an ordered list of labelled rows for a phone-sized
 * statistics screen, with values formatted by weightFormatter through formatNullable. The isFewCar
 * flag fixed at construction picks the rows. For several cars it gives a four-row set of totals
 * and averages; otherwise it gives a six-row per-car set that adds start and end mass. Each
 * non-null field yields one StatisticsRowItem wrapping a StatisticsRow. Null fields are left out,
 * so an all-null record gives an empty list.
 */
package beltenix.omnicomm.fragment.statistics.factories.fuelMass

import android.content.Context

import beltenix.omnicomm.domain.models.statistics.FuelMass
import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.StatisticsRow

import ru.cydelio.omnicomm.R

class FuelMassPhoneFactory(private val context: Context, private val isFewCar: Boolean) : StatisticsFactory<FuelMass>(context) {
    override fun get(request: FuelMass): List<StatisticsRowItem> {
        val rows = ArrayList<StatisticsRowItem>()

        if (isFewCar) {
            // Inside the outer run, this is the non-null field value passed to formatNullable. The
            // inner run rebinds this to the new StatisticsRow, which is the object that gets
            // wrapped and added.
            request.drainingMass?.run {
                context
                        .getString(R.string.auth_screen_statistics_totalDrainingMass)
                        .let { StatisticsRow(it, formatNullable(weightFormatter, this), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            request.fuelBy100Mass?.run {
                context
                        .getString(R.string.auth_screen_statistics_avglFuelBy100Mass)
                        .let { StatisticsRow(it, formatNullable(weightFormatter, this), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            // This block checks for null with if and then passes request.fuelByWOHourMass straight
            // to formatNullable without !!, so formatNullable accepts the nullable type.
            if (request.fuelByWOHourMass != null) {
                context
                        .getString(R.string.auth_screen_statistics_avgFuelByWOHourMass)
                        .let { StatisticsRow(it, formatNullable(weightFormatter, request.fuelByWOHourMass), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            // Refuelling comes last in the several-cars set, so the four rows run draining,
            // per-100, per-hour, refuelling.
            if (request.refuellingMass != null) {
                context
                        .getString(R.string.auth_screen_statistics_totalRefuellingMass)
                        .let { StatisticsRow(it, formatNullable(weightFormatter, request.refuellingMass), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }
        } else {
            // For a single car the six rows run start, draining, per-100, per-hour, refuelling,
            // end. For example, a record with only startMass and endMass set yields exactly two
            // rows, with start first.
            request.startMass?.run {
                context
                        .getString(R.string.auth_screen_statistics_startMass)
                        .let { StatisticsRow(it, formatNullable(weightFormatter, this), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            request.drainingMass?.run {
                context
                        .getString(R.string.auth_screen_statistics_drainingMass)
                        .let { StatisticsRow(it, formatNullable(weightFormatter, this), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            request.fuelBy100Mass?.run {
                context
                        .getString(R.string.auth_screen_statistics_fuelBy100Mass)
                        .let { StatisticsRow(it, formatNullable(weightFormatter, this), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            request.fuelByWOHourMass?.run {
                context
                        .getString(R.string.auth_screen_statistics_fuelByWOHourMass)
                        .let { StatisticsRow(it, formatNullable(weightFormatter, this), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            request.refuellingMass?.run {
                context
                        .getString(R.string.auth_screen_statistics_refuellingMass)
                        .let { StatisticsRow(it, formatNullable(weightFormatter, this), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }

            request.endMass?.run {
                context
                        .getString(R.string.auth_screen_statistics_endMass)
                        .let { StatisticsRow(it, formatNullable(weightFormatter, this), false) }
                        .run {
                            rows.add(StatisticsRowItem(this))
                        }
            }
        }

        // A new list is returned on every call. Its length is between zero and four or six,
        // depending on the branch.
        return rows
    }
}
