/*
 * Dagger component built from FindEventsOnTrackModule that acts as an InjectionAuthorizedContainer
 * for FindEventsOnTrack, even though its exposed dependency is a TrackDAO rather than an events
 * DAO.
 */
package beltenix.omnicomm.ioc.dagger2.component.events

import dagger.Component

import beltenix.omnicomm.ioc.InjectionAuthorizedContainer
import beltenix.omnicomm.ioc.dagger2.module.event.FindEventsOnTrackModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.events.system.FindEventsOnTrack
import beltenix.omnicomm.system.report.track.dao.TrackDAO

@SystemScope
@Component(modules = [FindEventsOnTrackModule::class])
interface FindEventsOnTrackComponent: InjectionAuthorizedContainer<FindEventsOnTrack> {

    /**
     * Dagger generates this from FindEventsOnTrackModule, which must bind TrackDAO.
     */
    fun provideTrackDAO(): TrackDAO

}
