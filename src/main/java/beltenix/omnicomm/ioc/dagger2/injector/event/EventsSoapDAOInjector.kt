/*
 * Builds a Dagger component that supplies an EventsSoapDAO, with only a base URL handed to the
 * Retrofit SOAP superclass.
 */
package beltenix.omnicomm.ioc.dagger2.injector.event

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.events.DaggerEventsSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.RetrofitSoapInjector
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.system.report.events.dao.soap.EventsSoapDAO

import okhttp3.HttpUrl

/**
 * Passes emptyList() as the interceptor collection, so unlike the fuel and fueling SOAP injectors
 * no caller-supplied OkHttp interceptors reach the Retrofit setup.
 */
class EventsSoapDAOInjector(baseUrl: HttpUrl) : RetrofitSoapInjector<EventsSoapDAO>(baseUrl, emptyList()) {

    override fun getComponent(module: RetrofitSoapModule): InjectionContainer<EventsSoapDAO> {
        return DaggerEventsSoapDAOComponent.builder()
                .retrofitSoapModule(module)
                .build()
    }
}
