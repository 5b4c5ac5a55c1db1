/*
 * Dagger component for FuelSoapDAO that takes its Retrofit from RetrofitSoapModule. Scoped
 * bindings are shared only within one instance of this component.
 */
package beltenix.omnicomm.ioc.dagger2.component.fuel

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.fuel.dao.soap.FuelSoapDAO

@SystemScope
@Component(modules = [RetrofitSoapModule::class])
interface FuelSoapDAOComponent : RetrofitComponent<FuelSoapDAO>
