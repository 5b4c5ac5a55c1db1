/*
 * Wires a FuelSoapDAO with a Retrofit client taken from a RetrofitSoapModule. The Builder must be
 * given the module before build(). The component keeps that module, and inject() asks it for a
 * Retrofit, null-checks the result and passes it to FuelSoapDAO_MembersInjector. provideRetrofit()
 * gives callers the same client path and consults the module again on every call.
 */
package beltenix.omnicomm.ioc.dagger2.component.fuel;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule;
import beltenix.omnicomm.system.report.fuel.dao.soap.FuelSoapDAO;
import beltenix.omnicomm.system.report.fuel.dao.soap.FuelSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerFuelSoapDAOComponent implements FuelSoapDAOComponent {
  private RetrofitSoapModule retrofitSoapModule;

  private DaggerFuelSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.retrofitSoapModule = builder.retrofitSoapModule;
  }

  @Override
  public void inject(FuelSoapDAO fuelSoapDAO) {
    injectFuelSoapDAO(fuelSoapDAO);
  }

  @Override
  public Retrofit provideRetrofit() {
    // If the module returns null, this throws a NullPointerException with this message, so the DAO
    // is never given a null client.
    return Preconditions.checkNotNull(
        retrofitSoapModule.provideRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private FuelSoapDAO injectFuelSoapDAO(FuelSoapDAO instance) {
    FuelSoapDAO_MembersInjector.injectRetrofit(instance, provideRetrofit());
    return instance;
  }

  public static final class Builder {
    private RetrofitSoapModule retrofitSoapModule;

    private Builder() {}

    public FuelSoapDAOComponent build() {
      // Catches a missing module when build() is called, rather than later as a
      // NullPointerException in provideRetrofit().
      if (retrofitSoapModule == null) {
        throw new IllegalStateException(
            RetrofitSoapModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerFuelSoapDAOComponent(this);
    }

    public Builder retrofitSoapModule(RetrofitSoapModule retrofitSoapModule) {
      this.retrofitSoapModule = Preconditions.checkNotNull(retrofitSoapModule);
      return this;
    }
  }
}
