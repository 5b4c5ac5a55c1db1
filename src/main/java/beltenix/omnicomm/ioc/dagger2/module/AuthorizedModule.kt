/*
 * Dagger base module that binds SessionDAO to a SessionSoapDAO for its baseUrl; it is open so the
 * per-report modules can subclass it and inherit this binding.
 */
package beltenix.omnicomm.ioc.dagger2.module

import dagger.Module
import dagger.Provides

import beltenix.omnicomm.ioc.dagger2.injector.user.SessionSoapDAOInjector
import beltenix.omnicomm.ioc.dagger2.module.user.SessionSoapDAOModule
import beltenix.omnicomm.system.service.session.dao.SessionDAO
import beltenix.omnicomm.system.service.session.dao.SessionSoapDAO

import okhttp3.HttpUrl

@Module
open class AuthorizedModule(private val baseUrl: HttpUrl) {
    /**
     * Unscoped, so each injection builds a new SessionSoapDAO.
     */
    @Provides
    fun provideSessionDAO(): SessionDAO {
        return SessionSoapDAO(SessionSoapDAOInjector(SessionSoapDAOModule(baseUrl, "")))
    }
}
