/*
 * Holds optional vehicle readings from a CAN source: service distance and delay, a motor-hour
 * service counter, distance, engine operation, fuel used, and total hours, distance and fuel. Each
 * field defaults to null, and isNull tells whether none were set.
 */
package beltenix.omnicomm.domain.models.statistics

import beltenix.omnicomm.system.time.Time

data class ParamsCAN(
        val serviceDistance: Double? = null,
        val serviceDelay: Time? = null,
        val motoHoursServiceCounter: Int? = null,
        val distance: Double? = null,
        val engineOperationMin: Double? = null,
        val fuelUsed: Double? = null,
        val engineTotalHoursOfOperation: Time? = null,
        val totalVehicleDistanceInitial: Double? = null,
        val totalVehicleDistance: Double? = null,
        val engineTotalFuelUsed: Double? = null
){
        /**
         * Returns true only when all ten fields are null; the two Time values are checked first,
         * then the eight others.
         */
        fun isNull() : Boolean {
                arrayOf<Time?>(
                        engineTotalHoursOfOperation,
                        serviceDelay
                ).forEach {
                        if (it != null) return false
                }
                arrayOf(
                        serviceDistance,
                        motoHoursServiceCounter,
                        distance,
                        engineOperationMin,
                        fuelUsed,
                        totalVehicleDistanceInitial,
                        totalVehicleDistance,
                        engineTotalFuelUsed
                ).forEach {
                        // The first non-null value found stops the loop and returns false at once.
                        if (it != null) return false
                }
                return true
        }
}
