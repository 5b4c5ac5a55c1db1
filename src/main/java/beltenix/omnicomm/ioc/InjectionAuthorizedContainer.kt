package beltenix.omnicomm.ioc

import beltenix.omnicomm.system.service.session.dao.SessionDAO

/**
 * Container of a system that works inside a SOAP session: besides injecting the target, it hands
 * out the SessionDAO (from AuthorizedModule) for the same server.
 */
interface InjectionAuthorizedContainer<Target> : InjectionContainer<Target> {

    fun provideSessionDAO(): SessionDAO
}
