/*
 * Maps a JSON response into a status object and an optional list of data entries, each carrying
 * its own Track points and Uni records. The outer classes are read-only value types, while the
 * inner classes and Track expose var fields that Gson sets by serialized name. Almost every value
 * is nullable, so keys missing from the payload come through as null.
 */
package beltenix.omnicomm.data.entities.tracks

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * data is nullable, so a response without a data key parses with data null rather than an empty
 * list; status is declared non-null.
 */
data class TrackWithEvents(
        @SerializedName("data") val data: List<TrackWithEventsData>?,
        @SerializedName("status") val status: TrackWithEventsStatus

) {


    /**
     * Both fields are nullable, so a status missing code or message leaves that field null.
     */
    data class TrackWithEventsStatus(
            @SerializedName("code") val code: Int?,
            @SerializedName("message") val message: String?
    )

    /**
     * One entry per element of data, grouping vehicleId, registrationNumber and maximalSpeed with
     * its own lists of Track points and Uni records; all five start null.
     */
    inner class TrackWithEventsData {
        @SerializedName("maximalSpeed")
        @Expose
        var maximalSpeed: Int? = null
        @SerializedName("registrationNumber")
        @Expose
        var registrationNumber: String? = null
        @SerializedName("track")
        @Expose
        var track: List<Track>? = null
        @SerializedName("unis")
        @Expose
        var unis: List<Uni>? = null
        @SerializedName("vehicleId")
        @Expose
        var vehicleId: Long? = null

    }

    /**
     * Every field is nullable and starts null; each of the minimum and maximum limits pairs a
     * Double value, a Double voltage and a Boolean check flag.
     */
    @SuppressWarnings("unused")
    inner class Uni {
        @SerializedName("alwaysOn")
        @Expose
        var alwaysOn: Boolean? = null
        @SerializedName("number")
        @Expose
        var number: Int? = null
        @SerializedName("uniCoef")
        @Expose
        var uniCoef: Double? = null
        @SerializedName("uniEquipmentType")
        @Expose
        var uniEquipmentType: Int? = null
        @SerializedName("uniMax")
        @Expose
        var uniMax: Double? = null
        @SerializedName("uniMaxCheck")
        @Expose
        var uniMaxCheck: Boolean? = null
        @SerializedName("uniMaxVoltage")
        @Expose
        var uniMaxVoltage: Double? = null
        @SerializedName("uniMin")
        @Expose
        var uniMin: Double? = null
        @SerializedName("uniMinCheck")
        @Expose
        var uniMinCheck: Boolean? = null
        @SerializedName("uniMinVoltage")
        @Expose
        var uniMinVoltage: Double? = null
        @SerializedName("uniName")
        @Expose
        var uniName: String? = null
        @SerializedName("uniPrecision")
        @Expose
        var uniPrecision: Int? = null
        @SerializedName("uniPrecisionCoef")
        @Expose
        var uniPrecisionCoef: Double? = null
        @SerializedName("uniState")
        @Expose
        var uniState: Boolean? = null
        @SerializedName("uniType")
        @Expose
        var uniType: Int? = null

    }

    /**
     * Nested, not inner: Gson builds it through its no-argument constructor, so e keeps its empty
     * list when a point comes without events.
     */
    class Track {
        @SerializedName("d")
        @Expose
        var d: Int? = null
        @SerializedName("ed")
        @Expose
        var ed: Long? = null
        @SerializedName("lg")
        @Expose
        var lg: Double? = null
        @SerializedName("lt")
        @Expose
        var lt: Double? = null
        @SerializedName("m")
        @Expose
        var m: Double? = null
        /**
         * Unlike e below, p has no empty default, so a point without a p key leaves null here.
         */
        @SerializedName("p")
        @Expose
        var p: List<Int>? = null
        @SerializedName("s")
        @Expose
        var s: Double? = null
        @SerializedName("v")
        @Expose
        var v: Int? = null
        @SerializedName("e")
        @Expose
        var e: List<List<Int>> = mutableListOf()
    }

}
