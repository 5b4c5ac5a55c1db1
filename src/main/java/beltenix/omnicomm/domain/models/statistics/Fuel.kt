package beltenix.omnicomm.domain.models.statistics

/**
 * Fuel statistics, in litres except the rated and deviation values. Every field defaults to null,
 * so a missing value stays distinct from zero, and Fuel() has no data.
 */
data class Fuel(
    val fuelVolumeInitial: Double? = null,	/** Объем топлива на начало периода [л]*/
    val fuelVolumeFinal: Double? = null,	/** Объем топлива на конец периода [л]*/
    val fuelConsumptionActual: Double? = null,	/** Израсходованное топливо за период [л]*/
    val fuellingsVolume: Double? = null,	/** Заправленный объем топлива [л]*/
    val drainingsVolume: Double? = null,	/** Объем сливов [л]*/
    val fuelVolumeMin: Double? = null,	/** Минимальный объем топлива [л]*/
    val fuelVolumeMax: Double? = null,	/** Максимальный объем топлива [л]*/
    val fuelConsumptionActualInMovement: Double? = null,	/** Расход в движении [л]*/
    val fuelConsumptionActualWithoutMovement: Double? = null,	/** Расход без движения [л]*/
    val fuelConsumptionActualPer1HourEngineOperation: Double? = null,	/** Расход на моточас [л]*/
    val fuelConsumptionActualPer1HourEngineOperationWithoutMovement: Double? = null,	/** Расход на моточас без движения [л]*/
    val fuelConsumptionRatedPer1HourEngineOperation: Double? = null,	/** Нормативный расход на моточас*/
    val fuelConsumptionRatedByPeriod: Double? = null,	/** Нормативный расход за период*/
    val fuelConsumptionDeviationInPercentPer1HourEngineOperation: Double? = null,	/** Отклонение от нормы на моточас [%]*/
    val fuelConsumptionDeviationPer1HourEngineOperation: Double? = null,	/** Отклонение от нормы на моточас*/
    val fuelConsumptionActualInMovementPer100km: Double? = null,	/** Расход в движении на 100 км [л]*/
    val fuelConsumptionActualPer100km: Double? = null,	/** Расход на 100 км [л]*/
    val fuelConsumptionDeviationPer100km: Double? = null	/** Отклонение от нормы на 100 км [л]*/
) {
    /**
     * The totals of several vehicles ("totalFuel"). Like the movement totals, they fill the same
     * fields as a single vehicle's values, so the multi-vehicle list shows them: the sums go to the
     * consumption and volume fields, the averages to the per-hour and per-100-km fields. All nine
     * are required, so Fuel() still means the primary constructor.
     */
    constructor(
        totalFuelConsumptionActual: Double?,
        totalFuellingsVolume: Double?,
        totalDrainingsVolume: Double?,
        totalFuelConsumptionActualInMovement: Double?,
        totalFuelConsumptionActualWithoutMovement: Double?,
        averageFuelConsumptionActualPer1HourEngineOperation: Double?,
        averageFuelConsumptionActualPer1HourEngineOperationWithoutMovement: Double?,
        averageFuelConsumptionActualInMovementPer100km: Double?,
        averageFuelConsumptionActualPer100km: Double?
    ) : this(
        fuelConsumptionActual = totalFuelConsumptionActual,
        fuellingsVolume = totalFuellingsVolume,
        drainingsVolume = totalDrainingsVolume,
        fuelConsumptionActualInMovement = totalFuelConsumptionActualInMovement,
        fuelConsumptionActualWithoutMovement = totalFuelConsumptionActualWithoutMovement,
        fuelConsumptionActualPer1HourEngineOperation = averageFuelConsumptionActualPer1HourEngineOperation,
        fuelConsumptionActualPer1HourEngineOperationWithoutMovement =
            averageFuelConsumptionActualPer1HourEngineOperationWithoutMovement,
        fuelConsumptionActualInMovementPer100km = averageFuelConsumptionActualInMovementPer100km,
        fuelConsumptionActualPer100km = averageFuelConsumptionActualPer100km
    )

    /**
     * True only when all eighteen fields are null. A value of 0.0 counts as present.
     */
    fun isNull(): Boolean = listOf(
        fuelVolumeInitial, fuelVolumeFinal, fuelConsumptionActual, fuellingsVolume, drainingsVolume,
        fuelVolumeMin, fuelVolumeMax, fuelConsumptionActualInMovement, fuelConsumptionActualWithoutMovement,
        fuelConsumptionActualPer1HourEngineOperation, fuelConsumptionActualPer1HourEngineOperationWithoutMovement,
        fuelConsumptionRatedPer1HourEngineOperation, fuelConsumptionRatedByPeriod,
        fuelConsumptionDeviationInPercentPer1HourEngineOperation, fuelConsumptionDeviationPer1HourEngineOperation,
        fuelConsumptionActualInMovementPer100km, fuelConsumptionActualPer100km, fuelConsumptionDeviationPer100km
    ).all { it == null }
}
