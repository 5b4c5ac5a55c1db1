/*
 * Injects a CarSoapDAO through a SOAP Retrofit graph, and the module is built once by
 * RetrofitSoapInjector from the given URL and interceptors.
 */
package beltenix.omnicomm.ioc.dagger2.injector.car

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.car.DaggerCarSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.RetrofitSoapInjector
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.system.car.dao.soap.CarSoapDAO

import okhttp3.HttpUrl
import okhttp3.Interceptor

class CarSoapDAOInjector(
        baseUrl: HttpUrl,
        interceptors: Collection<Interceptor>
) : RetrofitSoapInjector<CarSoapDAO>(baseUrl, interceptors) {

    /**
     * Called by DaggerInjector.inject on every injection, so each call builds a separate
     * DaggerCarSoapDAOComponent.
     */
    override fun getComponent(module: RetrofitSoapModule): InjectionContainer<CarSoapDAO> {
        // The shared module goes into the generated builder, and build() yields a new component
        // whose scoped bindings are new as well.
        return DaggerCarSoapDAOComponent.builder().retrofitSoapModule(module).build()
    }

}
