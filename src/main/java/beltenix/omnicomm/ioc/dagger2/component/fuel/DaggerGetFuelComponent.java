/*
 * Assembles a GetFuel with its FuelDAO from a single GetFuelModule, which the Builder must hold
 * before build(). inject() gets a FuelDAO from the module through provideFuelDAO() and sets it
 * with GetFuel_MembersInjector. The module's SessionDAO is exposed through provideSessionDAO() but
 * is not passed into GetFuel here. Each provide method calls the module again and rejects a null
 * result.
 */
package beltenix.omnicomm.ioc.dagger2.component.fuel;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.fuel.GetFuelModule;
import beltenix.omnicomm.system.report.fuel.dao.FuelDAO;
import beltenix.omnicomm.system.report.fuel.system.GetFuel;
import beltenix.omnicomm.system.report.fuel.system.GetFuel_MembersInjector;
import beltenix.omnicomm.system.service.session.dao.SessionDAO;

public final class DaggerGetFuelComponent implements GetFuelComponent {
  private GetFuelModule getFuelModule;

  private DaggerGetFuelComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getFuelModule = builder.getFuelModule;
  }

  @Override
  public void inject(GetFuel getFuel) {
    injectGetFuel(getFuel);
  }

  @Override
  public SessionDAO provideSessionDAO() {
    // Only direct callers of the component reach this method; injectGetFuel does not call it.
    return Preconditions.checkNotNull(
        getFuelModule.provideSessionDAO(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FuelDAO provideFuelDAO() {
    return Preconditions.checkNotNull(
        getFuelModule.provideFuelDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private GetFuel injectGetFuel(GetFuel instance) {
    GetFuel_MembersInjector.injectFuelDAO(instance, provideFuelDAO());
    return instance;
  }

  public static final class Builder {
    private GetFuelModule getFuelModule;

    private Builder() {}

    public GetFuelComponent build() {
      // Reports a missing module at build time, instead of as a NullPointerException on the first
      // provide or inject call.
      if (getFuelModule == null) {
        throw new IllegalStateException(GetFuelModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetFuelComponent(this);
    }

    public Builder getFuelModule(GetFuelModule getFuelModule) {
      this.getFuelModule = Preconditions.checkNotNull(getFuelModule);
      return this;
    }
  }
}
