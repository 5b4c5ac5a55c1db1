/*
 * Supplies a ReportActivity with three dependencies: the preferences repository declared on
 * ApplicationActivity and two geozone use cases. Providers are stored at construction and resolved
 * only in injectMembers. There the repository is written first through ApplicationActivity's
 * shared setter, then the two ReportActivity fields through this class's own static setters.
 */
package beltenix.omnicomm.activity.report;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.activity.application.ApplicationActivity_MembersInjector;
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;
import beltenix.omnicomm.domain.usecases.geozones.GetAllGeozoneWithPageOneUseCase;
import beltenix.omnicomm.domain.usecases.geozones.GetAllGeozonesUseCase;

public final class ReportActivity_MembersInjector implements MembersInjector<ReportActivity> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  private final Provider<GetAllGeozonesUseCase> getAllGeozonesUseCaseProvider;

  private final Provider<GetAllGeozoneWithPageOneUseCase> getAllGeozoneWithPageOneUseCaseProvider;

  public ReportActivity_MembersInjector(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider,
      Provider<GetAllGeozonesUseCase> getAllGeozonesUseCaseProvider,
      Provider<GetAllGeozoneWithPageOneUseCase> getAllGeozoneWithPageOneUseCaseProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
    this.getAllGeozonesUseCaseProvider = getAllGeozonesUseCaseProvider;
    this.getAllGeozoneWithPageOneUseCaseProvider = getAllGeozoneWithPageOneUseCaseProvider;
  }

  public static MembersInjector<ReportActivity> create(
      Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider,
      Provider<GetAllGeozonesUseCase> getAllGeozonesUseCaseProvider,
      Provider<GetAllGeozoneWithPageOneUseCase> getAllGeozoneWithPageOneUseCaseProvider) {
    return new ReportActivity_MembersInjector(preferencesRepositoryImplProvider, getAllGeozonesUseCaseProvider, getAllGeozoneWithPageOneUseCaseProvider);
  }

  @Override
  public void injectMembers(ReportActivity instance) {
    // The three get() calls run in this order, once per injection. If one throws, the fields
    // before it are already written and the ones after it stay unset.
    ApplicationActivity_MembersInjector.injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
    injectGetAllGeozonesUseCase(instance, getAllGeozonesUseCaseProvider.get());
    injectGetAllGeozoneWithPageOneUseCase(instance, getAllGeozoneWithPageOneUseCaseProvider.get());
  }

  /**
   * Public and static so one use case can be set on an existing ReportActivity without a provider
   * or an injector. It overwrites whatever the field held.
   */
  public static void injectGetAllGeozonesUseCase(ReportActivity instance,
      GetAllGeozonesUseCase getAllGeozonesUseCase) {
    instance.getAllGeozonesUseCase = getAllGeozonesUseCase;
  }

  /**
   * Like the setter above, this one writes the argument as given with no null check.
   */
  public static void injectGetAllGeozoneWithPageOneUseCase(ReportActivity instance,
      GetAllGeozoneWithPageOneUseCase getAllGeozoneWithPageOneUseCase) {
    instance.getAllGeozoneWithPageOneUseCase = getAllGeozoneWithPageOneUseCase;
  }
}
