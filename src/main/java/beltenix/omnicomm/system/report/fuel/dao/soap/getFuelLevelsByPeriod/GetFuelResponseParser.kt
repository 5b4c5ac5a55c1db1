/*
 * Turns a Retrofit response into CarStats by walking the SOAP envelope down to fuelData and
 * validating the return status on the way. It yields null on any failure.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod

import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.fuel.CarStats

import retrofit2.Response

class GetFuelResponseParser constructor(
    private val exceptionHandler: ExceptionHandler
) {

    fun parse(
        response: Response<GetFuelLevelsByPeriodResponseEnvelope>?,
        isAdditional: Boolean
    ) = try {
        response!!
            .body()!!
            .getFuelLevelsByPeriodResponseBody!!
            .getFuelLevelsByPeriodResponse!!
            .getFuelLevelsByPeriodResponseReturn!!
            .apply { validate() }
            .fuelDataSet!!
            .fuelData!!
            .run { CarStats.convert(this) }
    } catch (e: Exception) {
        // Any null link, which makes !! throw, or any validate exception lands here. Only
        // non-additional requests pass it to the handler, and all of them return null.
        if (!isAdditional) exceptionHandler.handle(e)
        null
    }

}
