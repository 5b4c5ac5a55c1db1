package beltenix.omnicomm.system.report.fuel.dao.soap

import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodRequestEnvelope
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodResponseEnvelope
import beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod.GetSmoothedFuelLevelsByPeriodRequestEnvelope
import beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod.GetSmoothedFuelLevelsByPeriodResponseEnvelope

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Raw and smoothed fuel levels of a period (SOAP getFuelLevelsByPeriod and
 * getSmoothedFuelLevelsByPeriod). The parsers take the whole Response.
 */
interface FuelApi {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getFuelLevelsByPeriod(
        @Body request: GetFuelLevelsByPeriodRequestEnvelope
    ): Call<GetFuelLevelsByPeriodResponseEnvelope>

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("./")
    fun getSmoothedFuelLevelsByPeriod(
        @Body request: GetSmoothedFuelLevelsByPeriodRequestEnvelope
    ): Call<GetSmoothedFuelLevelsByPeriodResponseEnvelope>
}
