/*
 * Token pair mapped with the same jwt and refresh keys as the login reply.
 */
package beltenix.omnicomm.data.entities.login

import com.google.gson.annotations.SerializedName

data class AuthRefresh(

        @SerializedName("jwt")
        val jwtToken: String,

        @SerializedName("refresh")
        val refreshToken: String
)
