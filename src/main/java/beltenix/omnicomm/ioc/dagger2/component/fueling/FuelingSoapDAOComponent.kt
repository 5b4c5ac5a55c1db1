/*
 * Dagger component for FuelingSoapDAO that takes its Retrofit from RetrofitSoapModule. Scoped
 * bindings live once per instance of this component.
 */
package beltenix.omnicomm.ioc.dagger2.component.fueling

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.fueling.dao.soap.FuelingSoapDAO

@SystemScope
@Component(modules = [RetrofitSoapModule::class])
interface FuelingSoapDAOComponent : RetrofitComponent<FuelingSoapDAO>
