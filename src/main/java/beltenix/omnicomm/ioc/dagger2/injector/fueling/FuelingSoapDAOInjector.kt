/*
 * Creates a Dagger component providing FuelingSoapDAO, with the base URL and caller-chosen OkHttp
 * interceptors forwarded to the Retrofit SOAP superclass.
 */
package beltenix.omnicomm.ioc.dagger2.injector.fueling

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.fueling.DaggerFuelingSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.RetrofitSoapInjector
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.system.report.fueling.dao.soap.FuelingSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

/**
 * Mirrors FuelSoapDAOInjector: both take interceptors from the caller, whereas the events SOAP
 * injector always passes an empty list.
 */
class FuelingSoapDAOInjector(baseUrl: HttpUrl, interceptors: Collection<Interceptor>) : RetrofitSoapInjector<FuelingSoapDAO>(baseUrl, interceptors) {

    /**
     * The RetrofitSoapModule comes in as an argument, so this class does no Retrofit or HTTP
     * configuration itself.
     */
    override fun getComponent(module: RetrofitSoapModule): InjectionContainer<FuelingSoapDAO> {
        return DaggerFuelingSoapDAOComponent.builder()
                .retrofitSoapModule(module)
                .build()
    }
}
