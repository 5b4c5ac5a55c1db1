/*
 * Gson model pairing a flat list of geozone ids with groups that each carry their own id list.
 */
package beltenix.omnicomm.data.entities.geozones

import com.google.gson.annotations.SerializedName

data class GeozonesGroup(
    @SerializedName("geozoneIds") val geozoneIds: List<Int>,
    @SerializedName("groups") val groups: List<GroupGeozone>
) {
    /**
     * A missing or null parentGroupId reads as 0, since the field is a primitive int.
     */
    data class GroupGeozone(
        @SerializedName("id") val id: Int,
        @SerializedName("parentGroupId") val parentGroupId: Int,
        @SerializedName("name") val name: String,
        @SerializedName("geozoneIds") val geozoneIds: List<Int>
    )
}
