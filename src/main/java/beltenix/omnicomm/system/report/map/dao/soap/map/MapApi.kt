package beltenix.omnicomm.system.report.map.dao.soap.map

import beltenix.omnicomm.system.car.dao.soap.GetVehiclesStateRequestEnvelope
import beltenix.omnicomm.system.car.dao.soap.GetVehiclesStateResponseEnvelope

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * SOAP getVehiclesState: the last known state of each requested vehicle. Internal like the
 * envelopes it carries.
 */
internal interface MapApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getMarkers(@Body request: GetVehiclesStateRequestEnvelope): Call<GetVehiclesStateResponseEnvelope>
}
