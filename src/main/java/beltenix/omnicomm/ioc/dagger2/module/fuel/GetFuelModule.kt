/*
 * Dagger module for fuel reports. Besides the SessionDAO it inherits from AuthorizedModule, it
 * binds FuelDAO to a FuelSoapDAO built with the same baseUrl and interceptors.
 */
package beltenix.omnicomm.ioc.dagger2.module.fuel

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.fuel.FuelSoapDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.system.report.fuel.dao.FuelDAO
import beltenix.omnicomm.system.report.fuel.dao.soap.FuelSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

@Module
class GetFuelModule(private val baseUrl: HttpUrl, private val interceptors: Collection<@JvmSuppressWildcards Interceptor>) : AuthorizedModule(baseUrl) {

    @Provides
    fun provideFuelDAO(): FuelDAO = FuelSoapDAO(FuelSoapDAOInjector(baseUrl, interceptors))
}
