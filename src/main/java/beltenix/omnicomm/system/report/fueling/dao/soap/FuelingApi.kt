package beltenix.omnicomm.system.report.fueling.dao.soap

import beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.request.GetRefuelingsAndDrainsByPeriodRequestEnvelope
import beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.response.GetRefuelingsAndDrainsByPeriodReponseEnvelope

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * SOAP getRefuelingsAndDrainsByPeriod.
 */
interface FuelingApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getRefuelingsAndDrainsByPeriod(
        @Body request: GetRefuelingsAndDrainsByPeriodRequestEnvelope
    ): Call<GetRefuelingsAndDrainsByPeriodReponseEnvelope>
}
