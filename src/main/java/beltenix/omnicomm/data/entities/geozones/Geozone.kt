/*
 * Describes one geozone as Gson reads it from JSON: its name, color and line settings, its type,
 * geometry and status as both ids and names, a center with a radius, and a list of points.
 */
package beltenix.omnicomm.data.entities.geozones

import com.google.gson.annotations.SerializedName

/**
 * Gson bypasses the constructor, so a missing string or list key leaves a non-null property null.
 */
data class Geozone(
    @SerializedName("name") val name: String,
    @SerializedName("geozoneTypeName") val geozoneTypeName: String,
    @SerializedName("geometryTypeName") val geometryTypeName: String,
    @SerializedName("statusName") val statusName: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("color") val color: String,
    @SerializedName("id") val id: Int,
    @SerializedName("rootGroupId") val rootGroupId: Int,
    @SerializedName("geozoneTypeId") val geozoneTypeId: Int,
    @SerializedName("transparency") val transparency: Int,
    @SerializedName("geometryTypeId") val geometryTypeId: Int,
    @SerializedName("lineWidth") val lineWidth: Int,
    @SerializedName("status") val status: Int,
    @SerializedName("countPoints") val countPoints: Int,
    @SerializedName("radius") val radius: Double,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("points") val points: List<Points>
) {
    /**
     * One entry of points, declared longitude before latitude, which positional destructuring
     * follows.
     */
    data class Points(
        @SerializedName("pointId") val pointId: Int,
        @SerializedName("longitude") val longitude: Double,
        @SerializedName("latitude") val latitude: Double
    )
}
