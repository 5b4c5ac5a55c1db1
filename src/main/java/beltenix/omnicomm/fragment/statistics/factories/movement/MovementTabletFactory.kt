/*
 * Builds the movement and engine statistics as a list of rows: get turns one MovementAndWorking
 * value into StatisticsRowItem entries, with section header rows mixed in among value rows. The
 * isFewCar flag is fixed at construction and picks one of two fixed layouts. Labels come from
 * string resources through the injected Context. Values go through formatNullable with the
 * distance, velocity, time and percent formatters inherited from StatisticsFactory. The
 * multi-vehicle layout adds average mileage and total movement time, and it joins each duration
 * with its percentage in one row through getSumString.
 */
package beltenix.omnicomm.fragment.statistics.factories.movement

import android.content.Context
import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.MovementAndWorking
import beltenix.omnicomm.system.report.statistics.StatisticsRow
import ru.cydelio.omnicomm.R

/**
 * Holds only two constructor values. context is passed to the base class and is also used here to
 * read every row title. isFewCar chooses which of the two row layouts every call to get produces.
 */
class MovementTabletFactory(
    private val context: Context,
    private val isFewCar: Boolean
) : StatisticsFactory<MovementAndWorking>(context) {

    /**
     * The branch is taken on every call, but it reads only the constructor flag, so a given
     * instance always yields the same layout. To switch layouts you need a new factory. For
     * example, a factory built with isFewCar = true sends every request to getFew, which returns
     * 29 items. With false, getSingle returns 21 items. Both lists contain five header rows.
     */
    override fun get(request: MovementAndWorking): List<StatisticsRowItem> =
        if (isFewCar) getFew(request) else getSingle(request)

    /**
     * Returns the 21 rows in display order: five headers, each followed by its value rows, 16
     * value rows in all. Every header carries an empty description and isTitle = true. Value rows
     * take their text from formatNullable with the formatter that matches the unit: distance for
     * mileage, velocity for speeds, time for durations and percent for shares. The percent section
     * reuses the motion and without_motion labels already shown with durations, so only its header
     * tells the two apart. Keep the header directly above its rows when you reorder or insert
     * entries. The final map wraps each StatisticsRow in a StatisticsRowItem, one for one.
     */
    private fun getSingle(movementWorking: MovementAndWorking): List<StatisticsRowItem> =
        listOf(
            StatisticsRow( // Пробег
                title = context.getString(R.string.auth_screen_statistics_section_mileage),
                description = "",
                isTitle = true
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_total_mileage),
                description = formatNullable(distanceFormatter, movementWorking.mileage),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_over_speed),
                description = formatNullable(distanceFormatter, movementWorking.mileageSpeeding),
                isTitle = false
            ),
            StatisticsRow( // Скорость
                title = context.getString(R.string.auth_screen_statistics_section_speed),
                description = "",
                isTitle = true
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_speed_average_in_motion),
                description = formatNullable(velocityFormatter, movementWorking.speedAverage),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_speed_max),
                description = formatNullable(velocityFormatter, movementWorking.speedMax),
                isTitle = false
            ),
            StatisticsRow( // в движении
                title = context.getString(R.string.auth_screen_statistics_motion),
                description = "",
                isTitle = true
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_movementTime),
                description = formatNullable(timeFormatter, movementWorking.movementTime),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_engine_off),
                description = formatNullable(timeFormatter, movementWorking.engineOffTime),
                isTitle = false
            ),
            StatisticsRow( // Работа двигателя
                title = context.getString(R.string.auth_screen_statistics_section_working_engine),
                description = "",
                isTitle = true
            ),
            StatisticsRow( // Работа двигателя в движении
                title = context.getString(R.string.auth_screen_statistics_engineOperationTimeInMovement),
                description = formatNullable(
                    timeFormatter,
                    movementWorking.engineOperationTimeInMovement
                ),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_without_motion),
                description = formatNullable(
                    timeFormatter,
                    movementWorking.engineOperationTimeWithoutMovement
                ),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_engineIdlingTime),
                description = formatNullable(timeFormatter, movementWorking.engineIdlingTime),
                isTitle = false
            ),
            StatisticsRow( // Время работы двигателя со скоростью до ...
                title = context.getString(R.string.auth_screen_statistics_engineOperationTimeNormalSpeed),
                description = formatNullable(
                    timeFormatter,
                    movementWorking.engineOperationTimeNormalSpeed
                ),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_engineOperationTimeMaxSpeed),
                description = formatNullable(
                    timeFormatter,
                    movementWorking.engineOperationTimeMaxSpeed
                ),
                isTitle = false
            ),
            StatisticsRow( // Процент в время работы двигателя
                title = context.getString(R.string.auth_screen_statistics_section_percent_working_engine),
                description = "",
                isTitle = true
            ),
            StatisticsRow( // Время работы двигателя в движении (процент)
                title = context.getString(R.string.auth_screen_statistics_motion),
                description = formatNullable(
                    percentFormatter,
                    movementWorking.engineOperationTimeInMovementPercent
                ),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_without_motion),
                description = formatNullable(
                    percentFormatter,
                    movementWorking.engineOperationTimeWithoutMovementPercent
                ),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_idling),
                description = formatNullable(
                    percentFormatter,
                    movementWorking.engineIdlingTimePercent
                ),
                isTitle = false
            ),
            StatisticsRow( // Время работы двигателя со скоростью до ... (процент)
                title = context.getString(R.string.auth_screen_statistics_normal_speed),
                description = formatNullable(
                    percentFormatter,
                    movementWorking.engineOperationTimeNormalSpeedPercent
                ),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_speed_limit),
                description = formatNullable(
                    percentFormatter,
                    movementWorking.engineOperationTimeMaxSpeedPercent
                ),
                isTitle = false
            )
        ).map(::StatisticsRowItem)

    /**
     * Returns 29 rows in display order, of which five are headers. The labels use the _multiple
     * resources, and the list adds mileageAverage and movementTimeTotal, which getSingle does not
     * show. In the motion section, each of the nine rows passes two separately formatted strings,
     * a time and a percent, to getSumString to build one description. The engine-work section then
     * repeats five of those durations on their own, and the percent section repeats their five
     * shares. If you add a metric to the combined rows, also decide whether it belongs in the two
     * later sections. The map at the end wraps each row, in order, as a StatisticsRowItem.
     */
    private fun getFew(movementWorking: MovementAndWorking): List<StatisticsRowItem> =
        listOf(
            StatisticsRow( // Пробег
                title = context.getString(R.string.auth_screen_statistics_section_mileage),
                description = "",
                isTitle = true
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_mileage_multiple),
                description = formatNullable(distanceFormatter, movementWorking.mileage),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_mileageAverage_multiple),
                description = formatNullable(distanceFormatter, movementWorking.mileageAverage),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_mileageSpeeding_multiple),
                description = formatNullable(distanceFormatter, movementWorking.mileageSpeeding),
                isTitle = false
            ),
            StatisticsRow( // Скорость
                title = context.getString(R.string.auth_screen_statistics_section_speed),
                description = "",
                isTitle = true
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_speed_average_in_motion),
                description = formatNullable(velocityFormatter, movementWorking.speedAverage),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_speed_max),
                description = formatNullable(velocityFormatter, movementWorking.speedMax),
                isTitle = false
            ),
            StatisticsRow( // в движении
                title = context.getString(R.string.auth_screen_statistics_motion),
                description = "",
                isTitle = true
            ),
            StatisticsRow( // суммирование времени и процент
                title = context.getString(R.string.auth_screen_statistics_movementTimeTotal_multiple),
                description = getSumString(
                    formatNullable(timeFormatter, movementWorking.movementTimeTotal),
                    formatNullable(percentFormatter, movementWorking.movementTimeTotalPercent)
                ),
                isTitle = false
            ),
            StatisticsRow( // суммирование времени и процент
                title = context.getString(R.string.auth_screen_statistics_movementTime_multiple),
                description = getSumString(
                    formatNullable(timeFormatter, movementWorking.movementTime),
                    formatNullable(percentFormatter, movementWorking.movementTimePercent)
                ),
                isTitle = false
            ),
            StatisticsRow( // суммирование времени и процент
                title = context.getString(R.string.auth_screen_statistics_engineOperationTime_multiple),
                description = getSumString(
                    formatNullable(timeFormatter, movementWorking.engineOperationTime),
                    formatNullable(percentFormatter, movementWorking.engineOperationTimePercent)
                ),
                isTitle = false
            ),
            StatisticsRow( // суммирование времени и процент
                title = context.getString(R.string.auth_screen_statistics_engineOperationTimeInMovement_multiple),
                description = getSumString(
                    formatNullable(timeFormatter, movementWorking.engineOperationTimeInMovement),
                    formatNullable(
                        percentFormatter,
                        movementWorking.engineOperationTimeInMovementPercent
                    )
                ),
                isTitle = false
            ),
            StatisticsRow( // суммирование времени и процент
                title = context.getString(R.string.auth_screen_statistics_engineOperationTimeWithoutMovement_multiple),
                description = getSumString(
                    formatNullable(
                        timeFormatter,
                        movementWorking.engineOperationTimeWithoutMovement
                    ),
                    formatNullable(
                        percentFormatter,
                        movementWorking.engineOperationTimeWithoutMovementPercent
                    )
                ),
                isTitle = false
            ),
            StatisticsRow( // суммирование времени и процент
                title = context.getString(R.string.auth_screen_statistics_engineIdlingTime_multiple),
                description = getSumString(
                    formatNullable(timeFormatter, movementWorking.engineIdlingTime),
                    formatNullable(percentFormatter, movementWorking.engineIdlingTimePercent)
                ),
                isTitle = false
            ),
            StatisticsRow( // суммирование времени и процент
                title = context.getString(R.string.auth_screen_statistics_engineOperationTimeNormalSpeed_multiple),
                description = getSumString(
                    formatNullable(timeFormatter, movementWorking.engineOperationTimeNormalSpeed),
                    formatNullable(
                        percentFormatter,
                        movementWorking.engineOperationTimeNormalSpeedPercent
                    )
                ),
                isTitle = false
            ),
            StatisticsRow( // суммирование времени и процент
                title = context.getString(R.string.auth_screen_statistics_engineOperationTimeMaxSpeed_multiple),
                description = getSumString(
                    formatNullable(timeFormatter, movementWorking.engineOperationTimeMaxSpeed),
                    formatNullable(percentFormatter, movementWorking.engineOperationTimeMaxSpeedPercent)
                ),
                isTitle = false
            ),
            StatisticsRow( // суммирование времени и процент
                title = context.getString(R.string.auth_screen_statistics_engineOffTime_multiple),
                description = getSumString(
                    formatNullable(timeFormatter, movementWorking.engineOffTime),
                    formatNullable(percentFormatter, movementWorking.engineOffTimePercent)
                ),
                isTitle = false
            ),
            StatisticsRow( // Работа двигателя
                title = context.getString(R.string.auth_screen_statistics_section_working_engine),
                description = "",
                isTitle = true
            ),
            StatisticsRow( // Работа двигателя в движении
                title = context.getString(R.string.auth_screen_statistics_motion),
                description = formatNullable(timeFormatter, movementWorking.engineOperationTimeInMovement),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_without_motion),
                description = formatNullable(
                    timeFormatter,
                    movementWorking.engineOperationTimeWithoutMovement
                ),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_idling),
                description = formatNullable(timeFormatter, movementWorking.engineIdlingTime),
                isTitle = false
            ),
            StatisticsRow( // Время работы двигателя со скоростью до ...
                title = context.getString(R.string.auth_screen_statistics_normal_speed),
                description = formatNullable(
                    timeFormatter,
                    movementWorking.engineOperationTimeNormalSpeed
                ),
                isTitle = false
            ),
            StatisticsRow( // Время работы двигателя со скоростью свыше...
                title = context.getString(R.string.auth_screen_statistics_speed_limit),
                description = formatNullable(
                    timeFormatter,
                    movementWorking.engineOperationTimeMaxSpeed
                ),
                isTitle = false
            ),
            StatisticsRow( // Процент в время работы двигателя
                title = context.getString(R.string.auth_screen_statistics_section_percent_working_engine),
                description = "",
                isTitle = true
            ),
            StatisticsRow( // Время работы двигателя в движении (процент)
                title = context.getString(R.string.auth_screen_statistics_motion),
                description = formatNullable(
                    percentFormatter,
                    movementWorking.engineOperationTimeInMovementPercent
                ),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_without_motion),
                description = formatNullable(
                    percentFormatter,
                    movementWorking.engineOperationTimeWithoutMovementPercent
                ),
                isTitle = false
            ),
            StatisticsRow(
                title = context.getString(R.string.auth_screen_statistics_idling),
                description = formatNullable(
                    percentFormatter,
                    movementWorking.engineIdlingTimePercent
                ),
                isTitle = false
            ),
            StatisticsRow( // Время работы двигателя со скоростью до ... (процент)
                title = context.getString(R.string.auth_screen_statistics_normal_speed),
                description = formatNullable(
                    percentFormatter,
                    movementWorking.engineOperationTimeNormalSpeedPercent
                ),
                isTitle = false
            ),
            StatisticsRow( // Время работы двигателя со скоростью свыше... (процент)
                title = context.getString(R.string.auth_screen_statistics_speed_limit),
                description = formatNullable(
                    percentFormatter,
                    movementWorking.engineOperationTimeMaxSpeedPercent
                ),
                isTitle = false
            )
        ).map(::StatisticsRowItem)
}
