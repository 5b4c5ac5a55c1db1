/*
 * Sets the fuelDAO field of an existing GetSmoothedFuel from a Provider of FuelDAO, in the same
 * way GetFuel is filled.
 */
package beltenix.omnicomm.system.report.fuel.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.fuel.dao.FuelDAO;

public final class GetSmoothedFuel_MembersInjector implements MembersInjector<GetSmoothedFuel> {
  private final Provider<FuelDAO> fuelDAOProvider;

  public GetSmoothedFuel_MembersInjector(Provider<FuelDAO> fuelDAOProvider) {
    this.fuelDAOProvider = fuelDAOProvider;
  }

  public static MembersInjector<GetSmoothedFuel> create(Provider<FuelDAO> fuelDAOProvider) {
    return new GetSmoothedFuel_MembersInjector(fuelDAOProvider);
  }

  @Override
  public void injectMembers(GetSmoothedFuel instance) {
    injectFuelDAO(instance, fuelDAOProvider.get());
  }

  /**
   * Plain field assignment with no check; the field must be visible within this package, and an
   * earlier value is replaced.
   */
  public static void injectFuelDAO(GetSmoothedFuel instance, FuelDAO fuelDAO) {
    instance.fuelDAO = fuelDAO;
  }
}
