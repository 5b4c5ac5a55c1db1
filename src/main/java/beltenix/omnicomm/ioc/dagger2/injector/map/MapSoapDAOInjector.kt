/*
 * Supplies MapSoapDAO through the Retrofit SOAP injector. The base URL and interceptors go to
 * RetrofitSoapInjector, and getComponent builds the generated map component from whatever
 * RetrofitSoapModule it receives.
 */
package beltenix.omnicomm.ioc.dagger2.injector.map

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.map.DaggerMapSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.RetrofitSoapInjector
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.system.report.map.dao.soap.MapSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

class MapSoapDAOInjector(
    baseUrl: HttpUrl,
    interceptors: Collection<Interceptor>
) : RetrofitSoapInjector<MapSoapDAO>(baseUrl, interceptors) {

    /**
     * The module is not built here but arrives as an argument, so the URL and interceptors it
     * carries are set by the caller of getComponent.
     */
    override fun getComponent(module: RetrofitSoapModule): InjectionContainer<MapSoapDAO> = DaggerMapSoapDAOComponent.builder()
        .retrofitSoapModule(module)
        .build()

}
