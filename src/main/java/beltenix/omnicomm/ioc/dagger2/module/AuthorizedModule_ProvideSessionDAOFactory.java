/*
 * Adapts AuthorizedModule to a Dagger Factory of SessionDAO. get() calls provideSessionDAO on each
 * request and turns a null result into a NullPointerException. create() is a static shortcut for
 * the constructor.
 */
package beltenix.omnicomm.ioc.dagger2.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beltenix.omnicomm.system.service.session.dao.SessionDAO;

public final class AuthorizedModule_ProvideSessionDAOFactory implements Factory<SessionDAO> {
  private final AuthorizedModule module;

  public AuthorizedModule_ProvideSessionDAOFactory(AuthorizedModule module) {
    // The module is not checked here, so a null module fails only once get() runs.
    this.module = module;
  }

  @Override
  public SessionDAO get() {
    return Preconditions.checkNotNull(
        module.provideSessionDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionDAO> create(AuthorizedModule module) {
    return new AuthorizedModule_ProvideSessionDAOFactory(module);
  }
}
