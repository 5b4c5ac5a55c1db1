/*
 * Turns a Retrofit response carrying the statistics envelope into a StatisticsByPeriod. Any
 * failure goes to the exception handler and yields an empty StatisticsByPeriod.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.response

import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.statistics.StatisticsByPeriod
import retrofit2.Response

class GetStatisticsParser(private val exceptionHandler: ExceptionHandler) {

    fun parse(response: Response<GetStatisticsByPeriodEnvelope>?, carsListSize: Int): StatisticsByPeriod {
        try {
            // Each !! throws NullPointerException on a missing level, as do null statistics or
            // time bounds in the convert call, so absent data ends in the catch.
            with(response!!.body()!!
                .getStatisticsByPeriodResponseBody!!
                .getStatisticsByPeriodResponse!!
                .getReturn!!) {
                validate()
                return StatisticsByPeriod.convert(statistics!!, timeBegin!!, timeEnd!!, carsListSize)
            }
        }
        catch (e: Exception) {
            exceptionHandler.handle(e)
            return StatisticsByPeriod()
        }
    }
}
