/*
 * Turns one MovementAndWorking result into the ordered list of label/value rows for the statistics
 * recycler. The single get method picks one of two fixed row sequences using the isFewCar flag
 * given at construction. One is a multi-car set whose labels come from the "_multiple" string
 * resources. The other is a single-car set that also includes a movement time row. A row is added
 * only when its main field is non-null, so absent data produces no row. Values pass through
 * formatters and helpers inherited from StatisticsFactory, and duration rows pair a time with a
 * percentage.
 */
package beltenix.omnicomm.fragment.statistics.factories.movement

import android.content.Context

import beltenix.omnicomm.domain.models.statistics.MovementAndWorking
import beltenix.omnicomm.fragment.statistics.factories.StatisticsFactory
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.system.report.statistics.StatisticsRow

import ru.cydelio.omnicomm.R

/**
 * The context serves both the string lookups here and the superclass constructor. isFewCar is a
 * private val, so the choice between the two row sequences is fixed for the factory's lifetime,
 * and switching modes needs a new instance.
 */
class MovementPhoneFactory(
    private val context: Context,
    private val isFewCar: Boolean
) : StatisticsFactory<MovementAndWorking>(context) {

    /**
     * Builds a fresh list on each call, so a returned result is not touched by later calls. Row
     * order follows the order of the null checks, not the field order of the model. For example,
     * with only speedMax and engineOffTime set in single-car mode, the result is exactly two rows,
     * speedMax first. If every checked field is null, the list is empty.
     */
    override fun get(request: MovementAndWorking): List<StatisticsRowItem> {
        // Both branches append to this one list, in display order.
        val statistics = mutableListOf<StatisticsRowItem>()

        // Several cars use the "_multiple" labels and have no movement time row
        if (isFewCar) {
            // Distance and speed rows show a single formatted value. The let already guarantees a
            // non-null argument, even though it is passed through formatNullable.
            request.mileage?.let { mileage ->
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_mileage_multiple),
                    value = formatNullable(distanceFormatter, mileage),
                    false
                ))
            }

            request.mileageSpeeding?.let { mileageSpeeding ->
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_mileageSpeeding_multiple),
                    value = formatNullable(distanceFormatter, mileageSpeeding),
                    false
                ))
            }

            // Average and maximum speed go through velocityFormatter, while the two mileage rows
            // above use distanceFormatter.
            request.speedAverage?.let { speedAverage ->
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_speedAverage_multiple),
                    value = formatNullable(velocityFormatter, speedAverage),
                    false
                ))
            }

            request.speedMax?.let { speedMax ->
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_speedMax_multiple),
                    value = formatNullable(velocityFormatter, speedMax),
                    false
                ))
            }

            // Duration rows join the formatted time and its matching percentage through
            // getSumString. Only the time field decides whether the row appears. The percent field
            // may still be null and is passed to formatNullable unchanged, so a row can exist with
            // a time and a null percentage.
            request.engineOperationTime?.let {
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_engineOperationTime_multiple),
                    value = getSumString(
                        formatNullable(timeFormatter, it),
                        formatNullable(percentFormatter, request.engineOperationTimePercent)
                    ),
                    false
                ))
            }

            // Each time field is paired with the field of the same name plus "Percent". A new
            // duration row must keep that pairing, or it will show another metric's share next to
            // its time.
            request.engineOperationTimeInMovement?.let {
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_engineOperationTimeInMovement_multiple),
                    value = getSumString(
                        formatNullable(timeFormatter, it),
                        formatNullable(percentFormatter, request.engineOperationTimeInMovementPercent)
                    ),
                    false
                ))
            }

            request.engineOperationTimeWithoutMovement?.let {
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_engineOperationTimeWithoutMovement_multiple),
                    value = getSumString(
                        formatNullable(timeFormatter, it),
                        formatNullable(percentFormatter, request.engineOperationTimeWithoutMovementPercent)
                    ),
                    false
                ))
            }

            request.engineIdlingTime?.let {
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_engineIdlingTime_multiple),
                    value = getSumString(
                        formatNullable(timeFormatter, it),
                        formatNullable(percentFormatter, request.engineIdlingTimePercent)
                    ),
                    false
                ))
            }

            request.engineOperationTimeNormalSpeed?.let {
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_engineOperationTimeNormalSpeed_multiple),
                    value = getSumString(
                        formatNullable(timeFormatter, it),
                        formatNullable(percentFormatter, request.engineOperationTimeNormalSpeedPercent)
                    ),
                    false
                ))
            }

            request.engineOperationTimeMaxSpeed?.let {
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_engineOperationTimeMaxSpeed_multiple),
                    value = getSumString(
                        formatNullable(timeFormatter, it),
                        formatNullable(percentFormatter, request.engineOperationTimeMaxSpeedPercent)
                    ),
                    false
                ))
            }

            // This is the last row of the multi-car sequence. Any new multi-car row has to be
            // added before the early return below, or it will never be reached.
            request.engineOffTime?.let {
                statistics += StatisticsRowItem(StatisticsRow(
                    key = context.getString(R.string.auth_screen_statistics_engineOffTime_multiple),
                    value = getSumString(
                        formatNullable(timeFormatter, it),
                        formatNullable(percentFormatter, request.engineOffTimePercent)
                    ),
                    false
                ))
            }

            // Returning here stops the single-car rows below from being appended after the
            // multi-car ones. Without it, every present metric would appear twice, once under each
            // label set.
            return statistics
        }

        // The single-car sequence uses the same fields and formatters as above, with the plain
        // string resources instead of the "_multiple" ones.
        request.mileage?.let { mileage ->
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_mileage),
                value = formatNullable(distanceFormatter, mileage),
                false
            ))
        }

        request.mileageSpeeding?.let { mileageSpeeding ->
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_mileageSpeeding),
                value = formatNullable(distanceFormatter, mileageSpeeding),
                false
            ))
        }

        request.speedAverage?.let { speedAverage ->
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_speedAverage),
                value = formatNullable(velocityFormatter, speedAverage),
                false
            ))
        }

        request.speedMax?.let { speedMax ->
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_speedMax),
                value = formatNullable(velocityFormatter, speedMax),
                false
            ))
        }

        // This row has no multi-car counterpart. It is built from movementTime and
        // movementTimePercent and sits between maximum speed and engine operation time.
        request.movementTime?.let {
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_movementTime),
                value = getSumString(
                    formatNullable(timeFormatter, it),
                    formatNullable(percentFormatter, request.movementTimePercent)
                ),
                false
            ))
        }

        request.engineOperationTime?.let {
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_engineOperationTime),
                value = getSumString(
                    formatNullable(timeFormatter, it),
                    formatNullable(percentFormatter, request.engineOperationTimePercent)
                ),
                false
            ))
        }

        request.engineOperationTimeInMovement?.let {
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_engineOperationTimeInMovement),
                value = getSumString(
                    formatNullable(timeFormatter, it),
                    formatNullable(percentFormatter, request.engineOperationTimeInMovementPercent)
                ),
                false
            ))
        }

        request.engineOperationTimeWithoutMovement?.let {
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_engineOperationTimeWithoutMovement),
                value = getSumString(
                    formatNullable(timeFormatter, it),
                    formatNullable(percentFormatter, request.engineOperationTimeWithoutMovementPercent)
                ),
                false
            ))
        }

        request.engineIdlingTime?.let {
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_engineIdlingTime),
                value = getSumString(
                    formatNullable(timeFormatter, it),
                    formatNullable(percentFormatter, request.engineIdlingTimePercent)
                ),
                false
            ))
        }

        request.engineOperationTimeNormalSpeed?.let {
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_engineOperationTimeNormalSpeed),
                value = getSumString(
                    formatNullable(timeFormatter, it),
                    formatNullable(percentFormatter, request.engineOperationTimeNormalSpeedPercent)
                ),
                false
            ))
        }

        request.engineOperationTimeMaxSpeed?.let {
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_engineOperationTimeMaxSpeed),
                value = getSumString(
                    formatNullable(timeFormatter, it),
                    formatNullable(percentFormatter, request.engineOperationTimeMaxSpeedPercent)
                ),
                false
            ))
        }

        // This is the final single-car row. With every field set, this sequence yields twelve
        // rows, against eleven in the multi-car branch.
        request.engineOffTime?.let {
            statistics += StatisticsRowItem(StatisticsRow(
                key = context.getString(R.string.auth_screen_statistics_engineOffTime),
                value = getSumString(
                    formatNullable(timeFormatter, it),
                    formatNullable(percentFormatter, request.engineOffTimePercent)
                ),
                false
            ))
        }

        // The return type is List, so callers get the mutable list built above typed as read-only.
        return statistics
    }

}
