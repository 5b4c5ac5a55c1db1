package beltenix.omnicomm.system.report.statistics

import beltenix.omnicomm.system.report.statistics.dao.soap.response.FuelParams

/**
 * Fuel section of the SOAP statistics, one field per fuelParams element. Every field is nullable,
 * so a value missing from the response stays null instead of becoming zero.
 */
data class Fuel(
        val fuelVolumeInitial: Double? = null,
        val fuelVolumeFinal: Double? = null,
        val fuelConsumptionActual: Double? = null,
        val fuelConsumptionActualAverage: Double? = null,
        val fuellingsVolume: Double? = null,
        val fillsVolume: Double? = null,
        val drainingsVolume: Double? = null,
        val fuelDispensingVolume: Double? = null,
        val possibleDrainOrExcess: Double? = null,
        val fuelVolumeMin: Double? = null,
        val fuelVolumeMax: Double? = null,
        val fuelConsumptionActualPer100km: Double? = null,
        val fuelConsumptionActualInMovementPer100km: Double? = null,
        val fuelConsumptionActualInMovement: Double? = null,
        val fuelConsumptionActualWithoutMovement: Double? = null,
        val fuelConsumptionRatedPer100km: Double? = null,
        val fuelVolumeCalculatedByFuelConsumptionRatedPer100km: Double? = null,
        val fuelConsumptionDeviationInPercentPer100km: Double? = null,
        val fuelConsumptionDeviationPer100km: Double? = null,
        val fuelConsumptionActualPer1HourEngineOperation: Double? = null,
        val fuelConsumptionActualPer1HourEngineOperationWithoutMovement: Double? = null,
        val fuelConsumptionRatedPer1HourEngineOperation: Double? = null,
        val fuelConsumptionRatedByPeriod: Double? = null,
        val fuelConsumptionDeviationInPercentPer1HourEngineOperation: Double? = null,
        val fuelConsumptionDeviationPer1HourEngineOperation: Double? = null
) {

    companion object {
        /**
         * Null input gives null; the values are copied unchanged.
         */
        fun convert(fuelParams: FuelParams?): Fuel? = fuelParams
            ?.run {
                Fuel(
                    fuelVolumeInitial,
                    fuelVolumeFinal,
                    fuelConsumptionActual,
                    fuelConsumptionActualAverage,
                    fuellingsVolume,
                    fillsVolume,
                    drainingsVolume,
                    fuelDispensingVolume,
                    possibleDrainOrExcess,
                    fuelVolumeMin,
                    fuelVolumeMax,
                    fuelConsumptionActualPer100km,
                    fuelConsumptionActualInMovementPer100km,
                    fuelConsumptionActualInMovement,
                    fuelConsumptionActualWithoutMovement,
                    fuelConsumptionRatedPer100km,
                    fuelVolumeCalculatedByFuelConsumptionRatedPer100km,
                    fuelConsumptionDeviationInPercentPer100km,
                    fuelConsumptionDeviationPer100km,
                    fuelConsumptionActualPer1HourEngineOperation,
                    fuelConsumptionActualPer1HourEngineOperationWithoutMovement,
                    fuelConsumptionRatedPer1HourEngineOperation,
                    fuelConsumptionRatedByPeriod,
                    fuelConsumptionDeviationInPercentPer1HourEngineOperation,
                    fuelConsumptionDeviationPer1HourEngineOperation
                )
            }
    }
}
