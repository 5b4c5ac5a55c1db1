/*
 * Wires a RouteIntentService with its RouteDAO and exposes the Retrofit and RouteDAO taken from
 * one RouteIntentServiceModule. The Builder must receive the module before build(). initialize
 * then copies that reference once, and every later request is forwarded to it. Nothing is cached,
 * so each inject or provide call asks the module again.
 */
package beltenix.omnicomm.ioc.dagger2.component.route;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.route.RouteIntentServiceModule;
import beltenix.omnicomm.system.service.route.RouteDAO;
import beltenix.omnicomm.system.service.route.service.RouteIntentService;
import beltenix.omnicomm.system.service.route.service.RouteIntentService_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerRouteIntentServiceComponent implements RouteIntentServiceComponent {
  private RouteIntentServiceModule routeIntentServiceModule;

  private DaggerRouteIntentServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.routeIntentServiceModule = builder.routeIntentServiceModule;
  }

  @Override
  public void inject(RouteIntentService service) {
    injectRouteIntentService(service);
  }

  @Override
  public Retrofit provideRetrofit() {
    // A null from the module becomes a NullPointerException with this message instead of being
    // handed back to the caller.
    return Preconditions.checkNotNull(routeIntentServiceModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RouteDAO provideRouteDAO() {
    return Preconditions.checkNotNull(routeIntentServiceModule.provideRouteDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private RouteIntentService injectRouteIntentService(RouteIntentService instance) {
    // Only the RouteDAO is set on the service. The Retrofit provision is open to callers of the
    // component but is not injected.
    RouteIntentService_MembersInjector.injectRouteDAO(instance, Preconditions.checkNotNull(routeIntentServiceModule.provideRouteDAO(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private RouteIntentServiceModule routeIntentServiceModule;

    private Builder() {
    }

    public RouteIntentServiceComponent build() {
      // The module has no default, so calling build() without the setter throws
      // IllegalStateException naming the module class.
      if (routeIntentServiceModule == null) {
        throw new IllegalStateException(RouteIntentServiceModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerRouteIntentServiceComponent(this);
    }

    public Builder routeIntentServiceModule(RouteIntentServiceModule routeIntentServiceModule) {
      this.routeIntentServiceModule = Preconditions.checkNotNull(routeIntentServiceModule);
      return this;
    }
  }
}
