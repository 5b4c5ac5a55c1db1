/*
 * Fills the NotificationsDAO member of GetNotifications objects. A GetNotificationsModule must be
 * given to the Builder before build. The component then answers both inject and
 * provideNotificationsDAO by calling that module's provideNotificationsDAO, checking each result
 * for null. The component keeps no other state, and the same module serves every injection it
 * performs.
 */
package beltenix.omnicomm.ioc.dagger2.component.notifications;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.notifications.GetNotificationsModule;
import beltenix.omnicomm.system.report.notifications.dao.NotificationsDAO;
import beltenix.omnicomm.system.report.notifications.system.GetNotifications;
import beltenix.omnicomm.system.report.notifications.system.GetNotifications_MembersInjector;

public final class DaggerGetNotificationsComponent implements GetNotificationsComponent {
  private GetNotificationsModule getNotificationsModule;

  private DaggerGetNotificationsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNotificationsModule = builder.getNotificationsModule;
  }

  @Override
  public void inject(GetNotifications notifications) {
    // The helper returns the instance, but the value is discarded because the caller's object is
    // updated in place.
    injectGetNotifications(notifications);
  }

  @Override
  public NotificationsDAO provideNotificationsDAO() {
    // Nothing is cached here: two injections make two module calls, so whether they share a DAO is
    // up to the module.
    return Preconditions.checkNotNull(
        getNotificationsModule.provideNotificationsDAO(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private GetNotifications injectGetNotifications(GetNotifications instance) {
    GetNotifications_MembersInjector.injectNotificationsDAO(instance, provideNotificationsDAO());
    return instance;
  }

  public static final class Builder {
    private GetNotificationsModule getNotificationsModule;

    private Builder() {}

    public GetNotificationsComponent build() {
      // For example, builder().build() with no getNotificationsModule(...) call throws
      // IllegalStateException naming the module class.
      if (getNotificationsModule == null) {
        throw new IllegalStateException(
            GetNotificationsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetNotificationsComponent(this);
    }

    public Builder getNotificationsModule(GetNotificationsModule getNotificationsModule) {
      // Rejects null at the setter, so the failure shows where the bad module was passed rather
      // than later at build.
      this.getNotificationsModule = Preconditions.checkNotNull(getNotificationsModule);
      return this;
    }
  }
}
