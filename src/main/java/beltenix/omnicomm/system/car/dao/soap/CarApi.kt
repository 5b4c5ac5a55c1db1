package beltenix.omnicomm.system.car.dao.soap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * SOAP getVehiclesParams. CarSoapDAO now builds its groups from the REST tree, so nothing calls it.
 */
interface CarApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getVehiclesParams(@Body request: GetVehiclesParamsRequestEnvelope): Call<GetVehiclesParamsResponseEnvelope>
}
