/*
 * Turns one Fuel statistics object into an ordered list of recycler row items, one label-and-value
 * row for each fuel figure that is present. The isFewCar constructor flag picks between two fixed
 * sequences of checks: a shorter one using the "_multiple" title resources, and a longer one with
 * plain titles plus the volume, rated and deviation figures. Every row is built the same way: a
 * localized title from context, a value passed through the inherited formatNullable with
 * litersFormatter, and a StatisticsRow wrapped in a StatisticsRowItem. Absent figures are skipped,
 * and the rows keep the order of the checks.
 */
package beltenix.omnicomm.fragment.statistics.factories.fuel

import android.content.Context
import beltenix.omnicomm.domain.models.statistics.Fuel
import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.StatisticsRow
import ru.cydelio.omnicomm.R

/**
 * Both constructor values are fixed for the factory's lifetime, so one instance always yields the
 * same branch. The context is held here for string lookups and is also passed to the
 * StatisticsFactory base.
 */
class FuelPhoneFactory(private val context: Context, private val isFewCar: Boolean) :
    StatisticsFactory<Fuel>(context) {
    /**
     * The result is built fresh on each call and holds only rows for non-null fields. For example,
     * with isFewCar true and only fuellingsVolume and drainingsVolume set, it holds two items:
     * fuellings first, then drainings. If every checked field is null, the result is an empty
     * list.
     */
    override fun get(request: Fuel): List<StatisticsRowItem> {
        // A single mutable list is shared by every block below, and each non-null field appends
        // one item to its end. Because of this, the order of the blocks in the source is the order
        // of the rows in the result.
        val list = mutableListOf<StatisticsRowItem>()

        // The true branch checks 9 fields and the false branch checks 18. Fields that only the
        // false branch reads, such as fuelVolumeInitial, fuelVolumeMin or the rated and deviation
        // values, never produce a row when isFewCar is true, even if they are set.
        if (isFewCar) {
            // The safe call with also runs the block only when the field is non-null. A null field
            // adds nothing: no placeholder row and no gap.
            request.fuelConsumptionActual?.also {
                val title =
                    context.getString(R.string.auth_screen_statistics_fuelConsumptionActual_multiple)
                // The value is read from request again instead of from the also parameter it. Each
                // later block follows the same pattern, so formatNullable receives the same field
                // that was just tested.
                val sub = formatNullable(litersFormatter, request.fuelConsumptionActual)
                // The third StatisticsRow argument is false for every row this factory builds, in
                // both branches.
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }

            //Заправленный объем топлива, л
            request.fuellingsVolume?.also {
                // In this branch each title comes from the resource with the "_multiple" suffix,
                // not the plain resource used for the same field in the else branch.
                val title =
                    context.getString(R.string.auth_screen_statistics_fuellingsVolume_multiple)
                val sub = formatNullable(litersFormatter, request.fuellingsVolume)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }

            // This is the drained-volume row for the isFewCar case. It sits between the fuelling
            // row and the in-movement consumption row.
            request.drainingsVolume?.also {
                val title =
                    context.getString(R.string.auth_screen_statistics_drainingsVolume_multiple)
                val sub = formatNullable(litersFormatter, request.drainingsVolume)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }

            // Фактический расход топлива в движении, л
            request.fuelConsumptionActualInMovement?.also {
                val title =
                    context.getString(R.string.auth_screen_statistics_fuelConsumptionActualInMovement_multiple)
                val sub =
                    formatNullable(litersFormatter, request.fuelConsumptionActualInMovement)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }

            // Фактический расход топлива без движения, л
            request.fuelConsumptionActualWithoutMovement?.also {
                val title =
                    context.getString(R.string.auth_screen_statistics_fuelConsumptionActualWithoutMovement_multiple)
                val sub =
                    formatNullable(
                        litersFormatter,
                        request.fuelConsumptionActualWithoutMovement
                    )
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }

            // Фактический расход топлива на 1 час работы двигателя, л/ч
            request.fuelConsumptionActualPer1HourEngineOperation
                ?.also {
                    // Title lookup goes through context.getString, so the text follows the current
                    // locale's resources each time get runs.
                    val title =
                        context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperation_multiple)
                    // This per-hour figure is formatted with the same litersFormatter as the plain
                    // volume rows. The factory applies no separate unit handling for rates.
                    val sub = formatNullable(
                        litersFormatter,
                        request.fuelConsumptionActualPer1HourEngineOperation
                    )
                    val statistics =
                        StatisticsRow(title, sub, false)
                    list.add(StatisticsRowItem(statistics))
                }

            // Фактический расход топлива на 1 час работы двигателя без движения, л/ч
            request.fuelConsumptionActualPer1HourEngineOperationWithoutMovement
                ?.also {
                    val title =
                        context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperationWithoutMovement_multiple)
                    val sub = formatNullable(
                        litersFormatter,
                        request.fuelConsumptionActualPer1HourEngineOperationWithoutMovement
                    )
                    val statistics = StatisticsRow(title, sub, false)
                    list.add(StatisticsRowItem(statistics))
                }

            // Фактический расход топлива в движении на 100км
            request.fuelConsumptionActualInMovementPer100km?.also {
                // The per-100 km rows are the last two rows in this branch. This in-movement
                // variant is placed before the overall per-100 km figure.
                val title =
                    context.getString(R.string.auth_screen_statistics_fuelConsumptionActualInMovementPer100km_multiple)
                val sub = formatNullable(
                    litersFormatter,
                    request.fuelConsumptionActualInMovementPer100km
                )
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }

            // Фактический расход топлива на 100 км, л/100 км
            request.fuelConsumptionActualPer100km?.also {
                val title =
                    context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer100km_multiple)
                val sub = formatNullable(
                    litersFormatter,
                    request.fuelConsumptionActualPer100km
                )
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            // Returning here ends the isFewCar path, so none of the else-branch checks run for it.
            // The list may be empty if none of the 9 fields were set.
            return list


        } else {
            //Начальный остаток топлива, л
            request.fuelVolumeInitial?.also {
                // In the else branch the titles use the plain resource names. The same Fuel field
                // therefore gets a different label than in the isFewCar branch.
                val title = context.getString(R.string.auth_screen_statistics_fuelVolumeInitial)
                val sub = formatNullable(litersFormatter, request.fuelVolumeInitial)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))

            }
            //Конечный остаток топлива, л
            request.fuelVolumeFinal?.also {
                val title = context.getString(R.string.auth_screen_statistics_fuelVolumeFinal)
                val sub = formatNullable(litersFormatter, request.fuelVolumeFinal)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            //Фактический расход топлива, л
            request.fuelConsumptionActual?.also {
                val title = context.getString(R.string.auth_screen_statistics_fuelConsumptionActual)
                // fuelConsumptionActual comes third here, after the initial and final volumes. In
                // the isFewCar branch it is the first row.
                val sub = formatNullable(litersFormatter, request.fuelConsumptionActual)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            //Заправленный объем топлива, л
            request.fuellingsVolume?.also {
                val title = context.getString(R.string.auth_screen_statistics_fuellingsVolume)
                val sub = formatNullable(litersFormatter, request.fuellingsVolume)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            //Слитый объем топлива, л
            request.drainingsVolume?.also {
                val title = context.getString(R.string.auth_screen_statistics_drainingsVolume)
                val sub = formatNullable(litersFormatter, request.drainingsVolume)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))

            }
            //Минимальный объем топлива, л
            request.fuelVolumeMin?.also {
                // The min and max volume rows appear only in this branch. They follow the fuelling
                // and draining rows and come before the movement-split consumption rows.
                val title = context.getString(R.string.auth_screen_statistics_fuelVolumeMin)
                val sub = formatNullable(litersFormatter, request.fuelVolumeMin)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            //Максимальный объем топлива, л
            request.fuelVolumeMax?.also {
                val title = context.getString(R.string.auth_screen_statistics_fuelVolumeMax)
                val sub = formatNullable(litersFormatter, request.fuelVolumeMax)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            // Фактический расход топлива в движении, л
            request.fuelConsumptionActualInMovement?.also {
                val title =
                    context.getString(R.string.auth_screen_statistics_fuelConsumptionActualInMovement)
                val sub =
                    formatNullable(litersFormatter, request.fuelConsumptionActualInMovement)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            // Фактический расход топлива без движения, л
            request.fuelConsumptionActualWithoutMovement?.also {
                val title =
                    context.getString(R.string.auth_screen_statistics_fuelConsumptionActualWithoutMovement)
                val sub =
                    formatNullable(
                        litersFormatter,
                        request.fuelConsumptionActualWithoutMovement
                    )
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            // Фактический расход топлива на 1 час работы двигателя, л/ч
            request.fuelConsumptionActualPer1HourEngineOperation?.also {
                val title =
                    context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperation)
                val sub = formatNullable(
                    litersFormatter,
                    request.fuelConsumptionActualPer1HourEngineOperation
                )
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            // Фактический расход топлива на 1 час работы двигателя без движения, л/ч
            request.fuelConsumptionActualPer1HourEngineOperationWithoutMovement
                ?.also {
                    // Each block is independent of the others. Removing or reordering one block
                    // only removes or moves that one row.
                    val title =
                        context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer1HourEngineOperationWithoutMovement)
                    val sub = formatNullable(
                        litersFormatter,
                        request.fuelConsumptionActualPer1HourEngineOperationWithoutMovement
                    )
                    val statistics = StatisticsRow(title, sub, false)
                    list.add(StatisticsRowItem(statistics))
                }

            // Нормированный расход топлива на 1 час работы двигателя, л/ч
            request.fuelConsumptionRatedPer1HourEngineOperation
                ?.also {
                    // The rated per-hour figure is placed right after the actual per-hour figures,
                    // so the two can be read next to each other in the list.
                    val title =
                        context.getString(R.string.auth_screen_statistics_fuelConsumptionRatedPer1HourEngineOperation)
                    val sub = formatNullable(
                        litersFormatter,
                        request.fuelConsumptionRatedPer1HourEngineOperation
                    )
                    val statistics = StatisticsRow(title, sub, false)
                    list.add(StatisticsRowItem(statistics))
                }

            // Нормированный расход топлива за период, л
            request.fuelConsumptionRatedByPeriod?.also {
                // This rated total for the period is formatted like the other values, through
                // formatNullable with litersFormatter.
                val title = context.getString(R.string.auth_screen_statistics_fuelConsumptionRatedByPeriod)
                val sub = formatNullable(litersFormatter, request.fuelConsumptionRatedByPeriod)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }

            // Отклонение фактического расхода топлива от нормированного на 1 час работы двигателя, %
            request.fuelConsumptionDeviationInPercentPer1HourEngineOperation
                ?.also {
                    val title =
                        context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationInPercentPer1HourEngineOperation)
                    // This percentage deviation also goes through litersFormatter. Whatever that
                    // formatter produces for numbers applies to this row unchanged.
                    val sub = formatNullable(
                        litersFormatter,
                        request.fuelConsumptionDeviationInPercentPer1HourEngineOperation
                    )
                    val statistics = StatisticsRow(title, sub, false)
                    list.add(StatisticsRowItem(statistics))
                }

            // Отклонение фактического расхода топлива от нормированного на 1 час работы двигателя, л/ч
            request.fuelConsumptionDeviationPer1HourEngineOperation
                ?.also {
                    val title =
                        context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationPer1HourEngineOperation)
                    // This is the per-hour deviation row. It directly follows the percentage
                    // deviation row for the same per-hour basis.
                    val sub = formatNullable(
                        litersFormatter,
                        request.fuelConsumptionDeviationPer1HourEngineOperation
                    )
                    val statistics = StatisticsRow(title, sub, false)
                    list.add(StatisticsRowItem(statistics))
                }
            // Фактический расход топлива в движении на 100км
            request.fuelConsumptionActualInMovementPer100km?.also {
                val title =
                    context.getString(R.string.auth_screen_statistics_fuelConsumptionActualInMovementPer100km)
                val sub = formatNullable(
                    litersFormatter,
                    request.fuelConsumptionActualInMovementPer100km
                )
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            // Фактический расход топлива на 100 км, л/100 км
            request.fuelConsumptionActualPer100km?.also {
                val title = context.getString(R.string.auth_screen_statistics_fuelConsumptionActualPer100km)
                val sub = formatNullable(litersFormatter, request.fuelConsumptionActualPer100km)
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            // Отклонение фактического расхода топлива от нормированного на 100км, л
            request.fuelConsumptionDeviationPer100km?.also {
                val title =
                    context.getString(R.string.auth_screen_statistics_fuelConsumptionDeviationPer100km)
                // The per-100 km deviation is the last field checked in this branch. When it is
                // set, it is always the final item in the returned list.
                val sub = formatNullable(
                    litersFormatter,
                    request.fuelConsumptionDeviationPer100km
                )
                val statistics = StatisticsRow(title, sub, false)
                list.add(StatisticsRowItem(statistics))
            }
            // This returns between 0 and 18 items, depending on how many of the checked fields
            // were non-null. With every field set, the list holds all 18 rows in source order.
            return list
        }
    }
}
