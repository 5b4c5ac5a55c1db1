/*
 * Fills a SessionSoapDAO with a Retrofit client and an error-message String, both taken from one
 * SessionSoapDAOModule. The Builder must receive the module before build(). After that, inject()
 * and both provide methods call the module anew on every use and throw NullPointerException if it
 * returns null. Retrofit is set on the DAO before the message.
 */
package beltenix.omnicomm.ioc.dagger2.component.user;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.user.SessionSoapDAOModule;
import beltenix.omnicomm.system.service.session.dao.SessionSoapDAO;
import beltenix.omnicomm.system.service.session.dao.SessionSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerSessionSoapDAOComponent implements SessionSoapDAOComponent {
  private SessionSoapDAOModule sessionSoapDAOModule;

  private DaggerSessionSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Keeps the module reference for the component's lifetime, and nothing else is stored.
    this.sessionSoapDAOModule = builder.sessionSoapDAOModule;
  }

  @Override
  public void inject(SessionSoapDAO sessionSoapDAO) {
    injectSessionSoapDAO(sessionSoapDAO);
  }

  @Override
  public Retrofit provideRetrofit() {
    // The retrofit2 client object is whatever the module returns; this method only guards against
    // null.
    return Preconditions.checkNotNull(
        sessionSoapDAOModule.provideRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String provideErrorMessage() {
    // Only null is rejected, and any non-null String passes through as the module produced it.
    return Preconditions.checkNotNull(
        sessionSoapDAOModule.provideErrorMessage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private SessionSoapDAO injectSessionSoapDAO(SessionSoapDAO instance) {
    // Each injected value comes from a separate module call at inject time, so a DAO reflects the
    // module's answers at that moment.
    SessionSoapDAO_MembersInjector.injectRetrofit(
        instance,
        Preconditions.checkNotNull(
            sessionSoapDAOModule.provideRetrofit(),
            "Cannot return null from a non-@Nullable @Provides method"));
    SessionSoapDAO_MembersInjector.injectErrorMessage(
        instance,
        Preconditions.checkNotNull(
            sessionSoapDAOModule.provideErrorMessage(),
            "Cannot return null from a non-@Nullable @Provides method"));
    // Returns the same instance it was given, which inject() ignores.
    return instance;
  }

  public static final class Builder {
    private SessionSoapDAOModule sessionSoapDAOModule;

    private Builder() {}

    public SessionSoapDAOComponent build() {
      // Stops the build with IllegalStateException naming the module class when the module is
      // missing.
      if (sessionSoapDAOModule == null) {
        throw new IllegalStateException(
            SessionSoapDAOModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerSessionSoapDAOComponent(this);
    }

    public Builder sessionSoapDAOModule(SessionSoapDAOModule sessionSoapDAOModule) {
      // A null argument throws NullPointerException here rather than waiting until build().
      this.sessionSoapDAOModule = Preconditions.checkNotNull(sessionSoapDAOModule);
      return this;
    }
  }
}
