/*
 * Holds one vehicle's statistics as Gson parses them from short JSON keys, and turns them into the
 * domain StatisticsVehicle. Each section may be absent, so each is mapped only when present.
 */
package beltenix.omnicomm.data.entities.statistics

import com.google.gson.annotations.SerializedName

import beltenix.omnicomm.domain.models.statistics.OptionalEquipment
import beltenix.omnicomm.domain.models.statistics.StatisticsVehicle

data class DataStatisticsVehicleResponse(
    @SerializedName("vehicleID") val vehicleId: Int,
    @SerializedName("name") val name: String,

    @SerializedName("mw") val movementAndWorking: DataMovementAndWorkingResponse?,
    @SerializedName("ccan") val meterReadingsCAN: DataMeterReadingsCANResponse?,
    @SerializedName("canmnt") val paramsCAN: DataParamsCANResponse?,
    @SerializedName("can") val paramsCANAdditional: DataParamsCANAdditionalResponse?,
    @SerializedName("fuel") val fuel: DataFuelResponse?,
    @SerializedName("fueladd") val fuelAdditional: DataFuelAdditionalResponse?,
    @SerializedName("fuelmass") val fuelMass: DataFuelMassResponse?,
    @SerializedName("ae") val optionalEquipment: DataOptionalEquipmentResponse?,
) {

    /**
     * The average speed comes from the caller, not from this vehicle's data. The CAN meter
     * readings and extra CAN parameters reach the domain only through paramsCAN's mapping, so they
     * are dropped whenever paramsCAN is null. optionalEquipment is always wrapped in
     * OptionalEquipment, even when the section is absent.
     */
    fun toDomain(speedAverage: Double?): StatisticsVehicle = StatisticsVehicle(
        vehicleId = vehicleId,
        name = name,
        movementAndWorking = movementAndWorking?.toDomain(speedAverage),
        paramsCAN = paramsCAN?.toDomain(meterReadingsCAN, paramsCANAdditional),
        fuel = fuel?.toDomain(),
        fuelAdditional = fuelAdditional?.toDomain(),
        fuelMass = fuelMass?.toDomain(),
        optionalEquipment = OptionalEquipment(optionalEquipment?.toDomain())
    )

}
