/*
 * Gives GetFueling its FuelingDAO from a GetFuelingModule held by the component. The Builder must
 * be given the module before build(), or build() throws an IllegalStateException naming the module
 * class. inject() calls provideFuelingDAO(), which asks the module for a DAO, null-checks it and
 * passes it to GetFueling_MembersInjector. provideSessionDAO() and provideFuelingDAO() can also be
 * called directly, and each call goes to the module.
 */
package beltenix.omnicomm.ioc.dagger2.component.fueling;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.fueling.GetFuelingModule;
import beltenix.omnicomm.system.report.fueling.dao.FuelingDAO;
import beltenix.omnicomm.system.report.fueling.system.GetFueling;
import beltenix.omnicomm.system.report.fueling.system.GetFueling_MembersInjector;
import beltenix.omnicomm.system.service.session.dao.SessionDAO;

public final class DaggerGetFuelingComponent implements GetFuelingComponent {
  private GetFuelingModule getFuelingModule;

  private DaggerGetFuelingComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getFuelingModule = builder.getFuelingModule;
  }

  @Override
  public void inject(GetFueling getFueling) {
    injectGetFueling(getFueling);
  }

  @Override
  public SessionDAO provideSessionDAO() {
    // The SessionDAO is offered only to clients of the component; injection into GetFueling uses
    // just the FuelingDAO.
    return Preconditions.checkNotNull(
        getFuelingModule.provideSessionDAO(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FuelingDAO provideFuelingDAO() {
    return Preconditions.checkNotNull(
        getFuelingModule.provideFuelingDAO(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private GetFueling injectGetFueling(GetFueling instance) {
    GetFueling_MembersInjector.injectFuelingDAO(instance, provideFuelingDAO());
    return instance;
  }

  public static final class Builder {
    private GetFuelingModule getFuelingModule;

    private Builder() {}

    public GetFuelingComponent build() {
      if (getFuelingModule == null) {
        throw new IllegalStateException(
            GetFuelingModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetFuelingComponent(this);
    }

    public Builder getFuelingModule(GetFuelingModule getFuelingModule) {
      // Calling this again replaces the earlier module; only the module set when build() runs is
      // copied into the component.
      this.getFuelingModule = Preconditions.checkNotNull(getFuelingModule);
      return this;
    }
  }
}
