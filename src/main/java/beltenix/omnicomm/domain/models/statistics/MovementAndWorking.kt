package beltenix.omnicomm.domain.models.statistics

import beltenix.omnicomm.system.time.Time

/**
 * Movement and engine statistics. Every field defaults to null, so MovementAndWorking() with no
 * arguments has no data and isNull() returns true.
 */
data class MovementAndWorking(
    /** Значение поля присутствует при наличии данных. */
    val mileage: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val mileageSpeeding: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val speedAverage: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val speedMax: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val movementTime: Time? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOperationTime: Time? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOperationTimeInMovement: Time? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOperationTimeWithoutMovement: Time? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineIdlingTime: Time? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOperationTimeNormalSpeed: Time? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOperationTimeMaxSpeed: Time? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOffTime: Time? = null,
    /** Значение поля присутствует при наличии данных. */
    val movementTimePercent: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOperationTimePercent: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOperationTimeInMovementPercent: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOperationTimeWithoutMovementPercent: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineIdlingTimePercent: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOperationTimeNormalSpeedPercent: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOperationTimeMaxSpeedPercent: Double? = null,
    /** Значение поля присутствует при наличии данных. */
    val engineOffTimePercent: Double? = null,
) {
    /**
     * True only when all twenty fields are null. A single present value, even 0.0 or a zero Time,
     * makes it false, so zero counts as data.
     */
    fun isNull(): Boolean {
        // The split into time fields and mileage, speed and percent fields is only for reading.
        // Every check is joined by AND, so the order and grouping do not change the result.
        return (movementTime == null && engineOperationTime == null && engineOperationTimeInMovement == null
                && engineOperationTimeWithoutMovement == null && engineIdlingTime == null
                && engineOperationTimeNormalSpeed == null && engineOperationTimeMaxSpeed == null
                && engineOffTime == null)
                && (mileage == null && mileageSpeeding == null && speedAverage == null && speedMax == null && movementTimePercent == null && engineOperationTimePercent == null && engineOperationTimeInMovementPercent == null && engineOperationTimeWithoutMovementPercent == null && engineIdlingTimePercent == null && engineOperationTimeNormalSpeedPercent == null && engineOperationTimeMaxSpeedPercent == null && engineOffTimePercent == null)
    }
}
