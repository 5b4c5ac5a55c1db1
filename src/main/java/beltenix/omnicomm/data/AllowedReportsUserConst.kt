package beltenix.omnicomm.data

import android.util.Base64
import java.nio.charset.Charset
import org.json.JSONObject

class AllowedReportsUserConst {

    companion object {
        const val REPORT_MAP2 = "ase.reports.map2"
        const val REPORT_GROUP_STAT = "ase.reports.groupstat"
        const val REPORT_EVENTS = "ase.reports.events"
        const val REPORT_LOCATION = "ase.reports.location"
        const val REPORT_FUEL_EVENTS = "ase.reports.fueleventsreport"
        const val REPORT_FUEL_LEVELS = "ase.reports.fuellevels"

        /**
         * Throws, rather than returning an empty list, if the token cannot be decoded or has no
         * "permissions" array. A token whose array is empty gives an empty list.
         */
        fun parseAllowedReportsByJWTToken(jwtToken: String): List<String> {
            // Cut out the payload part of the JWT (between the first and second dots)
            val jsonWebToken = jwtToken
                .removeRange(0, jwtToken.indexOf(".") + 1)
                .let { tokenWithoutHeaderOfJWT ->
                    tokenWithoutHeaderOfJWT.removeRange(
                        tokenWithoutHeaderOfJWT.indexOf(".")+1, tokenWithoutHeaderOfJWT.length)
                }.toString()

            // Base64.decode throws IllegalArgumentException on malformed input. Both the standard
            // and the URL-safe alphabet are read. The decoded bytes are read as UTF-8 JSON.
            val jwtDecoded = String(
                Base64.decode(jsonWebToken.replace('-', '+').replace('_', '/'), android.util.Base64.DEFAULT),
                charset("UTF-8")
            )

            val userReportsList: ArrayList<String> = ArrayList()
            // getJSONArray throws JSONException when "permissions" is absent or is not an array.
            val reportsArray = JSONObject(jwtDecoded).getJSONArray("permissions")
            for (i in 0 until reportsArray.length())
                userReportsList.add(reportsArray.getString(i))

            return userReportsList
        }
    }

}
