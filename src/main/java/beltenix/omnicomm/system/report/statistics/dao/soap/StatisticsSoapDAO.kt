/*
 * Implements StatisticsDAO with Retrofit over SOAP XML. It wraps the session, time range and
 * object ids in nested request objects and sends the envelope through the generated StatisticsApi.
 * The raw response then goes to the caller's parser. The Retrofit instance is injected while the
 * object is constructed.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap

import java.io.IOException

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.statistics.StatisticsSoapDAOInjector
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.statistics.StatisticsByPeriod
import beltenix.omnicomm.system.report.statistics.dao.StatisticsDAO
import beltenix.omnicomm.system.report.statistics.dao.soap.request.GetStatisticsByPeriod
import beltenix.omnicomm.system.report.statistics.dao.soap.request.GetStatisticsByPeriodBody
import beltenix.omnicomm.system.report.statistics.dao.soap.request.GetStatisticsByPeriodEnvelope
import beltenix.omnicomm.system.report.statistics.dao.soap.request.GetStatisticsByPeriodType
import beltenix.omnicomm.system.report.statistics.dao.soap.response.GetStatisticsParser
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.Time

import retrofit2.Retrofit

class StatisticsSoapDAO(injector: StatisticsSoapDAOInjector): StatisticsDAO {

    @Inject internal lateinit var retrofit : Retrofit

    /**
     * Must stay above the api initializer, because Kotlin runs init blocks and property
     * initializers in declaration order. Without injection first, reading the lateinit retrofit
     * would throw.
     */
    init {
        injector.inject(this)
    }

    private val api = retrofit.create(StatisticsApi::class.java)

    @Throws(IOException::class)
    override fun getStatisticsByPeriod(
        sessionId: SessionId,
        timeBegin: Time,
        timeEnd: Time,
        objectType : Int,
        objectIds : Collection<Id>,
        parser: GetStatisticsParser
    ): StatisticsByPeriod {
        // Each id becomes one objectId element. The array size is passed to the parser as the
        // expected object count, so three ids give 3.
        val types = objectIds.map { GetStatisticsByPeriodType(it) }.toTypedArray()
        val period = GetStatisticsByPeriod(
            sessionId.toString(),
            timeBegin,
            timeEnd,
            objectType,
            types
        )
        val body = GetStatisticsByPeriodBody(period)
        val envelope = GetStatisticsByPeriodEnvelope(body)

        val responseBody = api.getStatisticsByPeriod(envelope).execute()
        return parser.parse(responseBody,types.size)
    }
}
