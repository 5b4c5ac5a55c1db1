/*
 * Gson model of the route payload, holding an error code and a service URL.
 */
package beltenix.omnicomm.system.service.route.rest

import com.google.gson.annotations.SerializedName

data class ApiRouteResponse(@SerializedName("errorCode") var errorCode: Int,
                            @SerializedName("serviceUrl") var serviceUrl: String)
