/*
 * Exposes TrackSoapDAO through Dagger, forwarding its module to DaggerInjector and building the
 * generated component from a module in getComponent.
 */
package beltenix.omnicomm.ioc.dagger2.injector.track

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.track.DaggerTrackSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.track.TrackSoapDAOModule
import beltenix.omnicomm.system.report.track.dao.soap.TrackSoapDAO

class TrackSoapDAOInjector(module: TrackSoapDAOModule) : DaggerInjector<TrackSoapDAO, TrackSoapDAOModule>(module) {

    /**
     * The result is typed as InjectionContainer<TrackSoapDAO>, so the generated component must
     * implement that interface.
     */
    override fun getComponent(module: TrackSoapDAOModule): InjectionContainer<TrackSoapDAO> {
        return DaggerTrackSoapDAOComponent.builder().trackSoapDAOModule(module).build()
    }

}
