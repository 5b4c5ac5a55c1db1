/*
 * Dagger component for CarSoapDAO that takes its Retrofit binding from RetrofitSoapModule and
 * exposes it through the inherited provideRetrofit method.
 */
package beltenix.omnicomm.ioc.dagger2.component.car

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.car.dao.soap.CarSoapDAO

@SystemScope
@Component(modules = [RetrofitSoapModule::class])
interface CarSoapDAOComponent : RetrofitComponent<CarSoapDAO>
