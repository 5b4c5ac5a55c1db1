/*
 * Holds one vehicle's current state as Gson parses it, with each property bound through
 * @SerializedName to the JSON key of the same name; RestApi.getVhiclesIdState returns it.
 */
package beltenix.omnicomm.data.entities.vehicles

import com.google.gson.annotations.SerializedName

data class State(
    @SerializedName("address")
    val address: String?,
    @SerializedName("currentFuel")
    val currentFuel: Double,
    @SerializedName("currentIgn")
    val currentIgn: Boolean,
    @SerializedName("currentSpeed")
    val currentSpeed: Double,
    @SerializedName("lastDataDate")
    val lastDataDate: Long,
    @SerializedName("lastGPS")
    val lastGPS: LastGPS,
    @SerializedName("lastGPSDir")
    val lastGPSDir: Int,
    @SerializedName("speedExceed")
    val speedExceed: Boolean,
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("checkVoltage")
    val checkVoltage: Int,
    @SerializedName("voltage")
    val voltage: Double
) {
    /**
     * Nested coordinate pair for lastGPS, read from its own latitude and longitude keys.
     */
    data class LastGPS(
        @SerializedName("latitude")
        val latitude: Double,
        @SerializedName("longitude")
        val longitude: Double
    )
}
