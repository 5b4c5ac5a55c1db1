/*
 * Declares the SystemScope Dagger graph that injects GetEvents from GetEventsModule and exposes
 * the TrackDAO bound there.
 */
package beltenix.omnicomm.ioc.dagger2.component.track

import dagger.Component

import beltenix.omnicomm.ioc.InjectionAuthorizedContainer
import beltenix.omnicomm.ioc.dagger2.module.track.GetEventsModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.track.dao.TrackDAO
import beltenix.omnicomm.system.report.track.system.GetEvents

@Component(modules = [(GetEventsModule::class)])
@SystemScope
interface GetEventsComponent : InjectionAuthorizedContainer<GetEvents> {
    /**
     * Lets code holding the component get this graph's TrackDAO without an injection target.
     */
    fun provideTrackDAO(): TrackDAO
}
