/*
 * Dagger component for EventsSoapDAO that takes its Retrofit from RetrofitSoapModule. SystemScope
 * makes bindings with that scope exist once per component instance.
 */
package beltenix.omnicomm.ioc.dagger2.component.events

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.events.dao.soap.EventsSoapDAO

@SystemScope
@Component(modules = [RetrofitSoapModule::class])
interface EventsSoapDAOComponent : RetrofitComponent<EventsSoapDAO>
