/*
 * Gson-mapped tree of geozone groups: each node nests groups of its own type under children and
 * its geozones as Leaf records under objects, so one nested JSON document yields the whole
 * hierarchy.
 */
package beltenix.omnicomm.data.entities.geozones

import com.google.gson.annotations.SerializedName

/**
 * The children and objects lists are var and mutable, so a parsed tree can be edited in place.
 */
data class TreeGroupGeozone(

        @SerializedName("autocheck_id")
        val autocheck_id: Int,

        @SerializedName("children")
        var children: MutableList<TreeGroupGeozone>,

        @SerializedName("id")
        val id: String,

        @SerializedName("name")
        val name: String,

        @SerializedName("objects")
        var objects: MutableList<Leaf>
) {
    data class Leaf(
            @SerializedName("name")
            val name: String,

            @SerializedName("id")
            val id: String,

            @SerializedName("autocheck_id")
            val autocheck_id: Int,

            @SerializedName("server_name")
            val server_name: String,

            @SerializedName("updated_at")
            val updated_at: String,

            @SerializedName("created_at")
            val created_at: String,

            @SerializedName("usermap_uuid")
            val usermap_uuid: String
    )
}
