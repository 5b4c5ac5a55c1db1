/*
 * Injects a NotificationsRulesDAO into GetNotificationsRules objects. The Builder must receive a
 * GetNotificationsRulesModule before build, which otherwise throws IllegalStateException. After
 * that, inject and provideNotificationsRulesDAO both call the module's
 * provideNotificationsRulesDAO for each request. The component keeps only the module, so what it
 * hands out, shared or new, is decided entirely by that module.
 */
package beltenix.omnicomm.ioc.dagger2.component.notificationsrules;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.notificationsrules.GetNotificationsRulesModule;
import beltenix.omnicomm.system.notificationsrules.dao.NotificationsRulesDAO;
import beltenix.omnicomm.system.notificationsrules.system.GetNotificationsRules;
import beltenix.omnicomm.system.notificationsrules.system.GetNotificationsRules_MembersInjector;

public final class DaggerGetNotificationsRulesComponent implements GetNotificationsRulesComponent {
  private GetNotificationsRulesModule getNotificationsRulesModule;

  private DaggerGetNotificationsRulesComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Assigned once here and never replaced, so the component's answers depend on one module for
    // its lifetime.
    this.getNotificationsRulesModule = builder.getNotificationsRulesModule;
  }

  @Override
  public void inject(GetNotificationsRules notificationsRules) {
    // Runs the helper below, which sets the DAO member on the given object.
    injectGetNotificationsRules(notificationsRules);
  }

  @Override
  public NotificationsRulesDAO provideNotificationsRulesDAO() {
    // A null from the module throws NullPointerException with the message below, so callers never
    // receive null.
    return Preconditions.checkNotNull(
        getNotificationsRulesModule.provideNotificationsRulesDAO(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private GetNotificationsRules injectGetNotificationsRules(GetNotificationsRules instance) {
    GetNotificationsRules_MembersInjector.injectNotificationsRulesDAO(
        instance, provideNotificationsRulesDAO());
    return instance;
  }

  public static final class Builder {
    private GetNotificationsRulesModule getNotificationsRulesModule;

    private Builder() {}

    public GetNotificationsRulesComponent build() {
      // Without this check a component could be built around a null module and fail only on the
      // first provide or inject call.
      if (getNotificationsRulesModule == null) {
        throw new IllegalStateException(
            GetNotificationsRulesModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetNotificationsRulesComponent(this);
    }

    public Builder getNotificationsRulesModule(
        GetNotificationsRulesModule getNotificationsRulesModule) {
      // Rejects null at once, keeping the builder field either unset or non-null.
      this.getNotificationsRulesModule = Preconditions.checkNotNull(getNotificationsRulesModule);
      return this;
    }
  }
}
