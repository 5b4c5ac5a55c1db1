/*
 * Supplies a SessionDAO taken from one LogOutModule. The Builder has to receive the module before
 * build() succeeds. provideSessionDAO then calls the module each time it is used and rejects a
 * null result.
 */
package beltenix.omnicomm.ioc.dagger2.component.user;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.user.LogOutModule;
import beltenix.omnicomm.system.service.session.dao.SessionDAO;
import beltenix.omnicomm.system.user.system.LogOut;

public final class DaggerLogOutComponent implements LogOutComponent {
  private LogOutModule logOutModule;

  private DaggerLogOutComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.logOutModule = builder.logOutModule;
  }

  @Override
  public void inject(LogOut logOut) {}

  @Override
  public SessionDAO provideSessionDAO() {
    // No value is cached here, so every call reaches the module; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        logOutModule.provideSessionDAO(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class Builder {
    private LogOutModule logOutModule;

    private Builder() {}

    public LogOutComponent build() {
      // Fails with IllegalStateException that names the module class when no module was given.
      if (logOutModule == null) {
        throw new IllegalStateException(LogOutModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLogOutComponent(this);
    }

    public Builder logOutModule(LogOutModule logOutModule) {
      // Passing null throws NullPointerException, so a Builder never stores a null module.
      this.logOutModule = Preconditions.checkNotNull(logOutModule);
      return this;
    }
  }
}
