/*
 * Gson-mapped credentials body, with login and password serialized under JSON keys of the same
 * names.
 */
package beltenix.omnicomm.data.entities.login

import com.google.gson.annotations.SerializedName

data class AuthLogin (

        @SerializedName("login")
        var login: String,

        @SerializedName("password")
        var password: String
        )
