/*
 * Dagger component that takes its Retrofit from RetrofitSoapModule. Its injection target is
 * GeozoneSoapDAO, from the geozone package.
 */
package beltenix.omnicomm.ioc.dagger2.component.geozone

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.geozone.GeozoneSoapDAO

@SystemScope
@Component(modules = [RetrofitSoapModule::class])
interface CarGeozoneDAOComponent : RetrofitComponent<GeozoneSoapDAO>
