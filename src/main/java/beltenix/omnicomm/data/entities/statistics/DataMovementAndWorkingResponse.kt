package beltenix.omnicomm.data.entities.statistics

import com.google.gson.annotations.SerializedName
import beltenix.omnicomm.data.entities.statistics.extensions.toTime
import beltenix.omnicomm.domain.models.statistics.MovementAndWorking

/**
 * Every property is nullable and defaults to null, so a key that is absent from the JSON leaves
 * its property null. When every constructor parameter has a default, Kotlin also creates a
 * no-argument constructor that Gson can use.
 */
data class DataMovementAndWorkingResponse(
    @SerializedName("mileage")
    val mileage: Double? = null,

    @SerializedName("mileageSpeeding")
    val mileageSpeeding: Double? = null,

    @SerializedName("maxSpeed")
    val speedMax: Double? = null,

    @SerializedName("movement")
    val movementTime: Long? = null,

    @SerializedName("worked")
    val engineOperationTime: Long? = null,

    @SerializedName("workedOnMovement")
    val engineOperationTimeInMovement: Long? = null,

    @SerializedName("workedNoMovement")
    val engineOperationTimeWithoutMovement: Long? = null,

    @SerializedName("idlingRPM")
    val engineIdlingTime: Long? = null,

    @SerializedName("normalRPM")
    val engineOperationTimeNormalSpeed: Long? = null,

    @SerializedName("excessRPM")
    val engineOperationTimeMaxSpeed: Long? = null,

    @SerializedName("layUp")
    val engineOffTime: Long? = null,

    @SerializedName("movementPercent")
    val movementTimePercent: Double? = null,

    @SerializedName("workedPercent")
    val engineOperationTimePercent: Double? = null,

    @SerializedName("workedOnMovementPercent")
    val engineOperationTimeInMovementPercent: Double? = null,

    @SerializedName("workedNoMovementPercent")
    val engineOperationTimeWithoutMovementPercent: Double? = null,

    @SerializedName("idlingRPMPercent")
    val engineIdlingTimePercent: Double? = null,

    @SerializedName("normalRPMPercent")
    val engineOperationTimeNormalSpeedPercent: Double? = null,

    @SerializedName("excessRPMPercent")
    val engineOperationTimeMaxSpeedPercent: Double? = null,

    @SerializedName("layUpPercent")
    val engineOffTimePercent: Double? = null
){
    // The caller must supply speedAverage, and it may be null. The toTime extension receives each
    // nullable duration even when it is null. For example, {"worked": 3600} gives
    // engineOperationTime = 3600L.toTime(), and every other field is built from null.
    fun toDomain(speedAverage: Double?) = MovementAndWorking(
        mileage = mileage,
        mileageSpeeding = mileageSpeeding,
        speedAverage = speedAverage,
        speedMax = speedMax,
        movementTime = movementTime.toTime(),
        engineOperationTime = engineOperationTime.toTime(),
        engineOperationTimeInMovement =  engineOperationTimeInMovement.toTime(),
        engineOperationTimeWithoutMovement =  engineOperationTimeWithoutMovement.toTime(),
        engineIdlingTime = engineIdlingTime.toTime(),
        engineOperationTimeNormalSpeed =  engineOperationTimeNormalSpeed.toTime(),
        engineOperationTimeMaxSpeed =  engineOperationTimeMaxSpeed.toTime(),
        engineOffTime = engineOffTime.toTime(),
        movementTimePercent = movementTimePercent,
        engineOperationTimePercent = engineOperationTimePercent,
        engineOperationTimeInMovementPercent = engineOperationTimeInMovementPercent,
        engineOperationTimeWithoutMovementPercent = engineOperationTimeWithoutMovementPercent,
        engineIdlingTimePercent = engineIdlingTimePercent,
        engineOperationTimeNormalSpeedPercent = engineOperationTimeNormalSpeedPercent,
        engineOperationTimeMaxSpeedPercent = engineOperationTimeMaxSpeedPercent,
        engineOffTimePercent = engineOffTimePercent
    )
}
