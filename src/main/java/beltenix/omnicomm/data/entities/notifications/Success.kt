/*
 * Holds one boolean Gson reads from the JSON key success.
 */
package beltenix.omnicomm.data.entities.notifications

import com.google.gson.annotations.SerializedName

data class Success(
    @SerializedName("success")
    val success: Boolean
)
