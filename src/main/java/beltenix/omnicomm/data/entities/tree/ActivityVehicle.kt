/*
 * Maps a JSON object with dateID, id, uuid and status keys to an immutable value type that
 * compares by all four.
 */
package beltenix.omnicomm.data.entities.tree

import com.google.gson.annotations.SerializedName

data class ActivityVehicle(
        @SerializedName("dateID") val dateID: Long,
        @SerializedName("id") val id: Long,
        @SerializedName("uuid") val uuid: String,
        @SerializedName("status") val status: Int
)
