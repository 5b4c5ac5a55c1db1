/*
 * Turns a Retrofit response envelope into CarStats. It walks Envelope, Body, response and return,
 * validates the return, and then converts its fuel data. A missing level throws through !!, and
 * that error or any other exception yields null.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod

import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.fuel.CarStats

import retrofit2.Response

class GetSmoothedFuelResponseParser(
    private val exceptionHandler: ExceptionHandler
) {

    fun parse(
        response: Response<GetSmoothedFuelLevelsByPeriodResponseEnvelope>?,
        isAdditional: Boolean
    ): CarStats? {
        return try {
            response!!.body()!!
                .getSmoothedFuelLevelsByPeriodResponseBody!!
                .getSmoothedFuelLevelsByPeriodResponse!!
                .getFuelLevelsByPeriodResponseReturn!!
                .apply { validate() }
                .fuelDataSet!!
                .fuelData!!
                .let { CarStats.convert(it) }
        } catch (e: Exception) {
            // Only requests that are not additional pass the error to the exception handler; for
            // additional ones the caller just gets null.
            if (!isAdditional) {
                exceptionHandler.handle(e)
            }
            return null
        }
    }
}
