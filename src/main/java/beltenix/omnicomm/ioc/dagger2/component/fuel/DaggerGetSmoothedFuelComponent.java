/*
 * Supplies GetSmoothedFuel with a FuelDAO drawn from a GetFuelModule, the same module type used by
 * DaggerGetFuelComponent. The Builder must be given the module before build(). The component
 * stores it, and inject() routes through provideFuelDAO() into
 * GetSmoothedFuel_MembersInjector.injectFuelDAO. SessionDAO and FuelDAO are both available as
 * component methods, and each is fetched again from the module and null-checked on every call.
 */
package beltenix.omnicomm.ioc.dagger2.component.fuel;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.fuel.GetFuelModule;
import beltenix.omnicomm.system.report.fuel.dao.FuelDAO;
import beltenix.omnicomm.system.report.fuel.system.GetSmoothedFuel;
import beltenix.omnicomm.system.report.fuel.system.GetSmoothedFuel_MembersInjector;
import beltenix.omnicomm.system.service.session.dao.SessionDAO;

public final class DaggerGetSmoothedFuelComponent implements GetSmoothedFuelComponent {
  private GetFuelModule getFuelModule;

  private DaggerGetSmoothedFuelComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The module reference is copied once, so setting a different module on the Builder after
    // build() does not affect this component.
    this.getFuelModule = builder.getFuelModule;
  }

  @Override
  public void inject(GetSmoothedFuel getSmoothedFuel) {
    injectGetSmoothedFuel(getSmoothedFuel);
  }

  @Override
  public SessionDAO provideSessionDAO() {
    return Preconditions.checkNotNull(
      getFuelModule.provideSessionDAO(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FuelDAO provideFuelDAO() {
    return Preconditions.checkNotNull(
      getFuelModule.provideFuelDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private GetSmoothedFuel injectGetSmoothedFuel(GetSmoothedFuel instance) {
    // provideFuelDAO null-checks the DAO before it reaches the injector, so a null from the module
    // throws here instead of being injected.
    GetSmoothedFuel_MembersInjector.injectFuelDAO(instance, provideFuelDAO());
    return instance;
  }

  public static final class Builder {
    private GetFuelModule getFuelModule;

    private Builder() {}

    public GetSmoothedFuelComponent build() {
      if (getFuelModule == null) {
        throw new IllegalStateException(GetFuelModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetSmoothedFuelComponent(this);
    }

    public Builder getFuelModule(GetFuelModule getFuelModule) {
      this.getFuelModule = Preconditions.checkNotNull(getFuelModule);
      return this;
    }
  }
}
