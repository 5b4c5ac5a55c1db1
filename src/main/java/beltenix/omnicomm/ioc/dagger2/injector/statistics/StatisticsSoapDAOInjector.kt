/*
 * Creates the Dagger container for StatisticsSoapDAO from a base URL and OkHttp interceptors,
 * which go to the RetrofitSoapInjector base; GetStatisticsModule makes a new one for each DAO it
 * provides.
 */
package beltenix.omnicomm.ioc.dagger2.injector.statistics

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.statistics.DaggerStatisticsSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.RetrofitSoapInjector
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.system.report.statistics.dao.soap.StatisticsSoapDAO
import okhttp3.HttpUrl
import okhttp3.Interceptor

class StatisticsSoapDAOInjector(baseUrl: HttpUrl,
                                interceptors: Collection<Interceptor>)
    : RetrofitSoapInjector<StatisticsSoapDAO>(baseUrl, interceptors) {

    /**
     * Puts the given RetrofitSoapModule into the generated component builder; leaving it out makes
     * build fail, since the builder cannot create that module itself.
     */
    override fun getComponent(module: RetrofitSoapModule) = DaggerStatisticsSoapDAOComponent
        .builder()
        .retrofitSoapModule(module)
        .build() as InjectionContainer<StatisticsSoapDAO>
}
