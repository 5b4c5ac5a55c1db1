/*
 * Fills the two use-case fields of an already constructed CarFilterFragment. Each field has its
 * own provider. injectMembers asks each provider for a value and hands it to a matching public
 * static setter, which writes the field directly. Because the setters are static, they can also be
 * called on their own to set one field without the providers.
 */
package beltenix.omnicomm.fragment.car;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.tree.GetActivityVehiclesUseCase;
import beltenix.omnicomm.domain.usecases.tree.GetTreeGroupUseCase;

public final class CarFilterFragment_MembersInjector
    implements MembersInjector<CarFilterFragment> {
  private final Provider<GetTreeGroupUseCase> getTreeGroupUseCaseProvider;

  private final Provider<GetActivityVehiclesUseCase> getActivityVehiclesUseCaseProvider;

  public CarFilterFragment_MembersInjector(
          Provider<GetTreeGroupUseCase> getTreeGroupUseCaseProvider,
      Provider<GetActivityVehiclesUseCase> getActivityVehiclesUseCaseProvider) {
    this.getTreeGroupUseCaseProvider = getTreeGroupUseCaseProvider;
    this.getActivityVehiclesUseCaseProvider = getActivityVehiclesUseCaseProvider;
  }

  public static MembersInjector<CarFilterFragment> create(
          Provider<GetTreeGroupUseCase> getTreeGroupUseCaseProvider,
      Provider<GetActivityVehiclesUseCase> getActivityVehiclesUseCaseProvider) {
    return new CarFilterFragment_MembersInjector(getTreeGroupUseCaseProvider, getActivityVehiclesUseCaseProvider);
  }

  @Override
  public void injectMembers(CarFilterFragment instance) {
    // Each provider is queried once per injectMembers call, tree-group first. If the first
    // provider throws, the second field keeps its previous value.
    injectGetTreeGroupUseCase(instance, getTreeGroupUseCaseProvider.get());
    injectGetActivityVehiclesUseCase(instance, getActivityVehiclesUseCaseProvider.get());
  }

  public static void injectGetTreeGroupUseCase(CarFilterFragment instance, GetTreeGroupUseCase getTreeGroupUseCase) {
    // A static class assigns the field here, so the fragment field must be at least
    // package-visible from this package.
    instance.getTreeGroupUseCase = getTreeGroupUseCase;
  }

  public static void injectGetActivityVehiclesUseCase(CarFilterFragment instance,
      GetActivityVehiclesUseCase getActivityVehiclesUseCase) {
    instance.getActivityVehiclesUseCase = getActivityVehiclesUseCase;
  }
}
