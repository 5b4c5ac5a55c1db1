/*
 * Supplies SessionSoapDAO through Dagger: the module is passed to DaggerInjector, and getComponent
 * builds the generated SessionSoapDAOComponent from a module.
 */
package beltenix.omnicomm.ioc.dagger2.injector.user

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.user.DaggerSessionSoapDAOComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.user.SessionSoapDAOModule
import beltenix.omnicomm.system.service.session.dao.SessionSoapDAO

class SessionSoapDAOInjector(module: SessionSoapDAOModule) : DaggerInjector<SessionSoapDAO, SessionSoapDAOModule>(module) {

    /**
     * Each call builds a new component from the given module, and that component must implement
     * InjectionContainer<SessionSoapDAO>.
     */
    override fun getComponent(module: SessionSoapDAOModule): InjectionContainer<SessionSoapDAO> {
        return DaggerSessionSoapDAOComponent.builder().sessionSoapDAOModule(module).build()
    }

}
