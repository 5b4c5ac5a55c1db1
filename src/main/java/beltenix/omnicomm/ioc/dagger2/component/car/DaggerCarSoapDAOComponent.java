/*
 * Dagger component that fills a CarSoapDAO's Retrofit field from a RetrofitSoapModule and also
 * exposes that Retrofit directly. Callers go through builder(), set the module, then build(); the
 * module reference is copied once in initialize and read on each later call, so inject and
 * provideRetrofit each ask the module for a Retrofit anew, with no caching in the component.
 */
package beltenix.omnicomm.ioc.dagger2.component.car;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule;
import beltenix.omnicomm.system.car.dao.soap.CarSoapDAO;
import beltenix.omnicomm.system.car.dao.soap.CarSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerCarSoapDAOComponent implements CarSoapDAOComponent {
  private RetrofitSoapModule retrofitSoapModule;

  private DaggerCarSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.retrofitSoapModule = builder.retrofitSoapModule;
  }

  @Override public void inject(CarSoapDAO carSoapDAO) {
    injectCarSoapDAO(carSoapDAO);
  }

  @Override public Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(retrofitSoapModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private CarSoapDAO injectCarSoapDAO(CarSoapDAO instance) {
    // A null Retrofit from the module throws NullPointerException before the DAO's field is set.
    CarSoapDAO_MembersInjector.injectRetrofit(instance, Preconditions.checkNotNull(retrofitSoapModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private RetrofitSoapModule retrofitSoapModule;

    private Builder() {
    }

    public CarSoapDAOComponent build() {
      // Fails at build time, not on first injection, when the module was never supplied.
      if (retrofitSoapModule == null) {
        throw new IllegalStateException(RetrofitSoapModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCarSoapDAOComponent(this);
    }

    public Builder retrofitSoapModule(RetrofitSoapModule retrofitSoapModule) {
      this.retrofitSoapModule = Preconditions.checkNotNull(retrofitSoapModule);
      return this;
    }
  }
}
