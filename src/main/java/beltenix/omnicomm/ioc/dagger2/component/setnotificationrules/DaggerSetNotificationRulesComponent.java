/*
 * Hands a SetNotificationRules object its SetNotificationRulesDAO, both through inject and through
 * the direct provideSetNotificationRulesDAO method, using one SetNotificationRulesModule.
 * Construction goes only through the Builder: set the module, then call build(), which copies the
 * module into the component. Nothing is stored beyond that module reference. Each provision call
 * therefore asks the module again, and whether the DAO is shared is the module's choice.
 */
package beltenix.omnicomm.ioc.dagger2.component.setnotificationrules;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.setnotificationrules.SetNotificationRulesModule;
import beltenix.omnicomm.system.setnotificationrules.dao.SetNotificationRulesDAO;
import beltenix.omnicomm.system.setnotificationrules.system.SetNotificationRules;
import beltenix.omnicomm.system.setnotificationrules.system.SetNotificationRules_MembersInjector;

public final class DaggerSetNotificationRulesComponent implements SetNotificationRulesComponent {
  private SetNotificationRulesModule setNotificationRulesModule;

  private DaggerSetNotificationRulesComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.setNotificationRulesModule = builder.setNotificationRulesModule;
  }

  @Override
  public void inject(SetNotificationRules setNotificationRules) {
    injectSetNotificationRules(setNotificationRules);
  }

  @Override
  public SetNotificationRulesDAO provideSetNotificationRulesDAO() {
    // A null DAO from the module fails here with NullPointerException instead of being returned.
    return Preconditions.checkNotNull(setNotificationRulesModule.provideSetNotificationRulesDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private SetNotificationRules injectSetNotificationRules(SetNotificationRules instance) {
    // Injection sets only the DAO field and returns the same instance it was given.
    SetNotificationRules_MembersInjector.injectSetNotificationRulesDAO(instance, Preconditions.checkNotNull(setNotificationRulesModule.provideSetNotificationRulesDAO(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private SetNotificationRulesModule setNotificationRulesModule;

    private Builder() {
    }

    public SetNotificationRulesComponent build() {
      if (setNotificationRulesModule == null) {
        throw new IllegalStateException(SetNotificationRulesModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerSetNotificationRulesComponent(this);
    }

    public Builder setNotificationRulesModule(
        SetNotificationRulesModule setNotificationRulesModule) {
      // Rejects null immediately, so build() fails only when the setter was skipped entirely.
      this.setNotificationRulesModule = Preconditions.checkNotNull(setNotificationRulesModule);
      return this;
    }
  }
}
