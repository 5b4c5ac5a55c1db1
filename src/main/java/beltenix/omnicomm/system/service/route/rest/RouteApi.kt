/*
 * Retrofit GET endpoint that sends the RouteRequest entries as query parameters.
 */
package beltenix.omnicomm.system.service.route.rest

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface RouteApi {
    @GET("/apiroute")
    fun getRoute(@QueryMap request: RouteRequest): Call<RouteResponse>
}
