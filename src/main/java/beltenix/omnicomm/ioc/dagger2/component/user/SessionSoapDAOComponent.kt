/*
 * Declares the SystemScope Dagger graph for a SessionSoapDAO, built from SessionSoapDAOModule.
 */
package beltenix.omnicomm.ioc.dagger2.component.user

import dagger.Component

import beltenix.omnicomm.ioc.dagger2.component.RetrofitComponent
import beltenix.omnicomm.ioc.dagger2.module.user.SessionSoapDAOModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.service.session.dao.SessionSoapDAO

@Component(modules = arrayOf(SessionSoapDAOModule::class))
@SystemScope
interface SessionSoapDAOComponent : RetrofitComponent<SessionSoapDAO> {
    /**
     * Exposes an unqualified String binding, so any second unqualified String in this graph would
     * clash with it.
     */
    fun provideErrorMessage(): String
}
