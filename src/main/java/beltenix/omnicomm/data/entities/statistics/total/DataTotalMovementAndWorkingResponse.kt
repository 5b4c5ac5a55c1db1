package beltenix.omnicomm.data.entities.statistics.total

import com.google.gson.annotations.SerializedName

import beltenix.omnicomm.data.entities.statistics.extensions.toTime
import beltenix.omnicomm.domain.models.statistics.MovementAndWorking

/**
 * Each SerializedName string is the JSON key that Gson reads, so a property can be renamed without
 * affecting parsing, but editing an annotation changes which key is read. For example,
 * "totalLayUpTime" fills totalEngineOffTime. Every field is nullable and defaults to null, so a
 * key missing from the JSON leaves its field null.
 */
data class DataTotalMovementAndWorkingResponse(
    @SerializedName("totalMileage")
    val totalMileage: Double? = null,

    @SerializedName("totalMileageSpeeding")
    val totalMileageSpeeding: Double? = null,

    @SerializedName("averageSpeed")
    var totalSpeedAverage: Double? = null,

    @SerializedName("maxSpeed")
    val totalSpeedMax: Double? = null,

    @SerializedName("totalMoveTime")
    val totalMovementTime: Long? = null,

    @SerializedName("totalWorked")
    val totalEngineOperationTime: Long? = null,

    @SerializedName("totalWorkedOnMove")
    val totalEngineOperationTimeInMovement: Long? = null,

    @SerializedName("totalWorkedNoMovementTime")
    val totalEngineOperationTimeWithoutMovement: Long? = null,

    @SerializedName("totalWorkedOnIdlingRPM")
    val totalEngineIdlingTime: Long? = null,

    @SerializedName("totalWorkedOnNormalRPM")
    val totalEngineOperationTimeNormalSpeed: Long? = null,

    @SerializedName("totalWorkedOnExcessRPM")
    val totalEngineOperationTimeMaxSpeed: Long? = null,

    @SerializedName("totalLayUpTime")
    val totalEngineOffTime: Long? = null,

    @SerializedName("totalMoveTimePercent")
    val totalMovementTimePercent: Double? = null,

    @SerializedName("totalWorkedPercent")
    val totalEngineOperationTimePercent: Double? = null,

    @SerializedName("totalWorkedOnMovePercent")
    val totalEngineOperationTimeInMovementPercent: Double? = null,

    @SerializedName("totalWorkedNoMovementPercent")
    val totalEngineOperationTimeWithoutMovementPercent: Double? = null,

    @SerializedName("totalWorkedOnIdlingRPMPercent")
    val totalEngineIdlingTimePercent: Double? = null,

    @SerializedName("totalWorkedOnNormalRPMPercent")
    val totalEngineOperationTimeNormalSpeedPercent: Double? = null,

    @SerializedName("totalWorkedOnExcessRPMPercent")
    val totalEngineOperationTimeMaxSpeedPercent: Double? = null,

    @SerializedName("totalLayUpTimePercent")
    val totalEngineOffTimePercent: Double? = null,
) {
    // The arguments are positional, so their order must match the MovementAndWorking constructor
    // parameters. Many neighbouring parameters share a type, so swapping two of them would still
    // compile but silently mix up values. Only the eight Long durations are converted with toTime,
    // and null values are handed to that extension as they are.
    fun toDomain(): MovementAndWorking = MovementAndWorking(
        totalMileage,
        totalMileageSpeeding,
        totalSpeedAverage,
        totalSpeedMax,
        totalMovementTime.toTime(),
        totalEngineOperationTime.toTime(),
        totalEngineOperationTimeInMovement.toTime(),
        totalEngineOperationTimeWithoutMovement.toTime(),
        totalEngineIdlingTime.toTime(),
        totalEngineOperationTimeNormalSpeed.toTime(),
        totalEngineOperationTimeMaxSpeed.toTime(),
        totalEngineOffTime.toTime(),
        totalMovementTimePercent,
        totalEngineOperationTimePercent,
        totalEngineOperationTimeInMovementPercent,
        totalEngineOperationTimeWithoutMovementPercent,
        totalEngineIdlingTimePercent,
        totalEngineOperationTimeNormalSpeedPercent,
        totalEngineOperationTimeMaxSpeedPercent,
        totalEngineOffTimePercent
    )
}
