/*
 * Puts a FuelDAO obtained from the held Provider into the fuelDAO field of an existing GetFuel.
 */
package beltenix.omnicomm.system.report.fuel.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.fuel.dao.FuelDAO;

public final class GetFuel_MembersInjector implements MembersInjector<GetFuel> {
  private final Provider<FuelDAO> fuelDAOProvider;

  public GetFuel_MembersInjector(Provider<FuelDAO> fuelDAOProvider) {
    this.fuelDAOProvider = fuelDAOProvider;
  }

  public static MembersInjector<GetFuel> create(Provider<FuelDAO> fuelDAOProvider) {
    return new GetFuel_MembersInjector(fuelDAOProvider);
  }

  @Override
  public void injectMembers(GetFuel instance) {
    // The Provider is queried once per call, so injecting the same instance twice can replace its
    // DAO.
    injectFuelDAO(instance, fuelDAOProvider.get());
  }

  public static void injectFuelDAO(GetFuel instance, FuelDAO fuelDAO) {
    instance.fuelDAO = fuelDAO;
  }
}
