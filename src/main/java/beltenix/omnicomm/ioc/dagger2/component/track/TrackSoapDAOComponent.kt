/*
 * Declares the SystemScope Dagger graph for a TrackSoapDAO and exposes two lookup values from
 * TrackSoapDAOModule.
 */
package beltenix.omnicomm.ioc.dagger2.component.track

import dagger.Component

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.track.TrackSoapDAOModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.report.events.Type
import beltenix.omnicomm.system.report.track.dao.soap.TrackSoapDAO

@Component(modules = [(TrackSoapDAOModule::class)])
@SystemScope
interface TrackSoapDAOComponent : RetrofitComponent<TrackSoapDAO> {
    /**
     * This is matched by type alone, so the graph must have exactly one unqualified IntArray
     * binding.
     */
    fun provideEventTypes(): IntArray
    /**
     * Exposes the graph's binding that maps event Type values to map Icons.
     */
    fun provideMap(): Map<Type, Icon>
}
