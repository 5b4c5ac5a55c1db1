/*
 * Dagger component built from GetMarkersModule that acts as an InjectionAuthorizedContainer for
 * GetMarkers.
 */
package beltenix.omnicomm.ioc.dagger2.component.map

import dagger.Component

import beltenix.omnicomm.ioc.InjectionAuthorizedContainer
import beltenix.omnicomm.ioc.dagger2.module.map.GetMarkersModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.map.dao.MapDAO
import beltenix.omnicomm.system.report.map.system.GetMarkers

@SystemScope
@Component(modules = [GetMarkersModule::class])
interface GetMarkersComponent : InjectionAuthorizedContainer<GetMarkers> {

    /**
     * Dagger generates this from GetMarkersModule, which must bind MapDAO for compilation to
     * succeed.
     */
    fun provideMapDAO(): MapDAO

}
