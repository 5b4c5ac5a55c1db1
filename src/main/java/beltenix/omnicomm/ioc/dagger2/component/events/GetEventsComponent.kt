/*
 * Dagger component built from GetEventsModule that exposes an EventsDAO. Unlike most use-case
 * components here, it extends the plain InjectionContainer rather than
 * InjectionAuthorizedContainer.
 */
package beltenix.omnicomm.ioc.dagger2.component.events

import dagger.Component

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.module.event.GetEventsModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.events.dao.EventsDAO
import beltenix.omnicomm.system.report.events.system.GetEvents

@SystemScope
@Component(modules = [GetEventsModule::class])
interface GetEventsComponent: InjectionContainer<GetEvents> {

    fun provideEventsDAO(): EventsDAO

}
