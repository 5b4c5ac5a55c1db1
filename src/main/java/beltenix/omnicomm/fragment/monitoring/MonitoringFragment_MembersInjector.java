/*
 * Populates a MonitoringFragment with four dependencies: the allowed-reports loader, the vehicle
 * ID and tracks use cases, and the preferences repository. The constructor or create stores four
 * Dagger providers once. Each injectMembers call asks every provider for a value and writes the
 * results into the fragment's fields in a fixed order. Four static inject methods each write one
 * field from a value the caller passes and leave the other three fields as they are.
 */
package beltenix.omnicomm.fragment.monitoring;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;
import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase;
import beltenix.omnicomm.domain.usecases.tracks.GetTracksUseCase;
import beltenix.omnicomm.domain.usecases.vehicles.GetVehiclesIdUseCase;

public final class MonitoringFragment_MembersInjector
    implements MembersInjector<MonitoringFragment> {
  private final Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider;

  private final Provider<GetVehiclesIdUseCase> getVehiclesIdUseCaseProvider;

  private final Provider<GetTracksUseCase> getTracksUseCaseProvider;

  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public MonitoringFragment_MembersInjector(
      Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider,
      Provider<GetVehiclesIdUseCase> getVehiclesIdUseCaseProvider,
      Provider<GetTracksUseCase> getTracksUseCaseProvider,
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.loadAllowedReportsUseCaseProvider = loadAllowedReportsUseCaseProvider;
    this.getVehiclesIdUseCaseProvider = getVehiclesIdUseCaseProvider;
    this.getTracksUseCaseProvider = getTracksUseCaseProvider;
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  /**
   * The argument order must match the constructor's: loader, vehicle IDs, tracks, repository. Each
   * provider has a different type argument, so swapping two of them fails to compile rather than
   * assigning the wrong field.
   */
  public static MembersInjector<MonitoringFragment> create(
      Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider,
      Provider<GetVehiclesIdUseCase> getVehiclesIdUseCaseProvider,
      Provider<GetTracksUseCase> getTracksUseCaseProvider,
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new MonitoringFragment_MembersInjector(
        loadAllowedReportsUseCaseProvider,
        getVehiclesIdUseCaseProvider,
        getTracksUseCaseProvider,
        preferencesRepositoryImplProvider);
  }

  @Override
  public void injectMembers(MonitoringFragment instance) {
    // The loader's get runs first and the repository's runs last. A failure in any get stops the
    // method, leaving the earlier fields set and the later ones holding their previous values.
    instance.loadAllowedReportsUseCase = loadAllowedReportsUseCaseProvider.get();
    instance.getVehiclesIdUseCase = getVehiclesIdUseCaseProvider.get();
    instance.getTracksUseCase = getTracksUseCaseProvider.get();
    instance.preferencesRepositoryImpl = preferencesRepositoryImplProvider.get();
  }

  /**
   * Like the other static setters here, this writes the field directly, with no null check and no
   * provider call.
   */
  public static void injectLoadAllowedReportsUseCase(
      MonitoringFragment instance,
      LoadAllowedReportsUseCase loadAllowedReportsUseCase) {
    instance.loadAllowedReportsUseCase = loadAllowedReportsUseCase;
  }

  public static void injectGetVehiclesIdUseCase(
      MonitoringFragment instance,
      GetVehiclesIdUseCase getVehiclesIdUseCase) {
    instance.getVehiclesIdUseCase = getVehiclesIdUseCase;
  }

  public static void injectGetTracksUseCase(
      MonitoringFragment instance,
      GetTracksUseCase getTracksUseCase) {
    instance.getTracksUseCase = getTracksUseCase;
  }

  public static void injectPreferencesRepositoryImpl(
      MonitoringFragment instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
