/*
 * Dagger members injector for GetRootCarGroup. injectMembers obtains a CarDAO from the provider on
 * each call and stores it in the object's carDAO field through the static injectCarDAO.
 */
package beltenix.omnicomm.system.car.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.car.dao.CarDAO;

public final class GetRootCarGroup_MembersInjector implements MembersInjector<GetRootCarGroup> {
  private final Provider<CarDAO> carDAOProvider;

  public GetRootCarGroup_MembersInjector(Provider<CarDAO> carDAOProvider) {
    this.carDAOProvider = carDAOProvider;
  }

  public static MembersInjector<GetRootCarGroup> create(Provider<CarDAO> carDAOProvider) {
    return new GetRootCarGroup_MembersInjector(carDAOProvider);
  }

  @Override
  public void injectMembers(GetRootCarGroup instance) {
    injectCarDAO(instance, carDAOProvider.get());
  }

  public static void injectCarDAO(GetRootCarGroup instance, CarDAO carDAO) {
    // The field has the CarDAO type, so any implementation bound to that type can be injected
    // here.
    instance.carDAO = carDAO;
  }
}
