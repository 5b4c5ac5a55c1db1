/*
 * Assembles the domain ParamsCAN from three separately parsed responses: this CAN service data,
 * optional meter readings and optional additional CAN values. When a companion response is
 * missing, its fields become null without failing the mapping.
 */
package beltenix.omnicomm.data.entities.statistics

import com.google.gson.annotations.SerializedName
import beltenix.omnicomm.data.entities.statistics.extensions.toTime
import beltenix.omnicomm.domain.models.statistics.ParamsCAN

/**
 * The JSON keys spn914 and spn916 supply serviceDistance and serviceDelay; motoHoursServiceCounter
 * has no default, so direct construction must pass it.
 */
data class DataParamsCANResponse (
        @SerializedName("spn914")
        val serviceDistance: Double? = null,
        @SerializedName("spn916")
        val serviceDelay: Long? = null,
        @SerializedName("motoHoursServiceCounter")
        val motoHoursServiceCounter: Int?) {

    /** CAN параметры */
    fun toDomain(meterReadingsCAN: DataMeterReadingsCANResponse?,
                 paramsCANAdditional: DataParamsCANAdditionalResponse?): ParamsCAN {
        // serviceDelay and engineTotalHoursOfOperation go through toTime, and toTime is still
        // invoked when meterReadingsCAN is null because the safe call yields a null Long? that it
        // accepts. Every other value is copied unchanged.
        return ParamsCAN(
                serviceDistance = serviceDistance,
                serviceDelay = serviceDelay.toTime(),
                motoHoursServiceCounter = motoHoursServiceCounter,
                distance = paramsCANAdditional?.distance,
                engineOperationMin = paramsCANAdditional?.engineOperationMin,
                fuelUsed = paramsCANAdditional?.fuelUsed,
                engineTotalHoursOfOperation = meterReadingsCAN?.engineTotalHoursOfOperation.toTime(),
                totalVehicleDistanceInitial = meterReadingsCAN?.totalVehicleDistanceInitial,
                totalVehicleDistance = meterReadingsCAN?.totalVehicleDistance,
                engineTotalFuelUsed = meterReadingsCAN?.engineTotalFuelUsed
        )
    }
}
