/*
 * Fills a MapReportFragment's preferences repository and its vehicle and geozone ID use-case
 * fields from Dagger providers. The constructor or create stores the providers. Each injectMembers
 * call then takes one value from every provider and writes it into the fragment. The static inject
 * methods each set a single field from a value the caller supplies.
 */
package beltenix.omnicomm.fragment.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;
import beltenix.omnicomm.domain.usecases.geozones.GetGeozonesIdUseCase;
import beltenix.omnicomm.domain.usecases.vehicles.GetVehiclesIdUseCase;

public final class MapReportFragment_MembersInjector implements MembersInjector<MapReportFragment> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  private final Provider<GetVehiclesIdUseCase> getVehiclesIdUseCaseProvider;

  private final Provider<GetGeozonesIdUseCase> getGeozonesIdUseCaseProvider;

  public MapReportFragment_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider,
      Provider<GetVehiclesIdUseCase> getVehiclesIdUseCaseProvider,
      Provider<GetGeozonesIdUseCase> getGeozonesIdUseCaseProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
    this.getVehiclesIdUseCaseProvider = getVehiclesIdUseCaseProvider;
    this.getGeozonesIdUseCaseProvider = getGeozonesIdUseCaseProvider;
  }

  /**
   * Has the same effect as the constructor. Neither checks for null, so a null provider only
   * fails, with a NullPointerException, when injectMembers calls get on it.
   */
  public static MembersInjector<MapReportFragment> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider,
      Provider<GetVehiclesIdUseCase> getVehiclesIdUseCaseProvider,
      Provider<GetGeozonesIdUseCase> getGeozonesIdUseCaseProvider) {
    return new MapReportFragment_MembersInjector(
        preferencesRepositoryImplProvider, getVehiclesIdUseCaseProvider, getGeozonesIdUseCaseProvider);
  }

  @Override
  public void injectMembers(MapReportFragment instance) {
    // Each get runs once per call, in this order. If one throws, the fields written before it keep
    // their new values and the later ones stay unchanged.
    instance.preferencesRepositoryImpl = preferencesRepositoryImplProvider.get();
    instance.getVehiclesIdUseCase = getVehiclesIdUseCaseProvider.get();
    instance.getGeozonesIdUseCase = getGeozonesIdUseCaseProvider.get();
  }

  /**
   * Writes the given value directly, null included, with no provider involved.
   */
  public static void injectPreferencesRepositoryImpl(
      MapReportFragment instance, PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }

  public static void injectGetVehiclesIdUseCase(
      MapReportFragment instance, GetVehiclesIdUseCase getVehiclesIdUseCase) {
    instance.getVehiclesIdUseCase = getVehiclesIdUseCase;
  }

  public static void injectGetGeozonesIdUseCase(
      MapReportFragment instance, GetGeozonesIdUseCase getGeozonesIdUseCase) {
    instance.getGeozonesIdUseCase = getGeozonesIdUseCase;
  }
}
