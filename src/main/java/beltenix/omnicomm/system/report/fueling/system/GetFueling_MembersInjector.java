/*
 * Fills the fuelingDAO field of a GetFueling that already exists, taking a FuelingDAO from the
 * Provider passed to the constructor or to create.
 */
package beltenix.omnicomm.system.report.fueling.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.fueling.dao.FuelingDAO;

public final class GetFueling_MembersInjector implements MembersInjector<GetFueling> {
  private final Provider<FuelingDAO> fuelingDAOProvider;

  public GetFueling_MembersInjector(Provider<FuelingDAO> fuelingDAOProvider) {
    this.fuelingDAOProvider = fuelingDAOProvider;
  }

  public static MembersInjector<GetFueling> create(Provider<FuelingDAO> fuelingDAOProvider) {
    return new GetFueling_MembersInjector(fuelingDAOProvider);
  }

  @Override
  public void injectMembers(GetFueling instance) {
    injectFuelingDAO(instance, fuelingDAOProvider.get());
  }

  /**
   * Static, so a caller holding a FuelingDAO can set the field without a Provider; it overwrites
   * any earlier value.
   */
  public static void injectFuelingDAO(GetFueling instance, FuelingDAO fuelingDAO) {
    instance.fuelingDAO = fuelingDAO;
  }
}
