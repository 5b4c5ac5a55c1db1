/*
 * Exposes GeozoneSoapDAO through the Retrofit SOAP injection path by subclassing
 * RetrofitSoapInjector with that DAO as its type argument.
 */
package beltenix.omnicomm.ioc.dagger2.injector.geozone

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.injector.RetrofitSoapInjector
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.system.geozone.GeozoneSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

/**
 * Adds no state of its own: the base URL and interceptor collection go to RetrofitSoapInjector
 * unchanged.
 */
class GeozoneSoapDAOInjector(
    baseUrl: HttpUrl,
    interceptors: Collection<Interceptor>
) : RetrofitSoapInjector<GeozoneSoapDAO>(baseUrl, interceptors) {

    override fun getComponent(module: RetrofitSoapModule): InjectionContainer<GeozoneSoapDAO> = TODO("not implemented")
}
