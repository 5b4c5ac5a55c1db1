/*
 * Dagger module for the root car group request. Besides the SessionDAO it inherits from
 * AuthorizedModule, it binds CarDAO to a CarSoapDAO built from the same baseUrl and the injected
 * interceptors.
 */
package beltenix.omnicomm.ioc.dagger2.module.car

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.car.CarSoapDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule
import beltenix.omnicomm.system.car.dao.CarDAO
import beltenix.omnicomm.system.car.dao.soap.CarSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

@Module
class GetRootCarGroupModule(private val baseUrl: HttpUrl, private val interceptors: Collection<@JvmSuppressWildcards Interceptor>)
    : AuthorizedModule(baseUrl) {

    @Provides
    fun provideCarDAO(): CarDAO = CarSoapDAO(CarSoapDAOInjector(baseUrl, interceptors))
}
