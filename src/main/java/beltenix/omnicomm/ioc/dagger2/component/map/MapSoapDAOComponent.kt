/*
 * Dagger component for MapSoapDAO that takes its Retrofit from RetrofitSoapModule, with
 * SystemScope bindings shared per component instance.
 */
package beltenix.omnicomm.ioc.dagger2.component.map

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.map.dao.soap.MapSoapDAO

@SystemScope
@Component(modules = [RetrofitSoapModule::class])
interface MapSoapDAOComponent : RetrofitComponent<MapSoapDAO>
