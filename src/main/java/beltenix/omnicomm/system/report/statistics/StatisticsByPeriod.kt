/*
 * Combines the converted parts of one Statistics response into a single per-period object. convert
 * builds it from the response, and isNull reports whether it carries no data at all.
 */
package beltenix.omnicomm.system.report.statistics

import beltenix.omnicomm.system.report.statistics.dao.soap.response.Statistics

class StatisticsByPeriod(
        val movementAndWorking: MovementAndWorking? = null,
        val fuel: Fuel? = null,
        val optionalEquipment: Array<OptionalEquipment?>? = null,
        val canData: CANData? = null

) {
    companion object {
        /**
         * The period bounds and car-list size go only to the movement-and-working conversion.
         * Optional equipment is mapped element by element, so a null list stays null and a null
         * element becomes a null entry in the array.
         */
        fun convert(statistics: Statistics, timeBegin: Long, timeEnd: Long, carsListSize: Int) : StatisticsByPeriod {
            return StatisticsByPeriod(
                    MovementAndWorking.convert(statistics.movementAndWorkingParams,
                            timeBegin = timeBegin,
                            timeEnd = timeEnd,
                            size = carsListSize
                    ),
                    Fuel.convert(statistics.fuelParams),
                    statistics.optionalEquipmentParams
                            ?.map { OptionalEquipment.convert(it) }
                            ?.toTypedArray(),
                    CANData.convert(statistics.CANDataParams)
            )
        }
    }

    /**
     * True only when all four parts are null; an empty optionalEquipment array still counts as
     * data.
     */
    fun isNull(): Boolean {
        return listOf(movementAndWorking, fuel, optionalEquipment, canData).all { it == null }
    }

}
