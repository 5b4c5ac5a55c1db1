package beltenix.omnicomm.system.report.statistics.dao.soap

import beltenix.omnicomm.system.report.statistics.dao.soap.request.GetStatisticsByPeriodEnvelope
import beltenix.omnicomm.system.report.statistics.dao.soap.response.GetStatisticsByPeriodEnvelope as GetStatisticsByPeriodResponseEnvelope

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * SOAP getStatisticsByPeriod.
 */
interface StatisticsApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getStatisticsByPeriod(@Body request: GetStatisticsByPeriodEnvelope): Call<GetStatisticsByPeriodResponseEnvelope>
}
