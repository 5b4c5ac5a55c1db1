/*
 * Dagger component that gives an EventsSoapDAO its Retrofit, drawn from a RetrofitSoapModule, and
 * exposes the same module method as provideRetrofit. It is used as builder(),
 * retrofitSoapModule(...), build(), then inject or provideRetrofit; nothing is cached, so each of
 * those calls runs the module's provideRetrofit once more.
 */
package beltenix.omnicomm.ioc.dagger2.component.events;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.RetrofitSoapModule;
import beltenix.omnicomm.system.report.events.dao.soap.EventsSoapDAO;
import beltenix.omnicomm.system.report.events.dao.soap.EventsSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerEventsSoapDAOComponent implements EventsSoapDAOComponent {
  private RetrofitSoapModule retrofitSoapModule;

  private DaggerEventsSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The builder's module is copied once, so setting another module on the same builder
    // afterwards does not reach this component.
    this.retrofitSoapModule = builder.retrofitSoapModule;
  }

  @Override public void inject(EventsSoapDAO eventsSoapDAO) {
    injectEventsSoapDAO(eventsSoapDAO);
  }

  @Override public Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(retrofitSoapModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private EventsSoapDAO injectEventsSoapDAO(EventsSoapDAO instance) {
    // A null Retrofit ends in NullPointerException, and the DAO's Retrofit is not set.
    EventsSoapDAO_MembersInjector.injectRetrofit(instance, Preconditions.checkNotNull(retrofitSoapModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private RetrofitSoapModule retrofitSoapModule;

    private Builder() {
    }

    public EventsSoapDAOComponent build() {
      // A missing module fails here with IllegalStateException naming the module class.
      if (retrofitSoapModule == null) {
        throw new IllegalStateException(RetrofitSoapModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerEventsSoapDAOComponent(this);
    }

    public Builder retrofitSoapModule(RetrofitSoapModule retrofitSoapModule) {
      this.retrofitSoapModule = Preconditions.checkNotNull(retrofitSoapModule);
      return this;
    }
  }
}
