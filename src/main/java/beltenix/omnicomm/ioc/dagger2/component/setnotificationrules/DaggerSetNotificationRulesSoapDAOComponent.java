/*
 * Injects the Retrofit object from a SetNotificationRulesSoapDAOModule into a
 * SetNotificationRulesSoapDAO and exposes it through provideRetrofit. The component holds only the
 * module reference that the Builder passed to initialize. Both paths therefore call the module's
 * provideRetrofit each time rather than reusing an earlier result. The module must be set on the
 * Builder before build(), and a null module or a null Retrofit is rejected with an exception.
 */
package beltenix.omnicomm.ioc.dagger2.component.setnotificationrules;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.setnotificationrules.SetNotificationRulesSoapDAOModule;
import beltenix.omnicomm.system.setnotificationrules.dao.soap.SetNotificationRulesSoapDAO;
import beltenix.omnicomm.system.setnotificationrules.dao.soap.SetNotificationRulesSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerSetNotificationRulesSoapDAOComponent implements SetNotificationRulesSoapDAOComponent {
  private SetNotificationRulesSoapDAOModule setNotificationRulesSoapDAOModule;

  private DaggerSetNotificationRulesSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.setNotificationRulesSoapDAOModule = builder.setNotificationRulesSoapDAOModule;
  }

  @Override
  public void inject(SetNotificationRulesSoapDAO setNotificationRulesSoapDAO) {
    injectSetNotificationRulesSoapDAO(setNotificationRulesSoapDAO);
  }

  @Override
  public Retrofit provideRetrofit() {
    // Fails with NullPointerException if the module returns null.
    return Preconditions.checkNotNull(setNotificationRulesSoapDAOModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private SetNotificationRulesSoapDAO injectSetNotificationRulesSoapDAO(
      SetNotificationRulesSoapDAO instance) {
    // Retrofit is the only member set, and the same instance is handed back.
    SetNotificationRulesSoapDAO_MembersInjector.injectRetrofit(instance, Preconditions.checkNotNull(setNotificationRulesSoapDAOModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private SetNotificationRulesSoapDAOModule setNotificationRulesSoapDAOModule;

    private Builder() {
    }

    public SetNotificationRulesSoapDAOComponent build() {
      // The module is mandatory; skipping its setter makes build() throw IllegalStateException
      // with the module's canonical class name.
      if (setNotificationRulesSoapDAOModule == null) {
        throw new IllegalStateException(SetNotificationRulesSoapDAOModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerSetNotificationRulesSoapDAOComponent(this);
    }

    public Builder setNotificationRulesSoapDAOModule(
        SetNotificationRulesSoapDAOModule setNotificationRulesSoapDAOModule) {
      this.setNotificationRulesSoapDAOModule = Preconditions.checkNotNull(setNotificationRulesSoapDAOModule);
      return this;
    }
  }
}
