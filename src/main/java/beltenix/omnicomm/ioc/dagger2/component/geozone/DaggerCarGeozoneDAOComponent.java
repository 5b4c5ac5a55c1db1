/*
 * Exposes a Retrofit client from a RetrofitSoapModule for the geozone SOAP layer. The Builder must
 * be given the module before build(). After that, provideRetrofit() asks the module on every call
 * and throws if it returns null.
 */
package beltenix.omnicomm.ioc.dagger2.component.geozone;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule;
import beltenix.omnicomm.system.geozone.GeozoneSoapDAO;

import retrofit2.Retrofit;

public final class DaggerCarGeozoneDAOComponent implements CarGeozoneDAOComponent {
  private RetrofitSoapModule retrofitSoapModule;

  private DaggerCarGeozoneDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.retrofitSoapModule = builder.retrofitSoapModule;
  }

  @Override
  public void inject(GeozoneSoapDAO geozoneSoapDAO) {}

  @Override
  public Retrofit provideRetrofit() {
    // The module is consulted on every call, so whether the same client is reused depends on the
    // module itself.
    return Preconditions.checkNotNull(
        retrofitSoapModule.provideRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class Builder {
    private RetrofitSoapModule retrofitSoapModule;

    private Builder() {}

    public CarGeozoneDAOComponent build() {
      // Without this check, a missing module would only show up as a NullPointerException when
      // provideRetrofit() is first called.
      if (retrofitSoapModule == null) {
        throw new IllegalStateException(
            RetrofitSoapModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCarGeozoneDAOComponent(this);
    }

    public Builder retrofitSoapModule(RetrofitSoapModule retrofitSoapModule) {
      this.retrofitSoapModule = Preconditions.checkNotNull(retrofitSoapModule);
      return this;
    }
  }
}
