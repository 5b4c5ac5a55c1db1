/*
 * Turns the universal-input on and off times that Gson reads into the domain
 * OptionalEquipmentParams, passing each nullable Long through toTime.
 */
package beltenix.omnicomm.data.entities.statistics.total

import com.google.gson.annotations.SerializedName

import beltenix.omnicomm.data.entities.statistics.extensions.toTime
import beltenix.omnicomm.domain.models.statistics.OptionalEquipmentParams

data class DataTotalOptionalEquipmentResponse(
    @SerializedName("totalUnivInputOffTime") val totalIdleTime: Long? = null,
    @SerializedName("totalUnivInputOnTime") val totalOperationTime: Long? = null
) {
    /**
     * The off time (totalUnivInputOffTime) becomes idleTime, and the on time becomes
     * operationTime.
     */
    fun toDomain() = OptionalEquipmentParams(
        idleTime = totalIdleTime.toTime(),
        operationTime = totalOperationTime.toTime()
    )
}
