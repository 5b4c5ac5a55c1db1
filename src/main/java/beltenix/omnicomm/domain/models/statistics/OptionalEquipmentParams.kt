/*
 * Holds optional statistics for additional equipment: input value bounds, fuel consumption totals
 * and rates, idle and operation times, mileage, a period total, a number and a name. Every field
 * defaults to null, so callers set only what they have, and isNull reports whether nothing was
 * filled.
 */
package beltenix.omnicomm.domain.models.statistics

import beltenix.omnicomm.system.time.Time

data class OptionalEquipmentParams(
        val valueInputMax: Double? = null,
        val valueInputMin: Double? = null,
        val fuelConsumptionDuringAddEquipOperation: Double? = null,
        val fuelConsumptionDuringAddEquipOperationPer100Km: Double? = null,
        val fuelConsumptionDuringAddEquipOperationPerMotohour: Double? = null,
        val idleTime: Time? = null,
        val mileageDuringAddEquipOperation: Double? = null,
        val operationTime: Time? = null,
        val valueTotalPerPeriod: Double? = null,
        val number: Int? = null,
        val uniName: String? = null
) {
    /**
     * Returns true only when all eleven fields are null; an instance built with no arguments gives
     * true.
     */
    fun isNull() : Boolean {
        arrayOf<Time?>(
                idleTime,
                operationTime
        ).forEach {
            if (it != null) return false
        }
        // The other nine fields have mixed types, so this array mixes them; any non-null value
        // ends the check with false.
        arrayOf(
                valueInputMax,
                valueInputMin,
                fuelConsumptionDuringAddEquipOperation,
                fuelConsumptionDuringAddEquipOperationPer100Km,
                fuelConsumptionDuringAddEquipOperationPerMotohour,
                mileageDuringAddEquipOperation,
                valueTotalPerPeriod,
                number,
                uniName
        ).forEach {
            if (it != null) return false
        }
        return true
    }
}
