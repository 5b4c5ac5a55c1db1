/*
 * Builds a report value of vehicle movement and engine-working statistics from a response
 * parameter object. The single public entry point, convert, copies mileage and speed figures
 * unchanged and wraps each integer duration into a Time through a calendar built from seconds. It
 * also derives percentages, either against the report period (sometimes split across the number of
 * cars) or against total engine operation time. The private helpers hold no state and let a null
 * source value pass through as a null result.
 */
package beltenix.omnicomm.system.report.statistics

import beltenix.omnicomm.system.report.statistics.dao.soap.response.MovementAndWorkingParams
import beltenix.omnicomm.system.time.CalendarExtensions
import beltenix.omnicomm.system.time.Time

/**
 * Every field is nullable and defaults to null, so a missing source figure stays null instead of
 * becoming zero.
 */
data class MovementAndWorking(
        val mileage: Double? = null,
        val mileageAverage: Double? = null,
        val mileageSpeeding: Double? = null,
        val speedAverage: Double? = null,
        val speedMax: Double? = null,
        val movementTimeTotal: Time? = null,
        val movementTime: Time? = null,
        val engineOperationTime: Time? = null,
        val engineOperationTimeInMovement: Time? = null,
        val engineOperationTimeWithoutMovement: Time? = null,
        val engineIdlingTime: Time? = null,
        val engineOperationTimeNormalSpeed: Time? = null,
        val engineOperationTimeMaxSpeed: Time? = null,
        val engineOffTime: Time? = null,
        val movementTimeTotalPercent: Double? = null,
        val movementTimePercent: Double? = null,
        val engineOperationTimePercent: Double? = null,
        val engineOperationTimeInMovementPercent: Double? = null,
        val engineOperationTimeWithoutMovementPercent: Double? = null,
        val engineIdlingTimePercent: Double? = null,
        val engineOperationTimeNormalSpeedPercent: Double? = null,
        val engineOperationTimeMaxSpeedPercent: Double? = null,
        val engineOffTimePercent: Double? = null
) {

    /**
     * Only convert is visible outside; the percentage and time helpers are private to it.
     */
    companion object {
        /**
         * Durations are divided directly by timeEnd - timeBegin, so both must be in the same unit
         * for the percentages to be meaningful; size is the car count used to split period-based
         * shares.
         */
        fun convert(movementAndWorkingParams: MovementAndWorkingParams?,
                    timeBegin: Long,
                    timeEnd: Long,
                    size: Int): MovementAndWorking? {
            // A null response yields no report object at all, not one with all fields null.
            if (movementAndWorkingParams == null) {
                return null
            }

            // An empty car list is treated as one car so the per-car percentages never divide by zero
            val carsListExtendedSize = if (size == 0) 1 else size

            // Arguments are positional, so their order must match the constructor exactly.
            // movementTime is measured against the period alone, while the other period-based
            // shares are also divided by the car count; idling, normal-speed and max-speed shares
            // are measured against engineOperationTime instead. For example, movementTimeTotal
            // 7200 over a period of 86400 with 2 cars gives 7200 / 86400 / 2 * 100 ≈ 4.17.
            return MovementAndWorking(
                             movementAndWorkingParams.mileage,
                             movementAndWorkingParams.mileageAverage,
                             movementAndWorkingParams.mileageSpeeding,
                             movementAndWorkingParams.speedAverage,
                             movementAndWorkingParams.speedMax,

                             getTime(movementAndWorkingParams.movementTimeTotal),
                             getTime(movementAndWorkingParams.movementTime),
                             getTime(movementAndWorkingParams.engineOperationTime),
                             getTime(movementAndWorkingParams.engineOperationTimeInMovement),
                             getTime(movementAndWorkingParams.engineOperationTimeWithoutMovement),
                             getTime(movementAndWorkingParams.engineIdlingTime),
                             getTime(movementAndWorkingParams.engineOperationTimeNormalSpeed),
                             getTime(movementAndWorkingParams.engineOperationTimeMaxSpeed),
                             getTime(movementAndWorkingParams.engineOffTime),

                             calculateByPeriodAndCarsPercent(movementAndWorkingParams.movementTimeTotal,
                                                             timeBegin,
                                                             timeEnd,
                                                             carsListExtendedSize),
                             calculateByPeriodPercent(movementAndWorkingParams.movementTime,
                                                             timeBegin,
                                                             timeEnd),
                             calculateByPeriodAndCarsPercent(movementAndWorkingParams.engineOperationTime,
                                                             timeBegin,
                                                             timeEnd,
                                                             carsListExtendedSize),
                             calculateByPeriodAndCarsPercent(movementAndWorkingParams.engineOperationTimeInMovement,
                                                             timeBegin,
                                                             timeEnd,
                                                             carsListExtendedSize),
                             calculateByPeriodAndCarsPercent(movementAndWorkingParams.engineOperationTimeWithoutMovement,
                                                             timeBegin,
                                                             timeEnd,
                                                             carsListExtendedSize),
                             calculateByTimeWorkEngineAndCarsPercent(movementAndWorkingParams.engineIdlingTime,
                                                                     movementAndWorkingParams.engineOperationTime),
                             calculateByTimeWorkEnginePercent(movementAndWorkingParams.engineOperationTimeNormalSpeed,
                                                     movementAndWorkingParams.engineOperationTime),
                             calculateByTimeWorkEnginePercent(movementAndWorkingParams.engineOperationTimeMaxSpeed,
                                                     movementAndWorkingParams.engineOperationTime),
                             calculateByPeriodAndCarsPercent(movementAndWorkingParams.engineOffTime,
                                                             timeBegin,
                                                             timeEnd,
                                                             carsListExtendedSize)
            )
        }

        /**
         * For example, value 3600 with timeBegin 0 and timeEnd 86400 gives about 4.17. If timeEnd
         * equals timeBegin the Double division yields Infinity or NaN rather than throwing.
         */
        private fun calculateByPeriodPercent(value: Int?, timeBegin: Long, timeEnd: Long): Double? {
            return value?.let { it.toDouble() / (timeEnd - timeBegin).toDouble() * 100.0 }
        }

        /**
         * Dividing by the car count gives an average share per car; convert never passes 0 here
         * for a non-negative size, because it replaces 0 with 1.
         */
        private fun calculateByPeriodAndCarsPercent(value: Int?, timeBegin: Long, timeEnd: Long, carsListSize: Int): Double? {
            return value?.let { it.toDouble() / (timeEnd - timeBegin).toDouble() / carsListSize.toDouble() * 100.0}
        }

        /**
         * Either input being null gives null. For example, normal-speed time 1800 with engine
         * operation time 7200 gives 25.0; an engine operation time of 0 gives Infinity or NaN.
         */
        private fun calculateByTimeWorkEnginePercent(value: Int?, engineOperationTime: Int?): Double? {
            return if (value == null || engineOperationTime == null) {
                        null
                    } else {
                        value.toDouble() / engineOperationTime.toDouble() * 100.0
                    }
        }


        /**
         * No car count is involved here; the formula matches calculateByTimeWorkEnginePercent,
         * with the Int literal 100 promoted to Double.
         */
        private fun calculateByTimeWorkEngineAndCarsPercent(value: Int?, engineOperationTime: Int?): Double? {
            return if (value == null || engineOperationTime == null) {
                        null
                    } else {
                        value.toDouble() / engineOperationTime.toDouble() * 100
                    }
        }

        /**
         * The integer is widened to Long and read as a count of seconds when the calendar is
         * built; null passes through unchanged.
         */
        private fun getTime(timestamp: Int?): Time? {
            return if (timestamp == null) {
                null
            } else {
                Time(CalendarExtensions.getCalendarFromSeconds(timestamp.toLong()))
            }
        }
    }
}
