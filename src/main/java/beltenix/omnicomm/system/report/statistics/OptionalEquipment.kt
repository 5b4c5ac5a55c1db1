/*
 * Turns one optional-equipment statistics record from the SOAP response into a report model.
 * Numeric and text fields are copied as they are, and the four duration fields are turned from
 * integer seconds into Time values. The companion's convert is the entry point: it passes a null
 * record through as null and calls getTime once for each time field.
 */
package beltenix.omnicomm.system.report.statistics

import beltenix.omnicomm.system.report.statistics.dao.soap.response.OptionalEquipmentParams
import beltenix.omnicomm.system.time.CalendarExtensions
import beltenix.omnicomm.system.time.Time

/**
 * Every property is nullable and defaults to null, so an instance can hold any subset of the
 * response's values. As a data class, its equality, hashCode and copy cover all fourteen
 * properties.
 */
data class OptionalEquipment(
        val valueMaxPerPeriod: Double? = null,
        val valueMinPerPeriod: Double? = null,
        val valueAveragePerPeriod: Double? = null,
        val valueTotalPerPeriod: Double? = null,
        val operationTime: Time? = null,
        val idleTime: Time? = null,
        val operationTimeOverLimit: Time? = null,
        val operationTimeUnderLimit: Time? = null,
        val mileageDuringAddEquipOperation: Double? = null,
        val fuelConsumptionDuringAddEquipOperation: Double? = null,
        val fuelConsumptionDuringAddEquipOperationPerMotohour: Double? = null,
        val fuelConsumptionDuringAddEquipOperationPer100Km: Double? = null,
        val univInputId: Int? = null,
        val univInputName: String? = null
)
{
    companion object {
        /**
         * Returns null for a null record rather than an object whose fields are all null, so
         * callers can tell a missing record from an empty one. Only the four time fields are
         * transformed; every other field is copied unchanged.
         */
        fun convert(optionalEquipmentParams: OptionalEquipmentParams?) : OptionalEquipment? {
            if (optionalEquipmentParams == null)
                return null;
            else return OptionalEquipment(
                    valueMaxPerPeriod = optionalEquipmentParams.valueMaxPerPeriod,
                    valueMinPerPeriod = optionalEquipmentParams.valueMinPerPeriod,
                    valueAveragePerPeriod = optionalEquipmentParams.valueAveragePerPeriod,
                    valueTotalPerPeriod = optionalEquipmentParams.valueTotalPerPeriod,
                    operationTime = getTime(optionalEquipmentParams.operationTime),
                    idleTime = getTime(optionalEquipmentParams.idleTime),
                    operationTimeOverLimit = getTime(optionalEquipmentParams.operationTimeOverLimit),
                    operationTimeUnderLimit = getTime(optionalEquipmentParams.operationTimeUnderLimit),
                    mileageDuringAddEquipOperation = optionalEquipmentParams.mileageDuringAddEquipOperation,
                    fuelConsumptionDuringAddEquipOperation = optionalEquipmentParams.fuelConsumptionDuringAddEquipOperation,
                    fuelConsumptionDuringAddEquipOperationPerMotohour = optionalEquipmentParams.fuelConsumptionDuringAddEquipOperationPerMotohour,
                    fuelConsumptionDuringAddEquipOperationPer100Km = optionalEquipmentParams.fuelConsumptionDuringAddEquipOperationPer100Km,
                    univInputId = optionalEquipmentParams.univInputId,
                    univInputName = optionalEquipmentParams.univInputName
            );
        }

        // timestamp is given in seconds
        private fun getTime(timestamp: Int?) : Time? {
            // A null timestamp stays null rather than becoming a zero time. Otherwise the Int is
            // widened to Long, so 3600 becomes 3600L, before being handed to
            // CalendarExtensions.getCalendarFromSeconds.
            if (timestamp == null)
                return null
            else
                return Time(CalendarExtensions.getCalendarFromSeconds(timestamp.toLong()))
        }

    }
}
