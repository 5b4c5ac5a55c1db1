/*
 * Gson fills this from a JSON object of CAN meter readings, matching each field to its spn key; a
 * field stays null when its key is absent.
 */
package beltenix.omnicomm.data.entities.statistics

import com.google.gson.annotations.SerializedName

data class DataMeterReadingsCANResponse(
    @SerializedName("spn247") val engineTotalHoursOfOperation: Long? = null,
    @SerializedName("spn246") val totalVehicleDistanceInitial: Double? = null,
    @SerializedName("spn245") val totalVehicleDistance: Double? = null,
    @SerializedName("spn250") val engineTotalFuelUsed: Double? = null,
)
