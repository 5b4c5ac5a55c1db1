/*
 * Gives NotificationsRulesSoapDAO objects a Retrofit client taken from a
 * NotificationsRulesSoapDAOModule. Set the module on the Builder, call build, then call inject on
 * each DAO. inject and provideRetrofit both ask the module's provideRetrofit on every call and
 * throw if it returns null. The module is the only state the component holds, and it is fixed once
 * build has run.
 */
package beltenix.omnicomm.ioc.dagger2.component.notificationsrules;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.notificationsrules.NotificationsRulesSoapDAOModule;
import beltenix.omnicomm.system.notificationsrules.dao.soap.NotificationsRulesSoapDAO;
import beltenix.omnicomm.system.notificationsrules.dao.soap.NotificationsRulesSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerNotificationsRulesSoapDAOComponent
    implements NotificationsRulesSoapDAOComponent {
  private NotificationsRulesSoapDAOModule notificationsRulesSoapDAOModule;

  private DaggerNotificationsRulesSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The constructor runs this once, copying the module reference out of the builder. Components
    // built from one builder therefore use the same module.
    this.notificationsRulesSoapDAOModule = builder.notificationsRulesSoapDAOModule;
  }

  @Override
  public void inject(NotificationsRulesSoapDAO notificationsRulesSoapDAO) {
    injectNotificationsRulesSoapDAO(notificationsRulesSoapDAO);
  }

  @Override
  public Retrofit provideRetrofit() {
    // The component does not store the result, so each call reaches the module.
    return Preconditions.checkNotNull(
        notificationsRulesSoapDAOModule.provideRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private NotificationsRulesSoapDAO injectNotificationsRulesSoapDAO(
      NotificationsRulesSoapDAO instance) {
    // The Retrofit passed here comes from a fresh provideRetrofit call. An injection fails with
    // NullPointerException, before the field is set, if the module returns null.
    NotificationsRulesSoapDAO_MembersInjector.injectRetrofit(instance, provideRetrofit());
    return instance;
  }

  public static final class Builder {
    private NotificationsRulesSoapDAOModule notificationsRulesSoapDAOModule;

    private Builder() {}

    public NotificationsRulesSoapDAOComponent build() {
      // Without this check a missing module would surface only later, as a bare
      // NullPointerException on the first provideRetrofit or inject.
      if (notificationsRulesSoapDAOModule == null) {
        throw new IllegalStateException(
            NotificationsRulesSoapDAOModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerNotificationsRulesSoapDAOComponent(this);
    }

    public Builder notificationsRulesSoapDAOModule(
        NotificationsRulesSoapDAOModule notificationsRulesSoapDAOModule) {
      // Throws right away on null, so build's check only has to catch the case where this setter
      // was never called.
      this.notificationsRulesSoapDAOModule = Preconditions.checkNotNull(notificationsRulesSoapDAOModule);
      return this;
    }
  }
}
