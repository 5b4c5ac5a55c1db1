/*
 * Supplies a Retrofit client to MapSoapDAO objects through a RetrofitSoapModule set on the
 * Builder. build refuses to run without that module, and inject gives the instance whatever
 * provideRetrofit returns at that moment. A module that yields null makes both provideRetrofit and
 * inject throw rather than leave the field empty.
 */
package beltenix.omnicomm.ioc.dagger2.component.map;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule;
import beltenix.omnicomm.system.report.map.dao.soap.MapSoapDAO;
import beltenix.omnicomm.system.report.map.dao.soap.MapSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerMapSoapDAOComponent implements MapSoapDAOComponent {
  private RetrofitSoapModule retrofitSoapModule;

  private DaggerMapSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.retrofitSoapModule = builder.retrofitSoapModule;
  }

  @Override
  public void inject(MapSoapDAO mapSoapDAO) {
    injectMapSoapDAO(mapSoapDAO);
  }

  @Override
  public Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(
        retrofitSoapModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private MapSoapDAO injectMapSoapDAO(MapSoapDAO instance) {
    // The helper's returned instance is dropped by inject; the caller's object is filled in place.
    MapSoapDAO_MembersInjector.injectRetrofit(instance, provideRetrofit());
    return instance;
  }

  public static final class Builder {
    private RetrofitSoapModule retrofitSoapModule;

    private Builder() {}

    public MapSoapDAOComponent build() {
      // Checked at build time so provideRetrofit never dereferences a missing module.
      if (retrofitSoapModule == null) {
        throw new IllegalStateException(
            RetrofitSoapModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMapSoapDAOComponent(this);
    }

    public Builder retrofitSoapModule(RetrofitSoapModule retrofitSoapModule) {
      // Passing null throws at once, so a null module is never stored.
      this.retrofitSoapModule = Preconditions.checkNotNull(retrofitSoapModule);
      return this;
    }
  }
}
