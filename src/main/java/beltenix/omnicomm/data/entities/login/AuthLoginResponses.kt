/*
 * Login reply where the JSON key jwt fills jwtToken and the key refresh fills refreshToken.
 */
package beltenix.omnicomm.data.entities.login

import com.google.gson.annotations.SerializedName

data class AuthLoginResponses (

    @SerializedName("jwt")
    val jwtToken: String,

    @SerializedName("refresh")
    val refreshToken: String
)
