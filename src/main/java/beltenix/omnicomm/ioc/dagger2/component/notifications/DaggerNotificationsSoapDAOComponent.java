/*
 * Gives NotificationsSoapDAO objects a Retrofit client taken from a NotificationsSoapDAOModule.
 * Use is in a fixed order: builder, set the module, build, then inject or provideRetrofit as often
 * as needed. Each of those calls goes straight to the module's provideRetrofit, and a null result
 * raises NullPointerException. The module is the only state, fixed once the component is built.
 */
package beltenix.omnicomm.ioc.dagger2.component.notifications;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.notifications.NotificationsSoapDAOModule;
import beltenix.omnicomm.system.report.notifications.dao.soap.NotificationsSoapDAO;
import beltenix.omnicomm.system.report.notifications.dao.soap.NotificationsSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerNotificationsSoapDAOComponent implements NotificationsSoapDAOComponent {
  private NotificationsSoapDAOModule notificationsSoapDAOModule;

  private DaggerNotificationsSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Only the module reference is taken, so components built from one builder all use the same
    // module object.
    this.notificationsSoapDAOModule = builder.notificationsSoapDAOModule;
  }

  @Override
  public void inject(NotificationsSoapDAO notificationsSoapDAO) {
    injectNotificationsSoapDAO(notificationsSoapDAO);
  }

  @Override
  public Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(
        notificationsSoapDAOModule.provideRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private NotificationsSoapDAO injectNotificationsSoapDAO(NotificationsSoapDAO instance) {
    // The Retrofit passed here is fetched fresh from the module on each injection, not held by the
    // component.
    NotificationsSoapDAO_MembersInjector.injectRetrofit(instance, provideRetrofit());
    return instance;
  }

  public static final class Builder {
    private NotificationsSoapDAOModule notificationsSoapDAOModule;

    private Builder() {}

    public NotificationsSoapDAOComponent build() {
      // Guards the one required input; without this check provideRetrofit would fail later with a
      // bare NullPointerException.
      if (notificationsSoapDAOModule == null) {
        throw new IllegalStateException(
            NotificationsSoapDAOModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerNotificationsSoapDAOComponent(this);
    }

    public Builder notificationsSoapDAOModule(NotificationsSoapDAOModule notificationsSoapDAOModule) {
      // A null argument throws immediately, so the builder's field is either unset or non-null.
      this.notificationsSoapDAOModule = Preconditions.checkNotNull(notificationsSoapDAOModule);
      return this;
    }
  }
}
