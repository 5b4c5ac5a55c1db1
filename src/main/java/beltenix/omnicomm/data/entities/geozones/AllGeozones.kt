/*
 * Gson model for one page of a geozone listing, where the JSON "rows" array fills geozones.
 */
package beltenix.omnicomm.data.entities.geozones

import com.google.gson.annotations.SerializedName

data class AllGeozones(
    @SerializedName("total") val total: Int,
    @SerializedName("page") val page: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("rows") val geozones: ArrayList<Geozone>
)
