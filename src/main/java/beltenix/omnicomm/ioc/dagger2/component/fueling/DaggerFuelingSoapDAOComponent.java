/*
 * Injects a Retrofit client from a RetrofitSoapModule into FuelingSoapDAO, following the same
 * pattern as the fuel SOAP component. A Builder collects the required module, and build() refuses
 * to proceed without it. The component then serves inject() and provideRetrofit() from that stored
 * module. Every Retrofit request goes back to the module, and a null result raises a
 * NullPointerException rather than being injected.
 */
package beltenix.omnicomm.ioc.dagger2.component.fueling;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule;
import beltenix.omnicomm.system.report.fueling.dao.soap.FuelingSoapDAO;
import beltenix.omnicomm.system.report.fueling.dao.soap.FuelingSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerFuelingSoapDAOComponent implements FuelingSoapDAOComponent {
  private RetrofitSoapModule retrofitSoapModule;

  private DaggerFuelingSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.retrofitSoapModule = builder.retrofitSoapModule;
  }

  @Override
  public void inject(FuelingSoapDAO fuelingSoapDAO) {
    injectFuelingSoapDAO(fuelingSoapDAO);
  }

  @Override
  public Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(
        retrofitSoapModule.provideRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private FuelingSoapDAO injectFuelingSoapDAO(FuelingSoapDAO instance) {
    // Returns the same instance it was given, so callers can chain the call; inject() ignores the
    // return value.
    FuelingSoapDAO_MembersInjector.injectRetrofit(instance, provideRetrofit());
    return instance;
  }

  public static final class Builder {
    private RetrofitSoapModule retrofitSoapModule;

    private Builder() {}

    public FuelingSoapDAOComponent build() {
      if (retrofitSoapModule == null) {
        throw new IllegalStateException(
            RetrofitSoapModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerFuelingSoapDAOComponent(this);
    }

    public Builder retrofitSoapModule(RetrofitSoapModule retrofitSoapModule) {
      // Rejects null right away, so build() fails only when this setter was never called.
      this.retrofitSoapModule = Preconditions.checkNotNull(retrofitSoapModule);
      return this;
    }
  }
}
