/*
 * Supplies a RouteRestDAO with the Retrofit object from a RetrofitRestModule and exposes that same
 * provision to other callers. The Builder must be given the module before build(). initialize
 * keeps the reference, and every later call delegates to it without caching, so inject and
 * provideRetrofit each call the module's provideRetrofit anew.
 */
package beltenix.omnicomm.ioc.dagger2.component.route;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.RetrofitRestModule;
import beltenix.omnicomm.system.service.route.RouteRestDAO;
import beltenix.omnicomm.system.service.route.RouteRestDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerRouteRestDAOComponent implements RouteRestDAOComponent {
  private RetrofitRestModule retrofitRestModule;

  private DaggerRouteRestDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.retrofitRestModule = builder.retrofitRestModule;
  }

  @Override
  public void inject(RouteRestDAO routeRestDAO) {
    injectRouteRestDAO(routeRestDAO);
  }

  @Override
  public Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(retrofitRestModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private RouteRestDAO injectRouteRestDAO(RouteRestDAO instance) {
    // The Retrofit is fetched afresh for each injection. A null from the module raises
    // NullPointerException before the field is set.
    RouteRestDAO_MembersInjector.injectRetrofit(instance, Preconditions.checkNotNull(retrofitRestModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private RetrofitRestModule retrofitRestModule;

    private Builder() {
    }

    public RouteRestDAOComponent build() {
      // Calling build() without the setter throws IllegalStateException.
      if (retrofitRestModule == null) {
        throw new IllegalStateException(RetrofitRestModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerRouteRestDAOComponent(this);
    }

    public Builder retrofitRestModule(RetrofitRestModule retrofitRestModule) {
      this.retrofitRestModule = Preconditions.checkNotNull(retrofitRestModule);
      return this;
    }
  }
}
