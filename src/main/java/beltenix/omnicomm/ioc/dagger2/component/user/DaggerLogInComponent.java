/*
 * Gives a LogIn its dependencies from one LogInModule. The Builder must receive the module before
 * build() will run. After that, inject() and each provide method ask the module again on every
 * call and throw NullPointerException if it returns null. The component keeps no values of its
 * own, so whether callers get the same or a new object is up to the module. Calls go in the order
 * builder(), logInModule(...), build(), then inject or the provide methods.
 */
package beltenix.omnicomm.ioc.dagger2.component.user;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.user.LogInModule;
import beltenix.omnicomm.system.exception.handler.ExceptionHandler;
import beltenix.omnicomm.system.service.route.RouteService;
import beltenix.omnicomm.system.service.route.broadcast.RouteReceiver;
import beltenix.omnicomm.system.user.system.LogIn;
import beltenix.omnicomm.system.user.system.LogIn_MembersInjector;

public final class DaggerLogInComponent implements LogInComponent {
  private LogInModule logInModule;

  private DaggerLogInComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Copies the module reference once, so later setter calls on the same Builder affect only
    // components built afterwards.
    this.logInModule = builder.logInModule;
  }

  @Override
  public void inject(LogIn logIn) {
    injectLogIn(logIn);
  }

  @Override
  public RouteReceiver provideRouteReceiver() {
    // A null from the module becomes a NullPointerException with this message rather than a null
    // handed to the caller.
    return Preconditions.checkNotNull(
        logInModule.provideRouteReceiver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RouteService provideRouteService() {
    return Preconditions.checkNotNull(
        logInModule.provideRouteService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ExceptionHandler provideExceptionHandler() {
    // Only callers of this method get the exception handler; injectLogIn never sets it on a LogIn.
    return Preconditions.checkNotNull(
        logInModule.provideExceptionHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private LogIn injectLogIn(LogIn instance) {
    // Sets the receiver before the service, and each comes from its own module call made at inject
    // time.
    LogIn_MembersInjector.injectRouteReceiver(
        instance,
        Preconditions.checkNotNull(
            logInModule.provideRouteReceiver(),
            "Cannot return null from a non-@Nullable @Provides method"));
    LogIn_MembersInjector.injectRouteService(
        instance,
        Preconditions.checkNotNull(
            logInModule.provideRouteService(),
            "Cannot return null from a non-@Nullable @Provides method"));
    // The instance passed in is returned unchanged in identity, and inject() drops it.
    return instance;
  }

  public static final class Builder {
    private LogInModule logInModule;

    private Builder() {}

    public LogInComponent build() {
      // Refuses to build without a module, since every provide method would otherwise fail on a
      // null module.
      if (logInModule == null) {
        throw new IllegalStateException(LogInModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLogInComponent(this);
    }

    public Builder logInModule(LogInModule logInModule) {
      // A null module throws NullPointerException here instead of being stored.
      this.logInModule = Preconditions.checkNotNull(logInModule);
      return this;
    }
  }
}
