/*
 * Fills five fields of a TrackReportFragment from Dagger providers: three use cases, a map from
 * Type to Icon and the preferences repository. The constructor or create keeps one provider per
 * field. injectMembers pulls a value from each provider and passes it to the matching static
 * setter, which assigns the fragment's field directly. The fields therefore must stay visible to
 * this package, and each setter can also be used on its own with a value that does not come from a
 * provider.
 */
package beltenix.omnicomm.fragment.track;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;
import beltenix.omnicomm.domain.usecases.geozones.GetGeozonesIdUseCase;
import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase;
import beltenix.omnicomm.domain.usecases.tracks.GetTracksUseCase;
import beltenix.omnicomm.fragment.map.settings.Icon;
import beltenix.omnicomm.system.report.events.Type;

public final class TrackReportFragment_MembersInjector implements MembersInjector<TrackReportFragment> {
  private final Provider<GetGeozonesIdUseCase> getGeozonesIdUseCaseProvider;

  private final Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider;

  private final Provider<GetTracksUseCase> getTracksUseCaseProvider;

  /**
   * Supplies the whole Type-to-Icon map as one value, rather than one entry at a time.
   */
  private final Provider<Map<Type, Icon>> typeToIconMapProvider;

  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  public TrackReportFragment_MembersInjector(Provider<GetGeozonesIdUseCase> getGeozonesIdUseCaseProvider,
      Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider,
      Provider<GetTracksUseCase> getTracksUseCaseProvider,
      Provider<Map<Type, Icon>> typeToIconMapProvider,
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    this.getGeozonesIdUseCaseProvider = getGeozonesIdUseCaseProvider;
    this.loadAllowedReportsUseCaseProvider = loadAllowedReportsUseCaseProvider;
    this.getTracksUseCaseProvider = getTracksUseCaseProvider;
    this.typeToIconMapProvider = typeToIconMapProvider;
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
  }

  public static MembersInjector<TrackReportFragment> create(
      Provider<GetGeozonesIdUseCase> getGeozonesIdUseCaseProvider,
      Provider<LoadAllowedReportsUseCase> loadAllowedReportsUseCaseProvider,
      Provider<GetTracksUseCase> getTracksUseCaseProvider,
      Provider<Map<Type, Icon>> typeToIconMapProvider,
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider) {
    return new TrackReportFragment_MembersInjector(getGeozonesIdUseCaseProvider, loadAllowedReportsUseCaseProvider, getTracksUseCaseProvider, typeToIconMapProvider, preferencesRepositoryImplProvider);
  }

  /**
   * The five fields are set in the order listed. Each get() runs anew on every call, so a new or a
   * shared instance depends on each binding's scope. If a provider throws, the fields after it
   * stay unset.
   */
  @Override
  public void injectMembers(TrackReportFragment instance) {
    injectGetGeozonesIdUseCase(instance, getGeozonesIdUseCaseProvider.get());
    injectLoadAllowedReportsUseCase(instance, loadAllowedReportsUseCaseProvider.get());
    injectGetTracksUseCase(instance, getTracksUseCaseProvider.get());
    injectTypeToIconMap(instance, typeToIconMapProvider.get());
    injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
  }

  public static void injectGetGeozonesIdUseCase(TrackReportFragment instance,
      GetGeozonesIdUseCase getGeozonesIdUseCase) {
    instance.getGeozonesIdUseCase = getGeozonesIdUseCase;
  }

  public static void injectLoadAllowedReportsUseCase(TrackReportFragment instance,
      LoadAllowedReportsUseCase loadAllowedReportsUseCase) {
    instance.loadAllowedReportsUseCase = loadAllowedReportsUseCase;
  }

  public static void injectGetTracksUseCase(TrackReportFragment instance,
      GetTracksUseCase getTracksUseCase) {
    instance.getTracksUseCase = getTracksUseCase;
  }

  /**
   * The map is assigned as given. Whether the fragment and the provider then hold the same map
   * object depends on what the provider returns.
   */
  public static void injectTypeToIconMap(TrackReportFragment instance,
      Map<Type, Icon> typeToIconMap) {
    instance.typeToIconMap = typeToIconMap;
  }

  /**
   * This is the last field set by injectMembers, after the map.
   */
  public static void injectPreferencesRepositoryImpl(TrackReportFragment instance,
      PreferencesRepositoryImpl preferencesRepositoryImpl) {
    instance.preferencesRepositoryImpl = preferencesRepositoryImpl;
  }
}
