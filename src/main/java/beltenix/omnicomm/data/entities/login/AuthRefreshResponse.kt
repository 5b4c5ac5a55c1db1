/*
 * Gson-mapped refresh reply whose fields and JSON keys match AuthRefresh exactly.
 */
package beltenix.omnicomm.data.entities.login

import com.google.gson.annotations.SerializedName

data class AuthRefreshResponse(
    @SerializedName("jwt")
    val jwtToken: String,

    @SerializedName("refresh")
    val refreshToken: String
)
