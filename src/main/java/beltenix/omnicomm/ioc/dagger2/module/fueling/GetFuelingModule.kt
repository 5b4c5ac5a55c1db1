/*
 * Dagger module for fueling reports. It inherits the SessionDAO binding from AuthorizedModule and
 * also binds FuelingDAO to a FuelingSoapDAO created from baseUrl and the injected interceptors.
 */
package beltenix.omnicomm.ioc.dagger2.module.fueling

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.fueling.FuelingSoapDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.system.report.fueling.dao.FuelingDAO
import beltenix.omnicomm.system.report.fueling.dao.soap.FuelingSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

@Module
class GetFuelingModule(private val baseUrl: HttpUrl, private val interceptors: Collection<@JvmSuppressWildcards Interceptor>) : AuthorizedModule(baseUrl) {
    @Provides
    fun provideFuelingDAO(): FuelingDAO = FuelingSoapDAO(FuelingSoapDAOInjector(baseUrl, interceptors))
}
