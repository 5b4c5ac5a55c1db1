/*
 * Dagger module for the statistics graph: it keeps the server URL and interceptors, and also
 * passes the URL to AuthorizedModule.
 */
package beltenix.omnicomm.ioc.dagger2.module.statistics

import dagger.Module
import dagger.Provides
import beltenix.omnicomm.ioc.dagger2.injector.statistics.StatisticsSoapDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.system.report.statistics.dao.StatisticsDAO
import beltenix.omnicomm.system.report.statistics.dao.soap.StatisticsSoapDAO
import okhttp3.HttpUrl
import okhttp3.Interceptor

@Module
class GetStatisticsModule(
    private val baseUrl: HttpUrl,
    private val interceptors: Collection<Interceptor>
) : AuthorizedModule(baseUrl) {
    /**
     * Wraps a new StatisticsSoapDAOInjector built from this module's URL and interceptors, so the
     * DAO uses the same server and request chain; with no scope, every request makes a new one.
     */
    @Provides
    fun provideStatisticsDAO(): StatisticsDAO = StatisticsSoapDAO(StatisticsSoapDAOInjector(baseUrl, interceptors))
}
