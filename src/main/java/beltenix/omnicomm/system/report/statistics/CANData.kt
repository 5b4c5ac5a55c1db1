/*
 * Holds CAN vehicle readings taken from a SOAP response. Convert maps CANDataParams to CANData and
 * turns the engine-hours timestamp into Time, and isNull reports whether every reading is missing.
 */
package beltenix.omnicomm.system.report.statistics

import beltenix.omnicomm.system.report.statistics.dao.soap.response.CANDataParams
import beltenix.omnicomm.system.time.CalendarExtensions
import beltenix.omnicomm.system.time.Time

data class CANData(
    val engineTotalHoursOfOperation: Time? = null,
    val totalVehicleDistance: Double? = null,

    val engineTotalFuelUsed: Double? = null,
    val serviceDistance: Double? = null,
    val serviceDelay: Int? = null
) {

    companion object {

        /**
         * Null params give null. Otherwise every field is copied, and the return inside run exits
         * convert directly.
         */
        fun convert(canDataParams: CANDataParams?): CANData? = canDataParams
            ?.run {
                return CANData(
                    getTime(engineTotalHoursOfOperation),
                    totalVehicleDistance,
                    engineTotalFuelUsed,
                    serviceDistance,
                    serviceDelay
                )
            }

        /**
         * Treats the Int as seconds widened to Long, so 7200 becomes
         * getCalendarFromSeconds(7200L); null stays null.
         */
        private fun getTime(timestamp: Int?): Time? {
            return if (timestamp != null) Time(CalendarExtensions.getCalendarFromSeconds(timestamp.toLong())) else null
        }
    }

    /**
     * True only when all five values are null; for example, setting just serviceDelay = 3 makes it
     * false.
     */
    fun isNull() =
        listOf(engineTotalFuelUsed, totalVehicleDistance, serviceDelay, serviceDistance)
            .all { it == null && engineTotalHoursOfOperation == null }
}
