/*
 * Gson wrapper that reads the ApiRouteResponse from the apiRouteResponse field.
 */
package beltenix.omnicomm.system.service.route.rest

import com.google.gson.annotations.SerializedName

data class RouteResponse(@SerializedName("apiRouteResponse") var response: ApiRouteResponse)
